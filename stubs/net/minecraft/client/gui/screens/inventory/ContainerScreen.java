// Stand-in for Minecraft 1.21.1's ContainerScreen: chest screen.
package net.minecraft.client.gui.screens.inventory;
import net.minecraft.network.chat.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
public class ContainerScreen extends AbstractContainerScreen<ChestMenu> {
  /**
   * Takes no height from the row count.
   */
  public ContainerScreen(ChestMenu menu, Inventory playerInventory, Component title) { super(menu, playerInventory, title); }
}
