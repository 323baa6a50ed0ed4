// Stand-in for Minecraft 1.21.1's Block: states, placement hooks, names.
package net.minecraft.world.level.block;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
public class Block extends BlockBehaviour implements ItemLike {
  public static final int UPDATE_CLIENTS = 2, UPDATE_ALL = 3;
  protected final StateDefinition<Block, BlockState> stateDefinition;
  private BlockState defaultBlockState;
  public Block(BlockBehaviour.Properties properties) {
    super(properties);
    StateDefinition.Builder<Block, BlockState> b = new StateDefinition.Builder<>(this);
    createBlockStateDefinition(b);
    stateDefinition = b.create();
    registerDefaultState(stateDefinition.any());
  }
  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}
  protected final void registerDefaultState(BlockState state) { defaultBlockState = state; }
  public final BlockState defaultBlockState() { return defaultBlockState; }
  public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }
  public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }
  public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {}
  public Item asItem() { return Item.BY_BLOCK.getOrDefault(this, Items.AIR); }
  public String getDescriptionId() {
    var id = BuiltInRegistries.BLOCK.getKey(this);
    // A slash in the path stays; Minecraft turns it into a dot and caches the id.
    return "block." + id.getNamespace() + "." + id.getPath();
  }
}
