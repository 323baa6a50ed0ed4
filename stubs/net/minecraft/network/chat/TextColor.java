// Stand-in for Minecraft 1.21.1's TextColor.
package net.minecraft.network.chat;
public record TextColor(int getValue) {}
