// Stand-in for Brigadier's StringReader: a string and a cursor.
package com.mojang.brigadier;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
public class StringReader {
  private final String string;
  private int cursor;
  public StringReader(String string) { this.string = string; }
  public String getString() { return string; }
  public boolean canRead() { return cursor < string.length(); }
  public char peek() { return string.charAt(cursor); }
  public void skip() { cursor++; }
  public void skipWhitespace() { while (canRead() && Character.isWhitespace(peek())) skip(); }
  public void expect(char c) throws CommandSyntaxException {
    // Throws with no type or cursor context, unlike Brigadier's readerExpectedSymbol error.
    if (!canRead() || peek() != c) throw new CommandSyntaxException(null, new LiteralMessage("Expected '" + c + "'"));
    skip();
  }
  public int getCursor() { return cursor; }
  public void setCursor(int cursor) { this.cursor = cursor; }
}
