/*
 * Drives the client screens by clicking at positions worked out from their panel layouts. The
 * first test runs /lootbox to open the hub, clicks a box's row to open its preview, then clicks
 * the preview's back button to return. The second test shows that a chest screen whose title
 * starts with a gear opens as a preview of the container's items, while a plain title keeps the
 * ordinary chest screen. `render` returns the text a screen drew, which both tests use to find
 * rows and check contents.
 */
package com.velvinex.lootbox.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvinex.lootbox.TestGame;
import com.velvinex.lootbox.client.screen.LootboxPreviewScreen;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScreensTest {

    private final Minecraft mc = Minecraft.getInstance();

    @TempDir
    Path dir;

    @Test
    void hubRowOpensThePreviewWhoseBackButtonReturns() throws Exception {
        try (TestGame game = new TestGame(dir, Map.of("beta.json",
                TestGame.box("Beta", "rare", "{\"item\":\"minecraft:emerald\"}")))) {
            final ServerPlayer player = game.join("Steve", "en_us");
            game.server.execute(() -> game.server.getCommands()
                    .performPrefixedCommand(player.createCommandSourceStack(), "/lootbox"));
            // The command runs through `server.execute`, and the hub is expected to be the current
            // screen right after.
            final Screen hub = assertInstanceOf(LootboxHubScreen.class, mc.screen);
            // Rows (held count, then name) are 24 px apart from 26 px down a 320x240 panel.
            final List<String> drawn = render(hub);
            // Each row draws its held count before its name, so counting "Held" lines up to "Beta"
            // gives Beta's row number starting at 1.
            final long row = drawn.subList(0, drawn.indexOf("Beta")).stream().filter(s -> s.startsWith("Held")).count();
            // The panel top is (height − min(240, height − 20)) / 2. Row 1 spans top+26 to top+50,
            // so top + 14 + 1·24 = top+38 lands in its middle.
            hub.mouseClicked(hub.width / 2, (hub.height - Math.min(240, hub.height - 20)) / 2 + 14 + row * 24, 0);

            final Screen preview = assertInstanceOf(LootboxPreviewScreen.class, mc.screen);
            assertEquals("Beta", preview.getTitle().getString());
            assertTrue(render(preview).contains("Emerald"));
            // The back button is at (8, 6) in a centred 452x262 panel.
            preview.mouseClicked((preview.width - Math.min(452, preview.width - 20)) / 2 + 12,
                    (preview.height - Math.min(262, preview.height - 20)) / 2 + 10, 0);
            assertInstanceOf(LootboxHubScreen.class, mc.screen);
        }
    }

    @Test
    void gearTitledChestScreenOpensAsPreview() throws Exception {
        try (TestGame game = new TestGame(dir, Map.of())) {
            // The stick sits in the player's inventory, which the preview must not list.
            game.join("Steve", "en_us").getInventory().setItem(0, new ItemStack(Items.STICK));
            final Inventory inv = mc.player.getInventory();
            final SimpleContainer chest = new SimpleContainer(27);
            // Only slots 4 and 20 of the 27 container slots are filled.
            chest.setItem(4, new ItemStack(Items.DIAMOND, 3));
            chest.setItem(20, new ItemStack(Items.EMERALD));
            mc.setScreen(new ContainerScreen(ChestMenu.threeRows(1, inv, chest), inv, Component.literal("⚙ Shop")));
            final List<String> drawn = render(assertInstanceOf(LootboxPreviewScreen.class, mc.screen));
            // The diamond stack of 3 gets a "x3  Common" line.
            assertTrue(drawn.containsAll(List.of("Shop", "Diamond", "x3  Common", "Emerald")), drawn::toString);
            assertFalse(drawn.contains("Stick"));

            // Without the gear the screen stays exactly a `ContainerScreen`, not a subclass.
            mc.setScreen(new ContainerScreen(ChestMenu.threeRows(2, inv, chest), inv, Component.literal("Chest")));
            assertEquals(ContainerScreen.class, mc.screen.getClass());
        }
    }

    /** The text drawn with the mouse in the corner, colour codes removed. */
    private List<String> render(final Screen screen) {
        final GuiGraphics g = new GuiGraphics(mc, new MultiBufferSource.BufferSource());
        screen.render(g, 0, 0, 0);
        return g.getDrawnText().stream().map(s -> s.replaceAll("§.", "")).toList();
    }
}
