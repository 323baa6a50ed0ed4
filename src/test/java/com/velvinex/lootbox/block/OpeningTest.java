/*
 * Runs a placed "party" chest through its whole timeline, and covers the case where the box's
 * definition has gone. The first test marks the ticks: charging until 49, lid open at 50, drops at
 * 56, 61 and 66, lid shut at 90, and block gone at 110. It checks the commands, experience, chat
 * lines in two languages and the items that end up in the owner's inventory. `PARTY`, `CHEST` and
 * `open` are shared with other tests in this package.
 */
package com.velvinex.lootbox.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvinex.lootbox.TestGame;
import com.velvinex.lootbox.item.LootboxChestItem;
import com.velvinex.lootbox.manager.LootboxManager;
import com.velvinex.lootbox.registry.LootboxRegistry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OpeningTest {

    /**
     * A box worth 30 experience, with two command rewards. The first command's leading slash is
     * missing from what gets recorded. The table has three entries: a broadcast epic star, bread
     * fixed at 2, and one iron ingot.
     */
    static final String PARTY = "{\"displayName\":\"Party\",\"displayNameFR\":\"Fête\",\"rarity\":\"epic\","
            + "\"experienceReward\":30,\"commandRewards\":[{\"command\":\"/cheer {player}\"},"
            + "{\"command\":\"thank {player} party\",\"asConsole\":false}],\"lootTable\":["
            + "{\"item\":\"minecraft:nether_star\",\"rarity\":\"epic\",\"displayName\":\"Star\",\"broadcast\":true},"
            + "{\"item\":\"minecraft:bread\",\"minCount\":2,\"maxCount\":2},{\"item\":\"minecraft:iron_ingot\"}]}";
    /**
     * Where a chest placed against the block below it ends up; `open` reads this position.
     */
    static final BlockPos CHEST = new BlockPos(0, 1, 1);

    @TempDir
    Path dir;

    @Test
    void opensEjectsOneByOneAndRemovesTheChest() throws Exception {
        try (TestGame game = new TestGame(dir, Map.of("party.json", PARTY))) {
            final ServerPlayer alex = game.join("Alex", "en_us");
            final ServerPlayer sam = game.join("Sam", "fr_fr");
            final List<String> commands = Commands.getRecorded();
            final int mark = commands.size();
            // Placing the chest consumes the interaction.
            assertEquals(InteractionResult.CONSUME, game.place(alex, "party", CHEST.below()));
            // At tick 49 the chest is still charging: the vault activation sound has played, but
            // no command has run yet.
            game.tick(49);
            assertFalse(open(game));
            assertTrue(played(game, SoundEvents.VAULT_ACTIVATE));
            assertEquals(mark, commands.size());
            // At tick 50 the lid opens, and the experience, both commands and the opening message
            // arrive together.
            game.tick(1);
            assertTrue(open(game));
            assertEquals(30, alex.totalExperience);
            assertEquals(List.of("cheer Alex", "thank Alex party"), commands.subList(mark, commands.size()));
            assertTrue(TestGame.messages(alex).contains("✦ Party opens with 3 reward(s)!"));
            // Tick 55 has no drop and tick 56 has the first one; the rest follow 5 ticks apart.
            game.tick(5);
            assertEquals(0, game.drops().size());
            game.tick(1);
            assertEquals(1, game.drops().size());
            game.tick(5);
            assertEquals(2, game.drops().size());
            // The epic drop, first in the table, comes out last.
            assertFalse(TestGame.messages(sam).contains("✦ Alex a obtenu 1x Star [Épique] dans Fête !"));
            game.tick(5);
            assertEquals(3, game.drops().size());
            assertTrue(TestGame.messages(alex).contains("✦ Alex got 1x Star [Epic] from Party!"));
            assertTrue(TestGame.messages(sam).contains("✦ Alex a obtenu 1x Star [Épique] dans Fête !"));
            // At tick 90 the lid is shut; the block stays until tick 109 and is air at 110.
            game.tick(24);
            assertFalse(open(game));
            game.tick(19);
            assertTrue(game.level.getBlockState(CHEST).is(LootboxRegistry.CHEST_BLOCK.get()));
            game.tick(1);
            assertTrue(game.level.getBlockState(CHEST).isAir());
            // All three drops end up in Alex's inventory, and the experience is still 30, not
            // granted twice.
            assertEquals(List.of(2, 1, 1), List.of(alex.getInventory().countItem(Items.BREAD),
                    alex.getInventory().countItem(Items.IRON_INGOT), alex.getInventory().countItem(Items.NETHER_STAR)));
            assertEquals(30, alex.totalExperience);
        }
    }

    @Test
    void anUnknownLootboxGivesTheBoxBack() throws Exception {
        try (TestGame game = new TestGame(dir, Map.of("party.json", PARTY))) {
            final ServerPlayer alex = game.join("Alex", "en_us");
            game.place(alex, "party", CHEST.below());
            // Deleting the file and reloading the manager on the server thread makes the placed
            // chest's id unknown.
            Files.delete(game.lootboxDir().resolve("party.json"));
            game.onServer(() -> {
                LootboxManager.load(game.server);
                return null;
            });
            // One tick later the chest is gone, its item comes back as a drop and the owner is
            // told.
            game.tick(1);
            assertTrue(game.level.getBlockState(CHEST).isAir());
            assertEquals(1, game.drops().size());
            assertEquals("party", LootboxChestItem.lootboxId(game.drops().get(0).getItem()));
            assertTrue(TestGame.messages(alex).contains("This lootbox no longer exists."));
            // Within 30 ticks the returned chest item is in Alex's inventory.
            game.tick(30);
            assertEquals(1, alex.getInventory().countItem(LootboxRegistry.CHEST_ITEM.get()));
        }
    }

    /**
     * Looks for the sound among those the test level has recorded.
     */
    private static boolean played(final TestGame game, final SoundEvent sound) {
        return game.level.sounds.stream().anyMatch(s -> s.sound() == sound);
    }

    /**
     * Reads the OPEN property of the block at `CHEST`.
     */
    static boolean open(final TestGame game) {
        return game.level.getBlockState(CHEST).getValue(LootboxChestBlock.OPEN);
    }
}
