package com.velvinex.lootbox.client.render;

import com.velvinex.lootbox.util.ChestStyles;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;

/**
 * Baked chest model shared by the BlockEntityRenderer (block in the world) and the
 * BlockEntityWithoutLevelRenderer (item in hand / on display).
 *
 * Geometry comes from LootChestModelLayer. This class holds the animated parts and applies
 * the style: which optional parts are visible, and whether the panels use the flat texture
 * or an animated vanilla portal. Textures are looked up as
 * `textures/entity/lootbox_chest/<style>.png` (plus `<style>_glow.png`), falling back to
 * the "common" style.
 */
public final class LootChestModel {

    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("arcadialootbox", "lootbox_chest"), "main");

    /** Textures cached by style code (style resolved via ChestStyles). */
    private static final Map<String, ResourceLocation> TEXTURES = new HashMap<>();
    private static final Map<String, ResourceLocation> GLOWS = new HashMap<>();

    /**
     * Animation state per renderer. lid = lid opening angle (applied as negative rotX), gear =
     * accumulated Z spin, time = tick+partial for idle rotations/bobbing, glow = core emissive
     * intensity (0 off … 1 full), interior = interior light intensity tied to the open lid.
     */
    public record Pose(float lid, float gear, float time, float glow, float interior) {
        /** Idle pose: closed chest, gently pulsing centre. */
        public static Pose idle(float time) {
            // The glow swings between 0.30 and 0.80, with a period of about 63 ticks (2π / 0.1).
            return new Pose(0f, 0f, time, 0.55f + 0.25f * Mth.sin(time * 0.1f), 0f);
        }
    }

    /** Fallback look for styles without an entry: only the lock, textured panels. */
    private static final LootChestModelLayer.Style PLAIN =
        new LootChestModelLayer.Style(Set.of("lock"), LootChestModelLayer.PanelMode.TEXTURE);
    private final ModelPart base, panels, interior, lid, gear, gem, halo, orbit, coin, flagCloth;
    /** All optional parts by name. */
    private final Map<String, ModelPart> optional = new LinkedHashMap<>();
    /** Static body: base, lock, skull, gear, interior, halo, orbit. */
    private final ModelPart[] rootParts;
    private final float gemY, haloY;

    private static LootChestModel shared;

    /** Singleton shared by the item renderer. */
    public static LootChestModel shared() {
        if (shared == null) {
            shared = new LootChestModel(Minecraft.getInstance().getEntityModels().bakeLayer(LAYER));
        }
        return shared;
    }

    /** Drops the shared model so it is baked again on next use. */
    public static void reset() {
        shared = null;
    }

    public LootChestModel(ModelPart root) {
        this.base = root.getChild("base");
        this.panels = root.getChild("panels");
        this.interior = root.getChild("interior");
        this.lid = root.getChild("lid");
        this.gear = root.getChild("gear");
        this.gem = lid.getChild("gem");
        this.halo = root.getChild("halo");
        this.orbit = root.getChild("orbit");
        this.coin = lid.getChild("coin"); // small disc on the lid
        this.flagCloth = lid.getChild("flag").getChild("flag_cloth"); // waving cloth
        for (String name : LootChestModelLayer.OPTIONAL_PARTS) {
            // an optional part lives either at the root or in the lid
            this.optional.put(name, root.hasChild(name) ? root.getChild(name) : lid.getChild(name));
        }
        this.rootParts = new ModelPart[] {
                base, root.getChild("lock"), root.getChild("skull"),
                gear, interior, halo, orbit
        };
        // Rest heights are captured once, so the bob in render is an offset from the baked y and
        // does not build up from frame to frame.
        this.gemY = gem.y;
        this.haloY = halo.y;
    }

    public static ResourceLocation texture(String style) {
        // Keyed by the normalised code, so every spelling that normalises alike shares one
        // location. Unknown or null styles map to "common", whose texture must exist.
        return TEXTURES.computeIfAbsent(safe(style),
                s -> ResourceLocation.fromNamespaceAndPath("arcadialootbox",
                        "textures/entity/lootbox_chest/" + s + ".png"));
    }

    public static ResourceLocation glowTexture(String style) {
        return GLOWS.computeIfAbsent(safe(style),
                s -> ResourceLocation.fromNamespaceAndPath("arcadialootbox",
                        "textures/entity/lootbox_chest/" + s + "_glow.png"));
    }

    private static String safe(String style) {
        String code = ChestStyles.normalize(style);
        return code != null ? code : "common";
    }

    /**
     * Draws the chest + core. The core tint comes from `color` (chest colour), scaled by the
     * glow intensity; the interior light is drawn in grey levels.
     */
    public void render(PoseStack pose, MultiBufferSource buffer, String style, int color, int light,
                       int overlay, Pose p) {
        String code = safe(style);
        // A code without a STYLES entry gets PLAIN, which shows only the lock and uses textured
        // panels.
        LootChestModelLayer.Style look = LootChestModelLayer.STYLES.getOrDefault(code, PLAIN);

        // Optional parts follow the style.
        for (Map.Entry<String, ModelPart> e : optional.entrySet()) {
            // Parts are mutable and shared by every chest this model draws, so visibility is reset
            // for every optional part on each call; otherwise one style's parts would show on the
            // next chest.
            e.getValue().visible = look.parts().contains(e.getKey());
        }
        boolean texturedPanels = look.panels() == LootChestModelLayer.PanelMode.TEXTURE;

        float t = p.time();
        lid.xRot = -p.lid();
        gear.zRot = p.gear();
        gem.yRot = t * 0.06f;
        gem.y = gemY + Mth.sin(t * 0.12f) * 0.4f;
        halo.yRot = t * 0.035f;
        halo.y = haloY + Mth.sin(t * 0.07f) * 0.6f;
        orbit.yRot = -t * 0.05f;
        coin.yRot = t * 0.09f;           // the coin spins
        flagCloth.yRot = Mth.sin(t * 0.18f) * 0.35f; // the cloth waves slowly

        // The alpha byte is forced so a plain 0xRRGGBB colour such as 0xFFB000 is not drawn fully
        // transparent.
        int tint = 0xFF000000 | (color & 0x00FFFFFF); // core colour, opaque alpha

        // 1) Opaque body, then the gem on its own, tinted with the core colour.
        VertexConsumer solid = buffer.getBuffer(RenderType.entityCutout(texture(code)));
        renderParts(pose, solid, light, overlay, -1, texturedPanels);
        renderGem(pose, solid, light, overlay, tint);

        // 2) Glow pass (RenderType.eyes = fullbright + additive). The gem keeps 35% of its
        // colour at rest so it never disappears; chest colour hue preserved.
        VertexConsumer glow = buffer.getBuffer(RenderType.eyes(glowTexture(code)));
        // This is packed maximum block and sky light, so the glow ignores world lighting.
        int full = LightTexture.FULL_BRIGHT;
        int g = gray(p.glow());
        boolean interiorWas = interior.visible;
        // The interior is kept out of the glow-tinted pass and drawn only by the separate
        // interior-intensity pass below. Its previous visibility is then restored.
        interior.visible = false;
        renderParts(pose, glow, full, overlay, g, texturedPanels);
        interior.visible = interiorWas;
        // Gem brightness ranges from 35% at glow 0 to 100% at glow 1. For example, tint 0xFFB000
        // at glow 0 gives red 89, green 62, blue 0.
        renderGem(pose, glow, full, overlay, scale(tint, 0.35f + 0.65f * p.glow()));
        // Skips the interior light while the lid is effectively closed.
        if (p.interior() > 0.01f) {
            interior.render(pose, glow, full, overlay, gray(p.interior()));
        }

        // Vanilla sky panels last when the style has no textured panels — End Gateway or
        // End Portal depending on the style's panel mode.
        if (!texturedPanels) {
            // Untextured panels use a vanilla end render type at full light instead of the style
            // texture.
            RenderType sky = look.panels() == LootChestModelLayer.PanelMode.END_GATEWAY
                    ? RenderType.endGateway() : RenderType.endPortal();
            panels.render(pose, buffer.getBuffer(sky), full, overlay);
        }
    }

    /** Body parts, panels (if textured) and lid, optionally tinted; -1 means untinted. */
    private void renderParts(PoseStack pose, VertexConsumer consumer, int light, int overlay,
                             int color, boolean withPanels) {
        boolean gemWas = gem.visible;
        // The gem is hidden so the body and lid passes skip it. Its flag is restored afterwards,
        // so renderGem still sees the value set by the style.
        gem.visible = false; // the gem is NOT drawn here: renderGem draws it separately
        for (ModelPart part : rootParts) {
            if (color == -1) part.render(pose, consumer, light, overlay);
            else part.render(pose, consumer, light, overlay, color);
        }
        if (withPanels) {
            if (color == -1) panels.render(pose, consumer, light, overlay);
            else panels.render(pose, consumer, light, overlay, color);
        }
        // Lid: gem still hidden here.
        if (color == -1) lid.render(pose, consumer, light, overlay);
        else lid.render(pose, consumer, light, overlay, color);
        gem.visible = gemWas;
    }

    /** Draws ONLY the gem, positioned through the lid's transform. */
    private void renderGem(PoseStack pose, VertexConsumer consumer, int light, int overlay, int color) {
        if (!gem.visible) return;
        pose.pushPose();
        // The gem is a child of the lid, so the lid transform must be applied first or the gem
        // would ignore the lid's angle and position.
        lid.translateAndRotate(pose);
        gem.render(pose, consumer, light, overlay, color);
        pose.popPose();
    }

    /** 0xAARRGGBB grey proportional to a 0..1 intensity (fully opaque). */
    private static int gray(float f) {
        // The intensity is clamped, so values outside 0..1 saturate. For example, 0.55 gives 140.
        int v = Math.max(0, Math.min(255, Math.round(f * 255f)));
        return FastColor.ARGB32.color(255, v, v, v);
    }

    /** Multiplies an 0xAARRGGBB colour by a 0..1 intensity (fully opaque alpha). */
    private static int scale(int argb, float f) {
        f = Math.max(0f, Math.min(1f, f));
        return FastColor.ARGB32.color(255,
                Math.round(FastColor.ARGB32.red(argb) * f),
                Math.round(FastColor.ARGB32.green(argb) * f),
                Math.round(FastColor.ARGB32.blue(argb) * f));
    }
}
