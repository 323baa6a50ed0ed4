/*
 * Mod entry point that wires the lootbox content and hooks into the two NeoForge buses. The
 * constructor registers blocks, items, the COMMON config and a payload listener on the mod bus,
 * then adds five listeners on the game bus. Per-player key migration follows the player's session:
 * it is requested at login, advanced on each server player tick and forgotten at logout. At
 * logout, LootDropEntity's per-player state is also dropped by UUID.
 */
package com.velvinex.lootbox;

import com.velvinex.lootbox.command.LootboxCommand;
import com.velvinex.lootbox.config.LootboxConfig;
import com.velvinex.lootbox.entity.LootDropEntity;
import com.velvinex.lootbox.item.KeyRegistry;
import com.velvinex.lootbox.manager.KeyMigration;
import com.velvinex.lootbox.manager.LootboxManager;
import com.velvinex.lootbox.network.C2SRequestPreview;
import com.velvinex.lootbox.network.S2COpenLootboxHub;
import com.velvinex.lootbox.network.S2COpenLootboxPreview;
import com.velvinex.lootbox.network.S2CSyncLootboxes;
import com.velvinex.lootbox.registry.LootboxRegistry;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Entry point: registers the blocks, items, config and payloads on the mod bus, and the
 * server-side lifecycle, command and player hooks on the game bus.
 */
@Mod("arcadialootbox")
public final class LootboxMod {

    /**
     * The loader supplies the mod bus and container; registration has to happen here, while the
     * mod is being constructed.
     */
    public LootboxMod(IEventBus modBus, ModContainer container) {
        LootboxRegistry.register(modBus);
        KeyRegistry.register(modBus);
        // A COMMON config is loaded on both the client and the server.
        container.registerConfig(ModConfig.Type.COMMON, LootboxConfig.SPEC);
        // Payloads are registered later, when the mod bus fires RegisterPayloadHandlersEvent.
        modBus.addListener(LootboxMod::registerPayloads);

        NeoForge.EVENT_BUS.addListener(LootboxMod::onServerStarting);
        NeoForge.EVENT_BUS.addListener(LootboxMod::onRegisterCommands);
        NeoForge.EVENT_BUS.addListener(LootboxMod::onLogin);
        NeoForge.EVENT_BUS.addListener(LootboxMod::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(LootboxMod::onLogout);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // All four payloads share the version string passed to the registrar.
        PayloadRegistrar registrar = event.registrar("1");
        // One payload goes from client to server (the preview request); the other three go from
        // server to client.
        registrar.playToServer(C2SRequestPreview.TYPE, C2SRequestPreview.STREAM_CODEC, C2SRequestPreview::handle);
        registrar.playToClient(S2COpenLootboxHub.TYPE, S2COpenLootboxHub.STREAM_CODEC, S2COpenLootboxHub::handle);
        registrar.playToClient(S2COpenLootboxPreview.TYPE, S2COpenLootboxPreview.STREAM_CODEC,
                S2COpenLootboxPreview::handle);
        registrar.playToClient(S2CSyncLootboxes.TYPE, S2CSyncLootboxes.STREAM_CODEC, S2CSyncLootboxes::handle);
    }

    private static void onServerStarting(ServerStartingEvent event) {
        // Loading also sends the new list to every player already online.
        LootboxManager.load(event.getServer());
    }

    private static void onRegisterCommands(RegisterCommandsEvent event) {
        LootboxCommand.register(event.getDispatcher());
    }

    private static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Key migration and the lootbox sync run only for server-side players.
        if (event.getEntity() instanceof ServerPlayer player) {
            // The migration runs on the player's next tick, once the inventory has arrived.
            KeyMigration.request(player);
            // The lootbox list is sent right at login, so the hub has data before the player opens
            // it.
            S2CSyncLootboxes.send(player);
        }
    }

    private static void onPlayerTick(PlayerTickEvent.Post event) {
        // Post fires after the player's tick; KeyMigration acts on requests made at login.
        if (event.getEntity() instanceof ServerPlayer player) {
            KeyMigration.onPlayerTick(player);
        }
    }

    private static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Both caches are keyed by the player's UUID, so leaving clears any pending migration and
        // drop state for that player.
        KeyMigration.forget(event.getEntity().getUUID());
        LootDropEntity.forget(event.getEntity().getUUID());
    }
}
