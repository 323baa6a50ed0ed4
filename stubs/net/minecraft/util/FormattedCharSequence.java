// Stand-in for Minecraft 1.21.1's FormattedCharSequence; text() is a stand-in accessor.
package net.minecraft.util;
public interface FormattedCharSequence {
 String text();
 static FormattedCharSequence forward(String text, net.minecraft.network.chat.Style style) { return () -> text; }
}
