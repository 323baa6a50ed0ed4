// Stand-in for Minecraft 1.21.1's LightTexture: full-bright light.
package net.minecraft.client.renderer;
public class LightTexture {
  public static final int FULL_BRIGHT = 0xF000F0;
}
