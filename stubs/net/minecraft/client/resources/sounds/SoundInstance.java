// Stand-in for Minecraft 1.21.1's SoundInstance: sound id.
package net.minecraft.client.resources.sounds;
import net.minecraft.resources.*;
public interface SoundInstance {
  ResourceLocation getLocation();
}
