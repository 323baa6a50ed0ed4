// Stand-in for Minecraft 1.21.1's ParticleTypes.
package net.minecraft.core.particles;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
public class ParticleTypes {
 /**
  * Only these ten simple types and dust are registered, a small subset of Minecraft's particles.
  */
 public static final SimpleParticleType CLOUD = simple("cloud"), ELECTRIC_SPARK = simple("electric_spark"), ENCHANT = simple("enchant"),
   END_ROD = simple("end_rod"), FIREWORK = simple("firework"), FLASH = simple("flash"), HAPPY_VILLAGER = simple("happy_villager"),
   LARGE_SMOKE = simple("large_smoke"), POOF = simple("poof"), TOTEM_OF_UNDYING = simple("totem_of_undying");
 public static final ParticleType<DustParticleOptions> DUST = register("dust", new ParticleType<>());
 private static SimpleParticleType simple(String id) { return register(id, new SimpleParticleType()); }
 private static <T extends ParticleType<?>> T register(String id, T type) { return Registry.register(BuiltInRegistries.PARTICLE_TYPE, ResourceLocation.withDefaultNamespace(id), type); }
}
