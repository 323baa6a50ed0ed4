package com.velvinex.lootbox.client;

import com.velvinex.lootbox.client.screen.LootboxPreviewScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.ChestMenu;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(modid = "arcadialootbox", value = Dist.CLIENT)
public final class LootboxClientInterceptor {

    // Chest titles containing this character are shown with the lootbox preview screen
    private static final String MARKER = "⚙";

    private LootboxClientInterceptor() {
    }

    @SubscribeEvent
    public static void onScreenOpen(ScreenEvent.Opening event) {
        Screen newScreen = event.getNewScreen();
        if (!(newScreen instanceof AbstractContainerScreen<?> cs)) {
            return;
        }
        // Only chest menus are replaced; other container screens pass through.
        if (!(cs.getMenu() instanceof ChestMenu chestMenu)) {
            return;
        }
        String title = cs.getTitle().getString();
        Minecraft mc = Minecraft.getInstance();
        // With no player there is no inventory to pass, so the vanilla screen opens unchanged.
        if (mc.player == null) {
            return;
        }
        if (title.contains(MARKER)) {
            // The same ChestMenu is passed on, so the open menu and its slots are reused and only
            // the screen differs.
            event.setNewScreen(new LootboxPreviewScreen(chestMenu, mc.player.getInventory(), cs.getTitle()));
        }
    }
}
