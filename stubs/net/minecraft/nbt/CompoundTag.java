// Stand-in for Minecraft 1.21.1's CompoundTag.
package net.minecraft.nbt;
import java.util.*;
public class CompoundTag implements Tag {
 /**
  * Keys keep insertion order here; Minecraft's compound uses a HashMap with no set order.
  */
 private final Map<String, Tag> tags = new LinkedHashMap<>();
 public byte getId() { return 10; }
 /**
  * A null tag is stored here; Minecraft rejects it with IllegalArgumentException.
  */
 public Tag put(String key, Tag tag) { return tags.put(key, tag); }
 public void putString(String key, String v) { put(key, StringTag.valueOf(v)); }
 public void putInt(String key, int v) { put(key, IntTag.valueOf(v)); }
 public void putDouble(String key, double v) { put(key, DoubleTag.valueOf(v)); }
 public void putBoolean(String key, boolean v) { put(key, ByteTag.valueOf(v)); }
 public void putUUID(String key, UUID id) {
  long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
  put(key, new IntArrayTag(new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
 }
 public boolean hasUUID(String key) { return get(key) instanceof IntArrayTag a && a.getAsIntArray().length == 4; }
 public UUID getUUID(String key) {
  int[] a = ((IntArrayTag) get(key)).getAsIntArray();
  return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
 }
 public Tag get(String key) { return tags.get(key); }
 public boolean contains(String key) { return tags.containsKey(key); }
 public boolean contains(String key, int type) { return contains(key) && (get(key).getId() == type || type == 99 && get(key) instanceof NumericTag); }
 private Number number(String key) { return get(key) instanceof NumericTag n ? n.getAsNumber() : 0; }
 public int getInt(String key) { return number(key).intValue(); }
 public double getDouble(String key) { return number(key).doubleValue(); }
 public boolean getBoolean(String key) { return number(key).intValue() != 0; }
 public String getString(String key) { return get(key) instanceof StringTag s ? s.getAsString() : ""; }
 public CompoundTag getCompound(String key) { return get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
 public ListTag getList(String key, int type) { return get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).getId() == type) ? l : new ListTag(); }
 public Set<String> getAllKeys() { return tags.keySet(); }
 public boolean isEmpty() { return tags.isEmpty(); }
 public CompoundTag copy() {
  CompoundTag copy = new CompoundTag();
  tags.forEach((k, v) -> copy.put(k, v.copy()));
  return copy;
 }
 public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
 public int hashCode() { return tags.hashCode(); }
}
