// Stand-in for Minecraft 1.21.1's Registry.
package net.minecraft.core;
import java.util.*;
import net.minecraft.resources.ResourceLocation;
public class Registry<T> {
 private final ResourceLocation defaultId;
 private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
 public Registry(ResourceLocation defaultId) { this.defaultId = defaultId; }
 /**
  * A repeated id silently replaces its value here; Minecraft throws on duplicate registration.
  */
 public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) { registry.byId.put(id, value); return value; }
 public T get(ResourceLocation id) { return byId.getOrDefault(id, byId.get(defaultId)); }
 public ResourceLocation getKey(T value) {
  for (var e : byId.entrySet()) if (e.getValue() == value) return e.getKey();
  return defaultId;
 }
 public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }
 public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
 public Set<ResourceLocation> keySet() { return byId.keySet(); }
}
