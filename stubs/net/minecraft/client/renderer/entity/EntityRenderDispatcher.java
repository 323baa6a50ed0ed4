// Stand-in for Minecraft 1.21.1's EntityRenderDispatcher: renderers made on first use.
package net.minecraft.client.renderer.entity;
import java.util.*;
import net.minecraft.world.entity.*;
public class EntityRenderDispatcher {
  private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
  @SuppressWarnings("unchecked")
  public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
    // Minecraft instead makes every renderer at resource reload.
    return (EntityRenderer<? super T>) renderers.computeIfAbsent(entity.getType(), t -> {
      EntityRendererProvider<?> p = EntityRenderers.PROVIDERS.get(t);
      return p == null ? null : p.create(new EntityRendererProvider.Context());
    });
  }
}
