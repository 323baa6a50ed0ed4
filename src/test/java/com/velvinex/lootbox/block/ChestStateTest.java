/*
 * Checks that a rolled chest's block entity survives a save and load, and that its update tag
 * holds only the fields clients need. The saved tag is loaded into a fresh block entity, which
 * replaces the original at the same position. The test then runs the rest of the timeline and
 * expects the same timing as an unbroken chest. The lid opens at tick 50, and the three drops are
 * all out by tick 66.
 */
package com.velvinex.lootbox.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvinex.lootbox.TestGame;
import com.velvinex.lootbox.entity.LootDropEntity;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChestStateTest {

    @TempDir
    Path dir;

    @Test
    void stateSurvivesSaveAndLoadAndTheUpdateTagCarriesOnlySharedFields() throws Exception {
        try (TestGame game = new TestGame(dir, Map.of("party.json", OpeningTest.PARTY))) {
            final ServerPlayer nora = game.join("Nora", "en_us");
            final BlockPos pos = OpeningTest.CHEST;
            game.place(nora, "party", pos.below());
            // After 5 ticks the chest has rolled, so the saved tag carries a roll and a tick count
            // of 5.
            game.tick(5);
            // The rolled chest is saved, and a fresh one loaded from the tag takes its place.
            final CompoundTag update = game.onServer(() -> {
                final LootboxChestBlockEntity chest = (LootboxChestBlockEntity) game.level.getBlockEntity(pos);
                final LootboxChestBlockEntity loaded = new LootboxChestBlockEntity(pos, chest.getBlockState());
                loaded.loadWithComponents(chest.saveWithoutMetadata(game.level.registryAccess()),
                        game.level.registryAccess());
                game.level.setBlockEntity(loaded);
                // The update tag is taken from the original chest, and its contents are checked
                // below.
                return chest.getUpdateTag(game.level.registryAccess());
            });
            assertTrue(update.getAllKeys().containsAll(List.of("LootboxID", "OwnerName", "Ticks", "Charge",
                    "Interval", "Total", "Ejected", "Rolled")));
            assertEquals(List.of("party", 5, 3), List.of(update.getString("LootboxID"), update.getInt("Ticks"),
                    update.getInt("Total")));
            // These keys must stay out of the update tag: the owner, the pending loot, the
            // commands and the experience.
            for (final String key : List.of("Owner", "Pending", "Commands", "Experience")) {
                assertFalse(update.contains(key), key);
            }

            final List<String> commands = Commands.getRecorded();
            final int mark = commands.size();
            // 5 + 44 = 49 ticks, one short of the opening, shows that the loaded chest resumed its
            // counter at 5.
            game.tick(44);
            assertFalse(OpeningTest.open(game));
            game.tick(1);
            assertTrue(OpeningTest.open(game));
            assertEquals(30, nora.totalExperience);
            assertEquals(List.of("cheer Nora", "thank Nora party"), commands.subList(mark, commands.size()));
            // Tick 66 is the third drop, with drops 5 ticks apart from 56, so all three are out.
            game.tick(16);
            // The order differs from the table: the epic nether star, listed first, comes out
            // last.
            assertEquals(List.of(Items.BREAD, Items.IRON_INGOT, Items.NETHER_STAR),
                    game.drops().stream().map(d -> d.getItem().getItem()).toList());
            // Bread has minCount and maxCount of 2, so its stack is always 2.
            assertEquals(2, game.drops().get(0).getItem().getCount());
            assertTrue(game.drops().stream().map(LootDropEntity::owner).allMatch(nora.getUUID()::equals));
            assertTrue(TestGame.messages(nora).contains("✦ Nora got 1x Star [Epic] from Party!"));
        }
    }
}
