/*
 * Covers the owned loot drop entity: only its owner picks it up, and other players who touch it
 * get a rate-limited notice. Drops can also fly to their owner, either at once or after the
 * configured auto-collect delay. A drop keeps its fields through a save and load, and comes back
 * from below the world. Each drop is created and added on the server thread through `drop`, which
 * returns the added entity so the test can watch it.
 */
package com.velvinex.lootbox.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvinex.lootbox.TestGame;
import com.velvinex.lootbox.config.LootboxConfig;
import com.velvinex.lootbox.registry.LootboxRegistry;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LootDropTest {

    @TempDir
    Path dir;

    @Test
    void onlyTheOwnerTakesADropAndAnotherPlayerIsTold() throws Exception {
        try (TestGame game = new TestGame(dir, Map.of())) {
            final ServerPlayer alex = game.join("Alex", "en_us");
            final ServerPlayer sam = game.join("Sam", "fr_fr");
            game.onServer(() -> {
                // Sam stands on the drop that belongs to Alex.
                sam.teleportTo(5.5, 1, 5.5);
                return null;
            });
            final LootDropEntity atSam = drop(game, new Vec3(5.5, 1, 5.5), Items.DIAMOND, alex, false);
            final LootDropEntity atAlex = drop(game, new Vec3(0.5, 1, 0.5), Items.DIAMOND, alex, false);
            // After 19 ticks Alex's drop is still there; it is taken by tick 40.
            game.tick(19);
            assertFalse(atAlex.isRemoved());
            game.tick(21);
            assertTrue(atAlex.isRemoved());
            assertEquals(1, alex.getInventory().countItem(Items.DIAMOND));
            assertFalse(atSam.isRemoved());
            assertTrue(sam.getInventory().isEmpty());
            // Sam touched the drop for 40 ticks but got one notice, in French.
            assertEquals(List.of("Ce butin appartient à Alex."), TestGame.messages(sam));
            // Logging out forgets the notice's rate limit, so the next touch tells again.
            game.server.getPlayerList().remove(sam);
            game.server.getPlayerList().placeNewPlayer(sam);
            game.tick(5);
            // After the rejoin, 5 ticks of touching bring a second notice.
            assertEquals(2, TestGame.messages(sam).size());
        }
    }

    @Test
    void dropsFlyToTheOwnerAtOnceOrAfterTheDelay() throws Exception {
        try (TestGame game = new TestGame(dir, Map.of())) {
            final ServerPlayer alex = game.join("Alex", "en_us");
            // The delay is 3 seconds before a drop that was not sent at once starts flying to its
            // owner.
            LootboxConfig.LOOT_AUTO_COLLECT_SECONDS.set(3);
            drop(game, new Vec3(6.5, 1, 0.5), Items.DIAMOND, alex, true);
            final LootDropEntity later = drop(game, new Vec3(-5.5, 1, 0.5), Items.EMERALD, alex, false);
            game.tick(40);
            assertEquals(1, alex.getInventory().countItem(Items.DIAMOND));
            // At tick 40 the emerald is neither collected nor flying yet.
            assertFalse(later.isRemoved() || later.isHoming());
            game.tick(45);
            // By tick 85 the delay has passed and the emerald has reached Alex.
            assertEquals(1, alex.getInventory().countItem(Items.EMERALD));
        }
    }

    @Test
    void aDropSurvivesSaveAndLoadAndComesBackFromBelowTheWorld() throws Exception {
        try (TestGame game = new TestGame(dir, Map.of())) {
            final ServerPlayer alex = game.join("Alex", "en_us");
            final LootDropEntity loaded = game.onServer(() -> {
                // This drop is never added to the level; only its saved tag is used.
                final LootDropEntity saved = LootDropEntity.create(game.level, new Vec3(3.5, 1, 3.5),
                        new ItemStack(Items.DIAMOND, 5), alex.getUUID(), "Alex", 4, 0xBB55FF, true);
                final LootDropEntity drop = new LootDropEntity(LootboxRegistry.LOOT_DROP.get(), game.level);
                drop.load(saved.saveWithoutId(new CompoundTag()));
                // Puts the loaded copy below the world before adding it.
                drop.teleportTo(3.5, -130, 3.5);
                game.level.addFreshEntity(drop);
                return drop;
            });
            // Count, owner, owner name, rarity level and colour all survive the round trip.
            assertEquals(List.of(5, alex.getUUID(), "Alex", 4, 0xBB55FF), List.of(loaded.getItem().getCount(),
                    loaded.owner(), loaded.ownerName(), loaded.rarityLevel(), loaded.color()));
            game.tick(1);
            // One tick later the drop is back at its x and z, at y 1.5.
            assertEquals(List.of(3.5, 1.5, 3.5), List.of(loaded.getX(), loaded.getY(), loaded.getZ()));
            game.tick(30);
            // It then flies to Alex, and all 5 diamonds arrive.
            assertEquals(5, alex.getInventory().countItem(Items.DIAMOND));
        }
    }

    /**
     * Creates a single item of `item` owned by `owner`, with rarity level 2 and colour 0x5599FF.
     * `atOnce` chooses whether it flies to the owner straight away.
     */
    private static LootDropEntity drop(final TestGame game, final Vec3 pos, final Item item,
                                       final ServerPlayer owner, final boolean atOnce) {
        return game.onServer(() -> {
            final LootDropEntity drop = LootDropEntity.create(game.level, pos, new ItemStack(item), owner.getUUID(),
                    owner.getGameProfile().getName(), 2, 0x5599FF, atOnce);
            game.level.addFreshEntity(drop);
            return drop;
        });
    }
}
