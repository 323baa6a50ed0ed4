// Stand-in for Minecraft 1.21.1's DataComponents.
package net.minecraft.core.component;
import java.util.function.Function;
import net.minecraft.nbt.*;
import net.minecraft.world.item.component.CustomData;
public class DataComponents {
 public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data", t -> CustomData.of((CompoundTag) t));
 /**
  * Holds a raw tag copy here, whereas Minecraft's component value is ItemEnchantments.
  */
 public static final DataComponentType<Tag> STORED_ENCHANTMENTS = register("stored_enchantments", Tag::copy);
 private static <T> DataComponentType<T> register(String id, Function<Tag, T> fromTag) {
  return net.minecraft.core.Registry.register(net.minecraft.core.registries.BuiltInRegistries.DATA_COMPONENT_TYPE,
    net.minecraft.resources.ResourceLocation.withDefaultNamespace(id), new DataComponentType<>(fromTag));
 }
}
