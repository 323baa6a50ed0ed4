// Stand-in for Minecraft 1.21.1's DustParticleOptions.
package net.minecraft.core.particles;
public class DustParticleOptions implements ParticleOptions {
 /**
  * Colour and scale are discarded.
  */
 public DustParticleOptions(org.joml.Vector3f color, float scale) {}
 public ParticleType<DustParticleOptions> getType() { return ParticleTypes.DUST; }
}
