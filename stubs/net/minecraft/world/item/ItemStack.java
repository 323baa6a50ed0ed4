// Stand-in for Minecraft 1.21.1's ItemStack: item, count, components; on the wire it is its save() NBT.
package net.minecraft.world.item;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.nbt.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ItemLike;
import static net.minecraft.core.registries.BuiltInRegistries.*;
public class ItemStack {
 public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);
 public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
   (buf, s) -> buf.writeNbt(s.isEmpty() ? new CompoundTag() : s.save(null)), buf -> parse(null, buf.readNbt()).orElse(EMPTY));
 private final Item item;
 private int count;
 private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
 public ItemStack(ItemLike item) { this(item, 1); }
 public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.asItem(); this.count = count; }
 public ItemStack(Holder<Item> item, int count, DataComponentPatch patch) { this(item.value(), count); components.putAll(patch.map()); }
 public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
 public Item getItem() { return isEmpty() ? Items.AIR : item; }
 public boolean is(Item other) { return getItem() == other; }
 public net.minecraft.world.InteractionResult useOn(net.minecraft.world.item.context.UseOnContext context) { return getItem().useOn(context); }
 public int getCount() { return isEmpty() ? 0 : count; }
 public void setCount(int count) { this.count = count; }
 public void grow(int n) { count += n; }
 public void shrink(int n) { count -= n; }
 public ItemStack split(int n) {
  ItemStack part = copy();
  shrink(part.count = Math.min(n, getCount()));
  return part;
 }
 public ItemStack copy() {
  ItemStack copy = new ItemStack(getItem(), getCount());
  copy.components.putAll(components);
  return isEmpty() ? EMPTY : copy;
 }
 /**
  * Ignores a max-stack-size component on the stack, which Minecraft reads before the item's
  * default.
  */
 public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }
 public net.minecraft.network.chat.Component getHoverName() { return getItem().getName(this); }
 /**
  * Sees only components set on this stack; Minecraft also falls back to the item's defaults.
  */
 public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }
 public <T> T set(DataComponentType<? super T> type, T value) { return (T) (value == null ? components.remove(type) : components.put(type, value)); }
 /**
  * Empty stacks with differing components count as different here; Minecraft treats any two empty
  * stacks as the same.
  */
 public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.is(b.getItem()) && a.components.equals(b.components); }
 /**
  * Writes empty stacks too, where Minecraft throws.
  */
 public Tag save(HolderLookup.Provider registries) {
  CompoundTag tag = new CompoundTag(), parts = new CompoundTag();
  tag.putString("id", ITEM.getKey(getItem()).toString());
  tag.putInt("count", count);
  components.forEach((type, v) -> parts.put(DATA_COMPONENT_TYPE.getKey(type).toString(), v instanceof CustomData d ? d.copyTag() : ((Tag) v).copy()));
  tag.put("components", parts);
  return tag;
 }
 public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
  try {
   CompoundTag t = (CompoundTag) tag, parts = t.getCompound("components");
   ItemStack stack = new ItemStack(ITEM.getOptional(ResourceLocation.parse(t.getString("id"))).get(), t.getInt("count"));
   for (String key : parts.getAllKeys()) {
    DataComponentType<?> type = DATA_COMPONENT_TYPE.getOptional(ResourceLocation.parse(key)).get();
    stack.components.put(type, type.fromTag().apply(parts.get(key)));
   }
   return Optional.of(stack).filter(s -> !s.isEmpty());
  } catch (RuntimeException e) {
   return Optional.empty();
  }
 }
}
