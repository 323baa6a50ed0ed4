// Stand-in for Minecraft 1.21.1's Blocks: the vanilla blocks used, by vanilla id.
package net.minecraft.world.level.block;
import java.util.*;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
public class Blocks {
  private static final Map<String, Block> ALL = new LinkedHashMap<>();
  public static final Block AIR = r("air"), STONE = r("stone"), DIRT = r("dirt"), GRASS_BLOCK = r("grass_block"), GLASS = r("glass"),
      CHEST = r("chest"), DIAMOND_BLOCK = r("diamond_block"), NETHERITE_BLOCK = r("netherite_block"), BEACON = r("beacon"),
      DRAGON_EGG = r("dragon_egg"), HEAVY_CORE = r("heavy_core"), SHULKER_BOX = r("shulker_box", new ShulkerBoxBlock(null, Properties.of()));
  // Registered after all fields are set: registering starts the bootstrap, which makes the block items.
  static { ALL.forEach((id, b) -> Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), b)); }
  private static Block r(String id) { return r(id, new Block(Properties.of())); }
  private static Block r(String id, Block block) {
    ALL.put(id, block);
    return block;
  }
}
