// Stand-in for Minecraft 1.21.1's BlockPlaceContext: the clicked cell if air, else the one beside.
package net.minecraft.world.item.context;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
public class BlockPlaceContext extends UseOnContext {
  private final BlockPos pos;
  public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) { this(player.level(), player, hand, stack, hit); }
  public BlockPlaceContext(UseOnContext c) { this(c.getLevel(), c.getPlayer(), c.getHand(), c.getItemInHand(), c.getHitResult()); }
  protected BlockPlaceContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
    super(level, player, hand, stack, hit);
    BlockPos p = hit.getBlockPos();
    // Only air keeps the clicked cell here; Minecraft also keeps it for replaceable blocks.
    pos = level.getBlockState(p).isAir() ? p : p.relative(hit.getDirection());
  }
  public BlockPos getClickedPos() { return pos; }
}
