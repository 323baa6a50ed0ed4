// Stand-in for Minecraft 1.21.1's IntTag.
package net.minecraft.nbt;
public record IntTag(Number getAsNumber) implements NumericTag {
 public static IntTag valueOf(int v) { return new IntTag(v); }
 public byte getId() { return 3; }
 public IntTag copy() { return this; }
}
