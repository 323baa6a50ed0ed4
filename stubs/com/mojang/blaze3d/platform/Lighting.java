// Stand-in for Mojang's Lighting: GUI light presets; no-ops.
package com.mojang.blaze3d.platform;
public class Lighting {
  public static void setupForEntityInInventory() {}
  public static void setupFor3DItems() {}
}
