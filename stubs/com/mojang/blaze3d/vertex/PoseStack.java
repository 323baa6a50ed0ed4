// Stand-in for Mojang's PoseStack: stack of JOML matrices.
package com.mojang.blaze3d.vertex;
import java.util.*;
import org.joml.*;
public class PoseStack {
  public record Pose(Matrix4f pose, Matrix3f normal) {}
  private final Deque<Pose> stack = new ArrayDeque<>();
  public PoseStack() { stack.add(new Pose(new Matrix4f(), new Matrix3f())); }
  public void pushPose() { Pose p = last(); stack.addLast(new Pose(new Matrix4f(p.pose()), new Matrix3f(p.normal()))); }
  public void popPose() { stack.removeLast(); }
  public Pose last() { return stack.getLast(); }
  public void translate(float x, float y, float z) { last().pose().translate(x, y, z); }
  /**
   * Scales only the pose matrix; Mojang's PoseStack also adjusts the normal matrix.
   */
  public void scale(float x, float y, float z) { last().pose().scale(x, y, z); }
  public void mulPose(Quaternionf q) { last().pose().rotate(q); last().normal().rotate(q); }
}
