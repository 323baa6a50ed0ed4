// Stand-in for Minecraft 1.21.1's LocalPlayer: twin of a server player (UUID, profile, inventory).
package net.minecraft.client.player;
import net.minecraft.client.multiplayer.*;
import net.minecraft.server.level.*;
public class LocalPlayer extends AbstractClientPlayer {
  private final ServerPlayer serverPlayer;
  public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
    super(level, serverPlayer.getGameProfile());
    this.serverPlayer = serverPlayer;
    inventory = serverPlayer.getInventory();
  }
  public ServerPlayer getServerPlayer() { return serverPlayer; }
}
