// Stand-in for Minecraft 1.21.1's BlockBehaviour: properties and state hooks.
package net.minecraft.world.level.block.state;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.material.*;
public abstract class BlockBehaviour {
  protected final Properties properties;
  protected BlockBehaviour(Properties properties) { this.properties = properties; }
  /**
   * Empty here; Minecraft's removes the block entity on a block change.
   */
  protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {}
  protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }
  public static class Properties {
    ToIntFunction<BlockState> lightEmission = s -> 0;
    public static Properties of() { return new Properties(); }
    /**
     * Except lightLevel, these drop their argument here; Minecraft stores it.
     */
    public Properties mapColor(MapColor color) { return this; }
    public Properties strength(float hardness, float resistance) { return this; }
    public Properties noLootTable() { return this; }
    public Properties noOcclusion() { return this; }
    public Properties sound(SoundType sound) { return this; }
    public Properties pushReaction(PushReaction reaction) { return this; }
    public Properties lightLevel(ToIntFunction<BlockState> light) {
      lightEmission = light;
      return this;
    }
  }
}
