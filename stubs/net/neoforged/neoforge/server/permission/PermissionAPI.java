// Stand-in for NeoForge 21.1's PermissionAPI: a registered node answers with its default resolver.
package net.neoforged.neoforge.server.permission;
import java.util.*;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;
import net.neoforged.neoforge.server.permission.nodes.*;
public final class PermissionAPI {
    private static volatile List<PermissionNode<?>> nodes = List.of();
    public static Collection<PermissionNode<?>> getRegisteredNodes() { return nodes; }
    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node, PermissionDynamicContext<?>... context) {
        if (!nodes.contains(node)) throw new IllegalStateException("Unregistered node " + node.getNodeName());
        return node.getDefaultResolver().resolve(player, player.getUUID(), context);
    }
    /**
     * Only nodes are gathered; no handler event is posted, so default resolvers always answer.
     */
    public static void initializePermissionAPI() { nodes = List.copyOf(NeoForge.EVENT_BUS.post(new PermissionGatherEvent.Nodes()).getNodes()); }
}
