// Replacement for the maker's ArcadiaTheme: plain GuiGraphics fills and text.
package com.velvinex.lib.client;
import net.minecraft.client.*;
import net.minecraft.client.gui.*;
import net.minecraft.network.chat.*;
public final class ArcadiaTheme {
  public static int withAlpha(int argb, int alpha) { return (alpha & 0xFF) << 24 | argb & 0xFFFFFF; }
  public static void drawPanel(GuiGraphics g, int x, int y, int w, int h, boolean lit, int accent) {
    g.fill(x, y, x + w, y + h, 0xF0120E0A);
    drawBorder(g, x, y, w, h, withAlpha(accent, lit ? 0xFF : 0xAA));
  }
  public static void drawTitleBar(GuiGraphics g, Component title, int cx, int y, int maxW) {
    Font f = Minecraft.getInstance().font;
    if (f.width(title) <= maxW) g.drawCenteredString(f, title, cx, y, 0xFFF5E6C8);
    else g.drawCenteredString(f, f.plainSubstrByWidth(title.getString(), maxW), cx, y, 0xFFF5E6C8);
  }
  public static void drawBorder(GuiGraphics g, int x, int y, int w, int h, int c) {
    g.fill(x, y, x + w, y + 1, c);
    g.fill(x, y + h - 1, x + w, y + h, c);
    g.fill(x, y, x + 1, y + h, c);
    g.fill(x + w - 1, y, x + w, y + h, c);
  }
  public static void drawGlow(GuiGraphics g, int x, int y, int w, int h, int c) { g.fill(x, y, x + w, y + h, c); }
  public static void drawSeparator(GuiGraphics g, int x, int y, int w, int c) { g.fill(x, y, x + w, y + 1, c); }
}
