// Stand-in for Minecraft 1.21.1's AbstractContainerScreen: a screen over a menu.
package net.minecraft.client.gui.screens.inventory;
import net.minecraft.client.gui.screens.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
  protected final T menu;
  /**
   * Ignores playerInventory; Mojang's reads its display name.
   */
  public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) { super(title); this.menu = menu; }
  public T getMenu() { return menu; }
}
