/*
 * Checks the loot roller for both box types. realChances gives each loot entry's true odds, and
 * 4000 openings from a seeded random should drop near those odds. MAX_DROPS_PER_OPEN is a global
 * config value, so it is restored to its default after each test. A weighted box rolls its entries
 * in order until the cap is reached. A guaranteed box gives its base item plus one entry drawn by
 * weight.
 */
package com.velvinex.lootbox.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvinex.lootbox.config.LootboxConfig;
import com.velvinex.lootbox.data.LootboxDefinition;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LootRollerTest {

    private static final int ROLLS = 4000;

    @AfterEach
    void restoreCap() {
        LootboxConfig.MAX_DROPS_PER_OPEN.set(LootboxConfig.MAX_DROPS_PER_OPEN.getDefault());
    }

    @Test
    void weightedRollStopsAtTheCapAndItsOddsSayHowOften() {
        LootboxConfig.MAX_DROPS_PER_OPEN.set(1);
        // Neither an unknown item nor a count of zero takes the one place.
        final LootboxDefinition def = read("{\"lootTable\":[{\"item\":\"minecraft:nope\"},"
                + "{\"item\":\"minecraft:coal\",\"minCount\":0,\"maxCount\":0},"
                + "{\"item\":\"minecraft:diamond\",\"chance\":0.5},{\"item\":\"minecraft:emerald\",\"chance\":0.5}]}");
        // The unknown item and the zero count get 0. Diamond keeps its 0.5. Emerald, also 0.5,
        // drops only when diamond missed: 0.5×0.5 = 0.25.
        assertArrayEquals(new double[] {0, 0, 0.5, 0.25}, LootRoller.realChances(def, RegistryAccess.EMPTY), 1e-9);
        final Map<String, Integer> drops = roll(def, 1);
        // Only diamond and emerald ever drop, and about 25% of openings (1 − 0.5 − 0.25) drop
        // nothing.
        assertEquals(2, drops.size());
        // The tolerance is 4% of ROLLS, 160 drops, around the expected 2000 diamonds and 1000
        // emeralds.
        assertEquals(ROLLS * 0.5, drops.get("Diamond"), ROLLS * 0.04);
        assertEquals(ROLLS * 0.25, drops.get("Emerald"), ROLLS * 0.04);
    }

    @Test
    void guaranteedRollGivesTheBaseItemAndOneEntryByShare() {
        // The unknown entry keeps its weight: when drawn, only the base item comes.
        final LootboxDefinition def = read("{\"type\":\"guaranteed\",\"guaranteedItem\":\"minecraft:iron_ingot\","
                + "\"lootTable\":[{\"item\":\"minecraft:diamond\",\"chance\":2},{\"item\":\"minecraft:emerald\"},"
                + "{\"item\":\"minecraft:nope\"}]}");
        // Weights 2, 1 and 1 sum to 4: diamond 2/4 = 0.5, emerald 1/4 = 0.25, and the unknown
        // entry's quarter shows as 0 because it yields nothing.
        assertArrayEquals(new double[] {0.5, 0.25, 0}, LootRoller.realChances(def, RegistryAccess.EMPTY), 1e-9);
        final Map<String, Integer> drops = roll(def, 2);
        assertEquals(3, drops.size());
        // The base item comes in every one of the 4000 openings, so at most two drops come per
        // opening.
        assertEquals(ROLLS, drops.get("Iron Ingot"));
        assertEquals(ROLLS * 0.5, drops.get("Diamond"), ROLLS * 0.04);
        assertEquals(ROLLS * 0.25, drops.get("Emerald"), ROLLS * 0.04);
    }

    private static LootboxDefinition read(final String json) {
        return LootboxDefinition.read("test", new StringReader(json));
    }

    /** How many times each drop came in {@link #ROLLS} openings of at most {@code max} drops each. */
    private static Map<String, Integer> roll(final LootboxDefinition def, final int max) {
        // Seed 42 gives the same sample every run, so the 4% tolerances are always checked against
        // the same counts.
        final RandomSource random = RandomSource.create(42);
        final Map<String, Integer> out = new HashMap<>();
        for (int i = 0; i < ROLLS; i++) {
            final List<LootRoller.Drop> drops = LootRoller.roll(def, RegistryAccess.EMPTY, random).drops();
            assertTrue(drops.size() <= max);
            // Drops are counted by display name, one per drop, whatever its stack size.
            drops.forEach(d -> out.merge(d.name(), 1, Integer::sum));
        }
        return out;
    }
}
