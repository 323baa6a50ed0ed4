// Stand-in for Mojang's VertexConsumer: discards vertices.
package com.mojang.blaze3d.vertex;
import org.joml.*;
public interface VertexConsumer {
  default VertexConsumer addVertex(Matrix4f m, float x, float y, float z) { return this; }
  default VertexConsumer setColor(int r, int g, int b, int a) { return this; }
}
