// Stand-in for Minecraft 1.21.1's AbstractClientPlayer: a player in a ClientLevel.
package net.minecraft.client.player;
import com.mojang.authlib.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.core.*;
import net.minecraft.world.entity.player.*;
public abstract class AbstractClientPlayer extends Player {
  public AbstractClientPlayer(ClientLevel level, GameProfile profile) { super(level, BlockPos.ZERO, 0.0F, profile); }
}
