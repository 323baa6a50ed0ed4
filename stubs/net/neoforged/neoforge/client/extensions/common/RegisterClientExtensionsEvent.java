// Stand-in for NeoForge 21.1's RegisterClientExtensionsEvent (items only).
package net.neoforged.neoforge.client.extensions.common;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
public class RegisterClientExtensionsEvent extends Event {
    static final Map<Item, IClientItemExtensions> ITEMS = new ConcurrentHashMap<>();
    /**
     * A repeat registration overwrites; NeoForge rejects duplicates.
     */
    public void registerItem(IClientItemExtensions extensions, ItemLike... items) { for (ItemLike i : items) ITEMS.put(i.asItem(), extensions); }
}
