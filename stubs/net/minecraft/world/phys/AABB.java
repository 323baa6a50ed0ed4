// Stand-in for Minecraft 1.21.1's AABB.
package net.minecraft.world.phys;
public class AABB {
 public final double minX, minY, minZ, maxX, maxY, maxZ;
 /**
  * Keeps arguments unsorted; Minecraft's constructor swaps reversed min/max pairs.
  */
 public AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
  this.minX = minX; this.minY = minY; this.minZ = minZ; this.maxX = maxX; this.maxY = maxY; this.maxZ = maxZ;
 }
 public AABB inflate(double x, double y, double z) { return new AABB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z); }
 public AABB deflate(double d) { return inflate(-d, -d, -d); }
 public boolean intersects(AABB o) { return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ; }
}
