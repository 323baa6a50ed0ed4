// Stand-in for Minecraft 1.21.1's Commands: mod commands run; other lines are recorded.
package net.minecraft.commands;
import com.mojang.brigadier.CommandDispatcher;
import java.util.List;
public class Commands {
  private static final List<String> RECORDED = new java.util.concurrent.CopyOnWriteArrayList<>();
  private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
  public Commands() { net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.RegisterCommandsEvent(dispatcher)); }
  public static com.mojang.brigadier.builder.LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return com.mojang.brigadier.builder.LiteralArgumentBuilder.literal(name); }
  public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }
  public void performPrefixedCommand(CommandSourceStack source, String command) {
    String line = command.startsWith("/") ? command.substring(1) : command;
    // Only commands added through the event exist here, and other lines are recorded rather than
    // failing with Minecraft's unknown-command error.
    if (dispatcher.getRoot().getChild(line.trim().split(" ")[0]) == null) RECORDED.add(line);
    else try {
      dispatcher.execute(line, source);
    } catch (com.mojang.brigadier.exceptions.CommandSyntaxException e) {
      source.sendFailure(net.minecraft.network.chat.Component.literal(e.getMessage()));
    }
  }
  // Stand-in hook: lines no registered command took.
  public static List<String> getRecorded() { return RECORDED; }
}
