// Stand-in for Minecraft 1.21.1's StringTag.
package net.minecraft.nbt;
public record StringTag(String getAsString) implements Tag {
 /**
  * Accepts null, unlike Minecraft.
  */
 public static StringTag valueOf(String s) { return new StringTag(s); }
 public byte getId() { return 8; }
 public StringTag copy() { return this; }
}
