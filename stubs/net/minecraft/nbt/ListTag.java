// Stand-in for Minecraft 1.21.1's ListTag.
package net.minecraft.nbt;
import java.util.*;
public class ListTag extends AbstractList<Tag> implements Tag {
 private final List<Tag> list = new ArrayList<>();
 public byte getId() { return 9; }
 public Tag get(int i) { return list.get(i); }
 public int size() { return list.size(); }
 /**
  * Mixed tag types are accepted; Minecraft throws on a mismatch.
  */
 public void add(int i, Tag tag) { list.add(i, tag); }
 public double getDouble(int i) { return i < size() && get(i) instanceof NumericTag n ? n.getAsNumber().doubleValue() : 0; }
 public ListTag copy() {
  ListTag copy = new ListTag();
  for (Tag t : list) copy.add(t.copy());
  return copy;
 }
}
