/*
 * Checks placing a lootbox chest through TestGame.place. Each refusal must return FAIL and send
 * exactly one message. It must also leave the one-item stack in hand with its lootbox id and keep
 * the block above the clicked ground as air. A successful placement uses up the item, puts the
 * chest block one above the clicked ground and starts the definition's cooldown. The refusals
 * cover unsuitable ground, a blocked space above, an unknown id, a missing permission and a rate
 * limit reached through recorded history.
 */
package com.velvinex.lootbox.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvinex.lootbox.TestGame;
import com.velvinex.lootbox.manager.HistoryManager;
import com.velvinex.lootbox.registry.LootboxRegistry;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;
import net.neoforged.neoforge.server.permission.nodes.PermissionTypes;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlacementTest {

    /**
     * Boolean node whose default resolver returns false, so the joined player never holds
     * arcadialootbox.test_vip, the permission vip.json asks for.
     */
    private static final PermissionNode<Boolean> VIP = new PermissionNode<>("arcadialootbox", "test_vip",
            PermissionTypes.BOOLEAN, (player, uuid, context) -> false);

    static {
        // A static block adds the listener once, when the class loads, so it is on the bus before
        // any TestGame server gathers permission nodes.
        NeoForge.EVENT_BUS.addListener(PermissionGatherEvent.Nodes.class, event -> event.addNodes(VIP));
    }

    @TempDir
    Path dir;

    @Test
    void placingIsRefusedWithAMessageAndTheItemKept() throws Exception {
        try (TestGame game = new TestGame(dir, Map.of("plain.json", TestGame.box("Plain", "common"),
                "vip.json", "{\"permission\":\"arcadialootbox.test_vip\"}"))) {
            final ServerPlayer player = game.join("Alex", "en_us");
            final String ground = "The chest needs solid ground and free space above it.";
            refused(game, player, "plain", new BlockPos(20, 5, 20), ground);
            // The chest for ground (2,0,2) would stand at (2,1,2); the stone at (2,2,2) fills the
            // space above it, so the same ground-and-space message is expected.
            game.onServer(() -> game.level.setBlock(new BlockPos(2, 2, 2), Blocks.STONE.defaultBlockState(),
                    Block.UPDATE_ALL));
            refused(game, player, "plain", new BlockPos(2, 0, 2), ground);
            // No gone.json is loaded, so this chest's id has no definition.
            refused(game, player, "gone", new BlockPos(0, 0, 0), "This lootbox no longer exists.");
            refused(game, player, "vip", new BlockPos(0, 0, 0), "You are not allowed to open this lootbox.");
            // Five openings recorded in the history just now are enough to trigger the too-fast
            // refusal on the next placement.
            for (int i = 0; i < 5; i++) {
                HistoryManager.record(player.getUUID(), "plain", "Plain", List.of());
            }
            refused(game, player, "plain", new BlockPos(0, 0, 0),
                    "You are opening lootboxes too fast. Slow down a little.");
        }
    }

    @Test
    void placingConsumesTheChestAndStartsItsCooldown() throws Exception {
        try (TestGame game = new TestGame(dir, Map.of("timed.json", "{\"cooldownTicks\":1200}"))) {
            final ServerPlayer player = game.join("Alex", "en_us");
            // A successful placement reports a consumed action, puts the chest block at (3,1,3),
            // one above the clicked ground, and empties the main hand.
            assertTrue(game.place(player, "timed", new BlockPos(3, 0, 3)).consumesAction());
            assertSame(LootboxRegistry.CHEST_BLOCK.get(), game.level.getBlockState(new BlockPos(3, 1, 3)).getBlock());
            assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
            // cooldownTicks 1200 at 20 ticks per second is 60 seconds, shown as 1m 00s; the
            // refusal at a fresh spot proves the placement above started that cooldown.
            refused(game, player, "timed", new BlockPos(5, 0, 5), "You can open this lootbox again in 1m 00s.");
        }
    }

    /** Places a chest of {@code id} on {@code ground}: refused with only this message, and nothing used up. */
    private static void refused(final TestGame game, final ServerPlayer player, final String id,
                                final BlockPos ground, final String message) {
        // Both message lists are cleared so that messages(player) holds only what this one
        // placement sends.
        player.getChatMessages().clear();
        player.getActionBarMessages().clear();
        assertEquals(InteractionResult.FAIL, game.place(player, id, ground));
        assertEquals(List.of(message), TestGame.messages(player));
        final ItemStack hand = player.getItemInHand(InteractionHand.MAIN_HAND);
        assertEquals(1, hand.getCount());
        assertEquals(id, LootboxChestItem.lootboxId(hand));
        assertTrue(game.level.getBlockState(ground.above()).isAir());
    }
}
