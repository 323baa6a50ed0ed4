// Stand-in for Minecraft 1.21.1's BuiltInRegistries; init ends with the bootstrap; byKey is a stand-in.
package net.minecraft.core.registries;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.component.*;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.*;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
public class BuiltInRegistries {
 public static final Registry<Item> ITEM = new Registry<>(ResourceLocation.withDefaultNamespace("air"));
 public static final Registry<Block> BLOCK = new Registry<>(ResourceLocation.withDefaultNamespace("air"));
 /**
  * No default here; Minecraft's entity type registry defaults to pig.
  */
 public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(null);
 public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>(null);
 public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(null);
 public static final Registry<ParticleType<?>> PARTICLE_TYPE = new Registry<>(null);
 public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = new Registry<>(null);
 private static final Map<ResourceKey<?>, Registry<?>> BY_KEY = Map.of(Registries.ITEM, ITEM, Registries.BLOCK, BLOCK, Registries.ENTITY_TYPE, ENTITY_TYPE, Registries.BLOCK_ENTITY_TYPE, BLOCK_ENTITY_TYPE);
 static {
  Object components = DataComponents.CUSTOM_DATA;
  net.minecraft.server.Bootstrap.bootStrap();
 }
 /**
  * Only item, block, entity type and block entity type keys resolve here; others give null.
  */
 public static <T> Registry<T> byKey(ResourceKey<?> key) { return (Registry<T>) BY_KEY.get(key); }
}
