// Stand-in for Minecraft 1.21.1's BakedModel: no quads, identity transforms.
package net.minecraft.client.resources.model;
import net.minecraft.client.renderer.block.model.*;
public interface BakedModel {
  default ItemTransforms getTransforms() { return ItemTransforms.NO_TRANSFORMS; }
  default boolean isGui3d() { return false; }
}
