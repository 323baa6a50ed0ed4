// Stand-in for Minecraft 1.21.1's ItemRenderer: one plain model for all items.
package net.minecraft.client.renderer.entity;
import net.minecraft.client.resources.model.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
public class ItemRenderer {
  private static final BakedModel MODEL = new BakedModel() {};
  public BakedModel getModel(ItemStack stack, Level level, LivingEntity entity, int seed) { return MODEL; }
}
