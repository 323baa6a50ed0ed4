// Stand-in for Minecraft 1.21.1's ServerLevel: players, ticking, recorded particles and sounds.
package net.minecraft.server.level;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
public class ServerLevel extends Level {
  public record ParticleRecord(ParticleOptions type, double x, double y, double z, int count) {}
  public record SoundRecord(SoundEvent sound, double x, double y, double z) {}
  public final List<ParticleRecord> particles = new CopyOnWriteArrayList<>();
  public final List<SoundRecord> sounds = new CopyOnWriteArrayList<>();
  private final MinecraftServer server;
  private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();
  private final ServerChunkCache chunkSource = new ServerChunkCache();
  public ServerLevel(MinecraftServer server) {
    super(false);
    this.server = server;
  }
  public MinecraftServer getServer() { return server; }
  public ServerChunkCache getChunkSource() { return chunkSource; }
  public List<ServerPlayer> players() { return players; }
  public void addNewPlayer(ServerPlayer player) { players.add(player); }
  public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) { players.remove(player); }
  public Iterable<Entity> getAllEntities() { return entities.values(); }
  public void tick() {
    gameTime++;
    tickBlockEntities();
    for (Entity e : List.copyOf(entities.values())) {
      if (!e.isRemoved()) e.tick();
      if (!e.isRemoved()) e.checkBelowWorld();
    }
    for (ServerPlayer p : players) {
      AABB reach = p.getBoundingBox().inflate(1.0, 0.5, 1.0);
      for (Entity e : List.copyOf(entities.values()))
        if (!p.isSpectator() && !e.isRemoved() && e.getBoundingBox().intersects(reach)) e.playerTouch(p);
    }
    entities.values().removeIf(Entity::isRemoved);
  }
  public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
    particles.add(new ParticleRecord(type, x, y, z, count));
    // Counts every player in the level; Minecraft counts only players near enough to receive the
    // particles.
    return players.size();
  }
  public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    // Only records the sound; Minecraft sends it to nearby players except the one passed in.
    sounds.add(new SoundRecord(sound, x, y, z));
  }
}
