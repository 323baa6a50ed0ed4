// Stand-in for Minecraft 1.21.1's BlockEntityWithoutLevelRenderer: draws nothing.
package net.minecraft.client.renderer;
import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.model.geom.*;
import net.minecraft.client.renderer.blockentity.*;
import net.minecraft.server.packs.resources.*;
import net.minecraft.world.item.*;
public class BlockEntityWithoutLevelRenderer implements ResourceManagerReloadListener {
  public BlockEntityWithoutLevelRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet models) {}
  /**
   * Bakes no models on reload, while Minecraft's bakes its shield and trident models here.
   */
  public void onResourceManagerReload(ResourceManager manager) {}
  public void renderByItem(ItemStack stack, ItemDisplayContext ctx, PoseStack pose, MultiBufferSource buffer, int light, int overlay) {}
}
