// Stand-in for Minecraft 1.21.1's ReloadableResourceManager: keeps reload listeners.
package net.minecraft.server.packs.resources;
import java.util.*;
public class ReloadableResourceManager implements ResourceManager {
  private final List<PreparableReloadListener> listeners = new ArrayList<>();
  /**
   * Only stored: this stub never runs a reload.
   */
  public void registerReloadListener(PreparableReloadListener listener) { listeners.add(listener); }
  public List<PreparableReloadListener> getListeners() { return listeners; }
}
