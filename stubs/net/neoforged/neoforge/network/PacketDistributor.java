// Stand-in for NeoForge 21.1's PacketDistributor: codec round trip, then the handler, in this one process.
package net.neoforged.neoforge.network;
import java.util.Map;
import java.util.concurrent.*;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import static net.neoforged.neoforge.network.registration.PayloadRegistrar.*;
public final class PacketDistributor {
    private record Ctx(Player player, Executor queue) implements IPayloadContext {
        /**
         * The future is already complete when returned, even before the task runs; NeoForge's
         * completes only after the task.
         */
        public CompletableFuture<Void> enqueueWork(Runnable task) { queue.execute(task); return CompletableFuture.completedFuture(null); }
    }
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        Minecraft mc = FMLEnvironment.dist == Dist.CLIENT ? Minecraft.getInstance() : null;
        boolean his = mc != null && mc.player != null && mc.player.getUUID().equals(player.getUUID());
        send(TO_CLIENT, player.registryAccess(), his ? new Ctx(mc.player, mc::execute) : null, payload, more);
    }
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        Player local = Minecraft.getInstance().player;
        if (server == null || local == null) return;
        ServerPlayer sp = server.getPlayerList().getPlayer(local.getUUID());
        send(TO_SERVER, server.registryAccess(), sp == null ? null : new Ctx(sp, server::execute), payload, more);
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void send(Map<ResourceLocation, Entry<?>> map, RegistryAccess access, IPayloadContext ctx, CustomPacketPayload first, CustomPacketPayload... more) {
        for (int i = -1; i < more.length; i++) {
            CustomPacketPayload p = i < 0 ? first : more[i];
            Entry e = map.get(p.type().id());
            if (e == null) throw new IllegalStateException("Unregistered payload " + p.type().id());
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(access);
            e.codec().encode(buf, p);
            Object copy = e.codec().decode(buf);
            // Without a context the payload is still encoded and decoded but no handler runs, so a
            // player other than the local one receives nothing.
            if (ctx != null) e.handler().handle((CustomPacketPayload) copy, ctx);
        }
    }
}
