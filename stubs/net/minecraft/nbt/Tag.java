// Stand-in for Minecraft 1.21.1's Tag.
package net.minecraft.nbt;
public interface Tag extends java.io.Serializable {
 int TAG_LIST = 9;
 int TAG_COMPOUND = 10;
 byte getId();
 Tag copy();
}
