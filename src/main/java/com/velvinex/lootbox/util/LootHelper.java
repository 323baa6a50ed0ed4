package com.velvinex.lootbox.util;

import com.velvinex.lib.player.CooldownManager;
import com.velvinex.lootbox.data.LootboxDefinition;
import com.velvinex.lootbox.item.LootboxChestItem;
import com.velvinex.lootbox.manager.LootboxManager;
import com.velvinex.lootbox.network.S2COpenLootboxPreview;
import com.velvinex.lootbox.registry.LootboxRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server-side pieces of a lootbox around the chest itself: the reward preview, the opening and
 * drop messages, and the definition's own sound and particles.
 */
public final class LootHelper {

    private LootHelper() {
    }

    /**
     * Sends the player a preview of one lootbox: its stats and one row per possible drop. The
     * position is where it was asked from; the preview does not depend on it.
     */
    public static void openPreviewGui(ServerPlayer player, String id, BlockPos pos) {
        LootboxDefinition def = LootboxManager.get(id);
        if (def == null) {
            player.displayClientMessage(Component.literal("§c" + LanguageHelper.get(player, "chest.unknown")), true);
            return;
        }
        HolderLookup.Provider registries = player.registryAccess();
        LootboxLookup.Info info = LootboxLookup.fromDefinition(id, def, LanguageHelper.isFrench(player));

        int held = chestsHeld(player.getInventory(), id);
        // The category LootboxChestItem sets on placement. 0 hides the line: no chest to open.
        String category = "lootbox.open." + id;
        int freeState = 0;
        String freeTime = "";
        if (held > 0) {
            freeState = CooldownManager.isReady(player.getUUID(), category) ? 1 : 2;
            if (freeState == 2) {
                freeTime = CooldownManager.getRemainingFormatted(player.getUUID(), category);
            }
        }

        List<S2COpenLootboxPreview.Row> rows = new ArrayList<>();
        double average = 0;
        // Only the guaranteed type rolls the guaranteed item, always as "common", as LootRoller does.
        ItemStack base = def.isGuaranteedType() ? ItemSpecResolver.resolve(def.guaranteedItem(), registries) : null;
        if (base != null) {
            int min = Math.max(1, def.guaranteedMinCount());
            rows.add(new S2COpenLootboxPreview.Row(base, base.getHoverName().getString(), "common",
                    min, Math.max(min, def.guaranteedMaxCount()), 1.0, 1.0, true));
            average += 1;
        }
        double[] chances = LootRoller.realChances(def, registries);
        List<LootboxDefinition.LootEntry> table = def.lootTable();
        for (int i = 0; i < table.size(); i++) {
            LootboxDefinition.LootEntry entry = table.get(i);
            ItemStack icon = ItemSpecResolver.resolve(entry.item(), registries);
            // An entry that does not resolve never drops; its spec names it.
            String name = entry.displayName() != null ? entry.displayName()
                    : icon != null ? icon.getHoverName().getString() : entry.item();
            // Counts as the roll clamps them: a weighted entry may roll 0, a picked one never does.
            int min = Math.max(def.isGuaranteedType() ? 1 : 0, entry.minCount());
            rows.add(new S2COpenLootboxPreview.Row(icon != null ? icon : ItemStack.EMPTY, name, entry.rarity(),
                    min, Math.max(min, entry.maxCount()), chances[i],
                    Math.max(0.0, Math.min(1.0, entry.chance())), false));
            average += chances[i];
        }

        S2COpenLootboxPreview.Header header = new S2COpenLootboxPreview.Header(id, info.displayName(),
                info.rarity(), info.type(), info.style(), info.color(), held, freeState, freeTime,
                average, def.isGuaranteedType() ? 0 : LootRoller.maxDrops());
        PacketDistributor.sendToPlayer(player, new S2COpenLootboxPreview(header, rows));
    }

    /** How many chest items of lootbox {@code id} the inventory holds, in all its slots. */
    public static int chestsHeld(Inventory inventory, String id) {
        int held = 0;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (stack.is(LootboxRegistry.CHEST_ITEM.get()) && id.equals(LootboxChestItem.lootboxId(stack))) {
                held += stack.getCount();
            }
        }
        return held;
    }

    /** Tells the owner which lootbox opened and how many rewards it holds. */
    public static void announceOpening(ServerPlayer player, LootboxDefinition def, int total) {
        player.sendSystemMessage(Component.literal("§6✦ §e" + LanguageHelper.get(player, "lootbox.opened",
                "name", name(player, def) + "§e", "count", String.valueOf(total))));
    }

    /** Tells every online player, in their language, who got how many of what from which lootbox. */
    public static void broadcastDrop(ServerLevel level, String ownerName, LootboxDefinition def,
                                     String dropName, String rarity, int count) {
        String code = LootboxLookup.rarityCode(rarity);
        String key = "rarity." + (rarity == null || rarity.isEmpty() ? "common" : rarity.toLowerCase(Locale.ROOT));
        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
            // The drop keeps its rarity colour; the code is repeated after a name with its own codes.
            String drop = code + count + "x " + dropName + code + " [" + LanguageHelper.get(player, key) + "]§7";
            player.sendSystemMessage(Component.literal("§6✦ §7" + LanguageHelper.get(player, "broadcast.drop",
                    "player", "§e" + ownerName + "§7", "drop", drop, "lootbox", name(player, def) + "§7")));
        }
    }

    /** Plays a sound event by id at the chest; a blank or unknown id plays nothing. */
    public static void playSound(ServerLevel level, BlockPos pos, String soundId) {
        ResourceLocation key = soundId == null || soundId.isBlank() ? null : ResourceLocation.tryParse(soundId.trim());
        SoundEvent sound = key == null ? null : BuiltInRegistries.SOUND_EVENT.get(key);
        if (sound != null) {
            level.playSound(null, pos, sound, SoundSource.BLOCKS, 1f, 1f);
        }
    }

    /** A ring of each of the definition's particles around the chest; unknown ids are skipped. */
    public static void spawnParticles(ServerLevel level, BlockPos pos, LootboxDefinition def, RandomSource random) {
        Vec3 c = Vec3.atCenterOf(pos);
        for (String id : def.particles()) {
            ResourceLocation key = ResourceLocation.tryParse(id.trim());
            // Only simple types carry no options beyond their id, so only they can be sent by id.
            if (key == null || !(BuiltInRegistries.PARTICLE_TYPE.get(key) instanceof SimpleParticleType type)) {
                continue;
            }
            // Eight puffs 0.8 blocks out, the ring turned by a random angle each time.
            double turn = random.nextDouble() * Math.PI * 2;
            for (int i = 0; i < 8; i++) {
                double a = turn + i * Math.PI / 4;
                level.sendParticles(type, c.x + Math.cos(a) * 0.8, c.y + random.nextDouble() * 0.6,
                        c.z + Math.sin(a) * 0.8, 2, 0.05, 0.1, 0.05, 0.02);
            }
        }
    }

    /** The lootbox name in the player's language, in its rarity colour. */
    private static String name(ServerPlayer player, LootboxDefinition def) {
        String fr = def.displayNameFR();
        return LootboxLookup.rarityCode(def.rarity())
                + (LanguageHelper.isFrench(player) && !fr.isEmpty() ? fr : def.displayName());
    }
}
