// Stand-in for Minecraft 1.21.1's Mth.
package net.minecraft.util;
public class Mth {
 public static final float TWO_PI = (float) (Math.PI * 2);
 /**
  * Exact Math.sin; Minecraft uses a lookup table.
  */
 public static float sin(float a) { return (float) Math.sin(a); }
 public static float cos(float a) { return (float) Math.cos(a); }
 public static int clamp(int v, int min, int max) { return Math.max(min, Math.min(v, max)); }
 public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
 public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
}
