// Stand-in for NeoForge 21.1's PayloadRegistrar: codec and handler per payload id (the maps are stand-in only).
package net.neoforged.neoforge.network.registration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
public class PayloadRegistrar {
    public record Entry<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {}
    public static final Map<ResourceLocation, Entry<?>> TO_CLIENT = new ConcurrentHashMap<>(), TO_SERVER = new ConcurrentHashMap<>();
    /**
     * The version is ignored, so no version match is checked.
     */
    public PayloadRegistrar(String version) {}
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> t, StreamCodec<? super RegistryFriendlyByteBuf, T> c, IPayloadHandler<T> h) {
        // A repeated id overwrites; NeoForge rejects duplicate registration.
        TO_CLIENT.put(t.id(), new Entry<>(c, h)); return this;
    }
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> t, StreamCodec<? super RegistryFriendlyByteBuf, T> c, IPayloadHandler<T> h) {
        TO_SERVER.put(t.id(), new Entry<>(c, h)); return this;
    }
}
