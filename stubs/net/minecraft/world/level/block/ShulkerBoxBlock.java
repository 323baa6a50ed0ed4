// Stand-in for Minecraft 1.21.1's ShulkerBoxBlock: a plain block.
package net.minecraft.world.level.block;
import net.minecraft.world.item.DyeColor;
public class ShulkerBoxBlock extends Block {
  public ShulkerBoxBlock(DyeColor color, Properties properties) { super(properties); }
}
