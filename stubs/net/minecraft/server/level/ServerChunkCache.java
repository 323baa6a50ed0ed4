// Stand-in for Minecraft 1.21.1's ServerChunkCache: a broadcast that reaches no one.
package net.minecraft.server.level;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
public class ServerChunkCache {
  public void broadcast(Entity entity, Packet<?> packet) {}
}
