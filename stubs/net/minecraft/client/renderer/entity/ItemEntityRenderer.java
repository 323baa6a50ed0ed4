// Stand-in for Minecraft 1.21.1's ItemEntityRenderer: static helpers; draw nothing.
package net.minecraft.client.renderer.entity;
import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.resources.model.*;
import net.minecraft.util.*;
import net.minecraft.world.item.*;
public class ItemEntityRenderer {
  /**
   * Hash code here; Minecraft uses item id plus damage.
   */
  public static int getSeedForItemStack(ItemStack stack) { return stack.isEmpty() ? 187 : stack.getItem().hashCode(); }
  public static void renderMultipleFromCount(ItemRenderer r, PoseStack pose, MultiBufferSource buf, int light, ItemStack stack, BakedModel model, boolean gui3d, RandomSource rnd) {}
}
