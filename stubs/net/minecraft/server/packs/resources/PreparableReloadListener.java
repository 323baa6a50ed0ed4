// Stand-in for Minecraft 1.21.1's PreparableReloadListener: reload listener marker.
package net.minecraft.server.packs.resources;
public interface PreparableReloadListener {}
