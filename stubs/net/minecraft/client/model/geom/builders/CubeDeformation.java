// Stand-in for Minecraft 1.21.1's CubeDeformation: growth per axis.
package net.minecraft.client.model.geom.builders;
public record CubeDeformation(float growX, float growY, float growZ) {}
