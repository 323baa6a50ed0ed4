// Stand-in for Minecraft 1.21.1's BlockEntityRenderDispatcher: renderers made on first use.
package net.minecraft.client.renderer.blockentity;
import java.util.*;
import net.minecraft.world.level.block.entity.*;
public class BlockEntityRenderDispatcher {
  private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();
  @SuppressWarnings("unchecked")
  public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
    // Minecraft instead makes every renderer at resource reload.
    return (BlockEntityRenderer<E>) renderers.computeIfAbsent(blockEntity.getType(), t -> {
      BlockEntityRendererProvider<?> p = BlockEntityRenderers.PROVIDERS.get(t);
      return p == null ? null : p.create(new BlockEntityRendererProvider.Context());
    });
  }
}
