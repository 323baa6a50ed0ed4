// Stand-in for Minecraft 1.21.1's Language: assets/<ns>/lang/<code>.json; vanilla item/block names default to the id in title case.
package net.minecraft.locale;
import java.io.*;
import java.util.*;
import static net.minecraft.core.registries.BuiltInRegistries.ITEM;
public class Language {
 private static Language instance;
 private static boolean injected;
 private final Map<String, String> map = new HashMap<>();
 private int items;
 public static synchronized Language getInstance() {
  if (!injected && (instance == null || instance.items != ITEM.keySet().size())) instance = load("en_us");
  return instance;
 }
 public static synchronized void inject(Language language) { instance = language; injected = true; }
 /**
  * Only the given code's files are read, with no en_us base beneath; Minecraft's client language
  * loads en_us first and overlays the selection.
  */
 public static Language load(String code) {
  Language l = new Language();
  l.items = ITEM.keySet().size();
  for (String ns : new HashSet<>(ITEM.keySet().stream().map(id -> id.getNamespace()).toList())) try (InputStream in = Language.class.getResourceAsStream("/assets/" + ns + "/lang/" + code + ".json")) {
   if (in != null) l.map.putAll(new com.google.gson.Gson().fromJson(new InputStreamReader(in, "UTF-8"), Map.class));
  } catch (IOException e) {
   throw new UncheckedIOException(e);
  }
  return l;
 }
 public String getOrDefault(String key) {
  if (has(key) || !key.matches("(item|block)\\.minecraft\\.[a-z0-9_]+")) return getOrDefault(key, key);
  return java.util.regex.Pattern.compile("(^|_)(.)").matcher(key.substring(key.lastIndexOf('.') + 1)).replaceAll(m -> " " + m.group(2).toUpperCase()).trim();
 }
 public String getOrDefault(String key, String fallback) { return map.getOrDefault(key, fallback); }
 public boolean has(String key) { return map.containsKey(key); }
}
