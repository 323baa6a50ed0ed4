// Stand-in for Brigadier's CommandContext: source and input.
package com.mojang.brigadier.context;
public record CommandContext<S>(S getSource, String getInput) {}
