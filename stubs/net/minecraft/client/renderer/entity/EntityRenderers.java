// Stand-in for Minecraft 1.21.1's EntityRenderers: providers by entity type.
package net.minecraft.client.renderer.entity;
import java.util.*;
import net.minecraft.world.entity.*;
public class EntityRenderers {
  static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();
  public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) { PROVIDERS.put(type, provider); }
}
