/*
 * Checks the preview screen's sort buttons and rarity chips against five rows given in a preview
 * packet. The rows start sorted rarest first, with the guaranteed row on top. Clicks switch the
 * sort to chance and then name. One chip filters to its rarity, and a second click on it clears
 * the filter. `click` finds a control by replaying the screen's layout over the drawn labels;
 * `rows` reads the row names back in drawing order.
 */
package com.velvinex.lootbox.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import com.velvinex.lootbox.network.S2COpenLootboxPreview;
import com.velvinex.lootbox.network.S2COpenLootboxPreview.Header;
import com.velvinex.lootbox.network.S2COpenLootboxPreview.Row;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;

class PreviewSortTest {

    static {
        ModLoader.load(Dist.CLIENT, "com.velvinex.lootbox");
    }

    /**
     * A sort label may carry a direction arrow, and a chip label ends with its row count.
     */
    private static final String SORT = "(Name|Chance|Rarity)( [▼▲])?";
    private static final String CHIP = "(All|Epic|Rare|Common) \\d+";
    /**
     * Every row name, used to pick rows out of all the drawn text.
     */
    private static final List<String> NAMES = List.of("Wheat", "Apple", "Coal", "Diamond", "Emerald");

    private final Minecraft mc = Minecraft.getInstance();

    @Test
    void sortButtonsAndRarityChipsOrderTheRows() {
        mc.setScreen(new LootboxPreviewScreen(new S2COpenLootboxPreview(
                new Header("box", "Box", "rare", "weighted", "rare", 0x5555FF, 0, 0, "", 1.5, 5),
                List.of(row("Apple", "rare", 0.30, false), row("Wheat", "common", 1, true),
                        row("Diamond", "epic", 0.05, false), row("Coal", "common", 0.50, false),
                        row("Emerald", "RARE", 0.10, false)))));
        try {
            // Rarest first, the lower chance first within a rarity; the guaranteed row stays on top.
            assertEquals(List.of("Wheat", "Diamond", "Emerald", "Apple", "Coal"), rows());
            click(SORT, "Chance");
            // The sort goes by falling chance (0.50, 0.30, 0.10, 0.05), with the guaranteed Wheat
            // kept first.
            assertEquals(List.of("Wheat", "Coal", "Apple", "Emerald", "Diamond"), rows());
            click(SORT, "Name");
            // Sorting by name is alphabetical except that the guaranteed Wheat stays on top.
            assertEquals(List.of("Wheat", "Apple", "Coal", "Diamond", "Emerald"), rows());
            click(CHIP, "Rare 2");
            // The filter also drops the guaranteed Wheat, which is common.
            assertEquals(List.of("Apple", "Emerald"), rows());
            click(CHIP, "Rare 2");
            // With the filter cleared, the name order stays in force.
            assertEquals(List.of("Wheat", "Apple", "Coal", "Diamond", "Emerald"), rows());
        } finally {
            // Clears the screen, even after a failure.
            mc.setScreen(null);
        }
    }

    private static Row row(final String name, final String rarity, final double chance, final boolean guaranteed) {
        // Every row shows a diamond of count 1, and `chance` fills both chance fields.
        return new Row(new ItemStack(Items.DIAMOND), name, rarity, 1, 1, chance, chance, guaranteed);
    }

    private List<String> draw() {
        final GuiGraphics g = new GuiGraphics(mc, new MultiBufferSource.BufferSource());
        mc.screen.render(g, 0, 0, 0);
        return g.getDrawnText();
    }

    /**
     * Names come back in the order they were drawn, which is the row order.
     */
    private List<String> rows() {
        return draw().stream().filter(NAMES::contains).toList();
    }

    /** Clicks a sort button (laid out right to left) or a chip (left to right) of the 452x262 panel. */
    private void click(final String pattern, final String label) {
        // Sort buttons are laid out leftward from 12 px inside the panel's right edge, each 8 px
        // wider than its text. Chips are laid out rightward from 150 px in, each 14 px wider than
        // its text. Both keep 3 px gaps.
        final boolean sort = pattern.equals(SORT);
        final int pw = Math.min(452, mc.screen.width - 20);
        final int px = (mc.screen.width - pw) / 2;
        final int py = (mc.screen.height - Math.min(262, mc.screen.height - 20)) / 2;
        // `x` is where the next control begins: its right edge for sort buttons, its left edge for
        // chips.
        int x = sort ? px + pw - 12 : px + 150;
        for (final String s : draw()) {
            if (s.matches(pattern)) {
                final int w = mc.font.width(s) + (sort ? 8 : 14);
                final int left = sort ? x - w : x;
                if (s.startsWith(label)) {
                    // Clicks 2 px inside the control's left edge, at 30 px below the panel top for
                    // sort buttons or 48 px for chips.
                    mc.screen.mouseClicked(left + 2, py + (sort ? 30 : 48), 0);
                    return;
                }
                // For example, a chip 40 px wide at px+150 puts the next chip at px+193.
                x = sort ? left - 3 : x + w + 3;
            }
        }
        // Fails with the label when no drawn control starts with it.
        fail(label);
    }
}
