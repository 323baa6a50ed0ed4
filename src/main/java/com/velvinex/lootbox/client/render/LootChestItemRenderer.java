package com.velvinex.lootbox.client.render;

import com.velvinex.lootbox.item.LootboxChestItem;
import com.velvinex.lootbox.util.LootboxLookup;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Renders the chest as an inventory/hand item. The style and colour are looked up from
 * the ItemStack's lootbox id; the item does not duplicate per-box data.
 */
public class LootChestItemRenderer extends BlockEntityWithoutLevelRenderer {

    private static LootChestItemRenderer instance;

    public static LootChestItemRenderer get() {
        // Created on first use rather than at class load, because the constructor reads
        // Minecraft's block entity dispatcher and entity models.
        if (instance == null) instance = new LootChestItemRenderer();
        return instance;
    }

    private LootChestItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(),
                Minecraft.getInstance().getEntityModels());
    }

    /** Drops the shared baked model on resource reload. */
    public void onResourceManagerReload(ResourceManager manager) {
        // The next shared() call bakes the model again from the reloaded layers.
        LootChestModel.reset();
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext ctx, PoseStack pose,
                             MultiBufferSource buffer, int light, int overlay) {
        String id = LootboxChestItem.lootboxId(stack);
        // A stack with no lootbox id, or an id the lookup does not know, is drawn in the "arcadia"
        // style with colour 0xFFB000.
        LootboxLookup.Info info = id != null ? LootboxLookup.get(id) : null;
        String style = info != null ? info.style() : "arcadia";
        int color = info != null ? info.color() : 0xFFB000;

        // Item in hand/on display: closed chest in its idle pose, pulsing centre.
        Minecraft mc = Minecraft.getInstance();
        // Without a level the time stays 0, so the idle pulse holds its t=0 glow of 0.55.
        float time = mc.level != null
                ? mc.level.getGameTime() + mc.getTimer().getGameTimeDeltaPartialTick(false)
                : 0f;
        LootChestModel.shared().render(pose, buffer, style, color, light, overlay,
                LootChestModel.Pose.idle(time));
    }
}
