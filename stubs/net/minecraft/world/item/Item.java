// Stand-in for Minecraft 1.21.1's Item.
package net.minecraft.world.item;
import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;
public class Item implements ItemLike {
 public static final Map<net.minecraft.world.level.block.Block, Item> BY_BLOCK = new HashMap<>();
 private final int maxStackSize;
 public Item(Properties properties) { maxStackSize = properties.maxStackSize; }
 public Item asItem() { return this; }
 public int getDefaultMaxStackSize() { return maxStackSize; }
 public String getDescriptionId() { return "item." + net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(this).toString().replace(':', '.'); }
 public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }
 public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {}
 /**
  * Always passes here; Minecraft starts eating food items.
  */
 public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.pass(player.getItemInHand(hand)); }
 public InteractionResult useOn(net.minecraft.world.item.context.UseOnContext context) { return InteractionResult.PASS; }
 public interface TooltipContext {}
 public static class Properties {
  private int maxStackSize = 64;
  public Properties stacksTo(int n) { maxStackSize = n; return this; }
  /**
   * Ignores the rarity here, where Minecraft sets it as the item's rarity component.
   */
  public Properties rarity(Rarity rarity) { return this; }
 }
}
