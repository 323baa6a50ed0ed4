// Stand-in for Minecraft 1.21.1's BlockState: block and property values, one instance each.
package net.minecraft.world.level.block.state;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.*;
public class BlockState {
  private final Block block;
  private final Map<Property<?>, Comparable<?>> values;
  BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
    this.block = block;
    this.values = values;
  }
  public Block getBlock() { return block; }
  public boolean is(Block other) { return block == other; }
  public boolean isAir() { return block == Blocks.AIR; }
  public boolean hasProperty(Property<?> property) { return values.containsKey(property); }
  public <T extends Comparable<T>> T getValue(Property<T> property) {
    if (!hasProperty(property)) throw new IllegalArgumentException(property.getName() + " not in " + block);
    return (T) values.get(property);
  }
  public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
    getValue(property);
    Map<Property<?>, Comparable<?>> m = new HashMap<>(values);
    m.put(property, value);
    return block.getStateDefinition().state(m);
  }
  /**
   * Any non-air block counts as sturdy on every face here; Minecraft checks the block's shape.
   */
  public boolean isFaceSturdy(Level level, BlockPos pos, Direction face) { return !isAir(); }
  public VoxelShape getCollisionShape(Level level, BlockPos pos) { return isAir() ? Shapes.empty() : Shapes.block(); }
  /**
   * Fixed at 0.6 here; Minecraft reads the block's friction, such as ice's higher value.
   */
  public float getFriction(Level level, BlockPos pos, Entity entity) { return 0.6F; }
  public int getLightEmission() { return block.properties.lightEmission.applyAsInt(this); }
  public void onRemove(Level level, BlockPos pos, BlockState newState, boolean moved) { block.onRemove(this, level, pos, newState, moved); }
}
