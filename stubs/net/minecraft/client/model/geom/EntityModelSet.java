// Stand-in for Minecraft 1.21.1's EntityModelSet: layers by location (stand-in register), baked on request.
package net.minecraft.client.model.geom;
import java.util.*;
import net.minecraft.client.model.geom.builders.*;
public class EntityModelSet {
  private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();
  public void register(ModelLayerLocation layer, LayerDefinition definition) { roots.put(layer, definition); }
  public ModelPart bakeLayer(ModelLayerLocation layer) {
    LayerDefinition d = roots.get(layer);
    if (d == null) throw new IllegalArgumentException("No model for layer " + layer);
    return d.bakeRoot();
  }
}
