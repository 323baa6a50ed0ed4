// Stand-in for Minecraft 1.21.1's AbstractContainerMenu: id and slots; nothing is synced.
package net.minecraft.world.inventory;
public abstract class AbstractContainerMenu {
  public final java.util.List<Slot> slots = new java.util.ArrayList<>();
  public final int containerId;
  protected AbstractContainerMenu(int containerId) { this.containerId = containerId; }
  protected Slot addSlot(Slot slot) { slot.index = slots.size(); slots.add(slot); return slot; }
  public Slot getSlot(int index) { return slots.get(index); }
  public void sendAllDataToRemote() {}
}
