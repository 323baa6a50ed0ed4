// Stand-in for Minecraft 1.21.1's GuiGraphics: keeps all text drawn (getDrawnText).
package net.minecraft.client.gui;
import com.mojang.blaze3d.vertex.*;
import java.util.*;
import net.minecraft.client.*;
import net.minecraft.client.renderer.*;
import net.minecraft.network.chat.*;
import net.minecraft.util.*;
import net.minecraft.world.item.*;
public class GuiGraphics {
  private final MultiBufferSource.BufferSource buffers;
  private final PoseStack pose = new PoseStack();
  private final List<String> drawn = new ArrayList<>();
  public GuiGraphics(Minecraft mc, MultiBufferSource.BufferSource buffers) { this.buffers = buffers; }
  public List<String> getDrawnText() { return drawn; }
  public PoseStack pose() { return pose; }
  public MultiBufferSource.BufferSource bufferSource() { return buffers; }
  public void flush() { buffers.endBatch(); }
  /**
   * Fills, gradients, scissor and item drawing do nothing in this stub.
   */
  public void fill(int x1, int y1, int x2, int y2, int color) {}
  public void fillGradient(int x1, int y1, int x2, int y2, int from, int to) {}
  public void enableScissor(int x1, int y1, int x2, int y2) {}
  public void disableScissor() {}
  public int drawString(Font f, String s, int x, int y, int c) { drawn.add(s); return x + f.width(s); }
  public int drawString(Font f, String s, int x, int y, int c, boolean shadow) { return drawString(f, s, x, y, c); }
  public int drawString(Font f, Component s, int x, int y, int c) { return drawString(f, s.getString(), x, y, c); }
  public int drawString(Font f, Component s, int x, int y, int c, boolean shadow) { return drawString(f, s.getString(), x, y, c); }
  public int drawString(Font f, FormattedCharSequence s, int x, int y, int c, boolean shadow) { return drawString(f, s.text(), x, y, c); }
  /**
   * Centred text is recorded at x itself, not shifted left by half its width as in Minecraft.
   */
  public void drawCenteredString(Font f, String s, int x, int y, int c) { drawString(f, s, x, y, c); }
  public void drawCenteredString(Font f, Component s, int x, int y, int c) { drawString(f, s, x, y, c); }
  public void renderItem(ItemStack stack, int x, int y) {}
  public void renderComponentTooltip(Font f, List<Component> lines, int x, int y) { for (Component c : lines) drawn.add(c.getString()); }
}
