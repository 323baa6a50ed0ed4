// Stand-in for Minecraft 1.21.1's ServerPlayer: options, permission level, messages shown.
package net.minecraft.server.level;
import java.util.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
public class ServerPlayer extends net.minecraft.world.entity.player.Player {
  public final MinecraftServer server;
  private ClientInformation clientInformation;
  private int permissionLevel;
  private final List<Component> chat = new ArrayList<>(), actionBar = new ArrayList<>();
  public ServerPlayer(MinecraftServer server, ServerLevel level, com.mojang.authlib.GameProfile profile, ClientInformation info) {
    super(level, net.minecraft.core.BlockPos.ZERO, 0.0F, profile);
    this.server = server;
    clientInformation = info;
  }
  // No physics: movement is the client's.
  public void tick() { tickCount++; }
  public ServerLevel serverLevel() { return (ServerLevel) level(); }
  public MinecraftServer getServer() { return server; }
  public ClientInformation clientInformation() { return clientInformation; }
  public void updateOptions(ClientInformation info) { clientInformation = info; }
  public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }
  /**
   * Kept in lists rather than sent to the client as Minecraft does.
   */
  public void sendSystemMessage(Component message, boolean overlay) { (overlay ? actionBar : chat).add(message); }
  public void displayClientMessage(Component message, boolean actionBar) { sendSystemMessage(message, actionBar); }
  public List<Component> getChatMessages() { return chat; }
  public List<Component> getActionBarMessages() { return actionBar; }
  public void setPermissionLevel(int level) { permissionLevel = level; }
  /**
   * Compares with the level set here; Minecraft reads the player's operator level from the server.
   */
  public boolean hasPermissions(int level) { return permissionLevel >= level; }
  public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(server, serverLevel(), this, permissionLevel, getGameProfile().getName()); }
}
