// Stand-in for Minecraft 1.21.1's Component.
package net.minecraft.network.chat;
public interface Component extends com.mojang.brigadier.Message, FormattedText {
 Style getStyle();
 static MutableComponent literal(String text) { return new MutableComponent(text, null); }
 static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, args); }
 static MutableComponent empty() { return literal(""); }
}
