package com.velvinex.lootbox.client;

import com.velvinex.lootbox.client.screen.LootboxPreviewScreen;
import com.velvinex.lootbox.network.S2COpenLootboxPreview;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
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
            // The preview is built from what the chest menu shows; the menu itself is not kept.
            event.setNewScreen(new LootboxPreviewScreen(fromMenu(chestMenu, title)));
        }
    }

    /**
     * What the menu shows: the title without the marker as the name, one row per stack in the
     * chest part. Rarity, chances and stats are not in the menu, so they stay neutral.
     */
    private static S2COpenLootboxPreview fromMenu(ChestMenu menu, String title) {
        List<S2COpenLootboxPreview.Row> rows = new ArrayList<>();
        // The chest part comes first; the player's inventory slots follow it.
        for (int i = 0; i < menu.getRowCount() * 9; i++) {
            ItemStack stack = menu.getSlot(i).getItem();
            if (!stack.isEmpty()) {
                rows.add(new S2COpenLootboxPreview.Row(stack.copy(), stack.getHoverName().getString(), "common",
                        stack.getCount(), stack.getCount(), 0, 0, false));
            }
        }
        return new S2COpenLootboxPreview(new S2COpenLootboxPreview.Header("", title.replace(MARKER, "").trim(),
                "common", "weighted", "common", 0xFFFFFF, 0, 0, "", 0, 0), rows);
    }
}
