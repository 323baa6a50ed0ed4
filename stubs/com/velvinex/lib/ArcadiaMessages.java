// Replacement for the maker's unpublished library: coloured chat messages.
package com.velvinex.lib;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.*;
public final class ArcadiaMessages {
    public static MutableComponent error(String message) { return Component.literal(message).withStyle(ChatFormatting.RED); }
}
