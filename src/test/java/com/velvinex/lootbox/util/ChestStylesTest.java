/*
 * Checks how a chest style is chosen from a lootbox id and definition, and how its glow colour is
 * found. The expected order is a known chestStyle first, then a mod key item's tier, then tier
 * words in the id, then the rarity, with common for an unknown rarity. A mythic rarity gives
 * celestial when a non-mod key item is set, and mythic when no key is set. The glow comes from a
 * named dye colour, or from the rarity when the name is not a dye.
 */
package com.velvinex.lootbox.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velvinex.lootbox.data.LootboxDefinition;

import java.io.StringReader;

import org.junit.jupiter.api.Test;

class ChestStylesTest {

    @Test
    void styleComesFromTheFirstSourceThatNamesOne() {
        final String key = "\"keyItem\":\"arcadialootbox:dungeon_key_epic\",\"rarity\":\"mythic\"";
        assertEquals("vote_rare", style("gold_box", "{\"chestStyle\":\"vote_rare\"," + key + "}"));
        // An unknown chestStyle is ignored, so the epic dungeon key decides.
        assertEquals("dungeon_epic", style("gold_box", "{\"chestStyle\":\"nope\"," + key + "}"));
        // A vanilla key item names no tier, so the gold word in the id gives legendary.
        assertEquals("legendary", style("gold_box", "{\"keyItem\":\"minecraft:diamond\",\"rarity\":\"mythic\"}"));
        assertEquals("celestial", style("box", "{\"keyItem\":\"minecraft:diamond\",\"rarity\":\"mythic\"}"));
        assertEquals("mythic", style("box", "{\"rarity\":\"mythic\"}"));
        assertEquals("common", style("box", "{\"rarity\":\"weird\"}"));
    }

    @Test
    void idWordsMatchAliasesAndTheHighestTierWins() {
        // gold maps to legendary; when an id holds several tier words, such as rare and gold, the
        // highest wins, and matching ignores case and splits on hyphens as well as underscores.
        assertEquals("legendary", style("event_gold", "{}"));
        assertEquals("legendary", style("rare_gold_crate", "{}"));
        assertEquals("mythic", style("Mythic-Silver", "{}"));
        assertEquals("epic", style("shop_epic_crate", "{}"));
    }

    @Test
    void glowIsTheDyeBrightenedOrTheRarityColour() {
        // Dye names are matched ignoring case, as Brown shows; random is not a dye, so the epic
        // rarity colour is used.
        assertEquals(0x966039, ChestStyles.glowColor(read("{\"color\":\"Brown\"}")));
        assertEquals(0x3C44AA, ChestStyles.glowColor(read("{\"color\":\"blue\"}")));
        assertEquals(0xBB55FF, ChestStyles.glowColor(read("{\"color\":\"random\",\"rarity\":\"epic\"}")));
    }

    private static String style(final String id, final String json) {
        return ChestStyles.resolve(id, read(json));
    }

    private static LootboxDefinition read(final String json) {
        return LootboxDefinition.read("test", new StringReader(json));
    }
}
