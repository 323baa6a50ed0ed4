// Stand-in for Minecraft 1.21.1's Screen: title, size, init, input hooks.
package net.minecraft.client.gui.screens;
import java.util.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.item.*;
public class Screen {
  protected final Component title;
  protected Minecraft minecraft;
  protected Font font;
  public int width, height;
  protected Screen(Component title) { this.title = title; }
  public Component getTitle() { return title; }
  public final void init(Minecraft minecraft, int width, int height) {
    this.minecraft = minecraft; this.font = minecraft.font; this.width = width; this.height = height;
    init();
  }
  protected void init() {}
  public void render(GuiGraphics g, int mx, int my, float pt) { renderBackground(g, mx, my, pt); }
  public void renderBackground(GuiGraphics g, int mx, int my, float pt) {}
  public boolean mouseClicked(double x, double y, int button) { return false; }
  public boolean mouseReleased(double x, double y, int button) { return false; }
  public boolean mouseDragged(double x, double y, int button, double dx, double dy) { return false; }
  public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) { return false; }
  /**
   * Returns false for every key, while Minecraft's Screen closes on Escape.
   */
  public boolean keyPressed(int key, int scanCode, int modifiers) { return false; }
  public boolean isPauseScreen() { return true; }
  public void onClose() { minecraft.setScreen(null); }
  public void removed() {}
  /**
   * Only the hover name here; Minecraft's list adds lore and other tooltip lines.
   */
  public static List<Component> getTooltipFromItem(Minecraft minecraft, ItemStack stack) { return List.of(stack.getHoverName()); }
}
