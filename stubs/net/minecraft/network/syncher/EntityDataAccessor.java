// Stand-in for Minecraft 1.21.1's EntityDataAccessor: a key, compared by identity.
package net.minecraft.network.syncher;
public class EntityDataAccessor<T> {}
