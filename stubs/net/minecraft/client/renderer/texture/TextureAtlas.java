// Stand-in for Minecraft 1.21.1's TextureAtlas: block atlas id.
package net.minecraft.client.renderer.texture;
import net.minecraft.resources.*;
public class TextureAtlas {
  public static final ResourceLocation LOCATION_BLOCKS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
}
