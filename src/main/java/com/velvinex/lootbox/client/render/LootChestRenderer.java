/*
 * Draws the placed chest each frame: render turns the chest's tick count into a time, frame maps
 * that time and the synced timeline to a Frame, and the Frame's transform is applied around the
 * block centre before the model, the light rays and the hologram are drawn. frame is a pure
 * function that picks one phase (landing, charge, open, close, vanish) by comparing the time with
 * the timeline's openAt, closeAt and vanishAt marks in that order, so those marks are expected to
 * rise. Ray directions come from a random source seeded by the block position, so each chest keeps
 * the same ray layout from frame to frame.
 */
package com.velvinex.lootbox.client.render;

import com.velvinex.lootbox.block.LootboxChestBlock;
import com.velvinex.lootbox.block.LootboxChestBlockEntity;
import com.velvinex.lootbox.config.LootboxConfig;
import com.velvinex.lootbox.util.ChestStyles;
import com.velvinex.lootbox.util.LootboxLookup;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * BlockEntityRenderer for the chest placed in the world. Draws the model at the current
 * animation pose (landing/charge/open/close/vanish), the chest-coloured light rays while
 * open, and the hologram label above the chest.
 */
public class LootChestRenderer implements BlockEntityRenderer<LootboxChestBlockEntity> {

    /**
     * A separate model instance baked from the context rather than LootChestModel.shared(), so the
     * part rotations and visibility set while drawing the block do not share state with the item
     * renderer's model.
     */
    private final LootChestModel model;
    private final Font font;

    public LootChestRenderer(BlockEntityRendererProvider.Context context) {
        this.model = new LootChestModel(context.bakeLayer(LootChestModel.LAYER));
        this.font = context.getFont();
    }

    /** Transform+articulation of the current animation state (PoseStack space). */
    public record Frame(float lift, float scaleXZ, float scaleY, float yaw, float roll,
                        LootChestModel.Pose pose, float rays, float label) {}

    @Override
    public void render(LootboxChestBlockEntity chest, float partialTick, PoseStack pose,
                       MultiBufferSource buffer, int light, int overlay) {
        // Adding the partial tick makes every animation move smoothly between game ticks instead
        // of stepping once per tick.
        float t = chest.ticks() + partialTick;
        Frame f = frame(t, chest.timeline(), chest.rolled());

        // Block states without a FACING property are drawn as if facing south.
        Direction facing = chest.getBlockState().hasProperty(LootboxChestBlock.FACING)
                ? chest.getBlockState().getValue(LootboxChestBlock.FACING) : Direction.SOUTH;

        pose.pushPose();
        // pivot at the block centre (block space is 0..1); the lift is applied before the
        // rotations/scale so it is not scaled.
        pose.translate(0.5F, f.lift(), 0.5F);
        // Facing is applied first, then the animation's yaw and roll, then the scale, so the
        // wobble and squash happen in the chest's own frame; the closing translate by -0.5 moves
        // the model's 0..1 space back so all of this pivots on the block centre.
        pose.mulPose(Axis.YP.rotationDegrees(-facing.toYRot()));
        pose.mulPose(Axis.YP.rotation(f.yaw()));
        pose.mulPose(Axis.ZP.rotation(f.roll()));
        pose.scale(f.scaleXZ(), f.scaleY(), f.scaleXZ());
        pose.translate(-0.5F, 0F, -0.5F);

        model.render(pose, buffer, chest.style(), chest.color(), light,
                OverlayTexture.NO_OVERLAY, f.pose());

        // Rays are drawn before popPose, so they inherit the chest's lift, rotation and scale.
        if (f.rays() > 0.01F) {
            renderRays(pose, buffer, chest, t, f.rays());
        }
        pose.popPose();

        // The label is drawn after popPose, so it ignores the chest's scale, yaw and roll and
        // stays steady above the block.
        if (f.label() > 0.02F && hologramEnabled()) {
            renderLabel(chest, pose, buffer, f.label());
        }
    }

    /**
     * Pure animation function: transform + articulation + overlay intensities at tick `t`
     * (ticks + partialTick).
     */
    public static Frame frame(float t, LootboxChestBlockEntity.Timeline tl, boolean rolled) {
        final int land = LootboxChestBlockEntity.LAND_TICKS;
        float lift = 0, sxz = 1, sy = 1, yaw = 0, roll = 0;
        float lid = 0, gear = 0, glow = 0.45f, rays = 0, label = 1f;

        // While the timeline is not yet synced, the landing branch is used whatever t is, with tt
        // held at LAND_TICKS. Example: at tt = 3, k = 0.5 gives lift 0.45 and scale 0.875; from tt
        // = 6 a sine hump squashes, so at tt = 8 sy = 0.84 and sxz = 1.09.
        if (t < land || !rolled) {
            // landing: drop with an elastic squash&stretch over the first ticks.
            // !rolled = timeline not yet synchronised.
            float tt = Math.min(t, land);
            if (tt < 6f) {
                float k = tt / 6f;
                lift = 0.6f * (1f - k * k);
                float g = 0.75f + 0.25f * k;
                sxz = g;
                sy = g;
            } else {
                float s = Mth.sin((float) Math.PI * (tt - 6f) / 4f);
                sy = 1f - 0.16f * s;
                sxz = 1f + 0.09f * s;
            }
            label = Math.min(1f, t / land); // hologram fades in while landing
        } else if (t < tl.openAt()) {
            // Math.max(1, ...) avoids dividing by zero or a negative span when openAt is not after
            // LAND_TICKS. Example: halfway through, c = 0.5 gives a wobble amplitude of 0.015 +
            // 0.11 * 0.25 = 0.0425 radians.
            float c = (t - land) / Math.max(1, tl.openAt() - land); // 0..1 charge
            float amp = 0.015f + 0.11f * c * c; // slow wobble → agitated shaking
            yaw = amp * Mth.sin(t * 2.7f);
            roll = amp * 0.7f * Mth.sin(t * 3.3f + 1.3f);
            lift = Math.abs(Mth.sin(t * 1.9f)) * 0.035f * c; // small hops
            lid = 0.09f * Math.max(0f, Mth.sin(t * 1.4f)) * c; // lid cracks open
            gear = (t - land) * (t - land) * 0.012f; // spin accelerates (quadratic)
            glow = 0.45f + 0.55f * c;
        } else if (t < tl.closeAt()) {
            float o = t - tl.openAt();
            float burst = Math.min(1f, o / 8f);
            // The lid opens to 1.8 radians over 8 ticks and overshoots on the way: at o = 4,
            // easeOutBack(0.5) is about 1.088, so the lid is near 1.96. Once fully open it sways
            // by ±0.03.
            lid = (1.8f * easeOutBack(burst)) + (burst >= 1f ? 0.03f * Mth.sin(t * 0.2f) : 0f);
            if (o < 6f) {
                float s = Mth.sin((float) Math.PI * o / 6f);
                sy = 1f + 0.10f * s;
                sxz = 1f - 0.04f * s;
            }
            // Starting from the gear angle the quadratic charge spin reached at openAt keeps the
            // spin continuous, after which it turns 0.25 radians per tick.
            float e = tl.openAt() - land;
            gear = e * e * 0.012f + o * 0.25f;
            glow = 1f;
            rays = Math.min(1f, o / 4f);
            label = Math.max(0f, 1f - o / 10f); // hide the hologram as the reward appears
        } else if (t < tl.vanishAt()) {
            // Over CLOSE_TICKS the lid eases shut from 1.8, glow drops from 1 to 0.5 and the rays
            // fade to 0.
            float k = Math.min(1f, (t - tl.closeAt()) / LootboxChestBlockEntity.CLOSE_TICKS);
            lid = 1.8f * (1f - k * k); // eased close
            glow = 1f - 0.5f * k;
            rays = 1f - k;
            label = 0f;
        } else {
            // vanishing: scale→0 with a spin + rise
            float v = Math.min(1f, (t - tl.vanishAt()) / LootboxChestBlockEntity.VANISH_TICKS);
            // easeInBack dips below 0 first, so s briefly exceeds 1 (about 1.08 at v = 0.3) before
            // reaching 0 at v = 1; the clamps keep scales from going negative. Over the same span
            // yaw makes one full turn.
            float s = 1f - easeInBack(v);
            sxz = Math.max(0f, s);
            sy = Math.max(0f, s);
            yaw = v * v * (float) Math.PI * 2f;
            lift = 0.25f * Mth.sin((float) Math.PI * v * 0.6f);
            glow = 0.5f * (1f - v);
            label = 0f;
        }

        // Dividing by the full open angle maps the lid to 0..1; the overshoot past 1.8 is clamped
        // to 1, and LootChestModel only draws the interior light above 0.01.
        float interior = Mth.clamp(lid / 1.8f, 0f, 1f); // interior light tied to the open angle
        return new Frame(lift, sxz, sy, yaw, roll,
                new LootChestModel.Pose(lid, gear, t, glow, interior), rays, label);
    }

    /** Ease-out with overshoot past 1 before settling. */
    private static float easeOutBack(float x) {
        float c1 = 1.70158f;
        float c3 = c1 + 1f;
        float u = x - 1f;
        return 1f + c3 * u * u * u + c1 * u * u;
    }

    /** Ease-in with anticipation: the chest "swells" an instant before shrinking. */
    private static float easeInBack(float x) {
        float c1 = 1.70158f;
        float c3 = c1 + 1f;
        return c3 * x * x * x - c1 * x * x;
    }

    private static void renderRays(PoseStack pose, MultiBufferSource buffer, LootboxChestBlockEntity chest,
                                   float t, float strength) {
        // DragonRays: transparent additive rendertype, no texture (POSITION_COLOR).
        VertexConsumer vc = buffer.getBuffer(RenderType.dragonRays());
        // Seeding from the block position repeats the same random draws on every frame, so only
        // the slow t-based turn (opposite directions for even and odd rays) and the flicker change
        // over time.
        RandomSource rand = RandomSource.create(chest.getBlockPos().asLong());
        int color = chest.color();
        int r = FastColor.ARGB32.red(color);
        int g = FastColor.ARGB32.green(color);
        int b = FastColor.ARGB32.blue(color);
        // Rarity level 0 gives 9 rays, level 3 gives 15, and level 5 or higher is capped at 18.
        int count = 9 + Math.min(9, chest.rarityLevel() * 2); // 9..18 by rarity

        pose.pushPose();
        pose.translate(0.5F, 0.6F, 0.55F); // above the lid, centred on the model
        Matrix4f m = pose.last().pose();

        for (int i = 0; i < count; i++) {
            float around = rand.nextFloat() * Mth.TWO_PI + t * 0.015F * (i % 2 == 0 ? 1 : -1);
            float tilt = 0.15F + rand.nextFloat() * 0.55F;        // spread from nearly vertical to sideways
            float flicker = 0.75F + 0.25F * Mth.sin(t * 0.35F + i * 1.7F);
            float length = (0.8F + rand.nextFloat() * 0.9F) * strength * flicker;
            float width = 0.05F + rand.nextFloat() * 0.07F;       // thin rays, random width

            // dir leans from vertical by tilt and points around the Y axis by around; side is
            // horizontal and perpendicular to it, and up is perpendicular to both, so the three
            // tip points form a small triangle around the ray's end.
            Vector3f dir = new Vector3f(Mth.sin(tilt) * Mth.cos(around),
                    Mth.cos(tilt),
                    Mth.sin(tilt) * Mth.sin(around));
            Vector3f side = new Vector3f(-Mth.sin(around), 0F, Mth.cos(around)).mul(width);
            Vector3f up = new Vector3f(dir).cross(side).normalize().mul(width);

            Vector3f tip = new Vector3f(dir).mul(length);
            Vector3f a = new Vector3f(tip).add(side);
            Vector3f c = new Vector3f(tip).sub(side);
            Vector3f d = new Vector3f(tip).add(up);

            // All three faces of a ray share this alpha, which scales with strength up to 170.
            int alpha = Math.round(170F * strength);
            triangle(vc, m, a, c, r, g, b, alpha);
            triangle(vc, m, c, d, r, g, b, alpha);
            triangle(vc, m, d, a, r, g, b, alpha);
        }
        pose.popPose();
    }

    /** Triangle with the origin in full colour and transparent tips (tapering fade). */
    private static void triangle(VertexConsumer vc, Matrix4f m, Vector3f p1, Vector3f p2,
                                 int r, int g, int b, int alpha) {
        // The origin vertex carries the full alpha and the tip vertices zero, so each face fades
        // out along the ray's length.
        vc.addVertex(m, 0F, 0F, 0F).setColor(r, g, b, alpha);
        vc.addVertex(m, p1.x, p1.y, p1.z).setColor(r, g, b, 0);
        vc.addVertex(m, p2.x, p2.y, p2.z).setColor(r, g, b, 0);
        // reverse winding so it is not culled
        vc.addVertex(m, 0F, 0F, 0F).setColor(r, g, b, alpha);
        vc.addVertex(m, p2.x, p2.y, p2.z).setColor(r, g, b, 0);
        vc.addVertex(m, p1.x, p1.y, p1.z).setColor(r, g, b, 0);
    }

    private void renderLabel(LootboxChestBlockEntity chest, PoseStack pose, MultiBufferSource buffer, float alpha) {
        // The language flag selects which display name the chest returns; a null or empty name
        // draws no label.
        boolean fr = LootboxLookup.clientFrench.getAsBoolean();
        String name = chest.displayName(fr);
        if (name == null || name.isEmpty()) return;

        Minecraft mc = Minecraft.getInstance();
        Camera camera = mc.gameRenderer.getMainCamera();
        // Squared distances are compared, so the label is only drawn within 24 blocks of the
        // camera.
        if (camera.getPosition().distanceToSqr(chest.getBlockPos().getCenter()) > 24.0D * 24.0D) return;

        Component title = Component.literal(LootboxLookup.rarityCode(ChestStyles.rarityByLevel(chest.rarityLevel())) + name);
        Component owner = Component.translatable("arcadialootbox.chest.opened_by", chest.ownerName());

        // Text alpha follows the label intensity, never fully transparent.
        int a = Math.max(5, Math.round(alpha * 255f));

        pose.pushPose();
        pose.translate(0.5F, 1.55F, 0.5F); // above the chest
        // Turning by the camera rotation makes the text face the viewer; the negative Y scale
        // flips the font's downward Y axis, and 0.025 sizes font pixels to world units.
        pose.mulPose(camera.rotation());    // billboard facing the player
        pose.scale(0.025F, -0.025F, 0.025F);
        Matrix4f m = pose.last().pose();
        // Semi-transparent black background; the title is drawn SEE_THROUGH, the owner line NORMAL.
        int bg = FastColor.ARGB32.color(Math.round(alpha * 85f), 0, 0, 0);
        float x1 = -font.width(title) / 2F;
        font.drawInBatch(title, x1, -10F, FastColor.ARGB32.color(a, 255, 255, 255), false, m, buffer,
                Font.DisplayMode.SEE_THROUGH, bg, LightTexture.FULL_BRIGHT);
        float x2 = -font.width(owner) / 2F;
        font.drawInBatch(owner, x2, 1F, FastColor.ARGB32.color(a, 190, 190, 190), false, m, buffer,
                Font.DisplayMode.NORMAL, bg, LightTexture.FULL_BRIGHT);
        pose.popPose();
    }

    private static boolean hologramEnabled() {
        try {
            // If reading the config value throws, the hologram stays enabled.
            return LootboxConfig.CHEST_HOLOGRAM.get();
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public AABB getRenderBoundingBox(LootboxChestBlockEntity chest) {
        // The box reaches 1.5 blocks beyond each side and 3.5 blocks up, so the rays and the label
        // above the chest are not culled while the block itself is off screen.
        BlockPos p = chest.getBlockPos();
        return new AABB(p.getX() - 1.5, p.getY(), p.getZ() - 1.5,
                p.getX() + 2.5, p.getY() + 3.5, p.getZ() + 2.5);
    }

    /**
     * The chest is rendered from up to 96 blocks away.
     */
    @Override
    public int getViewDistance() { return 96; }
}
