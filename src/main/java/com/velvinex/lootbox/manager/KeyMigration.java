/*
 * Swaps key items and legacy shulker-box lootboxes in player inventories for chest items of the
 * matching lootbox. rebuild turns lootbox definitions into a key-item lookup that is published as
 * one immutable map. Scans run from onPlayerTick, either right after request has queued the player
 * or on every twentieth tick. migrate replaces each matching slot with a chest stack of the same
 * count, then reports the totals to the player and the log.
 */
package com.velvinex.lootbox.manager;

import com.velvinex.lootbox.config.LootboxConfig;
import com.velvinex.lootbox.config.LootboxConfig.KeyMigrationMode;
import com.velvinex.lootbox.data.LootboxDefinition;
import com.velvinex.lootbox.item.LootboxChestItem;
import com.velvinex.lootbox.registry.LootboxRegistry;
import com.velvinex.lootbox.util.LanguageHelper;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ShulkerBoxBlock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts key items and legacy shulker-box lootboxes in player inventories
 * into the matching lootbox chest item.
 */
public final class KeyMigration {

    private static final Logger LOGGER = LoggerFactory.getLogger("ArcadiaLootbox");
    /**
     * Replaced as a whole by rebuild, so tick-time readers see either the complete old map or the
     * complete new one, never a half-built one.
     */
    private static volatile Map<ResourceLocation, String> keyToLootbox = Map.of();
    /**
     * Players waiting for an immediate scan; request adds to it, and onPlayerTick and forget
     * remove from it.
     */
    private static final Set<UUID> PENDING = ConcurrentHashMap.newKeySet();

    private KeyMigration() {
    }

    /** Rebuild the key-to-lootbox lookup; on a shared key the lower sort order wins. */
    public static void rebuild(Map<String, LootboxDefinition> lootboxes) {
        Map<ResourceLocation, String> map = new HashMap<>();
        // Entries are visited by ascending sort order, then by ID; with putIfAbsent the first one
        // wins, so if lootboxes with order 1 and 5 share a key, the order 1 lootbox gets it.
        lootboxes.entrySet().stream()
                .sorted(Comparator.<Map.Entry<String, LootboxDefinition>>
                        comparingInt(e -> e.getValue().sortOrder())
                        .thenComparing(Map.Entry::getKey))
                .forEach(e -> {
                    LootboxDefinition def = e.getValue();
                    // Lootboxes with migration turned off or without a key item add nothing.
                    if (!def.keyMigrationEnabled() || def.keyItem() == null) return;
                    ResourceLocation key = ResourceLocation.tryParse(def.keyItem());
                    // Unparsable keys and anything in the minecraft namespace are skipped, so
                    // vanilla items are never taken as keys.
                    if (key == null || "minecraft".equals(key.getNamespace())) return;
                    String previous = map.putIfAbsent(key, e.getKey());
                    if (previous != null) {
                        LOGGER.warn("[ArcadiaLootbox] Key {} is used by '{}' and '{}': old keys become '{}' chests",
                                key, previous, e.getKey(), previous);
                    }
                });
        keyToLootbox = Map.copyOf(map);
    }

    /** Resolve a scanned item to an existing lootbox, respecting the scan mode. */
    public static String lootboxForKey(Item item) {
        KeyMigrationMode mode = mode();
        if (mode == KeyMigrationMode.OFF) return null;
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        // In MOD_KEYS_ONLY mode only items from the arcadialootbox namespace can match; in other
        // modes except OFF, any mapped item can.
        if (mode == KeyMigrationMode.MOD_KEYS_ONLY
                && !"arcadialootbox".equals(id.getNamespace())) {
            return null;
        }
        String lootbox = keyToLootbox.get(id);
        // A mapped lootbox that no longer exists is ignored, so a stale lookup entry converts
        // nothing.
        return lootbox != null && LootboxManager.exists(lootbox) ? lootbox : null;
    }

    private static KeyMigrationMode mode() {
        try {
            return LootboxConfig.KEY_MIGRATION.get();
        } catch (Exception ignored) {
            // If reading the config value throws, all mapped keys are scanned.
            return KeyMigrationMode.ALL;
        }
    }

    public static void request(ServerPlayer player) {
        PENDING.add(player.getUUID());
    }

    /**
     * Runs a requested migration, and otherwise scans once every 20 ticks as
     * a fallback.
     */
    public static void onPlayerTick(ServerPlayer player) {
        // remove consumes the request, so a queued scan runs once on the next tick; without a
        // request the scan runs every 20 ticks as a fallback.
        if (PENDING.remove(player.getUUID()) || player.tickCount % 20 == 0) {
            migrate(player);
        }
    }

    public static void forget(UUID player) {
        // Drops a queued request so the player's ID does not stay in the set.
        PENDING.remove(player);
    }

    /** Convert matching player items in-place; returns the number converted. */
    public static int migrate(ServerPlayer player) {
        Inventory inv = player.getInventory();
        int keys = 0;
        int legacy = 0;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            // Chest items are skipped, so stacks that were already converted are left as they are.
            if (stack.isEmpty() || stack.is(LootboxRegistry.CHEST_ITEM.get())) {
                continue;
            }
            String lootbox = null;
            boolean isLegacyBox = false;
            // The legacy check comes first, so a shulker box that carries an ID is never also
            // tried as a key item.
            if (isLegacyShulker(stack)) {
                // The lootbox ID stored in the legacy box decides. A box for a
                // removed lootbox must not scan as a key and steal another lootbox.
                lootbox = LootboxChestItem.lootboxId(stack);
                if (lootbox == null || !LootboxManager.exists(lootbox)) {
                    continue;
                }
                isLegacyBox = true;
            } else {
                lootbox = lootboxForKey(stack.getItem());
            }

            if (lootbox == null) {
                continue;
            }
            // A stack of 16 keys becomes 16 chests; the count also feeds the totals below.
            int count = stack.getCount();
            // Replace the whole stack in its slot, keeping its count.
            inv.setItem(i, LootboxChestItem.create(lootbox, count));
            if (isLegacyBox) legacy += count;
            else keys += count;
        }

        // The inventory is marked changed and messages are sent only when at least one item was
        // converted.
        if (keys + legacy > 0) {
            inv.setChanged();
            notify(player, keys, legacy);
            LOGGER.info("[ArcadiaLootbox] Exchanged {} key(s) and {} old lootbox item(s) of {} for chests",
                    keys, legacy, player.getGameProfile().getName());
        }
        return keys + legacy;
    }

    public static boolean isLegacyShulker(ItemStack stack) {
        // Only a block item whose block is a shulker box and that carries a lootbox ID in its
        // custom data counts as a legacy lootbox.
        return stack.getItem() instanceof BlockItem blockItem
                && blockItem.getBlock() instanceof ShulkerBoxBlock
                && LootboxChestItem.lootboxId(stack) != null;
    }

    private static void notify(ServerPlayer player, int keys, int legacy) {
        boolean message;
        try {
            message = LootboxConfig.KEY_MIGRATION_MESSAGE.get();
        } catch (Exception ignored) {
            message = true;
        }
        if (!message) return;

        // Keys and legacy boxes get separate messages, and a message is sent only when its count
        // is above zero.
        if (keys > 0) {
            player.sendSystemMessage(Component.literal("§6⚙ §e" +
                    LanguageHelper.get(player, "migration.keys", "count", String.valueOf(keys))));
        }
        if (legacy > 0) {
            player.sendSystemMessage(Component.literal("§6⚙ §e" +
                    LanguageHelper.get(player, "migration.legacy", "count", String.valueOf(legacy))));
        }
    }
}
