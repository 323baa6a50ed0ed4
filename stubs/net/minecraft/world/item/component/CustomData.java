// Stand-in for Minecraft 1.21.1's CustomData.
package net.minecraft.world.item.component;
import net.minecraft.nbt.CompoundTag;
public record CustomData(CompoundTag copyTag) {
 public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }
 public CompoundTag copyTag() { return copyTag.copy(); }
}
