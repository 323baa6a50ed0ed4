// Stand-in for Minecraft 1.21.1's Font: 6 px per visible char; split wraps at spaces.
package net.minecraft.client.gui;
import java.util.*;
import net.minecraft.client.renderer.*;
import net.minecraft.network.chat.*;
import net.minecraft.util.*;
import org.joml.Matrix4f;
public class Font {
  public enum DisplayMode { NORMAL, SEE_THROUGH }
  public final int lineHeight = 9;
  /**
   * Each visible character is 6 px and a § pair counts none; Minecraft measures each glyph's own
   * width.
   */
  public int width(String s) { return measure(s, Integer.MAX_VALUE, true); }
  public int width(FormattedText t) { return width(t.getString()); }
  public String plainSubstrByWidth(String s, int max) { return s.substring(0, measure(s, max, false)); }
  private int measure(String s, int max, boolean width) {
    int w = 0, i = 0;
    for (; i < s.length() && (s.charAt(i) == '§' || w + 6 <= max); i++) if (s.charAt(i) == '§') i++; else w += 6;
    return width ? w : Math.min(i, s.length());
  }
  public List<FormattedCharSequence> split(FormattedText text, int max) {
    Style st = text instanceof Component c ? c.getStyle() : Style.EMPTY;
    List<FormattedCharSequence> out = new ArrayList<>();
    for (String para : text.getString().split("\n", -1)) {
      String line = null;
      for (String word : para.split(" ", -1)) {
        String c = line == null ? word : line + " " + word;
        if (line != null && width(c) > max) { out.add(FormattedCharSequence.forward(line, st)); c = word; }
        for (String h; width(c) > max && c.length() > 1; c = c.substring(h.length())) {
          h = plainSubstrByWidth(c, max);
          if (h.isEmpty()) h = c.substring(0, 1);
          out.add(FormattedCharSequence.forward(h, st));
        }
        line = c;
      }
      out.add(FormattedCharSequence.forward(line, st));
    }
    return out;
  }
  /**
   * Draws nothing and only returns x plus the text width.
   */
  public int drawInBatch(Component text, float x, float y, int color, boolean shadow, Matrix4f pose, MultiBufferSource buffer, DisplayMode mode, int background, int light) { return (int) x + width(text); }
}
