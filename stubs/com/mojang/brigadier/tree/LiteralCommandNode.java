// Stand-in for Brigadier's LiteralCommandNode.
package com.mojang.brigadier.tree;
/**
 * Adds no literal parsing, unlike Brigadier.
 */
public class LiteralCommandNode<S> extends CommandNode<S> {
  public LiteralCommandNode(String literal, com.mojang.brigadier.Command<S> command, java.util.function.Predicate<S> requirement) { super(literal, command, requirement); }
}
