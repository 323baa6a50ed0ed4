/*
 * Generates default lootbox template JSON files from fixed tables: each family is paired with its
 * tiers, each tier maps to a loot level from 0 to 9, and that level drives the rarity, colour
 * code, sort order, XP, sound, particles and loot table written by write. writeMissing creates the
 * templates folder, walks every family and tier pair and adds up how many files write actually
 * created. The four ordinary families use the 10-entry tier list, while event and boss use their
 * 5-entry maps, so a full run writes at most 50 files.
 */
package com.velvinex.lootbox.manager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes the tiered lootbox templates. Six families (dungeon, shop, vote, explorer/lootable,
 * event, boss): the ordinary families get 10 rarity tiers each, event and boss get 5 tiers each.
 * Each template names its own key ({@code arcadialootbox:<family>_key_<tier>}).
 *
 * <p>Loot ramps with the tier: common boxes drop bread and coal, the top tiers drop
 * netherite, totems and the occasional elytra/dragon egg.</p>
 *
 * <p>Existing files are never overwritten, so any edits made to a template are kept.
 * Delete a template to get a fresh one.</p>
 */
public final class LootboxTemplates {

    private static final Logger LOGGER = LoggerFactory.getLogger("ArcadiaLootbox");
    /**
     * Pretty printing keeps the files hand-editable, and disabling HTML escaping makes Gson write
     * characters such as the apostrophe in "Coffre d'Explorateur" literally instead of as unicode
     * escapes.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private LootboxTemplates() {}

    /**
     * The id is reused in the file name, the key item and the chest style; en and fr feed the two
     * display names, and color is written unchanged.
     */
    private record Family(String id, String en, String fr, String color) {}
    /**
     * min and max become the item count range, and chance is a fraction from 0 to 1 (1.00 for the
     * first entry of every level).
     */
    private record Reward(String item, int min, int max, double chance, String rarity) {}

    /**
     * A family's position in this list feeds sortOrder in write, so reordering changes the sort
     * values of newly generated files only.
     */
    private static final List<Family> FAMILIES = List.of(
        new Family("dungeon", "Dungeon Chest", "Coffre de Donjon", "red"),
        new Family("shop", "Shop Chest", "Coffre de Boutique", "yellow"),
        new Family("vote", "Vote Chest", "Coffre de Vote", "lime"),
        new Family("lootable", "Explorer Chest", "Coffre d'Explorateur", "light_blue"),
        new Family("event", "Event Gift", "Cadeau d'\u00c9v\u00e9nement", "pink"),
        new Family("boss", "Boss Chest", "Coffre de Boss", "purple"));

    /** 10 rarity tiers shared by the ordinary families. */
    private static final List<String> TIERS = List.of(
        "common", "uncommon", "rare", "superior", "epic",
        "legendary", "mythic", "divine", "celestial", "transcendent");

    /** Event tiers: 5 tiers. Value = the 0-9 scale index used for the loot table. */
    private static final Map<String, Integer> EVENT_TIERS = Map.of(
        "bronze", 1, "silver", 2, "gold", 5, "platinum", 7, "diamond", 8);

    /** Boss tiers start at level 3: a boss is never a common drop. */
    private static final Map<String, Integer> BOSS_TIERS = Map.of(
        "minor", 3, "major", 4, "elite", 6, "supreme", 7, "overlord", 9);

    /** tier -> [English name, French name], used by the display names. */
    private static final Map<String, String[]> TIER_NAMES = Map.ofEntries(
        Map.entry("common", new String[]{"Common", "Commun"}),
        Map.entry("uncommon", new String[]{"Uncommon", "Peu commun"}),
        Map.entry("rare", new String[]{"Rare", "Rare"}),
        Map.entry("superior", new String[]{"Superior", "Sup\u00e9rieur"}),
        Map.entry("epic", new String[]{"Epic", "\u00c9pique"}),
        Map.entry("legendary", new String[]{"Legendary", "L\u00e9gendaire"}),
        Map.entry("mythic", new String[]{"Mythic", "Mythique"}),
        Map.entry("divine", new String[]{"Divine", "Divin"}),
        Map.entry("celestial", new String[]{"Celestial", "C\u00e9leste"}),
        Map.entry("transcendent", new String[]{"Transcendent", "Transcendant"}),
        Map.entry("bronze", new String[]{"Bronze", "de Bronze"}),
        Map.entry("silver", new String[]{"Silver", "d'Argent"}),
        Map.entry("gold", new String[]{"Gold", "d'Or"}),
        Map.entry("platinum", new String[]{"Platinum", "de Platine"}),
        Map.entry("diamond", new String[]{"Diamond", "de Diamant"}),
        Map.entry("minor", new String[]{"Minor", "Mineur"}),
        Map.entry("major", new String[]{"Major", "Majeur"}),
        Map.entry("elite", new String[]{"Elite", "d'\u00c9lite"}),
        Map.entry("supreme", new String[]{"Supreme", "Supr\u00eame"}),
        Map.entry("overlord", new String[]{"Overlord", "du Seigneur"}));

    /** Loot ramp, indexed by level 0-9. */
    private static final List<List<Reward>> LOOT = List.of(
        // 0 common
        List.of(r("minecraft:bread", 3, 8, 1.00, "common"),
                r("minecraft:iron_ingot", 2, 6, 0.80, "common"),
                r("minecraft:coal", 4, 12, 0.60, "common"),
                r("minecraft:gold_ingot", 1, 3, 0.25, "uncommon")),
        // 1 uncommon
        List.of(r("minecraft:iron_ingot", 4, 10, 1.00, "common"),
                r("minecraft:gold_ingot", 2, 6, 0.60, "uncommon"),
                r("minecraft:experience_bottle", 2, 6, 0.50, "uncommon"),
                r("minecraft:diamond", 1, 1, 0.12, "rare")),
        // 2 rare
        List.of(r("minecraft:gold_ingot", 4, 8, 1.00, "uncommon"),
                r("minecraft:emerald", 2, 6, 0.60, "uncommon"),
                r("minecraft:diamond", 1, 3, 0.40, "rare"),
                r("minecraft:golden_apple", 1, 2, 0.20, "rare")),
        // 3 superior
        List.of(r("minecraft:diamond", 2, 4, 1.00, "rare"),
                r("minecraft:experience_bottle", 6, 12, 0.70, "uncommon"),
                r("minecraft:golden_apple", 1, 3, 0.40, "rare"),
                r("minecraft:enchanted_book[stored_enchantments={levels:{\"minecraft:unbreaking\":3}}]", 1, 1, 0.20, "epic")),
        // 4 epic
        List.of(r("minecraft:diamond", 3, 6, 1.00, "rare"),
                r("minecraft:netherite_scrap", 1, 2, 0.40, "epic"),
                r("minecraft:enchanted_book[stored_enchantments={levels:{\"minecraft:mending\":1}}]", 1, 1, 0.20, "epic"),
                r("minecraft:enchanted_golden_apple", 1, 1, 0.05, "legendary")),
        // 5 legendary
        List.of(r("minecraft:diamond_block", 1, 2, 1.00, "epic"),
                r("minecraft:netherite_scrap", 2, 4, 0.60, "epic"),
                r("minecraft:totem_of_undying", 1, 1, 0.25, "legendary"),
                r("minecraft:netherite_ingot", 1, 1, 0.10, "legendary")),
        // 6 mythic
        List.of(r("minecraft:netherite_scrap", 4, 6, 1.00, "epic"),
                r("minecraft:enchanted_golden_apple", 1, 2, 0.40, "legendary"),
                r("minecraft:netherite_ingot", 1, 2, 0.30, "legendary"),
                r("minecraft:elytra", 1, 1, 0.05, "mythic")),
        // 7 divine
        List.of(r("minecraft:netherite_ingot", 1, 3, 1.00, "legendary"),
                r("minecraft:totem_of_undying", 1, 2, 0.50, "legendary"),
                r("minecraft:beacon", 1, 1, 0.15, "mythic"),
                r("minecraft:elytra", 1, 1, 0.10, "mythic")),
        // 8 celestial
        List.of(r("minecraft:netherite_ingot", 2, 4, 1.00, "legendary"),
                r("minecraft:nether_star", 1, 2, 0.40, "mythic"),
                r("minecraft:elytra", 1, 1, 0.20, "mythic"),
                r("minecraft:heavy_core", 1, 1, 0.08, "mythic")),
        // 9 transcendent
        List.of(r("minecraft:netherite_block", 1, 2, 1.00, "mythic"),
                r("minecraft:nether_star", 2, 4, 0.60, "mythic"),
                r("minecraft:elytra", 1, 1, 0.35, "mythic"),
                r("minecraft:dragon_egg", 1, 1, 0.03, "mythic")));

    /**
     * Short factory that keeps the LOOT table compact.
     */
    private static Reward r(String item, int min, int max, double chance, String rarity) {
        return new Reward(item, min, max, chance, rarity);
    }

    /** Creates {@code <lootboxDir>/templates/<family>_<tier>.json} for every missing file. */
    public static void writeMissing(Path lootboxDir) {
        Path dir = lootboxDir.resolve("templates");
        try {
            // Does nothing if the folder already exists; if it cannot be created, the error is
            // logged and no template is attempted.
            Files.createDirectories(dir);
        } catch (IOException e) {
            LOGGER.error("[ArcadiaLootbox] Failed to create the templates folder", e);
            return;
        }

        // Counts only files created in this run; existing or failed files add 0.
        int written = 0;
        for (Family family : FAMILIES) {
            // Event and boss tiers come from maps whose values are loot levels; Map.of iteration
            // order is unspecified, which is harmless because each tier writes its own file.
            if (family.id().equals("event")) {
                for (var e : EVENT_TIERS.entrySet()) written += write(dir, family, e.getKey(), e.getValue());
            } else if (family.id().equals("boss")) {
                for (var e : BOSS_TIERS.entrySet()) written += write(dir, family, e.getKey(), e.getValue());
            } else {
                // For ordinary families the list position is the level, e.g. "superior" is index 3
                // and gets level 3.
                for (int i = 0; i < TIERS.size(); i++) written += write(dir, family, TIERS.get(i), i);
            }
        }
        // Logs only when something new was created, so a run with every template present stays
        // silent.
        if (written > 0) {
            LOGGER.info("[ArcadiaLootbox] Wrote {} lootbox templates to {}", written, dir);
        }
    }

    /**
     * Returns 1 when the file was created and 0 when it already existed or writing failed, which
     * lets writeMissing simply sum the results.
     */
    private static int write(Path dir, Family family, String tier, int level) {
        String id = family.id() + "_" + tier;
        Path file = dir.resolve(id + ".json");
        // File names follow family_tier, e.g. boss_elite.json, and an existing file ends the call
        // before any JSON is built.
        if (Files.exists(file)) return 0;

        // names[0] is English and names[1] French; every tier in TIERS and in both maps has an
        // entry here.
        String[] names = TIER_NAMES.get(tier);
        // Rarity follows the level, not the tier name, e.g. boss "elite" is level 6 and becomes
        // "mythic".
        String rarity = rarity(level);
        // Formatting code placed in front of both display names.
        String code = code(level);

        JsonObject o = new JsonObject();
        // E.g. dungeon common gives the code plus "Dungeon Chest (Common)", and event gold gives
        // "Cadeau d'Événement (d'Or)" in French.
        o.addProperty("displayName", code + family.en() + " (" + names[0] + ")");
        o.addProperty("displayNameFR", code + family.fr() + " (" + names[1] + ")");
        // Each tier opens with its own key.
        o.addProperty("keyItem", "arcadialootbox:" + family.id() + "_key_" + tier);
        // Chest style named after the template id.
        o.addProperty("chestStyle", id);
        o.addProperty("color", family.color());
        o.addProperty("rarity", rarity);
        o.addProperty("type", "weighted");
        // Families form blocks of 100 because levels stay below 10, e.g. vote (index 2) at rare
        // (level 2) gives 202 and boss overlord gives 509.
        o.addProperty("sortOrder", FAMILIES.indexOf(family) * 100 + level);
        // True from level 4 upwards, e.g. event gold (5) broadcasts and event silver (2) does not.
        o.addProperty("broadcastRare", level >= 4);
        // 5 XP at level 0, rising by 10 per level to 95 at level 9.
        o.addProperty("experienceReward", 5 + level * 10);
        // Levels 5 to 9 get the challenge-complete sound and lower levels get the plain chest
        // sound.
        o.addProperty("openSound", level >= 5 ? "minecraft:ui.toast.challenge_complete" : "minecraft:block.chest.open");

        JsonArray table = new JsonArray();
        // LOOT.get needs a level from 0 to 9; all shown tier sources stay in that range, and tiers
        // sharing a level share a table, e.g. event platinum and boss supreme both get the divine
        // table (7).
        for (Reward reward : LOOT.get(level)) {
            JsonObject e = new JsonObject();
            e.addProperty("item", reward.item());
            e.addProperty("minCount", reward.min());
            e.addProperty("maxCount", reward.max());
            e.addProperty("chance", reward.chance());
            e.addProperty("rarity", reward.rarity());
            table.add(e);
        }
        o.add("lootTable", table);

        JsonArray particles = new JsonArray();
        // A single-element array: end_rod from level 6 and happy_villager below it.
        particles.add(level >= 6 ? "minecraft:end_rod" : "minecraft:happy_villager");
        o.add("particles", particles);

        // try-with-resources closes the writer on both paths, and a write failure is logged and
        // counted as 0 so the other templates are still attempted.
        try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            GSON.toJson(o, writer);
            return 1;
        } catch (IOException e) {
            LOGGER.error("[ArcadiaLootbox] Failed to write template {}", file, e);
            return 0;
        }
    }

    /**
     * Levels 2 and 3 both map to "rare", and 6 to 9 fall through to "mythic".
     */
    private static String rarity(int level) {
        return switch (level) {
            case 0 -> "common";
            case 1 -> "uncommon";
            case 2, 3 -> "rare";
            case 4 -> "epic";
            case 5 -> "legendary";
            default -> "mythic";
        };
    }

    /**
     * Levels 7 to 9 share the default code.
     */
    private static String code(int level) {
        return switch (level) {
            case 0 -> "\u00a7f";
            case 1 -> "\u00a7a";
            case 2 -> "\u00a79";
            case 3 -> "\u00a7b";
            case 4 -> "\u00a75";
            case 5 -> "\u00a76";
            case 6 -> "\u00a7d";
            default -> "\u00a7e";
        };
    }
}
