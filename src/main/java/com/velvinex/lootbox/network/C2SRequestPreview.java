/*
 * Client-to-server request naming a lootbox whose preview the player wants to see. The codec sends
 * the id as one bounded string, and handle opens the preview on the server for the sending player
 * at that player's current block position.
 */
package com.velvinex.lootbox.network;

import com.velvinex.lootbox.util.LootHelper;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record C2SRequestPreview(String lootboxId) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<C2SRequestPreview> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("arcadialootbox", "request_preview"));

    /**
     * Both sides bound the id to 64 characters, so a longer id fails in the buffer instead of
     * being sent.
     */
    public static final StreamCodec<FriendlyByteBuf, C2SRequestPreview> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> buf.writeUtf(pkt.lootboxId, 64),
            buf -> new C2SRequestPreview(buf.readUtf(64)));

    @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * Work runs on the main thread through enqueueWork, and the ServerPlayer check skips any
     * non-server player before LootHelper is called.
     */
    public void handle(IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            if (player instanceof ServerPlayer sp) {
                LootHelper.openPreviewGui(sp, this.lootboxId, sp.blockPosition());
            }
        });
    }
}
