// Stand-in for Brigadier's CommandDispatcher: literal trees run by their words.
package com.mojang.brigadier;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.*;
public class CommandDispatcher<S> {
  private final CommandNode<S> root = new CommandNode<>("", null, s -> true) {};
  public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
    LiteralCommandNode<S> node = command.build();
    root.addChild(node);
    return node;
  }
  public int execute(String input, S source) throws CommandSyntaxException {
    CommandNode<S> node = root;
    // Matches literal children word by word only; Brigadier also parses argument nodes and follows
    // redirects.
    for (String word : input.trim().split(" +")) if (node != null && (node = node.getChild(word)) != null && !node.canUse(source)) node = null;
    if (node == null || node.getCommand() == null) throw new CommandSyntaxException(null, new LiteralMessage("Unknown command: " + input));
    return node.getCommand().run(new com.mojang.brigadier.context.CommandContext<>(source, input));
  }
  public CommandNode<S> getRoot() { return root; }
}
