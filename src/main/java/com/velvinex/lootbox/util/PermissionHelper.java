package com.velvinex.lootbox.util;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.permission.PermissionAPI;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;
import net.neoforged.neoforge.server.permission.nodes.PermissionTypes;

/**
 * Lootbox permissions are free-form strings; they are asked of NeoForge's permission API only
 * when a node of that name is registered there.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    /** The permission API's answer for the Boolean node named {@code node}, else {@code def}. */
    @SuppressWarnings("unchecked")
    public static boolean hasPermissionOrDefault(ServerPlayer player, String node, boolean def) {
        for (PermissionNode<?> registered : PermissionAPI.getRegisteredNodes()) {
            if (registered.getNodeName().equals(node) && registered.getType() == PermissionTypes.BOOLEAN) {
                Boolean value = PermissionAPI.getPermission(player, (PermissionNode<Boolean>) registered);
                return value != null ? value : def;
            }
        }
        return def;
    }
}
