// Stand-in for Minecraft 1.21.1's SimpleContainer: a fixed list of slots.
package net.minecraft.world;
import java.util.*;
import net.minecraft.world.item.ItemStack;
public class SimpleContainer implements Container {
  private final List<ItemStack> items;
  public SimpleContainer(int size) { items = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY)); }
  public int getContainerSize() { return items.size(); }
  public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
  /**
   * Out-of-range slots throw; Minecraft returns an empty stack.
   */
  public ItemStack getItem(int slot) { return items.get(slot); }
  public ItemStack removeItem(int slot, int amount) { return items.get(slot).split(amount); }
  public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
  public void setChanged() {}
}
