/*
 * Registers the lootbox content under the "arcadialootbox" namespace: a chest block, its item, its
 * block-entity type and a small loot-drop entity type. Each entry is built lazily by a supplier.
 * The item and block-entity suppliers call CHEST_BLOCK.get(), so they depend on the block already
 * being registered. register attaches the block, block-entity and entity registers to the mod
 * event bus. The chest item sits on KeyRegistry.ITEMS, which register does not attach, so that
 * register must be attached elsewhere for the item to exist.
 */
package com.velvinex.lootbox.registry;

import com.velvinex.lootbox.block.LootboxChestBlock;
import com.velvinex.lootbox.block.LootboxChestBlockEntity;
import com.velvinex.lootbox.entity.LootDropEntity;
import com.velvinex.lootbox.item.KeyRegistry;
import com.velvinex.lootbox.item.LootboxChestItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Central registry access — the chest block, chest item, block-entity type and the
 * loot-drop entity type. The chest item is registered on {@link KeyRegistry#ITEMS}.
 */
public final class LootboxRegistry {

    private LootboxRegistry() {
    }

    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("arcadialootbox");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "arcadialootbox");
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "arcadialootbox");

    /**
     * The light level follows the OPEN block-state property: 13 while open and 5 while closed, so
     * every state change also updates lighting.
     */
    public static final DeferredBlock<LootboxChestBlock> CHEST_BLOCK = BLOCKS.register("lootbox_chest",
            () -> new LootboxChestBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD)
                    // Unbreakable (hardness -1) and practically blast-proof.
                    .strength(-1.0F, 3_600_000.0F)
                    .noLootTable()
                    .noOcclusion()
                    .sound(SoundType.WOOD)
                    // `BLOCK` refuses to be moved, so pistons can never shove it around.
                    .pushReaction(PushReaction.BLOCK)
                    .lightLevel(state -> state.getValue(LootboxChestBlock.OPEN) ? 13 : 5)));

    /**
     * This shares the path "lootbox_chest" with the block, which is allowed because items and
     * blocks are separate registries; the item stacks to 64 and shows Uncommon rarity.
     */
    public static final DeferredItem<LootboxChestItem> CHEST_ITEM = KeyRegistry.ITEMS.register("lootbox_chest",
            () -> new LootboxChestItem(CHEST_BLOCK.get(), new Item.Properties().stacksTo(64).rarity(Rarity.UNCOMMON)));

    /**
     * The type is valid only for CHEST_BLOCK, so a LootboxChestBlockEntity can exist only at that
     * block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LootboxChestBlockEntity>>
            CHEST_BLOCK_ENTITY = BLOCK_ENTITIES.register("lootbox_chest",
                    () -> BlockEntityType.Builder.of(LootboxChestBlockEntity::new, CHEST_BLOCK.get()).build(null));

    /**
     * The entity has a 0.3-block cube hitbox and is immune to fire. It is tracked by clients
     * within 8 chunks and sends position updates every 20 ticks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<LootDropEntity>> LOOT_DROP =
            ENTITIES.register("loot_drop", () -> EntityType.Builder.<LootDropEntity>of(LootDropEntity::new,
                            MobCategory.MISC)
                    .sized(0.3F, 0.3F)
                    .eyeHeight(0.15F)
                    .fireImmune()
                    .clientTrackingRange(8)
                    .updateInterval(20)
                    .build("loot_drop"));

    /**
     * Must be called with the mod event bus during mod construction; without it the holders above
     * are never filled and calling get() on them fails.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        ENTITIES.register(modBus);
    }
}
