package com.velvinex.lootbox.data;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Reader;
import java.util.List;
import java.util.Objects;

/**
 * One lootbox, read with Gson from one JSON file in the shape {@code LootboxTemplates} writes.
 *
 * <p>A field left out of the file, or written as {@code null}, gets its default in
 * {@link #read}: strings that reach NBT or packets are never null, lists are empty and
 * immutable, counts and chances are 1. The id is the file name, so it is not stored here.</p>
 */
public final class LootboxDefinition {

    private static final Gson GSON = new Gson();

    // Strings have no initializer: read() gives them their defaults, also after an explicit null.
    private String displayName;
    private String displayNameFR;
    private String keyItem;
    private String chestStyle;
    private String color;
    private String rarity;
    private String type;
    private int sortOrder;
    private boolean broadcastRare;
    private double experienceReward;
    private String openSound;
    private List<String> particles;
    private List<LootEntry> lootTable;
    private List<CommandReward> commandRewards;
    private String guaranteedItem;
    private int guaranteedMinCount = 1;
    private int guaranteedMaxCount = 1;
    private int cooldownTicks;
    private String permission;
    private boolean giveToInventoryOnly;
    private boolean logOpening;
    /** On by default: the templates leave it out, and their keys must convert. */
    private boolean keyMigrationEnabled = true;

    /** One possible drop. For the guaranteed type, chance is a weight rather than a 0-1 roll. */
    public static final class LootEntry {
        private String item;
        private int minCount = 1;
        private int maxCount = 1;
        private double chance = 1.0;
        private String rarity;
        /** Stays null when unset, so LootRoller falls back to the item's own name. */
        private String displayName;
        private boolean broadcast;

        public String item() { return item; }
        public int minCount() { return minCount; }
        public int maxCount() { return maxCount; }
        public double chance() { return chance; }
        public String rarity() { return rarity; }
        public String displayName() { return displayName; }
        public boolean broadcast() { return broadcast; }
    }

    /** A command run when the lid opens; {player} is replaced by the owner's name. */
    public static final class CommandReward {
        private String command;
        private double chance = 1.0;
        /** Console by default: reward commands usually need more rights than the player has. */
        private boolean asConsole = true;

        public String command() { return command; }
        public double chance() { return chance; }
        public boolean asConsole() { return asConsole; }
    }

    /**
     * Reads one definition and fills in the defaults. A blank display name becomes the id.
     *
     * @throws JsonParseException when the file is empty or not a lootbox object
     */
    public static LootboxDefinition read(String id, Reader reader) {
        LootboxDefinition def = GSON.fromJson(reader, LootboxDefinition.class);
        if (def == null) {
            throw new JsonParseException("empty file");
        }
        def.displayName = def.displayName == null || def.displayName.isBlank() ? id : def.displayName;
        def.displayNameFR = or(def.displayNameFR, "");
        def.keyItem = or(def.keyItem, "");
        def.chestStyle = or(def.chestStyle, "");
        def.color = or(def.color, "");
        def.rarity = or(def.rarity, "common");
        def.type = or(def.type, "weighted");
        def.openSound = or(def.openSound, "");
        def.guaranteedItem = or(def.guaranteedItem, "");
        def.permission = or(def.permission, "");
        def.particles = clean(def.particles);
        def.lootTable = clean(def.lootTable);
        for (LootEntry e : def.lootTable) {
            e.item = or(e.item, "");
            e.rarity = or(e.rarity, "common");
            // An empty name counts as unset.
            e.displayName = e.displayName == null || e.displayName.isEmpty() ? null : e.displayName;
        }
        // A reward without a command has nothing to run and is dropped here.
        def.commandRewards = clean(def.commandRewards).stream()
                .filter(c -> c.command != null && !c.command.isBlank()).toList();
        return def;
    }

    private static String or(String value, String fallback) {
        return value != null ? value : fallback;
    }

    /** An immutable copy without null elements; empty for a missing list. */
    private static <T> List<T> clean(List<T> list) {
        return list == null ? List.of() : list.stream().filter(Objects::nonNull).toList();
    }

    public String displayName() { return displayName; }
    public String displayNameFR() { return displayNameFR; }
    public String keyItem() { return keyItem; }
    public String chestStyle() { return chestStyle; }
    public String color() { return color; }
    public String rarity() { return rarity; }
    public String type() { return type; }

    /** Any case of "guaranteed"; every other type rolls weighted. */
    public boolean isGuaranteedType() { return "guaranteed".equalsIgnoreCase(type); }

    public int sortOrder() { return sortOrder; }
    public boolean broadcastRare() { return broadcastRare; }
    public double experienceReward() { return experienceReward; }
    public String openSound() { return openSound; }
    public List<String> particles() { return particles; }
    public List<LootEntry> lootTable() { return lootTable; }
    public List<CommandReward> commandRewards() { return commandRewards; }
    public String guaranteedItem() { return guaranteedItem; }
    public int guaranteedMinCount() { return guaranteedMinCount; }
    public int guaranteedMaxCount() { return guaranteedMaxCount; }
    public int cooldownTicks() { return cooldownTicks; }
    public String permission() { return permission; }
    public boolean giveToInventoryOnly() { return giveToInventoryOnly; }
    public boolean logOpening() { return logOpening; }
    public boolean keyMigrationEnabled() { return keyMigrationEnabled; }
}
