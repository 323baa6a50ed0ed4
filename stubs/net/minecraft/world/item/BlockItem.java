// Stand-in for Minecraft 1.21.1's BlockItem: places its block.
package net.minecraft.world.item;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.block.Block;
public class BlockItem extends Item {
  private final Block block;
  public BlockItem(Block block, Item.Properties properties) {
    super(properties);
    this.block = block;
    BY_BLOCK.put(block, this);
  }
  public Block getBlock() { return block; }
  public InteractionResult useOn(UseOnContext context) { return place(new BlockPlaceContext(context)); }
  public InteractionResult place(BlockPlaceContext context) {
    var level = context.getLevel();
    var pos = context.getClickedPos();
    // Only air counts as free here, where Minecraft also lets a replaceable block such as tall
    // grass be placed over.
    if (!level.getBlockState(pos).isAir()) return InteractionResult.FAIL;
    var state = block.getStateForPlacement(context);
    if (state == null || !level.setBlock(pos, state, Block.UPDATE_ALL)) return InteractionResult.FAIL;
    var player = context.getPlayer();
    var stack = context.getItemInHand();
    block.setPlacedBy(level, pos, state, player, stack);
    if (player == null || !player.hasInfiniteMaterials()) stack.shrink(1);
    return InteractionResult.sidedSuccess(level.isClientSide);
  }
  public String getDescriptionId() { return block.getDescriptionId(); }
}
