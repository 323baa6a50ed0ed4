// Stand-in for Minecraft 1.21.1's Level: blocks, block entities and entities in maps.
package net.minecraft.world.level;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
public abstract class Level {
  public final boolean isClientSide;
  public final RandomSource random = RandomSource.create();
  protected long gameTime;
  private final Map<BlockPos, BlockState> blocks = new HashMap<>();
  private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
  protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
  protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }
  public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
  /**
   * Flags are ignored and no neighbour updates, onPlace calls or build-height checks happen here,
   * unlike Minecraft.
   */
  public boolean setBlock(BlockPos pos, BlockState state, int flags) {
    BlockState old = getBlockState(pos);
    if (old == state) return false;
    if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
    boolean same = old.is(state.getBlock());
    // Skipped here when only the state of the same block changes; Minecraft calls onRemove on
    // every server-side change.
    if (!same && !isClientSide) old.onRemove(this, pos, state, false);
    BlockEntity be = blockEntities.get(pos);
    if (be != null && same) be.setBlockState(state);
    else {
      if (be != null) blockEntities.remove(pos).setRemoved();
      if (state.getBlock() instanceof EntityBlock eb && (be = eb.newBlockEntity(pos, state)) != null) setBlockEntity(be);
    }
    return true;
  }
  public boolean removeBlock(BlockPos pos, boolean moving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); }
  public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
  public void setBlockEntity(BlockEntity be) {
    be.setLevel(this);
    blockEntities.put(be.getBlockPos(), be);
  }
  protected void tickBlockEntities() {
    for (BlockEntity be : List.copyOf(blockEntities.values())) {
      BlockState s = getBlockState(be.getBlockPos());
      if (be.isRemoved() || !(s.getBlock() instanceof EntityBlock eb)) continue;
      BlockEntityTicker<BlockEntity> t = eb.getTicker(this, s, (BlockEntityType<BlockEntity>) be.getType());
      if (t != null) t.tick(this, be.getBlockPos(), s, be);
    }
  }
  public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState now, int flags) {}
  /**
   * Fixed at the overworld's -64 here; Minecraft reads it from the dimension type.
   */
  public int getMinBuildHeight() { return -64; }
  public long getGameTime() { return gameTime; }
  public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
  public List<? extends Player> players() { return List.of(); }
  public Player getPlayerByUUID(UUID id) {
    for (Player p : players()) if (p.getUUID().equals(id)) return p;
    return null;
  }
  public boolean addFreshEntity(Entity entity) {
    entities.put(entity.getId(), entity);
    return true;
  }
  // Stand-in: only the cell at the box centre counts.
  public boolean noCollision(Entity entity, AABB box) { return getBlockState(BlockPos.containing((box.minX + box.maxX) / 2, (box.minY + box.maxY) / 2, (box.minZ + box.maxZ) / 2)).isAir(); }
  public void addParticle(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {}
  public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
  }
  public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
}
