// Stand-in for Minecraft 1.21.1's MutableComponent.
package net.minecraft.network.chat;
import java.util.*;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;
public class MutableComponent implements Component {
 private final String text;
 private final Object[] args;
 private final List<Component> siblings = new ArrayList<>();
 private Style style = Style.EMPTY;
 MutableComponent(String text, Object[] args) { this.text = text; this.args = args; }
 public Style getStyle() { return style; }
 public MutableComponent withStyle(UnaryOperator<Style> op) { style = op.apply(style); return this; }
 public MutableComponent withStyle(ChatFormatting... formats) { return withStyle(s -> s.applyFormats(formats)); }
 public MutableComponent append(Component c) { siblings.add(c); return this; }
 public String getString() {
  String s = args == null ? text : net.minecraft.locale.Language.getInstance().getOrDefault(text);
  try {
   // Uses String.format, so specifiers other than %s and %n$s work here, where Minecraft's
   // translations accept only those.
   if (args != null) s = String.format(s, Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray());
  } catch (IllegalFormatException e) {
   // As in vanilla, a pattern that does not fit its arguments is shown as it is.
  }
  StringBuilder b = new StringBuilder(s);
  siblings.forEach(c -> b.append(c.getString()));
  return b.toString();
 }
}
