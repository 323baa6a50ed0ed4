/*
 * Field-less server-to-client signal that tells the client to open the lootbox hub screen. The
 * codec writes no bytes and builds a new empty instance on read.
 */
package com.velvinex.lootbox.network;

import com.velvinex.lootbox.client.LootboxHubScreen;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record S2COpenLootboxHub() implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<S2COpenLootboxHub> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("arcadialootbox", "open_lootbox_hub"));

    public static final StreamCodec<FriendlyByteBuf, S2COpenLootboxHub> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> {},
            buf -> new S2COpenLootboxHub());

    @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * Client-only because it references the client screen class, and the screen is opened on the
     * client main thread via enqueueWork.
     */
    @OnlyIn(Dist.CLIENT)
    public void handle(IPayloadContext ctx) {
        ctx.enqueueWork(() -> LootboxHubScreen.open());
    }
}
