// Stand-in for Minecraft 1.21.1's ClientboundBlockEntityDataPacket: position and update tag.
package net.minecraft.network.protocol.game;
import net.minecraft.world.level.block.entity.BlockEntity;
public record ClientboundBlockEntityDataPacket(net.minecraft.core.BlockPos getPos, net.minecraft.nbt.CompoundTag getTag) implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {
  /**
   * Keeps no block entity type, which Minecraft's packet carries.
   */
  public static ClientboundBlockEntityDataPacket create(BlockEntity be) { return new ClientboundBlockEntityDataPacket(be.getBlockPos(), be.getUpdateTag(be.getLevel().registryAccess())); }
}
