// Stand-in for Minecraft 1.21.1's StatType.
package net.minecraft.stats;
public class StatType<T> {
 public Stat<T> get(T value) { return new Stat<>(this, value); }
}
