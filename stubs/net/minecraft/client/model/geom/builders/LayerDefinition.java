// Stand-in for Minecraft 1.21.1's LayerDefinition: bakeRoot builds the part tree.
package net.minecraft.client.model.geom.builders;
import net.minecraft.client.model.geom.*;
public class LayerDefinition {
  private final MeshDefinition mesh;
  private LayerDefinition(MeshDefinition mesh) { this.mesh = mesh; }
  public static LayerDefinition create(MeshDefinition mesh, int texWidth, int texHeight) { return new LayerDefinition(mesh); }
  public ModelPart bakeRoot() { return mesh.getRoot().bake(); }
}
