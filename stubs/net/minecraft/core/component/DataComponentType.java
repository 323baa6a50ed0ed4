// Stand-in for Minecraft 1.21.1's DataComponentType (fromTag is a stand-in).
package net.minecraft.core.component;
public record DataComponentType<T>(java.util.function.Function<net.minecraft.nbt.Tag, T> fromTag) {}
