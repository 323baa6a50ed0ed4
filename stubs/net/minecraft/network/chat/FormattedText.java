// Stand-in for Minecraft 1.21.1's FormattedText.
package net.minecraft.network.chat;
public interface FormattedText {
 String getString();
}
