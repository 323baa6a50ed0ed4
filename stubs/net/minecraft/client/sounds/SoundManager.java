// Stand-in for Minecraft 1.21.1's SoundManager: records played sounds (getPlayed).
package net.minecraft.client.sounds;
import java.util.*;
import net.minecraft.client.resources.sounds.*;
public class SoundManager {
  private final List<SoundInstance> played = new ArrayList<>();
  public void play(SoundInstance sound) { played.add(sound); }
  public List<SoundInstance> getPlayed() { return played; }
}
