// Stand-in for Minecraft 1.21.1's DoubleTag.
package net.minecraft.nbt;
public record DoubleTag(Number getAsNumber) implements NumericTag {
 public static DoubleTag valueOf(double v) { return new DoubleTag(v); }
 public byte getId() { return 6; }
 public DoubleTag copy() { return this; }
}
