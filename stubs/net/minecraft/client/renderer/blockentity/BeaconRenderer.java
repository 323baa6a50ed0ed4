// Stand-in for Minecraft 1.21.1's BeaconRenderer: static beam; draws nothing.
package net.minecraft.client.renderer.blockentity;
import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.renderer.*;
import net.minecraft.resources.*;
public class BeaconRenderer {
  public static void renderBeaconBeam(PoseStack pose, MultiBufferSource buf, ResourceLocation tex, float pt, float texScale, long time, int yOff, int h, int color, float beamR, float glowR) {}
}
