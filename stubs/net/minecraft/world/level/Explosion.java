// Stand-in for Minecraft 1.21.1's Explosion: a type only.
package net.minecraft.world.level;
public class Explosion {}
