// Stand-in for Minecraft 1.21.1's EntityDataSerializer: a type marker.
package net.minecraft.network.syncher;
public interface EntityDataSerializer<T> {}
