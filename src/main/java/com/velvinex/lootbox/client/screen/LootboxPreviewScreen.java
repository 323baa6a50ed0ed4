/*
 * Client screen that previews a lootbox's reward pool, built from the header and rows of an
 * S2COpenLootboxPreview packet. The constructor copies the rows, counts non-guaranteed rewards per
 * normalised rarity and picks the filter chips, then refreshRows derives the visible, filtered and
 * sorted list. init computes the panel layout from the window size. Each render redraws everything
 * and rebuilds the clickable hit boxes that mouseClicked tests. Sort and filter clicks change
 * shared state and call refreshRows again, while scroll and drag input only move the list offset
 * and the chest's yaw.
 */
package com.velvinex.lootbox.client.screen;

import com.velvinex.lib.client.ArcadiaTheme;
import com.velvinex.lootbox.client.LootboxHubScreen;
import com.velvinex.lootbox.client.render.LootChestModel;
import com.velvinex.lootbox.item.LootboxChestItem;
import com.velvinex.lootbox.network.S2COpenLootboxPreview;
import com.velvinex.lootbox.network.S2COpenLootboxPreview.Row;
import com.velvinex.lootbox.util.ChestStyles;
import com.velvinex.lootbox.util.LootboxLookup;
import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

/**
 * View-only preview of a lootbox's reward pool: a rotating chest render, an
 * info panel and a sortable reward list with rarity filter chips and a
 * rarity-tinted chance bar.
 */
public class LootboxPreviewScreen extends Screen {

    /**
     * Height of one reward row in pixels; also the scroll step per wheel notch and the unit used
     * by maxScroll.
     */
    private static final int ROW_H = 22;
    /**
     * Width of the left column holding the showcase, info lines and hint box; the reward list
     * starts 18 px to its right.
     */
    private static final int LEFT_W = 132;
    /**
     * Width of the chance bar in each row's right column; the name text stops short of it.
     */
    private static final int BAR_W = 54;
    /**
     * Vertical step between info lines, matched by the infoLines * LINE_H term that init reserves.
     */
    private static final int LINE_H = 10;

    /**
     * RARITY is the starting sort; choosing a new sort sets descending for RARITY and CHANCE and
     * ascending for NAME.
     */
    private enum Sort { RARITY, CHANCE, NAME }

    /**
     * Packet header giving name, rarity, colour, style, type, drop counts, owned count and
     * free-chest state.
     */
    private final S2COpenLootboxPreview.Header header;
    /**
     * Immutable copy of every row, guaranteed ones included; filtering and sorting always start
     * again from this list.
     */
    private final List<S2COpenLootboxPreview.Row> allRows;
    /**
     * Chip rarities as lowercase keys sorted by rarity level, highest first; empty when the pool
     * has fewer than two distinct rarities, which hides the chip strip.
     */
    private final List<String> rarities;

    /**
     * Per-rarity-key count of non-guaranteed rows, shown on each chip; insertion order follows the
     * rows, and chips use the sorted rarities list instead.
     */
    private final Map<String, Integer> rarityCounts = new LinkedHashMap<>();
    private final ItemStack chestIcon;
    /**
     * Rarity colour of the box itself, used to tint the panel, showcase and badge.
     */
    private final int accent;
    /**
     * Read once at construction; switches percent and decimal formatting to French locale (comma
     * decimals).
     */
    private final boolean french;
    /** Animation clock origin (ms). */
    private final long openedAt = System.currentTimeMillis();

    /**
     * Rows currently shown, rebuilt by refreshRows: guaranteed rows first (only when unfiltered),
     * then the sorted filtered rows.
     */
    private List<S2COpenLootboxPreview.Row> rows = List.of();
    private Sort sort = Sort.RARITY;
    /**
     * Applied by reversing the whole comparator, so it also flips the tie-break inside the rarity
     * sort.
     */
    private boolean descending = true;
    /** Active rarity filter chip; {@code null} = all. */
    private String filter;
    /**
     * Pixel offset of the list, kept within 0..maxScroll() by clampScroll.
     */
    private double scroll;
    /** Camera yaw of the showcase chest (slow idle spin, draggable). */
    private float yaw = -28f;
    /**
     * Set by a left press inside the showcase and cleared on any button release; while set, drags
     * turn the chest and the idle spin stops.
     */
    private boolean dragging;

    // Layout (set in init).
    private int px, py, pw, ph;
    /**
     * List rectangle in screen pixels. For a 480x300 window with chips: listX 164, listY 81, listW
     * 290, listH 174.
     */
    private int listX, listY, listW, listH;
    /**
     * chipsY is the chip row's top; showcaseH is the chest area's height, clamped to 40..88 in
     * init.
     */
    private int chipsY, showcaseH;

    /**
     * Clickable rectangle recorded during render with the action to run; contains uses half-open
     * bounds, so the right and bottom edges fall outside.
     */
    private record Box(int x, int y, int w, int h, Runnable action) {
        boolean contains(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    /**
     * Cleared at the start of each render and refilled in draw order: back button, the three sort
     * buttons, then chips.
     */
    private final List<Box> buttons = new ArrayList<>();

    /**
     * Everything is taken from the packet except the chest icon and the French flag, which come
     * from local helpers.
     */
    public LootboxPreviewScreen(S2COpenLootboxPreview data) {
        super(Component.literal(data.header().name()));
        this.header = data.header();
        // Copied so later changes to the packet's list cannot affect this screen.
        this.allRows = List.copyOf(data.rows());
        this.chestIcon = LootboxChestItem.create(header.id(), 1);
        this.accent = ChestStyles.rarityColor(header.rarity());
        this.french = LootboxLookup.clientFrench.getAsBoolean();
        List<String> seen = new ArrayList<>();
        for (S2COpenLootboxPreview.Row r : allRows) {
            // Guaranteed rows are pinned and never filtered, so they get no chip and no count.
            if (r.guaranteed()) continue;
            // Missing or empty rarities count as "common" and case is ignored, matching the
            // comparison in refreshRows.
            String key = rarityKey(r.rarity());
            rarityCounts.merge(key, 1, Integer::sum);
            if (!seen.contains(key)) seen.add(key);
        }
        // Orders chips by rarity level, highest first; keys with equal level keep their first-seen
        // order because the sort is stable.
        seen.sort(Comparator.comparingInt(ChestStyles::rarityLevel).reversed());
        // One chip plus "all" would filter nothing, so a single rarity leaves the list empty and
        // no chips are drawn.
        this.rarities = seen.size() > 1 ? seen : List.of();
        // Fills rows before the first render; clampScroll here sees listH still 0, and init clamps
        // again once the layout exists.
        refreshRows();
    }

    public static void open(S2COpenLootboxPreview data) {
        Minecraft.getInstance().setScreen(new LootboxPreviewScreen(data));
    }

    @Override
    protected void init() {
        // The panel is at most 452x262 with a 10 px margin each side. At 480x300 this gives pw
        // 452, ph 262, px 14, py 19.
        this.pw = Math.min(452, this.width - 20);
        this.ph = Math.min(262, this.height - 20);
        this.px = (this.width - pw) / 2;
        this.py = (this.height - ph) / 2;
        this.listX = px + LEFT_W + 18;
        this.listW = (px + pw - 12) - listX;
        this.chipsY = py + 44;
        // The chip strip takes 18 px only when there are chips; otherwise the list starts 2 px
        // below the separator.
        this.listY = chipsY + (rarities.isEmpty() ? 2 : 18);
        // Leaves 26 px at the bottom of the panel for the view-only caption drawn at py + ph - 16.
        this.listH = (py + ph - 26) - listY;

        // The showcase takes the height left over by the info lines and the hint box.
        int infoLines = 4 + (header.maxDrops() > 0 ? 1 : 0) + (header.freeState() > 0 ? 1 : 0);
        int textW = LEFT_W - 26;
        // Both hint texts are capped at two wrapped lines, as drawInfo does, so the reserved
        // height matches the drawn box.
        int hintLines = Math.min(2, this.font.split(Component.translatable("arcadialootbox.preview.hint.place"), textW).size())
                + Math.min(2, this.font.split(Component.translatable("arcadialootbox.preview.hint.owner"), textW).size());
        // Adds up title area, badge, info lines, gaps and the hint box. With 6 info lines and 4
        // hint lines, used = 163; ph 262 - 163 = 99, clamped to 88.
        int used = 36 + 11 + infoLines * LINE_H + 4 + 8 + hintLines * 9 + 8;
        this.showcaseH = Mth.clamp(ph - used, 40, 88);
        // A resize can shrink listH, so the offset is clamped again.
        clampScroll();
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Fills the whole window with a translucent dark tint instead of the default background.
        g.fill(0, 0, width, height, 0xBB0A0810);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Called first so the panel and everything after it draw on top of what the superclass
        // draws.
        super.render(g, mouseX, mouseY, partialTick);
        // Hit boxes exist only for what is drawn this frame; the draw calls below add them again.
        buttons.clear();
        // Measured from openedAt, so animations run at wall-clock speed whatever the frame rate;
        // one second is 20 units.
        float time = (System.currentTimeMillis() - openedAt) / 50f; // ms -> ticks
        ArcadiaTheme.drawPanel(g, px, py, pw, ph, false, accent);
        ArcadiaTheme.drawTitleBar(g, Component.literal(LootboxLookup.rarityCode(header.rarity()) + header.name()),
                px + pw / 2, py + 8, pw - 90);
        drawBackButton(g, mouseX, mouseY);

        drawShowcase(g, mouseX, mouseY, time);
        drawInfo(g);
        // Returns the row under the cursor, so its tooltip can be drawn last, above the rest of
        // the screen.
        Row hovered = drawRewards(g, mouseX, mouseY);

        Component viewOnly = Component.translatable("arcadialootbox.preview.view_only");
        // The caption is cut to the list width rather than wrapped.
        g.drawCenteredString(this.font, this.font.plainSubstrByWidth(viewOnly.getString(), listW),
                listX + listW / 2, py + ph - 16, 0xFF7A6E5A);

        if (hovered != null) {
            drawRowTooltip(g, hovered, mouseX, mouseY);
        }
    }

    /**
     * Hover state is computed here from the current mouse position; the box added below makes the
     * click go to the hub screen.
     */
    private void drawBackButton(GuiGraphics g, int mx, int my) {
        Component label = Component.translatable("arcadialootbox.preview.hub");
        int w = this.font.width(label) + 10;
        int h = 13;
        int x = px + 8;
        int y = py + 6;
        boolean hov = mx >= x && mx < x + w && my >= y && my < y + h;
        g.fill(x, y, x + w, y + h, ArcadiaTheme.withAlpha(0xFFB87333, hov ? 0x66 : 0x26));
        g.fill(x, y + h - 1, x + w, y + h, ArcadiaTheme.withAlpha(0xFFB87333, hov ? 0xDD : 0x77));
        g.drawString(this.font, label, x + 5, y + 3, hov ? 0xFFF5E6C8 : 0xFFB8A88A, false);
        buttons.add(new Box(x, y, w, h, () -> {
            click();
            LootboxHubScreen.open();
        }));
    }

    /**
     * Hovering opens the chest lid and shows the drag hint; the chest is scaled from the area
     * height.
     */
    private void drawShowcase(GuiGraphics g, int mx, int my, float time) {
        int x = px + 10;
        int y = py + 24;
        int w = LEFT_W;
        int h = showcaseH;
        g.fillGradient(x, y, x + w, y + h, 0x30000000, ArcadiaTheme.withAlpha(accent, 0x30));
        ArcadiaTheme.drawBorder(g, x, y, w, h, ArcadiaTheme.withAlpha(accent, 0x66));

        // Pulsing glow in the chest's colour beneath it, plus a small two-step pedestal.
        int glowSize = 44 + Math.round(4f * Mth.sin(time * 0.08f));
        ArcadiaTheme.drawGlow(g, x + w / 2 - glowSize / 2, y + h - 30 - glowSize / 3, glowSize, glowSize / 2,
                ArcadiaTheme.withAlpha(header.color(), 0x60));
        // Upper, narrower pedestal step (60 px wide), drawn under the chest's base line at y + h -
        // 18.
        g.fill(x + w / 2 - 30, y + h - 16, x + w / 2 + 30, y + h - 12, ArcadiaTheme.withAlpha(0xFFCD7F32, 0xCC));
        // Lower, wider step (72 px), directly below the upper one.
        g.fill(x + w / 2 - 36, y + h - 12, x + w / 2 + 36, y + h - 8, ArcadiaTheme.withAlpha(0xFFB87333, 0xCC));

        // Same rectangle that mouseClicked tests to start a drag.
        boolean hov = mx >= x && mx < x + w && my >= y && my < y + h;
        if (!dragging) {
            // Advances once per drawn frame, so idle spin speed follows the frame rate, unlike the
            // clock-based animations.
            yaw += 0.35f; // slow idle turn
        }
        // The lid stays shut unless hovered, then swings between 0.45 and 0.65.
        float lid = hov ? 0.55f + 0.10f * Mth.sin(time * 0.15f) : 0f;
        float glow = 0.6f + 0.4f * Mth.sin(time * 0.10f);
        // The last argument maps lid opening onto 0..1 against 0.65, so the widest opening gives 1
        // and a shut lid gives 0.
        LootChestModel.Pose pose = new LootChestModel.Pose(lid, time * 0.04f, time, glow, Mth.clamp(lid / 0.65f, 0f, 1f));
        // Scale is capped at 50; a 40 px showcase gives 22.8 and an 88 px one 50.
        renderChest(g, x + w / 2, y + h - 18, Math.min(50f, h * 0.57f), yaw, pose);
        if (hov) {
            g.drawCenteredString(this.font, Component.translatable("arcadialootbox.preview.drag"),
                    x + w / 2, y + 3, 0xFF7A6E5A);
        }
    }

    /** Renders the shared chest model into GUI space. */
    private void renderChest(GuiGraphics g, int cx, int baseY, float scale, float yawDeg, LootChestModel.Pose p) {
        // All transforms sit between pushPose and popPose, so the GUI pose is restored for later
        // drawing.
        PoseStack pose = g.pose();
        pose.pushPose();
        // Z 150 lifts the model in front of the flat panel fills drawn earlier.
        pose.translate(cx, baseY, 150);
        // Y is negated because GUI y grows downward while the model's y grows upward.
        pose.scale(scale, -scale, scale);
        // Fixed 22° tilt so the top of the chest faces the viewer, then the yaw spin.
        pose.mulPose(Axis.XP.rotationDegrees(22f));
        pose.mulPose(Axis.YP.rotationDegrees(yawDeg));
        // Shifts half a unit on x and z, so the yaw pivots half a unit into the model.
        pose.translate(-0.5f, 0f, -0.5f);
        // Inventory-entity lighting is set only for the chest.
        Lighting.setupForEntityInInventory();
        LootChestModel.shared().render(pose, g.bufferSource(), header.style(), header.color(),
                LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, p);
        // Flushes the buffered chest geometry while that lighting is still active.
        g.flush();
        // Restores the item lighting that later renderItem calls, such as the hint icon, expect.
        Lighting.setupFor3DItems();
        pose.popPose();
    }

    /**
     * Draws downward from just below the showcase; each optional line moves later content down by
     * LINE_H.
     */
    private void drawInfo(GuiGraphics g) {
        int x = px + 10;
        int w = LEFT_W;
        // 5 px below the showcase, which starts at py + 24.
        int y = py + 24 + showcaseH + 5;

        // Rarity badge.
        String rarityLabel = LootboxLookup.rarityName(header.rarity());
        int bw = this.font.width(rarityLabel) + 14;
        int bx = x + (w - bw) / 2;
        g.fill(bx, y, bx + bw, y + 12, ArcadiaTheme.withAlpha(accent, 0x40));
        ArcadiaTheme.drawBorder(g, bx, y, bw, 12, ArcadiaTheme.withAlpha(accent, 0xCC));
        g.drawCenteredString(this.font, rarityLabel, x + w / 2, y + 2, 0xFF000000 | accent);
        y += 18;

        // Compared case-insensitively; any other type value is labelled weighted.
        boolean guaranteed = "guaranteed".equalsIgnoreCase(header.type());
        // Counts only non-guaranteed rows, unlike the "all" chip, which shows allRows.size().
        int rewards = (int) allRows.stream().filter(r -> !r.guaranteed()).count();

        line(g, x, y, w, Component.translatable("arcadialootbox.preview.type"),
                Component.translatable(guaranteed ? "arcadialootbox.type.guaranteed" : "arcadialootbox.type.weighted"));
        y += LINE_H;
        line(g, x, y, w, Component.translatable("arcadialootbox.preview.count"),
                Component.literal(String.valueOf(rewards)));
        y += LINE_H;
        line(g, x, y, w, Component.translatable("arcadialootbox.preview.average"),
                Component.translatable("arcadialootbox.preview.average.value", decimal(header.averageDrops())));
        y += LINE_H;
        if (header.maxDrops() > 0) {
            line(g, x, y, w, Component.translatable("arcadialootbox.preview.max"),
                    Component.translatable("arcadialootbox.preview.max.value", header.maxDrops()));
            y += LINE_H;
        }
        line(g, x, y, w, Component.translatable("arcadialootbox.preview.owned"),
                Component.translatable("arcadialootbox.preview.owned.value", header.chestsHeld()));
        y += LINE_H;
        // freeState 1 shows the ready text; any value above 1 shows the wait text with freeTime; 0
        // or below hides the line.
        if (header.freeState() > 0) {
            Component value = header.freeState() == 1
                    ? Component.translatable("arcadialootbox.preview.free.ready")
                    : Component.translatable("arcadialootbox.preview.free.wait", header.freeTime());
            line(g, x, y, w, Component.translatable("arcadialootbox.preview.free"), value);
            y += LINE_H;
        }

        // Placement / ownership hint box.
        int textW = w - 26;
        Component place = Component.translatable("arcadialootbox.preview.hint.place");
        Component owner = Component.translatable("arcadialootbox.preview.hint.owner");
        int placeLines = Math.min(2, this.font.split(place, textW).size());
        int ownerLines = Math.min(2, this.font.split(owner, textW).size());
        // 4 px padding above and below and 9 px per line; two lines of each hint give 8 + 36 = 44.
        int boxH = 8 + (placeLines + ownerLines) * 9;
        // Pins the box 8 px above the panel bottom, unless the info lines already reach lower, in
        // which case it sits 4 px under them.
        int hy = Math.max(y + 4, py + ph - 8 - boxH);
        g.fill(x, hy, x + w, hy + boxH, ArcadiaTheme.withAlpha(0xFF4ECCA3, 0x22));
        ArcadiaTheme.drawBorder(g, x, hy, w, boxH, ArcadiaTheme.withAlpha(0xFF4ECCA3, 0x88));
        // Centres the 16 px item icon vertically in the box.
        g.renderItem(chestIcon, x + 4, hy + (boxH - 16) / 2);
        drawWrapped(g, place, x + 23, hy + 4, textW, 0xFFF5E6C8, 2);
        // Starts right after however many place lines were drawn, at most two.
        drawWrapped(g, owner, x + 23, hy + 4 + placeLines * 9, textW, 0xFF7A6E5A, 2);
    }

    /**
     * The value is drawn right-aligned and in full; only the label is cut, leaving a 10 px gap,
     * and an overlong value leaves no label at all.
     */
    private void line(GuiGraphics g, int x, int y, int w, Component label, Component value) {
        int valueW = this.font.width(value);
        String shown = this.font.plainSubstrByWidth(label.getString(), Math.max(0, w - 10 - valueW));
        g.drawString(this.font, shown, x + 2, y, 0xFF7A6E5A, false);
        g.drawString(this.font, value, x + w - 2 - valueW, y, 0xFFF5E6C8, false);
    }

    private void drawWrapped(GuiGraphics g, Component text, int x, int y, int w, int color, int maxLines) {
        // Text past maxLines is dropped, not ellipsised.
        List<FormattedCharSequence> lines = this.font.split(text, w);
        for (int i = 0; i < Math.min(maxLines, lines.size()); i++) {
            g.drawString(this.font, lines.get(i), x, y + i * 9, color, false);
        }
    }

    /** Draws the header row (title + sort buttons), chips and the scrollable list. */
    private S2COpenLootboxPreview.Row drawRewards(GuiGraphics g, int mx, int my) {
        g.drawString(this.font, Component.translatable("arcadialootbox.preview.rewards"), listX, py + 28, 0xFFF5E6C8, false);
        // Sort buttons are laid out right to left from the list's right edge, so NAME ends up
        // rightmost.
        int bx = listX + listW;
        bx = sortButton(g, bx, py + 26, Sort.NAME, "arcadialootbox.preview.sort.name", mx, my);
        bx = sortButton(g, bx, py + 26, Sort.CHANCE, "arcadialootbox.preview.sort.chance", mx, my);
        sortButton(g, bx, py + 26, Sort.RARITY, "arcadialootbox.preview.sort.rarity", mx, my);
        ArcadiaTheme.drawSeparator(g, listX, py + 40, listW, ArcadiaTheme.withAlpha(0xFFB87333, 0x55));

        if (!rarities.isEmpty()) {
            drawChips(g, mx, my);
        }

        g.fill(listX, listY, listX + listW, listY + listH, 0x40000000);
        // Returns early, so no row can be hovered and no scrollbar is drawn.
        if (rows.isEmpty()) {
            g.drawCenteredString(this.font, Component.translatable("arcadialootbox.preview.empty"),
                    listX + listW / 2, listY + listH / 2 - 4, 0xFF7A6E5A);
            return null;
        }

        Row hovered = null;
        // Leaves 6 px for the scrollbar only when the list overflows.
        int contentW = listW - (maxScroll() > 0 ? 6 : 0);
        // Clips rows so partly visible ones do not spill outside the list area.
        g.enableScissor(listX, listY, listX + listW, listY + listH);
        int y = listY - (int) scroll;
        for (int i = 0; i < rows.size(); i++, y += ROW_H) {
            // Skips rows wholly outside the visible band; y still advances in the loop header so
            // later rows keep their positions.
            if (y + ROW_H < listY || y > listY + listH) {
                continue;
            }
            Row row = rows.get(i);
            // Hover is limited to the visible band, so the clipped part of an edge row never
            // counts as hovered.
            boolean hov = mx >= listX && mx < listX + contentW && my >= Math.max(y, listY) && my < Math.min(y + ROW_H, listY + listH);
            if (hov) hovered = row;
            drawRow(g, row, listX, y, contentW, i, hov);
        }
        g.disableScissor();

        int max = maxScroll();
        if (max > 0) {
            int trackX = listX + listW - 4;
            g.fill(trackX, listY, trackX + 3, listY + listH, 0x40000000);
            // Thumb height is proportional to the visible share, at least 14 px. With listH 174
            // and max 46: 174*174/220 = 137.
            int thumbH = Math.max(14, listH * listH / (listH + max));
            // Thumb position follows scroll / max across the free track; at scroll 23 of 46 it
            // sits 18 px down.
            int thumbY = listY + (int) ((listH - thumbH) * (scroll / max));
            g.fill(trackX, thumbY, trackX + 3, thumbY + thumbH, ArcadiaTheme.withAlpha(0xFFB87333, 0xCC));
        }
        return hovered;
    }

    private void drawRow(GuiGraphics g, Row row, int x, int y, int w, int index, boolean hov) {
        // Guaranteed rows are green; others use their rarity colour for the stripe, name and bar.
        int color = row.guaranteed() ? 0x55FF55 : ChestStyles.rarityColor(row.rarity());
        // Unhovered rows alternate two white tints by their index in the shown list.
        int bg = hov ? ArcadiaTheme.withAlpha(color, 0x30) : (index % 2 == 0 ? 0x22FFFFFF : 0x10FFFFFF);
        // Row fills stop 1 px short of ROW_H, which leaves a gap between rows.
        g.fill(x, y, x + w, y + ROW_H - 1, bg);
        g.fill(x, y, x + 2, y + ROW_H - 1, 0xFF000000 | color);

        g.renderItem(row.icon(), x + 6, y + 3);
        int textX = x + 27;
        int right = x + w - 6;
        String pct = row.guaranteed() ? "100%" : percent(row.chance());
        int pctW = this.font.width(pct);
        // The name and sub-line stop 8 px before the chance bar column.
        int nameMax = right - BAR_W - 8 - textX;
        String name = this.font.plainSubstrByWidth(displayName(row), nameMax);
        g.drawString(this.font, name, textX, y + 3, 0xFF000000 | color, false);

        // Shows "x3" for a fixed amount or "x1-4" for a range.
        String qty = row.min() == row.max() ? "x" + row.min() : "x" + row.min() + "-" + row.max();
        String sub = qty + "  " + (row.guaranteed()
                ? Component.translatable("arcadialootbox.preview.guaranteed").getString()
                : LootboxLookup.rarityName(row.rarity()));
        g.drawString(this.font, this.font.plainSubstrByWidth(sub, nameMax), textX, y + 12, 0xFF7A6E5A, false);

        // Right column: coloured percentage + a rarity-tinted chance bar.
        int pctColor = row.guaranteed() ? 0xFF55FF55 : chanceColor(row.chance());
        g.drawString(this.font, pct, right - pctW, y + 3, pctColor, false);
        int barX = right - BAR_W;
        int barY = y + 14;
        g.fill(barX, barY, right, barY + 3, 0x60000000);
        // Chance is capped at 1 and the bar is at least 1 px wide. A 0.1 chance gives 54 * 0.1 =
        // 5.4, rounded to 5 px.
        int fill = Math.max(1, Math.round((float) (BAR_W * Math.min(1.0, row.guaranteed() ? 1.0 : row.chance()))));
        g.fill(barX, barY, barX + fill, barY + 3, 0xFF000000 | color);
    }

    /** Draws a sort button (right-aligned) and returns the right edge for the next one. */
    private int sortButton(GuiGraphics g, int rightX, int y, Sort which, String key, int mx, int my) {
        boolean active = sort == which;
        String label = Component.translatable(key).getString() + (active ? (descending ? " ▼" : " ▲") : "");
        int w = this.font.width(label) + 8;
        int h = 12;
        int x = rightX - w;
        boolean hov = mx >= x && mx < x + w && my >= y && my < y + h;
        g.fill(x, y, x + w, y + h, ArcadiaTheme.withAlpha(0xFFB87333, active ? 0x70 : (hov ? 0x44 : 0x1E)));
        g.drawString(this.font, label, x + 4, y + 2, (active || hov) ? 0xFFF5E6C8 : 0xFFB8A88A, false);
        buttons.add(new Box(x, y, w, h, () -> {
            // Clicking the active sort flips direction; choosing another sort resets the direction
            // to that sort's default.
            if (sort == which) {
                descending = !descending;
            } else {
                sort = which;
                descending = which != Sort.NAME;
            }
            click();
            refreshRows();
        }));
        // A 3 px gap to the next button on the left.
        return x - 3;
    }

    private void drawChips(GuiGraphics g, int mx, int my) {
        // The "all" chip comes first and clears any filter.
        int x = listX;
        x = chip(g, x, chipsY, null, Component.translatable("arcadialootbox.preview.filter.all").getString()
                + " " + allRows.size(), 0xFFFFFF, mx, my);
        for (String r : rarities) {
            // Stops adding chips once less than 30 px of list width is left; later rarities get no
            // chip.
            if (x > listX + listW - 30) break;
            x = chip(g, x, chipsY, r, LootboxLookup.rarityName(r) + " "
                    + rarityCounts.getOrDefault(r, 0), ChestStyles.rarityColor(r), mx, my);
        }
    }

    /** Draws one filter chip at {@code x}, returns the next x position. */
    private int chip(GuiGraphics g, int x, int y, String rarity, String label, int color, int mx, int my) {
        // A null rarity marks the "all" chip, which is active when no filter is set.
        boolean active = rarity == null ? filter == null : rarity.equals(filter);
        // Width is capped at the space left in the list, so the last chip may be narrowed and its
        // label cut.
        int w = Math.min(this.font.width(label) + 14, listX + listW - x);
        int h = 13;
        boolean hov = mx >= x && mx < x + w && my >= y && my < y + h;
        g.fill(x, y, x + w, y + h, ArcadiaTheme.withAlpha(color, active ? 0x55 : (hov ? 0x33 : 0x18)));
        if (active) {
            ArcadiaTheme.drawBorder(g, x, y, w, h, ArcadiaTheme.withAlpha(color, 0xDD));
        }
        g.fill(x + 3, y + 5, x + 6, y + 8, 0xFF000000 | color);
        g.drawString(this.font, this.font.plainSubstrByWidth(label, w - 10), x + 9, y + 3,
                (active || hov) ? 0xFFF5E6C8 : 0xFFB8A88A, false);
        buttons.add(new Box(x, y, w, h, () -> {
            // Clicking the active rarity chip, or the "all" chip, clears the filter; any other
            // chip selects its rarity.
            filter = (rarity == null || rarity.equals(filter)) ? null : rarity;
            // Resets to the top because the filtered list may be much shorter.
            scroll = 0;
            click();
            refreshRows();
        }));
        return x + w + 3;
    }

    private void drawRowTooltip(GuiGraphics g, Row row, int mx, int my) {
        // Starts from the item's normal tooltip in a mutable copy so lines can be replaced and
        // added.
        List<Component> lines = new ArrayList<>(Screen.getTooltipFromItem(this.minecraft, row.icon()));
        // Replaces the item's name line with the row's name, prefixed by its rarity code, when the
        // row has one.
        if (!row.name().isEmpty() && !lines.isEmpty()) {
            lines.set(0, Component.literal(LootboxLookup.rarityCode(row.rarity()) + row.name()));
        }
        lines.add(Component.empty());
        if (row.guaranteed()) {
            lines.add(Component.literal("§a✔ ").append(Component.translatable("arcadialootbox.preview.guaranteed")));
        } else {
            lines.add(Component.translatable("arcadialootbox.preview.chance", "§e" + percent(row.chance()))
                    .withStyle(s -> s.withColor(0xBBBBBB)));
            // The "1 in N" line shows only for chances under 50%. A chance of 0.04 gives round(25)
            // = "25".
            if (row.chance() > 0 && row.chance() < 0.5) {
                lines.add(Component.translatable("arcadialootbox.preview.odds",
                        String.valueOf(Math.round(1.0 / row.chance()))).withStyle(s -> s.withColor(0x888888)));
            }
            boolean weightedPool = "guaranteed".equalsIgnoreCase(header.type());
            if (weightedPool) {
                lines.add(Component.translatable("arcadialootbox.preview.weight").withStyle(s -> s.withColor(0x888888)));
            } else if (row.baseChance() - row.chance() > 0.0005) {
                lines.add(Component.translatable("arcadialootbox.preview.base",
                        percent(row.baseChance()), header.maxDrops()).withStyle(s -> s.withColor(0x888888)));
            }
        }
        String qty = row.min() == row.max() ? String.valueOf(row.min()) : row.min() + " - " + row.max();
        lines.add(Component.translatable("arcadialootbox.preview.quantity", qty).withStyle(s -> s.withColor(0xBBBBBB)));
        g.renderComponentTooltip(this.font, lines, mx, my);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (button == 0) {
            // Tests the boxes from the last render in insertion order; the first one hit runs its
            // action and consumes the click.
            for (Box b : List.copyOf(buttons)) {
                if (b.contains(mx, my)) {
                    b.action().run();
                    return true;
                }
            }
            // A left press on the showcase that hit no button starts a drag; it uses the same
            // rectangle as drawShowcase.
            if (mx >= px + 10 && mx < px + 10 + LEFT_W && my >= py + 24 && my < py + 24 + showcaseH) {
                dragging = true;
                return true;
            }
        }
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
        if (dragging) {
            // Horizontal drag turns the chest 2.2° per pixel.
            yaw += (float) dx * 2.2f;
            return true;
        }
        return super.mouseDragged(mx, my, button, dx, dy);
    }

    @Override
    public boolean mouseReleased(double mx, double my, int button) {
        // Cleared on any button release, not only the left one.
        dragging = false;
        return super.mouseReleased(mx, my, button);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        // One wheel notch moves one row (22 px); positive sy scrolls up.
        scroll -= sy * ROW_H;
        clampScroll();
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this screen is open.
        return false;
    }

    /**
     * Rebuilds rows from allRows with the current filter and sort; it must run after any change to
     * filter, sort or descending.
     */
    private void refreshRows() {
        List<Row> pinned = new ArrayList<>();
        List<Row> list = new ArrayList<>();
        for (Row r : allRows) {
            if (r.guaranteed()) {
                // Guaranteed rows appear only when no filter is set and keep their server order at
                // the top.
                if (filter == null) pinned.add(r);
                continue;
            }
            // Uses the same normalised key as the chips, so a null or empty rarity matches the
            // "common" chip.
            if (filter != null && !filter.equals(rarityKey(r.rarity()))) continue;
            list.add(r);
        }

        Comparator<Row> byChance = Comparator.comparingDouble(Row::chance);
        Comparator<Row> byName = Comparator.comparing(row -> displayName(row).toLowerCase(Locale.ROOT));
        Comparator<Row> byRarity = Comparator.comparingInt(row -> ChestStyles.rarityLevel(row.rarity()));
        Comparator<Row> cmp = switch (sort) {
            // Rarity, then chance high to low. After the default descending reverse, the highest
            // rarity comes first and, within one level, the lowest chance first.
            case RARITY -> byRarity.thenComparing(byChance.reversed());
            case CHANCE -> byChance;
            case NAME -> byName;
        };
        if (descending) {
            cmp = cmp.reversed();
        }
        list.sort(cmp);
        pinned.addAll(list);
        this.rows = pinned;
        // Filtering can shorten the list, so the offset is clamped again.
        clampScroll();
    }

    private String displayName(Row row) {
        String n = row.name();
        // Strips each section sign and the character after it from the row name; a null or empty
        // name falls back to the icon's hover name.
        return n != null && !n.isEmpty() ? n.replaceAll("§.", "") : row.icon().getHoverName().getString();
    }

    private int maxScroll() {
        // Scroll range in pixels. With 10 rows and listH 174: 220 - 174 = 46; 0 when everything
        // fits.
        return Math.max(0, rows.size() * ROW_H - listH);
    }

    private void clampScroll() {
        this.scroll = Mth.clamp(this.scroll, 0, maxScroll());
    }

    private static String rarityKey(String rarity) {
        return rarity == null || rarity.isEmpty() ? "common" : rarity.toLowerCase(Locale.ROOT);
    }

    /**
     * Formats a 0..1 probability as a percentage, using the French locale when needed.
     */
    private String percent(double p) {
        double v = p * 100.0;
        Locale locale = french ? Locale.FRANCE : Locale.ROOT;
        // Zero or negative chances read "0%" before the tiny-value check.
        if (v <= 0) return "0%";
        // Below 0.01% the text is a floor. p = 0.00005 gives "<0.01%", or "<0,01%" in French.
        if (v < 0.01) return "<" + String.format(locale, "%.2f", 0.01) + "%";
        // Values that would round to 100.00% are shown as a flat "100%".
        if (v >= 99.995) return "100%";
        // Two decimals under 10% (0.0734 gives "7.34%"); one decimal from there up (0.25 gives
        // "25.0%").
        if (v < 10) return String.format(locale, "%.2f%%", v);
        return String.format(locale, "%.1f%%", v);
    }

    private String decimal(double d) {
        return String.format(french ? Locale.FRANCE : Locale.ROOT, "%.1f", d);
    }

    /** White → yellow → orange → magenta as the real odds get steeper. */
    private static int chanceColor(double p) {
        // Thresholds are on the raw probability: 0.003 is magenta, 0.03 orange, 0.12 yellow, and
        // 0.20 or more white.
        if (p < 0.01) return 0xFFFF55FF;
        if (p < 0.05) return 0xFFFFAA00;
        if (p < 0.20) return 0xFFFFFF55;
        return 0xFFFFFFFF;
    }

    private void click() {
        // Plays the standard UI click at pitch 1.0; sort, chip and back-button actions call it.
        this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.0F));
    }
}
