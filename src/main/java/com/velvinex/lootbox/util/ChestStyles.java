package com.velvinex.lootbox.util;

import com.velvinex.lootbox.data.LootboxDefinition;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.world.item.DyeColor;

/**
 * Maps a lootbox to its chest style — one of the names in {@link ChestStyleList}.
 *
 * <p>Resolution prefers an explicit author choice, then the associated key item id,
 * then keywords in the lootbox id, then keywords in the key item id, then the rarity,
 * and finally falls back to {@code common}.
 */
public final class ChestStyles {

    /** The rarity tiers in ascending order plus the flagship style; used to rank keyword matches. */
    public static final List<String> TIERS = List.of(
            "common", "uncommon", "rare", "superior", "epic",
            "legendary", "mythic", "divine", "celestial", "transcendent", "arcadia");

    /** Every chest style — single source of truth from {@link ChestStyleList}. */
    public static final List<String> STYLES = ChestStyleList.ALL;

    /** Human aliases accepted when matching keywords in lootbox ids / keys. */
    private static final Map<String, String> ALIASES = new LinkedHashMap<>();

    static {
        // Alias targets are returned by normalize without checking, so each must be a name in
        // TIERS. A word such as "gold" therefore gives "legendary", never "event_gold".
        ALIASES.put("basic", "common");
        ALIASES.put("bronze", "uncommon");
        ALIASES.put("silver", "rare");
        ALIASES.put("gold", "legendary");
        ALIASES.put("golden", "legendary");
        ALIASES.put("platinum", "divine");
        ALIASES.put("diamond", "celestial");
        ALIASES.put("minor", "superior");
        ALIASES.put("major", "epic");
        ALIASES.put("elite", "mythic");
        ALIASES.put("supreme", "mythic");
        ALIASES.put("overlord", "transcendent");
    }

    private ChestStyles() {
    }

    /** Resolves the chest style for a lootbox. Never {@code null}; defaults to {@code common}. */
    public static String resolve(String lootboxId, LootboxDefinition def) {
        // An explicit style wins over everything else. An unknown or blank name normalizes to null
        // and falls through to the next step.
        if (def != null) {
            String explicit = normalize(def.chestStyle());
            if (explicit != null) {
                return explicit;
            }
        }
        if (def != null) {
            // A key item of this mod whose id, with "_key_" collapsed to "_", names a style
            // picks that style; this is checked before the words of the lootbox id.
            String fromKey = fromKeyItem(def.keyItem());
            if (fromKey != null) {
                return fromKey;
            }
        }
        String fromId = fromWords(lootboxId);
        if (fromId != null) {
            return fromId;
        }
        if (def != null) {
            String fromKey = fromWords(def.keyItem());
            if (fromKey != null) {
                return fromKey;
            }
            // Rarity is consulted only when no word matched. A rarity that is neither a style nor
            // an alias ends at "common".
            String fromRarity = normalize(def.rarity());
            if (fromRarity != null) {
                return fromRarity;
            }
        }
        return "common";
    }

    /** Accepts a style name or one of its aliases; returns the canonical style or {@code null}. */
    public static String normalize(String name) {
        if (name == null || name.isBlank()) {
            return null;
        }
        // Locale.ROOT keeps the lowercasing independent of the default locale, so " Epic " matches
        // "epic".
        String n = name.trim().toLowerCase(Locale.ROOT);
        if (STYLES.contains(n)) {
            return n;
        }
        return ALIASES.get(n);
    }

    /** Extracts the style from an associated key item id, or {@code null}. */
    private static String fromKeyItem(String keyItem) {
        if (keyItem == null || !keyItem.startsWith("arcadialootbox:")) {
            return null;
        }
        // For example, "arcadialootbox:dungeon_key_rare" becomes "dungeon_rare".
        // "arcadialootbox:rare_key" has no "_key_" and gives null.
        String style = keyItem.substring("arcadialootbox:".length()).replace("_key_", "_");
        return STYLES.contains(style) ? style : null;
    }

    /**
     * Finds the style named by the words of an id, preferring the highest tier.
     */
    private static String fromWords(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        String best = null;
        int bestRank = -1;
        // Tokens are single words, so a prefixed style like "shop_epic" can never match. For
        // "shop_epic_crate" the result is "epic". A leading separator yields an empty token, and
        // normalize rejects it.
        for (String token : id.toLowerCase(Locale.ROOT).split("[^a-z0-9]+")) {
            String style = normalize(token);
            if (style != null) {
                int rank = TIERS.indexOf(style);
                // The strict > keeps the first of equal-ranked matches. For "gold_rare", legendary
                // (rank 5) beats rare (rank 2).
                if (rank > bestRank) {
                    bestRank = rank;
                    best = style;
                }
            }
        }
        return best;
    }

    // === GLOW / RARITY COLORS ===

    /**
     * The glow color: the chosen dye color, brightened. Falls back to the rarity color when
     * the color is unset, unknown or "random".
     */
    public static int glowColor(LootboxDefinition def) {
        // Dye names are compared case-insensitively. Unknown names fall through to the rarity
        // color.
        if (def != null && def.color() != null && !"random".equalsIgnoreCase(def.color())) {
            for (DyeColor d : DyeColor.values()) {
                if (d.getName().equalsIgnoreCase(def.color())) {
                    // The mask drops the alpha byte.
                    return brighten(d.getTextureDiffuseColor() & 0xFFFFFF);
                }
            }
        }
        return rarityColor(def != null ? def.rarity() : null);
    }

    /** RGB color for a rarity. */
    public static int rarityColor(String rarity) {
        // "common" and unknown rarities are both white. Divine, celestial and transcendent share
        // one color.
        if (rarity == null) {
            return 0xFFFFFF;
        }
        return switch (rarity.toLowerCase(Locale.ROOT)) {
            case "uncommon" -> 0x55FF55;
            case "rare" -> 0x5599FF;
            case "superior" -> 0x55FFFF;
            case "epic" -> 0xBB55FF;
            case "legendary" -> 0xFFAA00;
            case "mythic" -> 0xFF55FF;
            case "divine" -> 0xFFE680;
            case "celestial" -> 0xFFE680;
            case "transcendent" -> 0xFFE680;
            default -> 0xFFFFFF;
        };
    }

    /**
     * Numeric tier of a rarity, from 0 (common or unknown) to 9 (transcendent).
     */
    public static int rarityLevel(String rarity) {
        // Keep this in step with rarityByLevel. "arcadia" has no level and gives 0.
        if (rarity == null) {
            return 0;
        } else {
            return switch (rarity.toLowerCase(Locale.ROOT)) {
                case "uncommon" -> 1;
                case "rare" -> 2;
                case "superior" -> 3;
                case "epic" -> 4;
                case "legendary" -> 5;
                case "mythic" -> 6;
                case "divine" -> 7;
                case "celestial" -> 8;
                case "transcendent" -> 9;
                default -> 0;
            };
        }
    }

    /** Inverse of {@link #rarityLevel}. */
    public static String rarityByLevel(int level) {
        // Negative levels and levels above 9 give "common".
        return switch (level) {
            case 1 -> "uncommon";
            case 2 -> "rare";
            case 3 -> "superior";
            case 4 -> "epic";
            case 5 -> "legendary";
            case 6 -> "mythic";
            case 7 -> "divine";
            case 8 -> "celestial";
            case 9 -> "transcendent";
            default -> "common";
        };
    }

    /**
     * Scales a dark color so its brightest channel reaches 150, keeping the hue; black
     * becomes grey 150. Colors already that bright are left untouched.
     */
    private static int brighten(int rgb) {
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = rgb & 0xFF;
        int max = Math.max(r, Math.max(g, b));
        final int target = 150; // ~0.6 of 255 — bright but not washed out
        if (max < target) {
            // For example, 0x402010 has max 64, so k = 2.34375. That gives 150, 75 and 37.5
            // (rounded to 38), which is 0x964B26.
            float k = max == 0 ? 0f : (float) target / max;
            r = max == 0 ? target : Math.min(255, Math.round(r * k));
            g = max == 0 ? target : Math.min(255, Math.round(g * k));
            b = max == 0 ? target : Math.min(255, Math.round(b * k));
        }
        return (r << 16) | (g << 8) | b;
    }
}
