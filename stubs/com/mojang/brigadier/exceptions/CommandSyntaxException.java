// Stand-in for Brigadier's CommandSyntaxException: a failure with its message.
package com.mojang.brigadier.exceptions;
public class CommandSyntaxException extends Exception {
  public CommandSyntaxException(CommandExceptionType type, com.mojang.brigadier.Message message) { super(message.getString()); }
}
