// Stand-in for Minecraft 1.21.1's Tag.
package net.minecraft.nbt;
public interface Tag extends java.io.Serializable {
 byte getId();
 Tag copy();
}
