/*
 * Checks the preview a player gets when using a lootbox chest in the air. The item's use call on
 * the server makes the client open a LootboxPreviewScreen. The screen is rendered into a
 * GuiGraphics, and the drawn strings are collected in order. The after helper finds a label in
 * that list and reads the string a fixed number of places after it. The assertions therefore rely
 * on the screen drawing each label followed by its value.
 */
package com.velvinex.lootbox.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvinex.lootbox.TestGame;
import com.velvinex.lootbox.client.screen.LootboxPreviewScreen;
import com.velvinex.lootbox.config.LootboxConfig;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PreviewTest {

    @TempDir
    Path dir;

    @Test
    void usingAChestPreviewsItsRewardsOddsAndState() throws Exception {
        final String half = "{\"item\":\"minecraft:diamond\",\"chance\":0.5,\"displayName\":\"";
        try (TestGame game = new TestGame(dir, Map.of(
                "capped.json", TestGame.box("Capped", "rare", half + "First\"}", half + "Second\"}", half + "Third\"}"),
                "sure.json", "{\"type\":\"guaranteed\",\"guaranteedItem\":\"minecraft:iron_ingot\","
                        + "\"guaranteedMinCount\":2,\"guaranteedMaxCount\":3,\"lootTable\":["
                        + "{\"item\":\"minecraft:diamond\",\"chance\":3},{\"item\":\"minecraft:emerald\"}]}"))) {
            // With one drop allowed, each later row of capped drops only if all earlier rows
            // missed: 0.5, then 0.5×0.5 = 25%, then 0.5×0.5×0.5 = 12.5%.
            LootboxConfig.MAX_DROPS_PER_OPEN.set(1);
            final ServerPlayer player = game.join("Alex", "en_us");
            // Slot 9 holds two capped chests and preview puts one more in hand, so Chests owned
            // reads 3.
            player.getInventory().setItem(9, LootboxChestItem.create("capped", 2));
            player.getInventory().setItem(10, LootboxChestItem.create("sure", 5));

            List<String> text = preview(game, player, "capped");
            assertEquals("1", after(text, "Max drops", 1));
            assertEquals("3", after(text, "Chests owned", 1));
            assertEquals("Ready", after(text, "Next opening", 1));
            // Each row: name, quantity and rarity, odds. The cap of one drop cuts the later rows.
            assertEquals(List.of("50.0%", "25.0%", "12.5%"),
                    List.of(after(text, "First", 2), after(text, "Second", 2), after(text, "Third", 2)));

            text = preview(game, player, "sure");
            // The guaranteed box draws no Max drops row.
            assertFalse(text.contains("Max drops"));
            // guaranteedMinCount 2 and guaranteedMaxCount 3 show as x2-3, and the guaranteed item
            // always drops, so its odds are 100%.
            assertEquals(List.of("x2-3  Guaranteed", "100%"),
                    List.of(after(text, "Iron Ingot", 1), after(text, "Iron Ingot", 2)));
            // Diamond's chance 3 and emerald's unset chance, counted as 1 here, make shares of 3/4
            // and 1/4.
            assertEquals(List.of("75.0%", "25.0%"), List.of(after(text, "Diamond", 2), after(text, "Emerald", 2)));

            // After the placement starts the cooldown, Next opening shows the remaining seconds
            // instead of Ready.
            assertTrue(game.place(player, "capped", new BlockPos(3, 0, 3)).consumesAction());
            assertTrue(after(preview(game, player, "capped"), "Next opening", 1).matches("in \\d+s"));
        }
    }

    /** Uses a chest of {@code id} in the air, then draws the preview the client opened. */
    private static List<String> preview(final TestGame game, final ServerPlayer player, final String id) {
        final Minecraft mc = Minecraft.getInstance();
        // Clearing the screen first ensures that mc.screen afterwards is the one opened by this
        // use.
        mc.setScreen(null);
        game.onServer(() -> {
            // A fresh one-item chest is put in hand each time, whatever earlier placements
            // consumed.
            player.setItemInHand(InteractionHand.MAIN_HAND, LootboxChestItem.create(id, 1));
            return player.getItemInHand(InteractionHand.MAIN_HAND).getItem()
                    .use(game.level, player, InteractionHand.MAIN_HAND);
        });
        final GuiGraphics g = new GuiGraphics(mc, new MultiBufferSource.BufferSource());
        // assertInstanceOf fails when no preview screen was opened; otherwise the screen is
        // rendered with the mouse at (0,0) and a partial tick of zero.
        assertInstanceOf(LootboxPreviewScreen.class, mc.screen).render(g, 0, 0, 0);
        return g.getDrawnText().stream().map(s -> s.replaceAll("§.", "")).toList();
    }

    private static String after(final List<String> text, final String label, final int offset) {
        // Only a whole-string match counts, and the first one is used; a missing label fails with
        // the label as the message.
        final int i = text.indexOf(label);
        assertTrue(i >= 0, label);
        return text.get(i + offset);
    }
}
