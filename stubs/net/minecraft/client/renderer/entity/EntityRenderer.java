// Stand-in for Minecraft 1.21.1's EntityRenderer: shadow fields and name-tag hook.
package net.minecraft.client.renderer.entity;
import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.renderer.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.*;
public abstract class EntityRenderer<T extends Entity> {
  protected float shadowRadius, shadowStrength = 1.0F;
  protected EntityRenderer(EntityRendererProvider.Context context) {}
  public void render(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int light) {
    if (shouldShowName(entity)) renderNameTag(entity, entity.getName(), pose, buffer, light, partialTick);
  }
  /**
   * Always false here, while Minecraft's asks the entity whether its name should show.
   */
  protected boolean shouldShowName(T entity) { return false; }
  protected void renderNameTag(T entity, Component name, PoseStack pose, MultiBufferSource buffer, int light, float partialTick) {}
  public abstract ResourceLocation getTextureLocation(T entity);
}
