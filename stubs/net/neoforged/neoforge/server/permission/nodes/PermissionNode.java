// Stand-in for NeoForge 21.1's PermissionNode.
package net.neoforged.neoforge.server.permission.nodes;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;
public final class PermissionNode<T> {
    private final String name; private final PermissionType<T> type; private final PermissionResolver<T> resolver;
    public PermissionNode(String modID, String nodeName, PermissionType<T> type, PermissionResolver<T> defaultResolver, PermissionDynamicContextKey<?>... dynamics) {
        // Dynamic context keys are dropped here, unlike NeoForge, which stores them.
        this.name = modID + "." + nodeName; this.type = type; this.resolver = defaultResolver;
    }
    public String getNodeName() { return name; }
    public PermissionType<T> getType() { return type; }
    public PermissionResolver<T> getDefaultResolver() { return resolver; }
    @FunctionalInterface
    public interface PermissionResolver<T> { T resolve(ServerPlayer player, UUID playerUUID, PermissionDynamicContext<?>... context); }
}
