// Stand-in for Minecraft 1.21.1's ResourceManager: reads nothing.
package net.minecraft.server.packs.resources;
public interface ResourceManager {}
