/*
 * Round-trips the two lootbox network payloads through their stream codecs, on a
 * RegistryFriendlyByteBuf built with RegistryAccess.EMPTY. The preview payload must restore every
 * field, with null strings in the header and rows decoding to fallback values. The preview request
 * must accept a 64-character lootbox id and reject a longer one, both when encoding and when
 * decoding.
 */
package com.velvinex.lootbox.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvinex.lootbox.network.S2COpenLootboxPreview.Header;
import com.velvinex.lootbox.network.S2COpenLootboxPreview.Row;
import com.velvinex.lootbox.util.ItemSpecResolver;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class PayloadTest {

    @Test
    void previewRoundTripsWithFallbacks() {
        // A stored-enchantment component on the icon checks that item components survive the
        // codec.
        final ItemStack book = ItemSpecResolver.resolve("minecraft:enchanted_book"
                + "[stored_enchantments={levels:{'minecraft:sharpness':5}}]", RegistryAccess.EMPTY);
        final RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(RegistryAccess.EMPTY);
        S2COpenLootboxPreview.STREAM_CODEC.encode(buf, new S2COpenLootboxPreview(
                new Header("box", "Box", null, null, "rare", 0xFFAA0000, 3, 2, null, 1.75, 4),
                List.of(new Row(ItemStack.EMPTY, null, null, 0, 2, 0.25, 0.5, false),
                        new Row(book, "Sharp", "epic", 1, 1, 1.0, 1.0, true))));
        final S2COpenLootboxPreview got = S2COpenLootboxPreview.STREAM_CODEC.decode(buf);

        // The null fields come back as fallbacks: the third and fourth as common and weighted, the
        // ninth as an empty string; the numbers and the colour pass unchanged.
        assertEquals(new Header("box", "Box", "common", "weighted", "rare", 0xFFAA0000, 3, 2, "", 1.75, 4),
                got.header());
        // The first row's null name and rarity decode to an empty string and common. The decoded
        // icon is reused in the second expected row because ItemStack has no value equality; the
        // next line compares the icon with isSameItemSameComponents.
        assertEquals(List.of(new Row(ItemStack.EMPTY, "", "common", 0, 2, 0.25, 0.5, false),
                new Row(got.rows().get(1).icon(), "Sharp", "epic", 1, 1, 1.0, 1.0, true)), got.rows());
        assertTrue(ItemStack.isSameItemSameComponents(book, got.rows().get(1).icon()));
    }

    @Test
    void previewRequestIdIsAtMost64Characters() {
        final RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(RegistryAccess.EMPTY);
        final String id = "a".repeat(64);
        C2SRequestPreview.STREAM_CODEC.encode(buf, new C2SRequestPreview(id));
        assertEquals(id, C2SRequestPreview.STREAM_CODEC.decode(buf).lootboxId());
        assertThrows(RuntimeException.class,
                () -> C2SRequestPreview.STREAM_CODEC.encode(buf, new C2SRequestPreview(id + "b")));
        // writeUtf without a limit accepts 65 characters, so the decoder's own limit can be
        // exercised.
        buf.writeUtf(id + "b");
        assertThrows(RuntimeException.class, () -> C2SRequestPreview.STREAM_CODEC.decode(buf));
    }
}
