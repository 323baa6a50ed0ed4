// Stand-in for Minecraft 1.21.1's Minecraft: one windowless 480x270 client.
package net.minecraft.client;
import java.util.*;
import java.util.concurrent.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.model.geom.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.blockentity.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.resources.language.*;
import net.minecraft.client.sounds.*;
import net.minecraft.server.level.*;
import net.minecraft.server.packs.resources.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.*;
public class Minecraft {
  private static Minecraft instance;
  // Client work queued on the server thread.
  private static final Queue<Runnable> TASKS = new ConcurrentLinkedQueue<>();
  public LocalPlayer player;
  public ClientLevel level;
  public Screen screen;
  public final Font font = new Font();
  public final GameRenderer gameRenderer = new GameRenderer();
  private final SoundManager sounds = new SoundManager();
  private final LanguageManager language = new LanguageManager();
  private final EntityModelSet models = new EntityModelSet();
  private final BlockEntityRenderDispatcher beRenderers = new BlockEntityRenderDispatcher();
  private final EntityRenderDispatcher eRenderers = new EntityRenderDispatcher();
  private final ItemRenderer itemRenderer = new ItemRenderer();
  private final ReloadableResourceManager resources = new ReloadableResourceManager();
  public static synchronized Minecraft getInstance() { return instance == null ? instance = new Minecraft() : instance; }
  /**
   * A null screen only clears the current one here, whereas Minecraft opens the title screen when
   * no level is loaded.
   */
  public void setScreen(Screen next) {
    Screen old = screen;
    if (next != null) {
      ScreenEvent.Opening e = NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(old, next));
      if (e.isCanceled()) return;
      next = e.getNewScreen();
    }
    if (old != null && old != next) old.removed();
    screen = next;
    // Screens always get 480 by 270 here, not the window's scaled size.
    if (next != null) next.init(this, 480, 270);
  }
  public SoundManager getSoundManager() { return sounds; }
  public LanguageManager getLanguageManager() { return language; }
  public EntityModelSet getEntityModels() { return models; }
  public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return beRenderers; }
  public EntityRenderDispatcher getEntityRenderDispatcher() { return eRenderers; }
  public ItemRenderer getItemRenderer() { return itemRenderer; }
  /**
   * Partial tick is always zero here, unlike Minecraft's timer.
   */
  public DeltaTracker getTimer() { return DeltaTracker.ZERO; }
  public ReloadableResourceManager getResourceManager() { return resources; }
  /**
   * Runs only ResourceManagerReloadListener listeners, at once, and returns a finished future;
   * Minecraft reloads every listener asynchronously.
   */
  public CompletableFuture<Void> reloadResourcePacks() {
    for (PreparableReloadListener l : resources.getListeners())
      if (l instanceof ResourceManagerReloadListener r) r.onResourceManagerReload(resources);
    return CompletableFuture.completedFuture(null);
  }
  public void execute(Runnable task) { if (onServerThread()) TASKS.add(task); else task.run(); }
  public static void drainTasks() {
    if (instance != null && !onServerThread()) for (Runnable r; (r = TASKS.poll()) != null; ) r.run();
  }
  private static boolean onServerThread() { return "Server thread".equals(Thread.currentThread().getName()); }
  public void connect(ServerPlayer serverPlayer) {
    if (level == null) level = new ClientLevel();
    player = new LocalPlayer(level, serverPlayer);
  }
}
