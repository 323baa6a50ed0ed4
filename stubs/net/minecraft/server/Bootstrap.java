// Stand-in for Minecraft 1.21.1's Bootstrap: touches the vanilla content classes to register them.
package net.minecraft.server;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
public class Bootstrap {
  public static void bootStrap() {
    // Reading a static field initialises its class (skipped if this thread is already doing it).
    Object[] touched = {Blocks.AIR, Items.AIR, SoundEvents.ITEM_PICKUP, ParticleTypes.POOF};
  }
}
