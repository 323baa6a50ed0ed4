// Stand-in for Minecraft 1.21.1's PartDefinition: part tree with poses; bake() makes ModelParts.
package net.minecraft.client.model.geom.builders;
import java.util.*;
import net.minecraft.client.model.geom.*;
public class PartDefinition {
  private final PartPose pose;
  private final Map<String, PartDefinition> children = new LinkedHashMap<>();
  PartDefinition(PartPose pose) { this.pose = pose; }
  /**
   * The cubes are dropped here; Minecraft keeps them to bake into geometry.
   */
  public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes, PartPose pose) {
    PartDefinition d = new PartDefinition(pose);
    children.put(name, d);
    return d;
  }
  public PartDefinition getChild(String name) { return children.get(name); }
  public ModelPart bake() {
    Map<String, ModelPart> parts = new LinkedHashMap<>();
    children.forEach((n, d) -> parts.put(n, d.bake()));
    ModelPart p = new ModelPart(parts);
    p.loadPose(pose);
    return p;
  }
}
