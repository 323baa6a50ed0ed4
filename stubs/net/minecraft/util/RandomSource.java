// Stand-in for Minecraft 1.21.1's RandomSource: a java.util.Random.
package net.minecraft.util;
public class RandomSource extends java.util.Random {
 public static RandomSource create() { return new RandomSource(); }
 public static RandomSource create(long seed) {
  RandomSource r = new RandomSource();
  r.setSeed(seed);
  return r;
 }
}
