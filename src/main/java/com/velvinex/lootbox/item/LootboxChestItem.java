/*
 * Ties an item stack to one lootbox through an ID kept in its custom data: create writes the ID
 * and lootboxId reads it back, and naming, tooltip, use and placement all work from that ID. Name
 * and tooltip come from LootboxLookup, falling back to the plain block name or a red unknown line.
 * Using the item in the air opens a reward preview on the server. Placing runs the ground check,
 * then the checks in mayOpen, then vanilla placement, and only then starts a cooldown under the
 * same category that mayOpen reads.
 */
package com.velvinex.lootbox.item;

import com.velvinex.lib.ArcadiaMessages;
import com.velvinex.lib.player.CooldownManager;
import com.velvinex.lootbox.config.LootboxConfig;
import com.velvinex.lootbox.data.LootboxDefinition;
import com.velvinex.lootbox.manager.HistoryManager;
import com.velvinex.lootbox.manager.LootboxManager;
import com.velvinex.lootbox.registry.LootboxRegistry;
import com.velvinex.lootbox.util.LanguageHelper;
import com.velvinex.lootbox.util.LootHelper;
import com.velvinex.lootbox.util.LootboxLookup;
import com.velvinex.lootbox.util.PermissionHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Inventory form of a lootbox chest: stores {@code LootboxID} in the item
 * {@link CustomData}.
 */
public class LootboxChestItem extends BlockItem {

    /**
     * Key inside the custom data compound; create writes it, and lootboxId reads it from any
     * stack, including legacy shulker boxes during key migration.
     */
    public static final String ID_TAG = "LootboxID";

    public LootboxChestItem(Block block, Properties props) {
        super(block, props);
    }

    /** Create a chest item stack for the given lootbox ID. */
    public static ItemStack create(String lootboxId, int amount) {
        // Math.max clamps the count to at least one, so an amount of 0 or -3 still yields a single
        // chest; the ID is not checked, so an unknown ID gives a stack that later shows the
        // unknown tooltip.
        ItemStack stack = new ItemStack(LootboxRegistry.CHEST_ITEM.get(), Math.max(1, amount));
        CompoundTag tag = new CompoundTag();
        tag.putString(ID_TAG, lootboxId);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }

    /** The lootbox ID stored on the stack, or {@code null} if untagged. */
    public static String lootboxId(ItemStack stack) {
        if (stack.isEmpty()) return null;
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // A stack without custom data, or with custom data that lacks the key, counts as untagged
        // and yields null.
        if (data == null) return null;
        CompoundTag tag = data.copyTag();
        return tag.contains(ID_TAG) ? tag.getString(ID_TAG) : null;
    }

    @Override
    public Component getName(ItemStack stack) {
        // Untagged stacks and IDs unknown to LootboxLookup both fall back to the block's default
        // name; otherwise the name is the rarity code prefix followed by the display name.
        String id = lootboxId(stack);
        LootboxLookup.Info info = id != null ? LootboxLookup.get(id) : null;
        if (info == null) return super.getName(stack);
        return Component.literal(LootboxLookup.rarityCode(info.rarity()) + info.displayName());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        String id = lootboxId(stack);
        // The same lookup as getName, so an unknown lootbox shows a single red line and none of
        // the detail lines below.
        LootboxLookup.Info info = id != null ? LootboxLookup.get(id) : null;
        if (info == null) {
            tooltip.add(Component.translatable("arcadialootbox.chest.tooltip.unknown")
                    .withStyle(ChatFormatting.RED));
            return;
        }

        tooltip.add(Component.translatable("arcadialootbox.lore.rarity",
                LootboxLookup.rarityCode(info.rarity()) + LootboxLookup.rarityName(info.rarity())));
        // Any type other than "guaranteed", compared without case, is shown as weighted.
        tooltip.add(Component.translatable("arcadialootbox.lore.type",
                Component.translatable("guaranteed".equalsIgnoreCase(info.type())
                        ? "arcadialootbox.type.guaranteed" : "arcadialootbox.type.weighted")));
        tooltip.add(Component.translatable("arcadialootbox.chest.tooltip.rewards", info.lootCount()));
        // Blank line separating the lootbox summary from the usage hints.
        tooltip.add(Component.empty());
        tooltip.add(Component.translatable("arcadialootbox.chest.tooltip.place"));
        tooltip.add(Component.translatable("arcadialootbox.chest.tooltip.preview"));
        tooltip.add(Component.translatable("arcadialootbox.chest.tooltip.owner"));
    }

    /**
     * Using the chest without placing it opens the preview of its rewards.
     */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The preview GUI needs a ServerPlayer, so the client side opens nothing; sidedSuccess
        // still makes the client report success and the server report consume.
        if (!level.isClientSide && player instanceof ServerPlayer sp) {
            String id = lootboxId(stack);
            if (id != null) {
                // No block exists yet, so the preview is anchored at the player's own position.
                LootHelper.openPreviewGui(sp, id, sp.blockPosition());
            }
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    /**
     * Place the chest: checks ground and opening requirements, reuses
     * {@link BlockItem#place} for the placement itself, then starts the
     * opening cooldown.
     */
    @Override
    public InteractionResult place(BlockPlaceContext context) {
        Level level = context.getLevel();
        Player player = context.getPlayer();
        ItemStack stack = context.getItemInHand();
        String id = lootboxId(stack);
        // Untagged stacks and placements without a player fail before any check or message.
        if (id == null || player == null) return InteractionResult.FAIL;

        BlockPos pos = context.getClickedPos();
        // The ground check runs first, so a bad spot is refused before permission, cooldown or
        // autoclicker checks are tried.
        if (requireGround() && !hasGroundAndSpace(level, pos)) {
            if (player instanceof ServerPlayer sp) refuse(sp, "chest.ground");
            return InteractionResult.FAIL;
        }

        // The opening cooldown is started only after the placement action has
        // been consumed so blocked placements cannot waste the player's
        // opening cooldown.
        if (player instanceof ServerPlayer sp && !mayOpen(sp, id)) {
            // Resync the inventory so the client's predicted use of the item
            // is undone.
            sp.containerMenu.sendAllDataToRemote();
            return InteractionResult.FAIL;
        }

        // Vanilla placement can still fail, for example on an occupied cell, and then no cooldown
        // is started.
        InteractionResult result = super.place(context);
        if (result.consumesAction() && player instanceof ServerPlayer sp) {
            LootboxDefinition def = LootboxManager.get(id);
            // A missing definition or a cooldown of zero or less falls back to the configured
            // default.
            int ticks = def != null && def.cooldownTicks() > 0
                    ? def.cooldownTicks() : LootboxConfig.DEFAULT_COOLDOWN_TICKS.get();
            // Ticks are turned into milliseconds at 50 ms per tick, so 100 ticks become 5000 ms;
            // the category matches the one checked in mayOpen.
            CooldownManager.set(sp.getUUID(), "lootbox.open." + id, ticks * 50L);
        }
        return result;
    }

    /** A placeable spot needs a solid supporting block and an empty head cell. */
    public static boolean hasGroundAndSpace(Level level, BlockPos pos) {
        BlockPos below = pos.below();
        // The block below must present a sturdy top face, so slabs, fences or air under the target
        // cell refuse placement.
        if (!level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)) return false;
        BlockPos above = pos.above();
        // The cell above only needs to have no collision shape, so any non-solid block there
        // passes.
        return level.getBlockState(above).getCollisionShape(level, above).isEmpty();
    }

    private static boolean requireGround() {
        // If reading the config value throws, solid ground is required.
        try {
            return LootboxConfig.REQUIRE_SOLID_GROUND.get();
        } catch (Exception ignored) {
            return true;
        }
    }

    /** Checks before placing: known lootbox, permission, cooldown and autoclicker. */
    private static boolean mayOpen(ServerPlayer player, String id) {
        // Checks run in a fixed order and stop at the first failure, each with its own message:
        // unknown lootbox, missing permission, active cooldown, then autoclicker detection.
        LootboxDefinition def = LootboxManager.get(id);
        if (def == null) {
            refuse(player, "chest.unknown");
            return false;
        }
        // An empty permission string means no restriction; otherwise the helper is asked with true
        // passed as the default.
        if (!def.permission().isEmpty()
                && !PermissionHelper.hasPermissionOrDefault(player, def.permission(), true)) {
            player.sendSystemMessage(ArcadiaMessages.error(
                    LanguageHelper.get(player, "lootbox.no.permission")));
            return false;
        }
        String category = "lootbox.open." + id;
        // Shows the remaining time on the action bar instead of in chat.
        if (!CooldownManager.isReady(player.getUUID(), category)) {
            String remaining = CooldownManager.getRemainingFormatted(player.getUUID(), category);
            player.displayClientMessage(
                    Component.literal("§e" + LanguageHelper.get(player, "lootbox.cooldown", "time", remaining)),
                    true);
            return false;
        }
        // A true result from the autoclicker check blocks this placement.
        if (HistoryManager.checkAutoclicker(player.getUUID())) {
            player.sendSystemMessage(ArcadiaMessages.error(
                    LanguageHelper.get(player, "lootbox.autoclicker")));
            return false;
        }
        return true;
    }

    private static void refuse(ServerPlayer player, String key) {
        // Refusals go to the action bar in red, and the inventory resync that follows undoes the
        // client's predicted use of the item.
        player.displayClientMessage(Component.literal("§c" + LanguageHelper.get(player, key)), true);
        // Resync the inventory so the client's predicted use of the item is undone.
        player.containerMenu.sendAllDataToRemote();
    }
}
