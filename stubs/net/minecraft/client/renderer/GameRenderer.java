// Stand-in for Minecraft 1.21.1's GameRenderer: holds the main camera.
package net.minecraft.client.renderer;
import net.minecraft.client.*;
public class GameRenderer {
  private final Camera mainCamera = new Camera();
  public Camera getMainCamera() { return mainCamera; }
}
