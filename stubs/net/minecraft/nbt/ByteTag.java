// Stand-in for Minecraft 1.21.1's ByteTag.
package net.minecraft.nbt;
public record ByteTag(Number getAsNumber) implements NumericTag {
 /**
  * Minecraft returns cached tags instead.
  */
 public static ByteTag valueOf(byte v) { return new ByteTag(v); }
 public static ByteTag valueOf(boolean v) { return new ByteTag((byte) (v ? 1 : 0)); }
 public byte getId() { return 1; }
 public ByteTag copy() { return this; }
}
