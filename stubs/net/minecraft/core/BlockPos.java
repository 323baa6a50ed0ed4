// Stand-in for Minecraft 1.21.1's BlockPos (with Vec3i folded in).
package net.minecraft.core;
import net.minecraft.world.phys.Vec3;
/**
 * Being a record, it cannot have a mutable subclass such as Minecraft's BlockPos.MutableBlockPos.
 */
public record BlockPos(int getX, int getY, int getZ) {
 public static final BlockPos ZERO = new BlockPos(0, 0, 0);
 public static BlockPos containing(double x, double y, double z) { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
 public static BlockPos containing(Vec3 v) { return containing(v.x, v.y, v.z); }
 public long asLong() { return ((long) getX & 0x3FFFFFF) << 38 | ((long) getZ & 0x3FFFFFF) << 12 | getY & 0xFFF; }
 public BlockPos offset(int x, int y, int z) { return new BlockPos(getX + x, getY + y, getZ + z); }
 public BlockPos relative(Direction d) { return offset(d.getStepX(), d.getStepY(), d.getStepZ()); }
 public BlockPos above() { return offset(0, 1, 0); }
 public BlockPos below() { return offset(0, -1, 0); }
 public Vec3 getCenter() { return Vec3.atCenterOf(this); }
 public String toShortString() { return getX + ", " + getY + ", " + getZ; }
}
