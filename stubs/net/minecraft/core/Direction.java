// Stand-in for Minecraft 1.21.1's Direction.
package net.minecraft.core;
public enum Direction {
 DOWN(1, 0, 0, -1, 0), UP(0, 0, 0, 1, 0), NORTH(3, 2, 0, 0, -1), SOUTH(2, 0, 0, 0, 1), WEST(5, 1, -1, 0, 0), EAST(4, 3, 1, 0, 0);
 private final int opposite, data2d, x, y, z;
 Direction(int opposite, int data2d, int x, int y, int z) { this.opposite = opposite; this.data2d = data2d; this.x = x; this.y = y; this.z = z; }
 public int getStepX() { return x; }
 public int getStepY() { return y; }
 public int getStepZ() { return z; }
 public Direction getOpposite() { return values()[opposite]; }
 /**
  * DOWN and UP give 0 here, but 270 in Minecraft.
  */
 public float toYRot() { return data2d * 90; }
 public static Direction from2DDataValue(int v) { return new Direction[] {SOUTH, WEST, NORTH, EAST}[Math.abs(v % 4)]; }
}
