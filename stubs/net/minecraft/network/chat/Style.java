// Stand-in for Minecraft 1.21.1's Style: the colour only.
package net.minecraft.network.chat;
import net.minecraft.ChatFormatting;
public record Style(TextColor getColor) {
 public static final Style EMPTY = new Style(null);
 public Style withColor(int rgb) { return new Style(new TextColor(rgb & 0xFFFFFF)); }
 public Style applyFormats(ChatFormatting... formats) {
  Style s = this;
  // Non-colour formats like bold are dropped, unlike Minecraft.
  for (ChatFormatting f : formats) s = f == ChatFormatting.RESET ? EMPTY : f.isColor() ? s.withColor(f.getColor()) : s;
  return s;
 }
}
