package com.velvinex.lootbox.network;

import com.velvinex.lootbox.manager.LootboxManager;
import com.velvinex.lootbox.util.LanguageHelper;
import com.velvinex.lootbox.util.LootboxLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server → Client: every lootbox, in the server's order and in the receiving player's language.
 * The client keeps the list for the hub and resolves chest item names and tooltips from it.
 */
public record S2CSyncLootboxes(List<LootboxLookup.Info> lootboxes) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<S2CSyncLootboxes> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("arcadialootbox", "sync_lootboxes"));

    public static final StreamCodec<FriendlyByteBuf, S2CSyncLootboxes> STREAM_CODEC =
            StreamCodec.of((buf, pkt) -> encode(buf, pkt), buf -> decode(buf));

    /** The list last received on the client; empty until the first sync. */
    private static volatile List<LootboxLookup.Info> received = List.of();

    /** Sends the current lootboxes to one player; called at login and after each load. */
    public static void send(ServerPlayer player) {
        boolean french = LanguageHelper.isFrench(player);
        List<LootboxLookup.Info> list = new ArrayList<>();
        // all() is already ordered by sort order, then id.
        LootboxManager.all().forEach((id, def) -> list.add(LootboxLookup.fromDefinition(id, def, french)));
        PacketDistributor.sendToPlayer(player, new S2CSyncLootboxes(list));
    }

    /** The lootboxes the client knows, in the server's order. */
    public static List<LootboxLookup.Info> received() {
        return received;
    }

    private static void encode(FriendlyByteBuf buf, S2CSyncLootboxes p) {
        buf.writeVarInt(p.lootboxes.size());
        for (LootboxLookup.Info i : p.lootboxes) {
            buf.writeUtf(i.id());
            // A lootbox without a name is shown by its id.
            buf.writeUtf(i.displayName() != null ? i.displayName() : i.id());
            buf.writeUtf(i.rarity());
            buf.writeUtf(i.type());
            buf.writeVarInt(i.lootCount());
            buf.writeUtf(i.style());
            // Fixed 4 bytes, as in the preview header.
            buf.writeInt(i.color());
        }
    }

    private static S2CSyncLootboxes decode(FriendlyByteBuf buf) {
        int n = buf.readVarInt();
        List<LootboxLookup.Info> list = new ArrayList<>();
        for (int k = 0; k < n; k++) {
            // Arguments are read left to right, in the order encode wrote them.
            list.add(new LootboxLookup.Info(buf.readUtf(), buf.readUtf(), buf.readUtf(), buf.readUtf(),
                    buf.readVarInt(), buf.readUtf(), buf.readInt()));
        }
        return new S2CSyncLootboxes(List.copyOf(list));
    }

    @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Map<String, LootboxLookup.Info> byId = new HashMap<>();
            for (LootboxLookup.Info i : lootboxes) {
                byId.put(i.id(), i);
            }
            received = lootboxes;
            // Unknown ids resolve to null, which keeps an item's default name.
            LootboxLookup.clientSource = byId::get;
        });
    }
}
