// Stand-in for Minecraft 1.21.1's ResourceKey (location only).
package net.minecraft.resources;
public record ResourceKey<T>(ResourceLocation location) {
 public static <T> ResourceKey<net.minecraft.core.Registry<T>> createRegistryKey(ResourceLocation id) { return new ResourceKey<>(id); }
}
