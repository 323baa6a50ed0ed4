// Stand-in for Minecraft 1.21.1's CubeListBuilder: accepts cubes; keeps no geometry.
package net.minecraft.client.model.geom.builders;
public class CubeListBuilder {
  public static CubeListBuilder create() { return new CubeListBuilder(); }
  public CubeListBuilder texOffs(int u, int v) { return this; }
  public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d) { return this; }
  public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d, CubeDeformation grow) { return this; }
}
