// Stand-in for Minecraft 1.21.1's ModelLayerLocation: a model id and a layer name.
package net.minecraft.client.model.geom;
import net.minecraft.resources.*;
public record ModelLayerLocation(ResourceLocation model, String layer) {}
