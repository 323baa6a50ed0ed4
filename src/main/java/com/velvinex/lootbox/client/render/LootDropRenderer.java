/*
 * Draws a loot drop each frame in three steps: an optional beacon beam, the floating item, and
 * then the base renderer. The beam is drawn only when the drop's rarity gives a positive beam
 * height and the config allows beams. It uses the vanilla beacon beam, tinted with the drop's
 * synced color and made thicker for higher rarity. The item is drawn with the vanilla item-entity
 * helpers, lifted by a bob offset and turned by the entity's spin angle. The base renderer
 * consults shouldShowName (rarity 2 or more, camera within 8 blocks), and renderNameTag swaps in a
 * label made of a rarity code, the item name and a stack count.
 */
package com.velvinex.lootbox.client.render;

import com.velvinex.lootbox.config.LootboxConfig;
import com.velvinex.lootbox.entity.LootDropEntity;
import com.velvinex.lootbox.util.ChestStyles;
import com.velvinex.lootbox.util.LootboxLookup;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BeaconRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemEntityRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Renders a rarity beacon beam above rare drops (when beams are enabled),
 * the item floating inside it, and — for rare drops up close — a nametag
 * with the rarity code.
 */
public class LootDropRenderer extends EntityRenderer<LootDropEntity> {

    /**
     * The vanilla beacon beam texture, handed to renderBeaconBeam for every beam.
     */
    private static final ResourceLocation BEAM =
            ResourceLocation.withDefaultNamespace("textures/entity/beacon_beam.png");

    private final ItemRenderer itemRenderer;
    /**
     * This one generator is reseeded from the stack before each item draw, so copies of a
     * multi-item stack keep the same layout from frame to frame instead of jittering.
     */
    private final RandomSource random = RandomSource.create();

    public LootDropRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.itemRenderer = ctx.getItemRenderer();
        this.shadowRadius = 0.15F;
        this.shadowStrength = 0.75F;
    }

    @Override
    public void render(LootDropEntity entity, float yaw, float partial,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        ItemStack stack = entity.getItem();
        if (stack.isEmpty()) {
            return;
        }
        // Ticks lived plus the partial tick, so bob and spin move smoothly between game ticks.
        float age = entity.getAge() + partial;
        // The sine lies in [-1, 1], so bob ranges from 0 to 0.2 blocks above the base and never
        // dips below it.
        float bob = Mth.sin(age / 10.0F + entity.bobOffset) * 0.1F + 0.1F;
        BakedModel model = itemRenderer.getModel(stack, entity.level(), null, entity.getId());
        // The item's own ground-display scale, used below to lift larger ground models
        // proportionally.
        float scale = model.getTransforms().getTransform(ItemDisplayContext.GROUND).scale.y();

        int rarity = entity.rarityLevel();
        float beamHeight = LootDropEntity.beamHeight(rarity);
        if (beamHeight > 0 && beamsEnabled()) {
            poseStack.pushPose();
            // renderBeaconBeam lays out the beam in block space centred on 0.5, so shifting by
            // -0.5 centres it on the entity.
            poseStack.translate(-0.5f, 0.0f, -0.5f);
            long gt = entity.level().getGameTime();
            // Only the low 24 bits of the synced color are kept, and alpha is forced to opaque.
            int argb = 0xFF000000 | (entity.color() & 0xFFFFFF);
            // Rarer drops get thicker beams with a wider aura glow.
            int beamLen = Math.max(1, Math.round(beamHeight));
            // Inner and outer radii grow with rarity, e.g. rarity 4 gives 0.051 and 0.102.
            float in = 0.035f + rarity * 0.004f;
            float out = 0.07f + rarity * 0.008f;
            BeaconRenderer.renderBeaconBeam(
                    poseStack, buffer, BEAM, partial, 1.0f, gt, 0, beamLen,
                    argb, in, out);
            poseStack.popPose();
        }

        poseStack.pushPose();
        poseStack.translate(0.0F, bob + 0.25F * scale, 0.0F);
        poseStack.mulPose(Axis.YP.rotation(entity.getSpin(partial)));
        // The seed comes from the stack, so the same stack always scatters its copies the same
        // way.
        this.random.setSeed(ItemEntityRenderer.getSeedForItemStack(stack));
        ItemEntityRenderer.renderMultipleFromCount(
                itemRenderer, poseStack, buffer, packedLight, stack, model,
                model.isGui3d(), this.random);
        poseStack.popPose();

        // The base render shows the name tag only when shouldShowName returns true.
        super.render(entity, yaw, partial, poseStack, buffer, packedLight);
    }

    @Override
    protected boolean shouldShowName(LootDropEntity entity) {
        // Rarity below 2 gets no tag, the same cutoff below which beamHeight returns 0.
        if (entity.rarityLevel() < 2) {
            return false;
        }
        Camera cam = Minecraft.getInstance().gameRenderer.getMainCamera();
        // Squared distance under 64 means the camera is within 8 blocks.
        return cam.getPosition().distanceToSqr(entity.position()) < 64.0;
    }

    @Override
    protected void renderNameTag(LootDropEntity entity, Component name,
                                 PoseStack poseStack, MultiBufferSource buffer,
                                 int packedLight, float partial) {
        ItemStack stack = entity.getItem();
        String rarity = ChestStyles.rarityByLevel(entity.rarityLevel());
        // The label is the rarity code, then the hover name, then a grey count suffix only when
        // more than one item remains, e.g. a count of 5 adds " §7x5".
        Component tag = Component.literal(LootboxLookup.rarityCode(rarity))
                .append(stack.getHoverName())
                .append(Component.literal(stack.getCount() > 1 ? " §7x" + stack.getCount() : ""));
        super.renderNameTag(entity, tag, poseStack, buffer, packedLight, partial);
    }

    private static boolean beamsEnabled() {
        // If reading the config throws, beams are treated as on.
        try {
            return LootboxConfig.LOOT_BEAMS.get();
        } catch (Exception ignored) {
            return true;
        }
    }

    @Override
    public ResourceLocation getTextureLocation(LootDropEntity entity) {
        return TextureAtlas.LOCATION_BLOCKS;
    }
}
