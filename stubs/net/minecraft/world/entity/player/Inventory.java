// Stand-in for Minecraft 1.21.1's Inventory: 36 items, 4 armor, 1 offhand; add merges, then fills.
package net.minecraft.world.entity.player;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.world.item.*;
public class Inventory implements net.minecraft.world.Container {
  public final List<ItemStack> items = list(36), armor = list(4), offhand = list(1);
  public int selected;
  public final Player player;
  public Inventory(Player player) { this.player = player; }
  private static List<ItemStack> list(int n) { return new ArrayList<>(Collections.nCopies(n, ItemStack.EMPTY)); }
  private List<ItemStack> part(int i) { return i < 36 ? items : i < 40 ? armor : offhand; }
  private Stream<ItemStack> all() { return Stream.of(items, armor, offhand).flatMap(List::stream); }
  public ItemStack getSelected() { return items.get(selected); }
  public int getContainerSize() { return 41; }
  /**
   * Slot 41 and above throw, where Minecraft's getItem gives an empty stack.
   */
  public ItemStack getItem(int slot) { return part(slot).get(slot < 36 ? slot : slot % 4); }
  public void setItem(int slot, ItemStack stack) { part(slot).set(slot < 36 ? slot : slot % 4, stack); }
  public ItemStack removeItem(int slot, int amount) { return getItem(slot).split(amount); }
  public boolean add(ItemStack stack) {
    List<ItemStack> order = new ArrayList<>(List.of(getSelected(), offhand.get(0)));
    order.addAll(items);
    for (ItemStack s : order) {
      int n = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
      if (!s.isEmpty() && n > 0 && ItemStack.isSameItemSameComponents(s, stack)) { s.grow(n); stack.shrink(n); }
    }
    for (int i = 0; i < 36 && !stack.isEmpty(); i++) if (items.get(i).isEmpty()) items.set(i, stack.split(stack.getMaxStackSize()));
    // True only if everything fit; Minecraft returns true once any was added, with own rules for
    // damaged stacks.
    return stack.isEmpty();
  }
  public int countItem(Item item) { return all().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum(); }
  public boolean contains(ItemStack stack) { return all().anyMatch(s -> !s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)); }
  public boolean isEmpty() { return all().allMatch(ItemStack::isEmpty); }
  public void setChanged() {}
}
