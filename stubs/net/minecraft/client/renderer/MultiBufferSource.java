// Stand-in for Minecraft 1.21.1's MultiBufferSource: buffers that discard vertices.
package net.minecraft.client.renderer;
import com.mojang.blaze3d.vertex.*;
public interface MultiBufferSource {
  VertexConsumer getBuffer(RenderType type);
  class BufferSource implements MultiBufferSource {
    private static final VertexConsumer NONE = new VertexConsumer() {};
    public VertexConsumer getBuffer(RenderType type) { return NONE; }
    public void endBatch() {}
  }
}
