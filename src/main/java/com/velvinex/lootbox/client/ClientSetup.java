package com.velvinex.lootbox.client;

import com.velvinex.lootbox.client.render.LootChestItemRenderer;
import com.velvinex.lootbox.client.render.LootChestModel;
import com.velvinex.lootbox.client.render.LootChestModelLayer;
import com.velvinex.lootbox.client.render.LootChestRenderer;
import com.velvinex.lootbox.client.render.LootDropRenderer;
import com.velvinex.lootbox.registry.LootboxRegistry;
import com.velvinex.lootbox.util.LootboxLookup;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

/**
 * Client-only wiring: the chest model layer, the renderers of the chest, its item and the
 * drops, and the client's language for the lootbox UI.
 */
@EventBusSubscriber(modid = "arcadialootbox", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {

    private ClientSetup() {
    }

    @SubscribeEvent
    public static void onLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(LootChestModel.LAYER, LootChestModelLayer::create);
    }

    @SubscribeEvent
    public static void onRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(LootboxRegistry.CHEST_BLOCK_ENTITY.get(), LootChestRenderer::new);
        event.registerEntityRenderer(LootboxRegistry.LOOT_DROP.get(), LootDropRenderer::new);
    }

    @SubscribeEvent
    public static void onClientExtensions(RegisterClientExtensionsEvent event) {
        // The item model's builtin/entity parent hands the drawing to this renderer.
        event.registerItem(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return LootChestItemRenderer.get();
            }
        }, LootboxRegistry.CHEST_ITEM.get());
    }

    @SubscribeEvent
    public static void onReloadListeners(RegisterClientReloadListenersEvent event) {
        // The shared chest model is baked again from the reloaded layers.
        event.registerReloadListener((ResourceManagerReloadListener) manager ->
                LootChestItemRenderer.get().onResourceManagerReload(manager));
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Read on every call, so a language change applies at once.
        LootboxLookup.clientFrench = () -> Minecraft.getInstance().getLanguageManager().getSelected().startsWith("fr");
    }
}
