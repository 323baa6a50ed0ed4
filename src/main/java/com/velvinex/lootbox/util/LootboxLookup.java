package com.velvinex.lootbox.util;

import com.velvinex.lootbox.data.LootboxDefinition;
import com.velvinex.lootbox.manager.LootboxManager;

import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import net.neoforged.fml.LogicalSide;
import net.neoforged.fml.util.thread.EffectiveSide;

/**
 * Lookup of lootbox info for the UI:
 *
 *  - On the logical client, a registered {@link #clientSource} resolves ids.
 *  - Otherwise, it reads the live {@link LootboxManager}.
 */
public final class LootboxLookup {

    /** Display-oriented summary of a lootbox. */
    public record Info(String id, String displayName, String rarity, String type,
                       int lootCount, String style, int color) {
    }

    /** Resolves an id to its client-side info; installed client-side only. */
    public static volatile Function<String, Info> clientSource;

    /** True when the player's UI language is French; installed client-side only. */
    public static volatile BooleanSupplier clientFrench = () -> false;

    private LootboxLookup() {
    }

    /** The lootbox info for the current logical side, or {@code null} if unknown. */
    public static Info get(String id) {
        if (id == null) {
            return null;
        }
        Function<String, Info> client = clientSource;
        // clientSource is used only on the logical client. The integrated server thread reads
        // LootboxManager even when clientSource is set.
        if (client != null && EffectiveSide.get() == LogicalSide.CLIENT) {
            // A null from the client source is returned as is, with no fallback to the manager.
            return client.apply(id);
        }
        LootboxDefinition def = LootboxManager.get(id);
        return def == null ? null : fromDefinition(id, def, false);
    }

    /** Builds an Info from a server-side definition, in the given language. */
    public static Info fromDefinition(String id, LootboxDefinition def, boolean french) {
        // The French name is used only when it is non-empty. Otherwise the English displayName is
        // used.
        String name = french && def.displayNameFR() != null && !def.displayNameFR().isEmpty()
                ? def.displayNameFR() : def.displayName();
        // A missing rarity defaults to "common" and a missing type to "weighted".
        return new Info(id, name,
                def.rarity() != null ? def.rarity() : "common",
                def.type() != null ? def.type() : "weighted",
                def.lootTable().size(),
                ChestStyles.resolve(id, def),
                ChestStyles.glowColor(def));
    }

    /** The formatting code carrying a rarity's color (server-safe). */
    public static String rarityCode(String rarity) {
        if (rarity == null) {
            return "§f";
        }
        return switch (rarity.toLowerCase(Locale.ROOT)) {
            case "uncommon" -> "§a";
            case "rare" -> "§9";
            case "superior" -> "§b";
            case "epic" -> "§5";
            case "legendary" -> "§6";
            case "mythic" -> "§d";
            // These three share one code, just as rarityColor gives them one color.
            case "divine", "celestial", "transcendent" -> "§e";
            default -> "§f";
        };
    }

    /** The rarity's display name in the player's language. */
    public static String rarityName(String rarity) {
        // A null or empty rarity looks up "rarity.common". Keys are always lowercase.
        String r = (rarity == null || rarity.isEmpty()) ? "common" : rarity.toLowerCase(Locale.ROOT);
        return clientFrench.getAsBoolean()
                ? LanguageHelper.getFR("rarity." + r) : LanguageHelper.getEN("rarity." + r);
    }
}
