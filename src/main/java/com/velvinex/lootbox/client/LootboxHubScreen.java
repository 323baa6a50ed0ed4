/*
 * Client screen listing the synced lootboxes as a scrollable list. init computes the panel and
 * list bounds from the window size. render reads S2CSyncLootboxes.received() on each frame, draws
 * the visible rows and rebuilds the clickable boxes. mouseClicked tests against the boxes from the
 * last frame, and a click sends C2SRequestPreview with that row's id. Scroll is kept in pixels and
 * clamped against the current list length on resize, on scroll and on each frame.
 */
package com.velvinex.lootbox.client;

import com.velvinex.lib.client.ArcadiaTheme;
import com.velvinex.lootbox.item.LootboxChestItem;
import com.velvinex.lootbox.network.C2SRequestPreview;
import com.velvinex.lootbox.network.S2CSyncLootboxes;
import com.velvinex.lootbox.util.ChestStyles;
import com.velvinex.lootbox.util.LootHelper;
import com.velvinex.lootbox.util.LootboxLookup;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The list of every lootbox the server synced, with how many of its chests the player holds.
 * Clicking one asks the server for its preview.
 */
public class LootboxHubScreen extends Screen {

    /**
     * Row height in pixels; it is also the distance scrolled per wheel notch.
     */
    private static final int ROW_H = 24;
    /**
     * Opaque copper in ARGB, used for the panel accent and the scrollbar thumb.
     */
    private static final int COPPER = 0xFFB87333;

    /**
     * Panel position and size, set in init.
     */
    private int px, py, pw, ph;
    private int listX, listY, listW, listH;
    /**
     * Pixels scrolled from the top of the list, kept between 0 and maxScroll().
     */
    private double scroll;

    /**
     * Clickable area with half-open bounds: the left and top edges count, the right and bottom
     * edges do not.
     */
    private record Box(int x, int y, int w, int h, Runnable action) {
        boolean contains(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    /**
     * Rebuilt in render, so clicks always use the layout last drawn.
     */
    private final List<Box> buttons = new ArrayList<>();

    /**
     * Instances are created through open().
     */
    private LootboxHubScreen() {
        super(Component.translatable("arcadialootbox.hub.title"));
    }

    public static void open() {
        Minecraft.getInstance().setScreen(new LootboxHubScreen());
    }

    @Override
    protected void init() {
        // The panel is at most 320 by 240, shrunk to keep a 10 px margin on each side of small
        // windows.
        this.pw = Math.min(320, this.width - 20);
        this.ph = Math.min(240, this.height - 20);
        this.px = (this.width - pw) / 2;
        this.py = (this.height - ph) / 2;
        this.listX = px + 10;
        this.listY = py + 26;
        this.listW = pw - 20;
        // 20 px is left below the list for the hint line.
        this.listH = ph - 46;
        // A resize changes listH and so maxScroll, so the old scroll offset is clamped again.
        clampScroll();
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, width, height, 0xBB0A0810);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // Rows from the previous frame are cleared, so rows that are hidden or gone can no longer
        // be clicked.
        buttons.clear();
        // The list is read on every frame, so a sync that arrives while the hub is open shows at
        // once.
        List<LootboxLookup.Info> boxes = S2CSyncLootboxes.received();
        // A sync can shorten the list while the screen is open, so scroll is clamped before it is
        // used.
        clampScroll();
        ArcadiaTheme.drawPanel(g, px, py, pw, ph, false, COPPER);
        ArcadiaTheme.drawTitleBar(g, this.title, px + pw / 2, py + 8, pw - 20);
        g.fill(listX, listY, listX + listW, listY + listH, 0x40000000);
        g.drawCenteredString(this.font, this.font.plainSubstrByWidth(
                Component.translatable("arcadialootbox.hub.hint").getString(), listW),
                px + pw / 2, py + ph - 15, 0xFF7A6E5A);
        // With no lootboxes, no buttons are added and the scrollbar is skipped.
        if (boxes.isEmpty()) {
            g.drawCenteredString(this.font, Component.translatable("arcadialootbox.hub.empty"),
                    listX + listW / 2, listY + listH / 2 - 4, 0xFF7A6E5A);
            return;
        }

        int max = maxScroll();
        // 6 px is reserved for the scrollbar only when the list can scroll.
        int contentW = listW - (max > 0 ? 6 : 0);
        // The scissor clips rows that are only partly inside the list area.
        g.enableScissor(listX, listY, listX + listW, listY + listH);
        // First row top; for example, scroll 30 puts row 0 at 30 px above listY.
        int y = listY - (int) scroll;
        for (int i = 0; i < boxes.size(); i++, y += ROW_H) {
            // Rows that lie fully above or below the list are skipped but still advance y.
            if (y + ROW_H < listY || y > listY + listH) {
                continue;
            }
            // Only the visible part of a row is hoverable and clickable.
            int top = Math.max(y, listY);
            int bottom = Math.min(y + ROW_H, listY + listH);
            boolean hov = mouseX >= listX && mouseX < listX + contentW && mouseY >= top && mouseY < bottom;
            LootboxLookup.Info info = boxes.get(i);
            drawRow(g, info, listX, y, contentW, i, hov);
            // Each row's lambda captures its own info, so the request carries the id of the row
            // that was clicked.
            buttons.add(new Box(listX, top, contentW, bottom - top, () -> {
                click();
                PacketDistributor.sendToServer(new C2SRequestPreview(info.id()));
            }));
        }
        g.disableScissor();

        if (max > 0) {
            int trackX = listX + listW - 4;
            g.fill(trackX, listY, trackX + 3, listY + listH, 0x40000000);
            // Thumb size is the visible share of the content, at least 14 px; with listH 194 and
            // max 100, it is 194*194/294 = 128 px.
            int thumbH = Math.max(14, listH * listH / (listH + max));
            // The thumb travels the free track in proportion to scroll/max: 0 puts it at the top,
            // max puts it at the bottom.
            int thumbY = listY + (int) ((listH - thumbH) * (scroll / max));
            g.fill(trackX, thumbY, trackX + 3, thumbY + thumbH, ArcadiaTheme.withAlpha(COPPER, 0xCC));
        }
    }

    private void drawRow(GuiGraphics g, LootboxLookup.Info info, int x, int y, int w, int index, boolean hov) {
        int color = ChestStyles.rarityColor(info.rarity());
        // Hover tints the row with its rarity colour at low alpha; otherwise rows alternate
        // between two white stripes.
        int bg = hov ? ArcadiaTheme.withAlpha(color, 0x30) : (index % 2 == 0 ? 0x22FFFFFF : 0x10FFFFFF);
        g.fill(x, y, x + w, y + ROW_H - 1, bg);
        // OR-ing 0xFF000000 makes the rarity colour fully opaque for the 2 px side bar.
        g.fill(x, y, x + 2, y + ROW_H - 1, 0xFF000000 | color);
        g.renderItem(LootboxChestItem.create(info.id(), 1), x + 6, y + 4);

        int textX = x + 27;
        int right = x + w - 6;
        // The count comes from the local player's inventory, so it reflects what the client
        // currently sees.
        int held = LootHelper.chestsHeld(this.minecraft.player.getInventory(), info.id());
        Component owned = Component.translatable("arcadialootbox.hub.owned", held);
        int ownedW = this.font.width(owned);
        // The owned count is right-aligned and drawn bright only when at least one chest is held.
        g.drawString(this.font, owned, right - ownedW, y + 4, held > 0 ? 0xFFF5E6C8 : 0xFF7A6E5A, false);

        // The name gets the width left between the text start and the count, minus an 8 px gap,
        // and is cut to fit.
        int nameMax = right - ownedW - 8 - textX;
        // The name's own formatting codes are dropped so it shows in its rarity colour.
        String name = info.displayName().replaceAll("§.", "");
        g.drawString(this.font, this.font.plainSubstrByWidth(name, nameMax), textX, y + 3, 0xFF000000 | color, false);
        // The type check ignores case; any other value is labelled weighted.
        String type = Component.translatable("guaranteed".equalsIgnoreCase(info.type())
                ? "arcadialootbox.type.guaranteed" : "arcadialootbox.type.weighted").getString();
        String sub = LootboxLookup.rarityName(info.rarity()) + "  " + type + "  "
                + Component.translatable("arcadialootbox.hub.rewards", info.lootCount()).getString();
        g.drawString(this.font, this.font.plainSubstrByWidth(sub, right - textX), textX, y + 13, 0xFF7A6E5A, false);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (button == 0) {
            // Iterates a copy, so an action that changes buttons cannot disturb the loop; the
            // first box hit wins.
            for (Box b : List.copyOf(buttons)) {
                if (b.contains(mx, my)) {
                    b.action().run();
                    return true;
                }
            }
        }
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        // One wheel notch moves one row; a positive sy (wheel up) lowers scroll toward the top.
        scroll -= sy * ROW_H;
        clampScroll();
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private int maxScroll() {
        // Content height minus visible height; for example, 10 rows are 240 px, and with listH 194
        // the maximum is 46.
        return Math.max(0, S2CSyncLootboxes.received().size() * ROW_H - listH);
    }

    private void clampScroll() {
        this.scroll = Mth.clamp(this.scroll, 0, maxScroll());
    }

    private void click() {
        this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.0F));
    }
}
