// Stand-in for Minecraft 1.21.1's MinecraftServer: overworld, players, commands; blocking "Server thread".
package net.minecraft.server;
import java.util.concurrent.*;
import java.util.function.Supplier;
import net.minecraft.commands.*;
import net.minecraft.server.level.*;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
public class MinecraftServer {
  private volatile Thread thread;
  private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
    thread = new Thread(r, "Server thread");
    thread.setDaemon(true);
    return thread;
  });
  private final PlayerList playerList = new PlayerList(this);
  private final ServerLevel overworld = new ServerLevel(this);
  private Commands commands;
  private int tickCount;
  public void start() {
    execute(() -> {
      commands = new Commands();
      ServerLifecycleHooks.handleServerStarting(this);
    });
  }
  public void stop() {
    execute(() -> {
      playerList.getPlayers().forEach(playerList::remove);
      ServerLifecycleHooks.handleServerStopped(this);
    });
    executor.shutdown();
  }
  public void tick() {
    execute(() -> {
      tickCount++;
      overworld.tick();
      for (ServerPlayer p : playerList.getPlayers()) {
        p.tick();
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.PlayerTickEvent.Post(p));
      }
    });
  }
  /**
   * Waits until the task has run, unlike Minecraft, where a call from another thread only queues
   * it.
   */
  public void execute(Runnable task) { call(() -> { task.run(); return null; }); }
  /**
   * Returns an already completed future; Minecraft's future completes later, once the server
   * thread runs the task.
   */
  public <V> CompletableFuture<V> submit(Supplier<V> task) { return CompletableFuture.completedFuture(call(task)); }
  private <V> V call(Supplier<V> task) {
    if (Thread.currentThread() == thread) return task.get();
    try {
      V v = CompletableFuture.supplyAsync(task, executor).join();
      net.minecraft.client.Minecraft.drainTasks();
      return v;
    } catch (CompletionException e) {
      if (e.getCause() instanceof Error r) throw r;
      throw (RuntimeException) e.getCause();
    }
  }
  public PlayerList getPlayerList() { return playerList; }
  public Commands getCommands() { return commands; }
  public ServerLevel overworld() { return overworld; }
  public net.minecraft.core.RegistryAccess registryAccess() { return net.minecraft.core.RegistryAccess.EMPTY; }
  public int getTickCount() { return tickCount; }
  public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, overworld, null, 4, "Server"); }
}
