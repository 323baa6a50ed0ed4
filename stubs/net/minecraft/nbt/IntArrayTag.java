// Stand-in for Minecraft 1.21.1's IntArrayTag.
package net.minecraft.nbt;
import java.util.Arrays;
public record IntArrayTag(int[] getAsIntArray) implements Tag {
 public byte getId() { return 11; }
 public IntArrayTag copy() { return new IntArrayTag(getAsIntArray.clone()); }
 public boolean equals(Object o) { return o instanceof IntArrayTag a && Arrays.equals(a.getAsIntArray, getAsIntArray); }
 public int hashCode() { return Arrays.hashCode(getAsIntArray); }
}
