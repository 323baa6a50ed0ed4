// Stand-in for NeoForge 21.1's PermissionGatherEvent (Nodes only).
package net.neoforged.neoforge.server.permission.events;
import java.util.*;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;
public class PermissionGatherEvent extends Event {
    public static class Nodes extends PermissionGatherEvent {
        private final List<PermissionNode<?>> nodes = new ArrayList<>();
        public Collection<PermissionNode<?>> getNodes() { return nodes; }
        /**
         * Duplicates are kept here; NeoForge throws IllegalArgumentException on them.
         */
        public void addNodes(PermissionNode<?>... add) { nodes.addAll(List.of(add)); }
    }
}
