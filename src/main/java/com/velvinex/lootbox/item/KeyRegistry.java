package com.velvinex.lootbox.item;

import com.velvinex.lootbox.util.ChestStyleList;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's items: the chest item (registered here by LootboxRegistry) and one plain key item
 * per family chest style, named {@code <family>_key_<tier>} as the lootbox templates name them.
 */
public final class KeyRegistry {

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("arcadialootbox");

    static {
        for (String style : ChestStyleList.ALL) {
            int cut = style.indexOf('_');
            // The plain tiers (common ... arcadia) belong to no family and get no key. For
            // example, "dungeon_rare" gives "dungeon_key_rare".
            if (cut > 0) {
                ITEMS.register(style.substring(0, cut) + "_key" + style.substring(cut),
                        () -> new Item(new Item.Properties()));
            }
        }
    }

    private KeyRegistry() {
    }

    /** Pass the mod event bus here, as for LootboxRegistry. */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
    }
}
