// Stand-in for Minecraft 1.21.1's ItemParser: ns:path[name=value,...]; the list is lenient JSON and ends the text.
package net.minecraft.commands.arguments.item;
import com.google.gson.*;
import com.mojang.brigadier.*;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import static net.minecraft.core.registries.BuiltInRegistries.*;
public class ItemParser {
 public ItemParser(HolderLookup.Provider registries) {}
 public record ItemResult(Holder<Item> item, DataComponentPatch components) {}
 /**
  * Consumes the whole rest of the text, where Minecraft stops after the closing bracket.
  */
 public ItemResult parse(StringReader reader) throws CommandSyntaxException {
  String s = reader.getString();
  int bracket = s.indexOf('[', reader.getCursor());
  String id = s.substring(reader.getCursor(), bracket < 0 ? s.length() : bracket);
  Item item = ITEM.getOptional(ResourceLocation.tryParse(id)).orElseThrow(() -> error("Unknown item '" + id + "'"));
  Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
  if (bracket >= 0) try {
   for (Map.Entry<String, JsonElement> e : JsonParser.parseString("{" + s.substring(bracket + 1).replaceAll("]$", "}")).getAsJsonObject().entrySet()) {
    DataComponentType<?> type = DATA_COMPONENT_TYPE.getOptional(ResourceLocation.tryParse(e.getKey())).orElseThrow(() -> error("Unknown component '" + e.getKey() + "'"));
    components.put(type, type.fromTag().apply(tag(e.getValue())));
   }
  } catch (RuntimeException e) {
   throw error("Bad components: " + e.getMessage());
  }
  reader.setCursor(s.length());
  return new ItemResult(new Holder.Reference<>(item), new DataComponentPatch(components));
 }
 private static Tag tag(JsonElement e) {
  if (e instanceof JsonObject o) {
   CompoundTag c = new CompoundTag();
   o.entrySet().forEach(x -> c.put(x.getKey(), tag(x.getValue())));
   return c;
  }
  if (e instanceof JsonArray a) {
   ListTag l = new ListTag();
   a.forEach(x -> l.add(tag(x)));
   return l;
  }
  JsonPrimitive p = (JsonPrimitive) e;
  // Whole numbers become int tags and others double tags; SNBT type suffixes such as b or L are
  // not read, unlike Minecraft.
  return p.isBoolean() ? ByteTag.valueOf(p.getAsBoolean()) : !p.isNumber() ? StringTag.valueOf(p.getAsString())
    : p.getAsString().matches("-?\\d+") ? IntTag.valueOf(p.getAsInt()) : DoubleTag.valueOf(p.getAsDouble());
 }
 private static CommandSyntaxException error(String message) { return new CommandSyntaxException(null, new LiteralMessage(message)); }
}
