// Stand-in for Minecraft 1.21.1's DeltaTracker: partial tick.
package net.minecraft.client;
@FunctionalInterface
public interface DeltaTracker {
  DeltaTracker ZERO = ignoreFrozen -> 0.0F;
  float getGameTimeDeltaPartialTick(boolean ignoreFrozen);
}
