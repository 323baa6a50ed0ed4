// Stand-in for Minecraft 1.21.1's Items: the vanilla items used, by vanilla id.
package net.minecraft.world.item;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.*;
public class Items {
  /**
   * The shulker box item stacks to 64 here, where Minecraft's stacks to 1.
   */
  public static final Item AIR = i("air", 64), BREAD = i("bread", 64), IRON_INGOT = i("iron_ingot", 64), COAL = i("coal", 64),
      GOLD_INGOT = i("gold_ingot", 64), EXPERIENCE_BOTTLE = i("experience_bottle", 64), DIAMOND = i("diamond", 64),
      EMERALD = i("emerald", 64), GOLDEN_APPLE = i("golden_apple", 64), ENCHANTED_BOOK = i("enchanted_book", 1),
      NETHERITE_SCRAP = i("netherite_scrap", 64), ENCHANTED_GOLDEN_APPLE = i("enchanted_golden_apple", 64),
      TOTEM_OF_UNDYING = i("totem_of_undying", 1), NETHERITE_INGOT = i("netherite_ingot", 64), ELYTRA = i("elytra", 1),
      NETHER_STAR = i("nether_star", 64), STICK = i("stick", 64),
      STONE = b("stone", Blocks.STONE), DIRT = b("dirt", Blocks.DIRT),
      CHEST = b("chest", Blocks.CHEST), SHULKER_BOX = b("shulker_box", Blocks.SHULKER_BOX),
      DIAMOND_BLOCK = b("diamond_block", Blocks.DIAMOND_BLOCK), NETHERITE_BLOCK = b("netherite_block", Blocks.NETHERITE_BLOCK),
      BEACON = b("beacon", Blocks.BEACON), DRAGON_EGG = b("dragon_egg", Blocks.DRAGON_EGG), HEAVY_CORE = b("heavy_core", Blocks.HEAVY_CORE);
  private static Item i(String id, int maxStack) { return r(id, new Item(new Item.Properties().stacksTo(maxStack))); }
  // Ids by hand: while Blocks initialises, its blocks are not registered yet.
  private static Item b(String id, Block block) { return r(id, new BlockItem(block, new Item.Properties())); }
  private static Item r(String id, Item item) { return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item); }
}
