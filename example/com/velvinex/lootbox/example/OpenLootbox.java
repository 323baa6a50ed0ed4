/*
 * Runs one lootbox opening without a client and prints the result. It loads the mod, points the
 * config directory at the given folder, and starts a server with one player. It then lays a stone
 * floor and uses a chest item of the given id on the block south of the player. The server is
 * ticked until the chest block is gone and no drop entities remain, or for at most 12,000 ticks.
 * Finally it prints the player's inventory and the chat and action-bar messages they received.
 */
package com.velvinex.lootbox.example;

import com.mojang.authlib.GameProfile;
import com.velvinex.lootbox.entity.LootDropEntity;
import com.velvinex.lootbox.item.LootboxChestItem;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Opens one lootbox on the stand-in server: {@code OpenLootbox <config folder> <lootbox id>}.
 * Prints what the player holds and every message the player was shown.
 */
public final class OpenLootbox {

    private OpenLootbox() {
    }

    public static void main(final String[] args) {
        // Both arguments are needed; exit status 2 reports bad usage before anything is loaded.
        if (args.length < 2) {
            System.err.println("usage: OpenLootbox <config folder> <lootbox id>");
            System.exit(2);
        }
        ModLoader.load(Dist.DEDICATED_SERVER, "com.velvinex.lootbox");
        // The folder is made absolute before it is stored, so a relative argument keeps pointing
        // at the same place whatever directory is current later.
        FMLPaths.CONFIGDIR.set(Path.of(args[0]).toAbsolutePath());
        final MinecraftServer server = new MinecraftServer();
        server.start();
        final ServerLevel level = server.overworld();
        // nameUUIDFromBytes gives a name-based UUID, so the player gets the same id on every run.
        final ServerPlayer player = new ServerPlayer(server, level,
                new GameProfile(UUID.nameUUIDFromBytes("Alex".getBytes()), "Alex"), ClientInformation.createDefault());
        server.getPlayerList().placeNewPlayer(player);

        // The player stands at (0, 1, 0) on a stone floor and looks south, where the chest goes.
        final BlockPos ground = new BlockPos(0, 0, 2);
        // The floor and the chest use are handed to the server through execute rather than done on
        // this thread.
        server.execute(() -> {
            // The floor is 13 by 13 blocks (-6 to 6 inclusive), which covers (0, 0, 2) under the
            // chest spot.
            for (int x = -6; x <= 6; x++) {
                for (int z = -6; z <= 6; z++) {
                    level.setBlock(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
            // The stack holds a single chest of the requested lootbox id.
            player.setItemInHand(InteractionHand.MAIN_HAND, LootboxChestItem.create(args[1], 1));
            // The hit is on the UP face of the ground block at (0, 0, 2), so the chest lands at
            // (0, 1, 2), the same position the tick loop checks with ground.above().
            player.getItemInHand(InteractionHand.MAIN_HAND).useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(ground), Direction.UP, ground, false)));
        });

        // Ten game minutes at most: the chest's timeline, then the drops' auto-collect delay.
        for (int tick = 0; tick < 12_000 && (!level.getBlockState(ground.above()).isAir() || dropsLeft(level)); tick++) {
            // At 20 ticks per second, 12,000 ticks are 600 s; the loop also stops once the chest
            // position is air and dropsLeft finds nothing.
            server.tick();
        }

        System.out.println("Inventory of " + player.getGameProfile().getName() + ":");
        // Each inventory slot is checked in order and empty stacks are skipped.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            final ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty()) {
                System.out.println("  " + stack.getCount() + " x " + stack.getHoverName().getString());
            }
        }
        System.out.println("Messages:");
        // Chat and action-bar messages are printed as two separate groups, chat first.
        for (final Component message : player.getChatMessages()) {
            System.out.println("  [chat] " + plain(message));
        }
        for (final Component message : player.getActionBarMessages()) {
            System.out.println("  [action bar] " + plain(message));
        }
        server.stop();
    }

    /** The message without its colour codes. */
    private static String plain(final Component message) {
        // "§." removes the section sign together with the character after it, so "§6Gold" prints
        // as "Gold".
        return message.getString().replaceAll("§.", "");
    }

    /**
     * Scans all entities in the level and returns true at the first LootDropEntity that is not
     * removed.
     */
    private static boolean dropsLeft(final ServerLevel level) {
        for (final Entity entity : level.getAllEntities()) {
            if (entity instanceof LootDropEntity && !entity.isRemoved()) {
                return true;
            }
        }
        return false;
    }
}
