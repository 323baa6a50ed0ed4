// Stand-in for Minecraft 1.21.1's Slot: one container slot in a menu.
package net.minecraft.world.inventory;
import net.minecraft.world.Container;
public class Slot {
  private final int slot;
  public final Container container;
  public int index;
  public Slot(Container container, int slot, int x, int y) { this.container = container; this.slot = slot; }
  public net.minecraft.world.item.ItemStack getItem() { return container.getItem(slot); }
}
