// Stand-in for Brigadier's CommandNode: name, command, requirement, children.
package com.mojang.brigadier.tree;
import com.mojang.brigadier.Command;
import java.util.function.Predicate;
public abstract class CommandNode<S> {
  private final java.util.Map<String, CommandNode<S>> children = new java.util.LinkedHashMap<>();
  private final String name;
  private Command<S> command;
  private final Predicate<S> requirement;
  protected CommandNode(String name, Command<S> command, Predicate<S> requirement) { this.name = name; this.command = command; this.requirement = requirement; }
  public Command<S> getCommand() { return command; }
  public boolean canUse(S source) { return requirement.test(source); }
  public CommandNode<S> getChild(String name) { return children.get(name); }
  /**
   * Lacks Brigadier's throw when a root node is added as a child.
   */
  public void addChild(CommandNode<S> node) {
    CommandNode<S> old = children.putIfAbsent(node.name, node);
    if (old == null) return;
    if (node.command != null) old.command = node.command;
    node.children.values().forEach(old::addChild);
  }
}
