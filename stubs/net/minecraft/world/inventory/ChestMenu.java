// Stand-in for Minecraft 1.21.1's ChestMenu: the chest's slots, then the player's 27 + 9.
package net.minecraft.world.inventory;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
public class ChestMenu extends AbstractContainerMenu {
  private final Container container;
  private final int rows;
  /**
   * Skips Minecraft's container size check and its startOpen call on the container.
   */
  private ChestMenu(int id, Inventory inv, Container container, int rows) {
    super(id);
    this.container = container;
    this.rows = rows;
    for (int i = 0; i < rows * 9; i++) addSlot(new Slot(container, i, 0, 0));
    for (int i = 9; i < 45; i++) addSlot(new Slot(inv, i % 36, 0, 0));
  }
  public static ChestMenu threeRows(int id, Inventory inv, Container c) { return new ChestMenu(id, inv, c, 3); }
  public static ChestMenu sixRows(int id, Inventory inv, Container c) { return new ChestMenu(id, inv, c, 6); }
  public Container getContainer() { return container; }
  public int getRowCount() { return rows; }
}
