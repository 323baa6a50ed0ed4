/*
 * Checks what a lootbox chest gives back when its block is removed at three points on its
 * timeline. Three players each place a "party" chest, and each chest is then removed at a
 * different stage. The helper `removeAndCountDrops` removes a block and reads the drop count in
 * one server task, so drops spawned by the removal are already counted. The command log is marked
 * before a removal, so only the commands that removal causes are compared.
 */
package com.velvinex.lootbox.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvinex.lootbox.TestGame;
import com.velvinex.lootbox.item.LootboxChestItem;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChestRemovalTest {

    @TempDir
    Path dir;

    @Test
    void aRemovedChestReleasesWhatItHadNotEjected() throws Exception {
        try (TestGame game = new TestGame(dir, Map.of("party.json", OpeningTest.PARTY))) {
            final ServerPlayer lea = game.join("Lea", "en_us");
            final ServerPlayer sam = game.join("Sam", "en_us");
            final ServerPlayer kim = game.join("Kim", "en_us");
            final BlockPos unrolled = new BlockPos(-4, 1, 1);
            final BlockPos closed = new BlockPos(4, 1, 1);
            game.place(lea, "party", OpeningTest.CHEST.below());
            game.place(sam, "party", closed.below());
            game.place(kim, "party", unrolled.below());
            // Kim's chest, not yet rolled, gives the box back.
            game.onServer(() -> game.level.setBlock(unrolled, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL));
            // The block is replaced with stone before any tick, so the only drop is the chest item
            // itself, still tagged "party" and owned by Kim.
            assertEquals(1, game.drops().size());
            assertEquals("party", LootboxChestItem.lootboxId(game.drops().get(0).getItem()));
            assertEquals(kim.getUUID(), game.drops().get(0).owner());

            // Sam's chest, rolled but still shut, releases its drops, experience and commands at once.
            game.tick(5);
            final List<String> commands = Commands.getRecorded();
            final int mark = commands.size();
            // The count includes Kim's earlier drop: 1 plus the three entries of the party loot
            // table.
            assertEquals(3 + 1, removeAndCountDrops(game, closed));
            // Removal grants the box's experienceReward of 30 even though the lid never opened.
            assertEquals(30, sam.totalExperience);
            assertEquals(List.of("cheer Sam", "thank Sam party"), commands.subList(mark, commands.size()));

            // Lea's chest, after its first drop, releases only the two others.
            game.tick(51);
            final int before = game.drops().size();
            assertEquals(before + 2, removeAndCountDrops(game, OpeningTest.CHEST));
            // The experience was granted when the lid opened and is not granted again by the
            // removal.
            assertEquals(30, lea.totalExperience);
        }
    }

    /**
     * Removes the block with isMoving false, then returns the total number of drops counted in the
     * same server task.
     */
    private static int removeAndCountDrops(final TestGame game, final BlockPos pos) {
        return game.onServer(() -> {
            game.level.removeBlock(pos, false);
            return game.drops().size();
        });
    }
}
