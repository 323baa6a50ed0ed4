// Stand-in for Minecraft 1.21.1's PushReaction.
package net.minecraft.world.level.material;
public enum PushReaction { NORMAL, DESTROY, BLOCK }
