// Stand-in for Minecraft 1.21.1's ItemTransform: scale of a display context.
package net.minecraft.client.renderer.block.model;
import org.joml.*;
public class ItemTransform {
  public static final ItemTransform NO_TRANSFORM = new ItemTransform();
  public final Vector3f scale = new Vector3f(1, 1, 1);
}
