// Stand-in for Minecraft 1.21.1's SynchedEntityData: values kept in place.
package net.minecraft.network.syncher;
import java.util.*;
import net.minecraft.world.entity.Entity;
public class SynchedEntityData {
  private final Map<EntityDataAccessor<?>, Object> values;
  private SynchedEntityData(Map<EntityDataAccessor<?>, Object> values) { this.values = values; }
  public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) { return new EntityDataAccessor<>(); }
  public <T> T get(EntityDataAccessor<T> key) { return (T) values.get(key); }
  /**
   * Only stores the value; Minecraft also marks it dirty for clients and calls the entity's
   * onSyncedDataUpdated.
   */
  public <T> void set(EntityDataAccessor<T> key, T value) { values.put(key, value); }
  public static class Builder {
    private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();
    public Builder(Entity entity) {}
    public <T> Builder define(EntityDataAccessor<T> key, T value) {
      values.put(key, value);
      return this;
    }
    public SynchedEntityData build() { return new SynchedEntityData(values); }
  }
}
