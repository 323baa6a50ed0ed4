// Stand-in for Minecraft 1.21.1's MapColor: constants only.
package net.minecraft.world.level.material;
public class MapColor {
  public static final MapColor WOOD = new MapColor();
}
