// Stand-in for NeoForge 21.1's ServerLifecycleHooks: the running server; start-up events.
package net.neoforged.neoforge.server;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.server.permission.PermissionAPI;
public class ServerLifecycleHooks {
    private static volatile MinecraftServer current;
    public static MinecraftServer getCurrentServer() { return current; }
    public static void handleServerStarting(MinecraftServer server) {
        current = server;
        PermissionAPI.initializePermissionAPI();
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
    }
    /**
     * Only clears the server; posts no ServerStoppedEvent, unlike NeoForge.
     */
    public static void handleServerStopped(MinecraftServer server) { current = null; }
}
