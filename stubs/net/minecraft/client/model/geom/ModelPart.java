// Stand-in for Minecraft 1.21.1's ModelPart: part tree with pose fields and visibility.
package net.minecraft.client.model.geom;
import com.mojang.blaze3d.vertex.*;
import java.util.*;
import org.joml.*;
public final class ModelPart {
  public float x, y, z, xRot, yRot, zRot;
  public float xScale = 1, yScale = 1, zScale = 1;
  public boolean visible = true;
  private final Map<String, ModelPart> children;
  public ModelPart(Map<String, ModelPart> children) { this.children = children; }
  public boolean hasChild(String name) { return children.containsKey(name); }
  public ModelPart getChild(String name) {
    ModelPart p = children.get(name);
    if (p == null) throw new NoSuchElementException("Can't find part " + name);
    return p;
  }
  public void loadPose(PartPose p) { x = p.x(); y = p.y(); z = p.z(); xRot = p.xRot(); yRot = p.yRot(); zRot = p.zRot(); }
  public void render(PoseStack pose, VertexConsumer consumer, int light, int overlay) { render(pose, consumer, light, overlay, -1); }
  /**
   * Walks the children under this part's transform but draws no cubes, since parts here hold none.
   */
  public void render(PoseStack pose, VertexConsumer consumer, int light, int overlay, int color) {
    if (!visible) return;
    pose.pushPose();
    translateAndRotate(pose);
    for (ModelPart c : children.values()) c.render(pose, consumer, light, overlay, color);
    pose.popPose();
  }
  public void translateAndRotate(PoseStack pose) {
    pose.translate(x / 16f, y / 16f, z / 16f);
    if (xRot != 0 || yRot != 0 || zRot != 0) pose.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
    if (xScale != 1 || yScale != 1 || zScale != 1) pose.scale(xScale, yScale, zScale);
  }
}
