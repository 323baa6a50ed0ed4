// Stand-in for Minecraft 1.21.1's DataComponentPatch: a map of set components.
package net.minecraft.core.component;
public record DataComponentPatch(java.util.Map<DataComponentType<?>, Object> map) {}
