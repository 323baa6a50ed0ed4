// Stand-in for Minecraft 1.21.1's LivingEntity: the base of players.
package net.minecraft.world.entity;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;
public abstract class LivingEntity extends Entity {
  protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }
  /**
   * Defines no data, unlike Minecraft, which registers health here.
   */
  protected void defineSynchedData(SynchedEntityData.Builder builder) {}
  public void addAdditionalSaveData(CompoundTag tag) {}
  public void readAdditionalSaveData(CompoundTag tag) {}
  public boolean hasInfiniteMaterials() { return false; }
}
