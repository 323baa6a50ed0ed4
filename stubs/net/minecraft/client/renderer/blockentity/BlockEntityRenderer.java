// Stand-in for Minecraft 1.21.1's BlockEntityRenderer: with NeoForge's render box.
package net.minecraft.client.renderer.blockentity;
import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.renderer.*;
import net.minecraft.core.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.phys.*;
public interface BlockEntityRenderer<T extends BlockEntity> {
  void render(T blockEntity, float partialTick, PoseStack pose, MultiBufferSource buffer, int light, int overlay);
  /**
   * Minecraft's interface also has shouldRenderOffScreen and shouldRender defaults.
   */
  default int getViewDistance() { return 64; }
  default AABB getRenderBoundingBox(T blockEntity) {
    BlockPos p = blockEntity.getBlockPos();
    return new AABB(p.getX(), p.getY(), p.getZ(), p.getX() + 1, p.getY() + 1, p.getZ() + 1);
  }
}
