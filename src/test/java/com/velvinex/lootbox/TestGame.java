package com.velvinex.lootbox;

import com.mojang.authlib.GameProfile;
import com.velvinex.lootbox.config.LootboxConfig;
import com.velvinex.lootbox.entity.LootDropEntity;
import com.velvinex.lootbox.item.LootboxChestItem;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * One game for one test: the mod loaded once (client and server in one process, as in
 * single player), a fresh server whose config folder holds the given lootbox files, and a stone
 * floor at y 0 from -8 to 8. Closing it stops the server and restores the config defaults.
 */
public final class TestGame implements AutoCloseable {

    static {
        ModLoader.load(Dist.CLIENT, "com.velvinex.lootbox");
    }

    public final Path config;
    public final MinecraftServer server;
    public final ServerLevel level;

    /** Writes each {@code relative path -> JSON} under the lootbox folder, then starts the server. */
    public TestGame(final Path dir, final Map<String, String> lootboxes) {
        this.config = dir;
        try {
            for (final Map.Entry<String, String> e : lootboxes.entrySet()) {
                final Path file = lootboxDir().resolve(e.getKey());
                Files.createDirectories(file.getParent());
                Files.writeString(file, e.getValue());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        FMLPaths.CONFIGDIR.set(dir);
        server = new MinecraftServer();
        server.start();
        level = server.overworld();
        server.execute(() -> {
            for (int x = -8; x <= 8; x++) {
                for (int z = -8; z <= 8; z++) {
                    level.setBlock(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        });
    }

    public Path lootboxDir() {
        return config.resolve("arcadialootbox/lootboxes");
    }

    /** A weighted lootbox file with the given loot entries (JSON objects). */
    public static String box(final String name, final String rarity, final String... entries) {
        return "{\"displayName\":\"" + name + "\",\"displayNameFR\":\"" + name + " FR\",\"rarity\":\"" + rarity
                + "\",\"lootTable\":[" + String.join(",", entries) + "]}";
    }

    /** Logs a player in at (0.5, 1, 0.5) looking south; the first one is the client's own player. */
    public ServerPlayer join(final String name, final String language) {
        final ServerPlayer player = new ServerPlayer(server, level,
                new GameProfile(UUID.randomUUID(), name), new ClientInformation(language));
        final Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            mc.connect(player);
        }
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** Places the chest item of {@code id} on the ground block at {@code ground}, as the player would. */
    public InteractionResult place(final ServerPlayer player, final String id, final BlockPos ground) {
        return onServer(() -> {
            player.setItemInHand(InteractionHand.MAIN_HAND, LootboxChestItem.create(id, 1));
            return player.getItemInHand(InteractionHand.MAIN_HAND).useOn(new UseOnContext(player,
                    InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(ground), Direction.UP, ground, false)));
        });
    }

    public <T> T onServer(final Supplier<T> task) {
        return server.submit(task).join();
    }

    public void tick(final int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    public List<LootDropEntity> drops() {
        final List<LootDropEntity> out = new ArrayList<>();
        for (final Entity e : level.getAllEntities()) {
            if (e instanceof LootDropEntity d && !d.isRemoved()) {
                out.add(d);
            }
        }
        return out;
    }

    /** Every chat and action-bar line the player was shown, colour codes removed. */
    public static List<String> messages(final ServerPlayer player) {
        final List<String> out = new ArrayList<>();
        for (final Component c : player.getChatMessages()) {
            out.add(c.getString().replaceAll("§.", ""));
        }
        for (final Component c : player.getActionBarMessages()) {
            out.add(c.getString().replaceAll("§.", ""));
        }
        return out;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void close() throws Exception {
        server.stop();
        final Minecraft mc = Minecraft.getInstance();
        mc.setScreen(null);
        mc.player = null;
        for (final Field f : LootboxConfig.class.getFields()) {
            if (f.get(null) instanceof ModConfigSpec.ConfigValue value) {
                value.set(value.getDefault());
            }
        }
    }
}
