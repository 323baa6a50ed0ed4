// Stand-in for Minecraft 1.21.1's ClientboundTakeItemEntityPacket.
package net.minecraft.network.protocol.game;
public record ClientboundTakeItemEntityPacket(int itemId, int playerId, int amount) implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {}
