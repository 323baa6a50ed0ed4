// Stand-in for Minecraft 1.21.1's Camera: at the connected player's eyes, unrotated.
package net.minecraft.client;
import net.minecraft.client.player.*;
import net.minecraft.world.phys.*;
import org.joml.*;
public class Camera {
  public Vec3 getPosition() {
    LocalPlayer p = Minecraft.getInstance().player;
    return p == null ? Vec3.ZERO : p.getServerPlayer().position().add(0, 1.62, 0);
  }
  public Quaternionf rotation() { return new Quaternionf(); }
}
