// Stand-in for Minecraft 1.21.1's DamageSource: a type only.
package net.minecraft.world.damagesource;
public class DamageSource {}
