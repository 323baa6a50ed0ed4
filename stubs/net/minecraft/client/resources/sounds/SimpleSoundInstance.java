// Stand-in for Minecraft 1.21.1's SimpleSoundInstance: a sound id.
package net.minecraft.client.resources.sounds;
import net.minecraft.resources.*;
import net.minecraft.sounds.*;
public class SimpleSoundInstance implements SoundInstance {
  private final ResourceLocation location;
  private SimpleSoundInstance(SoundEvent sound) { location = sound.getLocation(); }
  /**
   * Pitch is ignored here; in Minecraft it sets the sound's pitch.
   */
  public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) { return new SimpleSoundInstance(sound); }
  public ResourceLocation getLocation() { return location; }
}
