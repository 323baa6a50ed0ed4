// Stand-in for Minecraft 1.21.1's PlayerList: online players; login/logout events.
package net.minecraft.server.players;
import java.util.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import static net.neoforged.neoforge.common.NeoForge.EVENT_BUS;
public class PlayerList {
  private final MinecraftServer server;
  private final List<ServerPlayer> players = new java.util.concurrent.CopyOnWriteArrayList<>();
  public PlayerList(MinecraftServer server) { this.server = server; }
  public void placeNewPlayer(ServerPlayer player) {
    // Adds the player and posts the login event only; Minecraft also loads saved data and sends
    // join packets.
    server.execute(() -> {
      players.add(player);
      player.serverLevel().addNewPlayer(player);
      EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    });
  }
  public void remove(ServerPlayer player) {
    server.execute(() -> {
      EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
      player.serverLevel().removePlayerImmediately(player, net.minecraft.world.entity.Entity.RemovalReason.DISCARDED);
      players.remove(player);
    });
  }
  public List<ServerPlayer> getPlayers() { return players; }
  public ServerPlayer getPlayer(UUID id) { return players.stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null); }
  public ServerPlayer getPlayerByName(String name) { return players.stream().filter(p -> p.getGameProfile().getName().equalsIgnoreCase(name)).findFirst().orElse(null); }
  public void broadcastSystemMessage(net.minecraft.network.chat.Component message, boolean overlay) { players.forEach(p -> p.sendSystemMessage(message, overlay)); }
}
