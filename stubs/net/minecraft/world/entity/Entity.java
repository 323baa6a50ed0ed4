// Stand-in for Minecraft 1.21.1's Entity: position, motion, gravity, simple landing, synced data.
package net.minecraft.world.entity;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;
public abstract class Entity {
  private static final AtomicInteger COUNTER = new AtomicInteger();
  private final EntityType<?> type;
  private final Level level;
  private final int id = COUNTER.incrementAndGet();
  protected UUID uuid = UUID.randomUUID();
  protected final RandomSource random = RandomSource.create();
  protected final SynchedEntityData entityData;
  public int tickCount;
  public double xo, yo, zo;
  public boolean noPhysics, hasImpulse;
  private boolean onGround;
  private Vec3 position = Vec3.ZERO, deltaMovement = Vec3.ZERO;
  private float yRot;
  private RemovalReason removalReason;
  public Entity(EntityType<?> type, Level level) {
    this.type = type;
    this.level = level;
    SynchedEntityData.Builder b = new SynchedEntityData.Builder(this);
    defineSynchedData(b);
    entityData = b.build();
  }
  protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
  protected abstract void readAdditionalSaveData(CompoundTag tag);
  protected abstract void addAdditionalSaveData(CompoundTag tag);
  public EntityType<?> getType() { return type; }
  public Level level() { return level; }
  public RegistryAccess registryAccess() { return level.registryAccess(); }
  public int getId() { return id; }
  public UUID getUUID() { return uuid; }
  public void setUUID(UUID uuid) { this.uuid = uuid; }
  public double getX() { return position.x; }
  public double getY() { return position.y; }
  public double getZ() { return position.z; }
  public Vec3 position() { return position; }
  public BlockPos blockPosition() { return BlockPos.containing(position.x, position.y, position.z); }
  public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
  public void teleportTo(double x, double y, double z) { setPos(x, y, z); }
  public void moveTo(double x, double y, double z, float yRot, float xRot) {
    setPos(xo = x, yo = y, zo = z);
    this.yRot = yRot;
  }
  public float getYRot() { return yRot; }
  public void setYRot(float yRot) { this.yRot = yRot; }
  public Direction getDirection() { return Direction.from2DDataValue(Math.round(yRot / 90) & 3); }
  public Vec3 getDeltaMovement() { return deltaMovement; }
  public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
  public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
  public float getBbWidth() { return type.getWidth(); }
  public float getBbHeight() { return type.getHeight(); }
  public AABB getBoundingBox() {
    double w = getBbWidth() / 2.0;
    return new AABB(getX() - w, getY(), getZ() - w, getX() + w, getY() + getBbHeight(), getZ() + w);
  }
  public double getRandomX(double scale) { return getX() + getBbWidth() * (2 * random.nextDouble() - 1) * scale; }
  public double getRandomZ(double scale) { return getZ() + getBbWidth() * (2 * random.nextDouble() - 1) * scale; }
  public double distanceToSqr(Vec3 pos) { return position.distanceToSqr(pos); }
  public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position); }
  public boolean onGround() { return onGround; }
  /**
   * Only counts ticks; Minecraft's Entity.tick also runs baseTick, handling fire, fluids and
   * portals.
   */
  public void tick() { tickCount++; }
  public void checkBelowWorld() { if (getY() < level.getMinBuildHeight() - 64) onBelowWorld(); }
  protected void onBelowWorld() { discard(); }
  protected double getDefaultGravity() { return 0.0; }
  protected void applyGravity() { setDeltaMovement(deltaMovement.add(0.0, -getDefaultGravity(), 0.0)); }
  // Stand-in physics: no walls; moving down onto or through a non-air cell lands on top of it.
  public void move(MoverType type, Vec3 motion) {
    double x = getX() + motion.x, y = getY() + motion.y, z = getZ() + motion.z;
    onGround = false;
    // Only downward motion lands, and nothing blocks sideways or upward movement, unlike
    // Minecraft's collision.
    if (!noPhysics && motion.y <= 0.0)
      for (int cy = (int) Math.floor(getY() + 1.0E-7) - 1; cy >= Math.floor(y - 1.0E-7); cy--)
        if (!level.getBlockState(BlockPos.containing(x, cy, z)).isAir()) {
          y = cy + 1;
          onGround = true;
          setDeltaMovement(deltaMovement.x, 0.0, deltaMovement.z);
          break;
        }
    setPos(x, y, z);
  }
  // Stand-in: pushes upward, out of the block.
  protected void moveTowardsClosestSpace(double x, double y, double z) {
    Vec3 d = deltaMovement.scale(0.75);
    setDeltaMovement(d.x, random.nextFloat() * 0.2F + 0.1F, d.z);
  }
  protected BlockPos getBlockPosBelowThatAffectsMyMovement() { return BlockPos.containing(getX(), getY() - 0.500001, getZ()); }
  /**
   * Fixed false: this stub never detects water or lava, unlike Minecraft.
   */
  public boolean isInWater() { return false; }
  public boolean isInLava() { return false; }
  /**
   * Always zero; Minecraft returns the depth of that fluid at the entity.
   */
  public double getFluidHeight(net.minecraft.tags.TagKey<net.minecraft.world.level.material.Fluid> fluid) { return 0.0; }
  protected boolean updateInWaterStateAndDoFluidPushing() { return false; }
  public boolean isAlive() { return !isRemoved(); }
  public boolean isRemoved() { return removalReason != null; }
  public void discard() { if (removalReason == null) removalReason = RemovalReason.DISCARDED; }
  public void playerTouch(Player player) {}
  public boolean hurt(net.minecraft.world.damagesource.DamageSource source, float damage) { return false; }
  public boolean ignoreExplosion(Explosion explosion) { return false; }
  public boolean isPickable() { return false; }
  public boolean isAttackable() { return true; }
  public boolean canUsePortal(boolean passengers) { return true; }
  public boolean fireImmune() { return false; }
  public boolean isIgnoringBlockTriggers() { return false; }
  public boolean isSpectator() { return false; }
  protected MovementEmission getMovementEmission() { return MovementEmission.ALL; }
  public ItemStack getPickResult() { return null; }
  public Component getName() { return type.getDescription(); }
  public CompoundTag saveWithoutId(CompoundTag tag) {
    // Writes only position, motion and UUID; Minecraft also saves rotation, fall distance, fire,
    // air and more.
    tag.put("Pos", doubles(getX(), getY(), getZ()));
    tag.put("Motion", doubles(deltaMovement.x, deltaMovement.y, deltaMovement.z));
    tag.putUUID("UUID", uuid);
    addAdditionalSaveData(tag);
    return tag;
  }
  public void load(CompoundTag tag) {
    ListTag p = tag.getList("Pos", 6), m = tag.getList("Motion", 6);
    setDeltaMovement(m.getDouble(0), m.getDouble(1), m.getDouble(2));
    // Keeps the current yaw and zeroes pitch; Minecraft reads both from the Rotation tag.
    moveTo(p.getDouble(0), p.getDouble(1), p.getDouble(2), yRot, 0.0F);
    if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
    readAdditionalSaveData(tag);
  }
  private static ListTag doubles(double... values) {
    ListTag list = new ListTag();
    for (double v : values) list.add(DoubleTag.valueOf(v));
    return list;
  }
  public enum RemovalReason { KILLED, DISCARDED, UNLOADED_WITH_PLAYER }
  public enum MovementEmission { NONE, ALL }
}
