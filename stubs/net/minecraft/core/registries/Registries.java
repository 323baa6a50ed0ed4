// Stand-in for Minecraft 1.21.1's Registries.
package net.minecraft.core.registries;
import net.minecraft.core.Registry;
import net.minecraft.resources.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
/**
 * Only four registry keys exist here, a small subset of Minecraft's.
 */
public class Registries {
 public static final ResourceKey<Registry<Item>> ITEM = key("item");
 public static final ResourceKey<Registry<Block>> BLOCK = key("block");
 public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPE = key("entity_type");
 public static final ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPE = key("block_entity_type");
 private static <T> ResourceKey<Registry<T>> key(String id) { return ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace(id)); }
}
