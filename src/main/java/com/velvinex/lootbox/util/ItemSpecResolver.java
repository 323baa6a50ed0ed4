package com.velvinex.lootbox.util;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.arguments.item.ItemParser;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

/**
 * Turns an item spec in /give syntax, such as {@code minecraft:diamond} or
 * {@code minecraft:enchanted_book[stored_enchantments={...}]}, into an item stack.
 */
public final class ItemSpecResolver {

    private ItemSpecResolver() {
    }

    /** A one-item stack for the spec, or {@code null} for a blank, malformed or unknown spec. */
    public static ItemStack resolve(String spec, HolderLookup.Provider registries) {
        if (spec == null || spec.isBlank()) {
            return null;
        }
        try {
            StringReader reader = new StringReader(spec.trim());
            ItemParser.ItemResult result = new ItemParser(registries).parse(reader);
            // Text left after the item and its components makes the spec malformed.
            if (reader.canRead()) {
                return null;
            }
            ItemStack stack = new ItemStack(result.item(), 1, result.components());
            // Air parses but is no item to give.
            return stack.isEmpty() ? null : stack;
        } catch (CommandSyntaxException e) {
            return null;
        }
    }
}
