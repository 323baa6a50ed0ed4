// Stand-in for Minecraft 1.21.1's RenderType: named render types, no GL state.
package net.minecraft.client.renderer;
import net.minecraft.resources.*;
public class RenderType {
  private final String name;
  protected RenderType(String name) { this.name = name; }
  public String toString() { return name; }
  /**
   * A new, unequal instance on every call; Minecraft caches one per texture.
   */
  public static RenderType entityCutout(ResourceLocation texture) { return new RenderType("entity_cutout " + texture); }
  public static RenderType eyes(ResourceLocation texture) { return new RenderType("eyes " + texture); }
  public static RenderType endGateway() { return new RenderType("end_gateway"); }
  public static RenderType endPortal() { return new RenderType("end_portal"); }
  public static RenderType dragonRays() { return new RenderType("dragon_rays"); }
}
