/*
 * Checks that lootbox keys and old shulker-box lootboxes in a player's inventory are exchanged for
 * lootbox chests. The KEY_MIGRATION config decides the reach: off, this mod's keys only, or all
 * keys. give fills the slots on the server thread, and slots reads them back as a lootbox id or an
 * item id plus a count. In the second test the checks are placed so that, each time under the mode
 * set just before, the scan has acted by total tick 40, does not act between 41 and 59, and acts
 * at tick 60. Each kind of exchange sends one summary message.
 */
package com.velvinex.lootbox.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velvinex.lootbox.TestGame;
import com.velvinex.lootbox.config.LootboxConfig;
import com.velvinex.lootbox.config.LootboxConfig.KeyMigrationMode;
import com.velvinex.lootbox.item.LootboxChestItem;
import com.velvinex.lootbox.util.ItemSpecResolver;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KeyMigrationTest {

    /**
     * The built-in dungeon_rare template uses this key too, so when no low.json is loaded it
     * becomes a dungeon_rare chest.
     */
    private static final String MOD_KEY = "arcadialootbox:dungeon_key_rare";
    private static final String OTHER_KEY = "oldcrates:crate_key"; // another mod's key

    static {
        // Registers the other mod's key as a plain item, so that key(OTHER_KEY) and crates.json
        // can resolve it.
        Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse(OTHER_KEY), new Item(new Item.Properties()));
    }

    @TempDir
    Path dir;

    @Test
    void loginExchangesKeysAndLegacyBoxes() throws Exception {
        // The template dungeon_rare (sort order 2) has the same key as "low" (sort order 1).
        try (TestGame game = new TestGame(dir, Map.of("low.json", keyed(MOD_KEY, 1),
                "crates.json", keyed(OTHER_KEY, 3), "sticks.json", keyed("minecraft:stick", 0)))) {
            final ServerPlayer player = game.join("Steve", "en_us");
            // Expected in the login test: three mod keys become one stack of low, because sort
            // order 1 beats the template's 2. The other mod's key becomes crates. Sticks stay
            // sticks even though sticks.json names them. Only the crates shulker counts as an old
            // lootbox, because removed_box has no definition. That gives 4 keys and 1 old lootbox
            // in the messages.
            give(game, player, key(MOD_KEY, 3), key(OTHER_KEY, 1),
                    new ItemStack(Items.STICK, 5), legacy("crates"), legacy("removed_box"),
                    new ItemStack(Items.SHULKER_BOX));
            game.tick(1);
            assertEquals(List.of("low x3", "crates x1", "minecraft:stick x5", "crates x1",
                    "minecraft:shulker_box x1", "minecraft:shulker_box x1"), slots(player, 6));
            assertEquals(List.of("⚙ 4 key(s) exchanged for lootbox chests.",
                    "⚙ 1 old lootbox(es) exchanged for lootbox chests."), TestGame.messages(player));
        }
    }

    @Test
    void periodicScanFollowsTheMode() throws Exception {
        try (TestGame game = new TestGame(dir, Map.of("crates.json", keyed(OTHER_KEY, 3)))) {
            final ServerPlayer player = game.join("Alex", "en_us");
            game.tick(1);
            LootboxConfig.KEY_MIGRATION.set(KeyMigrationMode.OFF);
            give(game, player, key(MOD_KEY, 1), key(OTHER_KEY, 1));
            game.tick(19);
            assertEquals(List.of(MOD_KEY + " x1", OTHER_KEY + " x1"), slots(player, 2));
            LootboxConfig.KEY_MIGRATION.set(KeyMigrationMode.MOD_KEYS_ONLY);
            game.tick(20);
            // Only this mod's key is exchanged in MOD_KEYS_ONLY mode; with no low.json, the
            // template dungeon_rare receives it.
            assertEquals(List.of("dungeon_rare x1", OTHER_KEY + " x1"), slots(player, 2));
            LootboxConfig.KEY_MIGRATION.set(KeyMigrationMode.ALL);
            game.tick(19);
            assertEquals(OTHER_KEY + " x1", slots(player, 2).get(1));
            game.tick(1);
            assertEquals("crates x1", slots(player, 2).get(1));
            assertEquals(2, TestGame.messages(player).size());
        }
    }

    /**
     * Builds a definition with only a key item, a sort order and an empty loot table; the sort
     * order settles which definition a shared key maps to.
     */
    private static String keyed(final String key, final int sortOrder) {
        return "{\"keyItem\":\"" + key + "\",\"sortOrder\":" + sortOrder + ",\"lootTable\":[]}";
    }

    private static ItemStack key(final String id, final int count) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)), count);
    }

    /** A shulker box from before the chest item, which kept its lootbox under the same tag. */
    private static ItemStack legacy(final String id) {
        // The LootboxID entry in custom data marks a shulker box as an old lootbox for the given
        // id.
        return ItemSpecResolver.resolve("minecraft:shulker_box[custom_data={LootboxID:'" + id + "'}]",
                RegistryAccess.EMPTY);
    }

    private static void give(final TestGame game, final ServerPlayer player, final ItemStack... stacks) {
        // Runs as a task on the server thread rather than the test thread, filling slots from 0 in
        // argument order.
        game.server.execute(() -> {
            for (int i = 0; i < stacks.length; i++) {
                player.getInventory().setItem(i, stacks[i]);
            }
        });
    }

    private static List<String> slots(final ServerPlayer player, final int count) {
        final List<String> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            final ItemStack s = player.getInventory().getItem(i);
            final String id = LootboxChestItem.lootboxId(s);
            // A shulker box shows its item id even when it carries a lootbox id, so only a
            // converted chest shows the lootbox id.
            out.add((id != null && !s.is(Items.SHULKER_BOX) ? id : BuiltInRegistries.ITEM.getKey(s.getItem()))
                    + " x" + s.getCount());
        }
        return out;
    }
}
