// Stand-in for Minecraft 1.21.1's ClientLevel: the client-side level.
package net.minecraft.client.multiplayer;
import net.minecraft.world.level.*;
public class ClientLevel extends Level {
  public ClientLevel() { super(true); }
}
