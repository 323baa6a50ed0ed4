// Stand-in for Minecraft 1.21.1's ResourceLocation.
package net.minecraft.resources;
public record ResourceLocation(String namespace, String path) {
 public ResourceLocation {
  // Throws IllegalArgumentException here; Minecraft throws ResourceLocationException for an
  // invalid namespace or path.
  if (!(namespace + ":" + path).matches("[a-z0-9_.-]*:[a-z0-9_./-]*")) throw new IllegalArgumentException("Bad id");
 }
 public static ResourceLocation fromNamespaceAndPath(String ns, String path) { return new ResourceLocation(ns, path); }
 public static ResourceLocation withDefaultNamespace(String path) { return new ResourceLocation("minecraft", path); }
 public static ResourceLocation parse(String id) {
  int i = id.indexOf(':');
  return new ResourceLocation(i < 1 ? "minecraft" : id.substring(0, i), id.substring(i + 1));
 }
 public static ResourceLocation tryParse(String id) {
  try { return parse(id); } catch (RuntimeException e) { return null; }
 }
 public String getNamespace() { return namespace; }
 public String getPath() { return path; }
 public String toString() { return namespace + ":" + path; }
}
