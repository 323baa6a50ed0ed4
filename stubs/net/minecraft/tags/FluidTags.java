// Stand-in for Minecraft 1.21.1's FluidTags.
package net.minecraft.tags;
import net.minecraft.world.level.material.Fluid;
import static net.minecraft.resources.ResourceLocation.withDefaultNamespace;
public class FluidTags {
 /**
  * These keys name no registry.
  */
 public static final TagKey<Fluid> WATER = new TagKey<>(withDefaultNamespace("water")), LAVA = new TagKey<>(withDefaultNamespace("lava"));
}
