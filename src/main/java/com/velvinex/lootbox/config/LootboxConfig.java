/*
 * Declares the mod's settings as static values on one ModConfigSpec builder. Each define call adds
 * a key with a default and, for numbers, an allowed range, and SPEC is built from all of them.
 * Other code reads the current value through each field.
 */
package com.velvinex.lootbox.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The mod's COMMON config: chest timing, drop cap, broadcasts, opening rules, key migration
 * and the loot effects. Read on both sides, so the client effects can be switched off here too.
 */
public final class LootboxConfig {

    /** Which items the key migration turns into chests. */
    public enum KeyMigrationMode { OFF, MOD_KEYS_ONLY, ALL }

    /**
     * Shared builder; each value must be defined on it before SPEC is built.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue ANIMATIONS_ENABLED = BUILDER
            .comment("Play the chest's charge animation and eject drops one by one; off opens at once.")
            .define("animationsEnabled", true);
    /**
     * Default 40 ticks is 2 s; 0 opens the lid right after landing.
     */
    public static final ModConfigSpec.IntValue CHEST_CHARGE_TICKS = BUILDER
            .comment("Ticks the chest charges after landing before its lid opens.")
            .defineInRange("chestChargeTicks", 40, 0, 200);
    /**
     * The minimum of 1 keeps at least one tick between two drops.
     */
    public static final ModConfigSpec.IntValue CHEST_EJECT_INTERVAL_TICKS = BUILDER
            .comment("Ticks between two ejected drops.")
            .defineInRange("chestEjectIntervalTicks", 5, 1, 40);
    /**
     * Caps the drops of weighted lootboxes only.
     */
    public static final ModConfigSpec.IntValue MAX_DROPS_PER_OPEN = BUILDER
            .comment("Most drops one opening of a weighted lootbox can give.")
            .defineInRange("maxDropsPerOpen", 10, 1, 100);
    public static final ModConfigSpec.BooleanValue BROADCAST_ENABLED = BUILDER
            .comment("Announce rare drops of lootboxes with broadcastRare to every player.")
            .define("broadcastEnabled", true);
    /**
     * Compared against a drop's rarity level in the range 0 to 9.
     */
    public static final ModConfigSpec.IntValue BROADCAST_MIN_RARITY = BUILDER
            .comment("Lowest drop rarity announced: 0 common, 4 epic, 9 transcendent.")
            .defineInRange("broadcastMinRarity", 4, 0, 9);
    /**
     * The maximum of 1,728,000 ticks is 86,400 s, which is 24 hours.
     */
    public static final ModConfigSpec.IntValue DEFAULT_COOLDOWN_TICKS = BUILDER
            .comment("Opening cooldown per lootbox for a definition without its own (20 ticks = 1 s).")
            .defineInRange("defaultCooldownTicks", 200, 0, 1_728_000);
    public static final ModConfigSpec.BooleanValue REQUIRE_SOLID_GROUND = BUILDER
            .comment("A chest needs a solid block below and free space above to be placed.")
            .define("requireSolidGround", true);
    /**
     * Defaults to ALL, so any held key is eligible unless the server changes this setting.
     */
    public static final ModConfigSpec.EnumValue<KeyMigrationMode> KEY_MIGRATION = BUILDER
            .comment("Turn held keys into chests: OFF, MOD_KEYS_ONLY (this mod's keys) or ALL.")
            .defineEnum("keyMigration", KeyMigrationMode.ALL);
    public static final ModConfigSpec.BooleanValue KEY_MIGRATION_MESSAGE = BUILDER
            .comment("Tell players when their keys or old lootboxes were exchanged.")
            .define("keyMigrationMessage", true);
    public static final ModConfigSpec.BooleanValue LOG_ALL_OPENINGS = BUILDER
            .comment("Log every opening, not only those of lootboxes with logOpening.")
            .define("logAllOpenings", false);
    /**
     * The default 120 s is 2,400 ticks; the maximum 3600 is one hour.
     */
    public static final ModConfigSpec.IntValue LOOT_AUTO_COLLECT_SECONDS = BUILDER
            .comment("Seconds before unclaimed drops fly to their owner; 0 turns this off.")
            .defineInRange("lootAutoCollectSeconds", 120, 0, 3600);
    public static final ModConfigSpec.BooleanValue LOOT_BEAMS = BUILDER
            .comment("Draw light beams above rare drops.")
            .define("lootBeams", true);
    public static final ModConfigSpec.BooleanValue CHEST_HOLOGRAM = BUILDER
            .comment("Show the lootbox name and owner above an opening chest.")
            .define("chestHologram", true);

    /**
     * Static fields initialise in textual order, so this line must stay below every define call or
     * later values are left out of the spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private LootboxConfig() {
    }
}
