/*
 * Server-to-client packet carrying a lootbox preview as one header followed by a list of drop
 * rows, which the client shows in LootboxPreviewScreen. encode and decode must read and write the
 * same fields in the same order, because the buffer carries no field names.
 */
package com.velvinex.lootbox.network;

import com.velvinex.lootbox.client.screen.LootboxPreviewScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server → Client : a self-contained snapshot of a lootbox's drop table plus aggregate stats.
 * The client renders it read-only.
 */
public record S2COpenLootboxPreview(Header header, List<Row> rows) implements CustomPacketPayload {

    /**
     * Summary of one lootbox; every field is sent in declaration order.
     */
    public record Header(String id, String name, String rarity, String type, String style,
                         int color, int chestsHeld, int freeState, String freeTime,
                         double averageDrops, int maxDrops) {}

    /** One possible drop with its chance. */
    public record Row(ItemStack icon, String name, String rarity, int min, int max, double chance,
                      double baseChance, boolean guaranteed) {}

    public static final CustomPacketPayload.Type<S2COpenLootboxPreview> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("arcadialootbox", "open_preview"));

    /**
     * A registry-aware buffer is needed because the row icons are encoded with ItemStack's stream
     * codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2COpenLootboxPreview> STREAM_CODEC =
            StreamCodec.of((buf, pkt) -> encode(buf, pkt), buf -> decode(buf));

    /**
     * Any change to the field order here must be mirrored in decode.
     */
    private static void encode(RegistryFriendlyByteBuf buf, S2COpenLootboxPreview p) {
        Header h = p.header;
        buf.writeUtf(h.id); buf.writeUtf(h.name);
        // Null rarity, type and freeTime are replaced with defaults, so decode always receives a
        // string.
        buf.writeUtf(h.rarity != null ? h.rarity : "common");
        buf.writeUtf(h.type != null ? h.type : "weighted");
        buf.writeUtf(h.style);
        buf.writeInt(h.color);
        buf.writeVarInt(h.chestsHeld);
        buf.writeVarInt(h.freeState);
        buf.writeUtf(h.freeTime != null ? h.freeTime : "");
        buf.writeDouble(h.averageDrops);
        buf.writeVarInt(h.maxDrops);

        // The row count comes first so decode knows how many rows follow.
        buf.writeVarInt(p.rows.size());
        for (Row r : p.rows) {
            // The optional codec also accepts an empty stack as the icon.
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, r.icon);
            buf.writeUtf(r.name != null ? r.name : "");
            buf.writeUtf(r.rarity != null ? r.rarity : "common");
            buf.writeVarInt(r.min);
            buf.writeVarInt(r.max);
            buf.writeDouble(r.chance);
            buf.writeDouble(r.baseChance);
            buf.writeBoolean(r.guaranteed);
        }
    }

    /**
     * Java evaluates constructor arguments left to right, so the inline reads consume the fields
     * in the order encode wrote them.
     */
    private static S2COpenLootboxPreview decode(RegistryFriendlyByteBuf buf) {
        Header h = new Header(
                buf.readUtf(), buf.readUtf(), buf.readUtf(), buf.readUtf(), buf.readUtf(),
                buf.readInt(), buf.readVarInt(), buf.readVarInt(), buf.readUtf(),
                buf.readDouble(), buf.readVarInt());

        // The count is capped at 1024 before the list is allocated, so a large declared count
        // cannot size the list beyond that.
        int n = Math.min(buf.readVarInt(), 1024);
        List<Row> rows = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            rows.add(new Row(
                    ItemStack.OPTIONAL_STREAM_CODEC.decode(buf), buf.readUtf(), buf.readUtf(),
                    buf.readVarInt(), buf.readVarInt(), buf.readDouble(), buf.readDouble(), buf.readBoolean()));
        }
        return new S2COpenLootboxPreview(h, rows);
    }

    @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    @OnlyIn(Dist.CLIENT)
    public void handle(IPayloadContext ctx) {
        // Client-only; hands the whole packet to the preview screen on the client main thread.
        ctx.enqueueWork(() -> LootboxPreviewScreen.open(this));
    }
}
