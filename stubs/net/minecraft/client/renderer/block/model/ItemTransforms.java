// Stand-in for Minecraft 1.21.1's ItemTransforms: identity for every context.
package net.minecraft.client.renderer.block.model;
import net.minecraft.world.item.*;
public class ItemTransforms {
  public static final ItemTransforms NO_TRANSFORMS = new ItemTransforms();
  public ItemTransform getTransform(ItemDisplayContext context) { return ItemTransform.NO_TRANSFORM; }
}
