// Stand-in for Minecraft 1.21.1's Fluid: a type only.
package net.minecraft.world.level.material;
public abstract class Fluid {}
