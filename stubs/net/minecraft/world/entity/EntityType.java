// Stand-in for Minecraft 1.21.1's EntityType: factory, size, name.
package net.minecraft.world.entity;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
public class EntityType<T extends Entity> {
  public static final EntityType<Player> PLAYER = Builder.<Player>of((t, l) -> null, MobCategory.MISC).build("player");
  private final Builder<T> b;
  private EntityType(Builder<T> b) { this.b = b; }
  public T create(Level level) { return b.factory.create(this, level); }
  public float getWidth() { return b.width; }
  public float getHeight() { return b.height; }
  public Component getDescription() {
    var id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
    return Component.translatable("entity." + id.getNamespace() + "." + id.getPath());
  }
  public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }
  public static class Builder<T extends Entity> {
    private final EntityFactory<T> factory;
    private float width = 0.6F, height = 1.8F;
    private Builder(EntityFactory<T> factory) { this.factory = factory; }
    public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }
    public Builder<T> sized(float width, float height) {
      this.width = width;
      this.height = height;
      return this;
    }
    /**
     * These calls store nothing; in Minecraft they set eye height, fire immunity, tracking range
     * and update interval.
     */
    public Builder<T> eyeHeight(float eyeHeight) { return this; }
    public Builder<T> fireImmune() { return this; }
    public Builder<T> clientTrackingRange(int range) { return this; }
    public Builder<T> updateInterval(int interval) { return this; }
    public EntityType<T> build(String id) { return new EntityType<>(this); }
  }
}
