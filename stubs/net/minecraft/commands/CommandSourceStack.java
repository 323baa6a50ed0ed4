// Stand-in for Minecraft 1.21.1's CommandSourceStack: runner, level, permission level.
package net.minecraft.commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.*;
public record CommandSourceStack(net.minecraft.server.MinecraftServer getServer, ServerLevel getLevel, net.minecraft.world.entity.Entity getEntity, int permissionLevel, String getTextName) {
  public ServerPlayer getPlayer() { return getEntity instanceof ServerPlayer p ? p : null; }
  public ServerPlayer getPlayerOrException() throws com.mojang.brigadier.exceptions.CommandSyntaxException {
    if (getPlayer() == null) throw new com.mojang.brigadier.exceptions.CommandSyntaxException(null, new com.mojang.brigadier.LiteralMessage("A player is required"));
    return getPlayer();
  }
  public boolean hasPermission(int level) { return permissionLevel >= level; }
  /**
   * Sends only to a player source and ignores allowLogging; Minecraft also broadcasts to operators
   * when it is true.
   */
  public void sendSuccess(java.util.function.Supplier<Component> message, boolean allowLogging) { sendFailure(message.get()); }
  public void sendFailure(Component message) { if (getPlayer() != null) getPlayer().sendSystemMessage(message); }
}
