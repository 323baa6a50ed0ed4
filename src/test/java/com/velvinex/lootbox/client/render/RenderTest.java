/*
 * Exercises the lootbox client renderers against a buffer that only records which render types
 * were asked for. One test checks the timeline math of `LootChestRenderer.frame` at chosen ticks.
 * Another test draws every chest style as an item, as a placed chest and as a drop. The last
 * checks which optional model parts each style shows, and that a resource reload bakes a new
 * shared model. The mod is loaded for the client side in a static block, before any of this runs.
 */
package com.velvinex.lootbox.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.velvinex.lootbox.TestGame;
import com.velvinex.lootbox.block.LootboxChestBlockEntity;
import com.velvinex.lootbox.block.LootboxChestBlockEntity.Timeline;
import com.velvinex.lootbox.entity.LootDropEntity;
import com.velvinex.lootbox.item.LootboxChestItem;
import com.velvinex.lootbox.util.ChestStyleList;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RenderTest {

    static {
        // Runs once per class, so the client registrations exist before the first test.
        ModLoader.load(Dist.CLIENT, "com.velvinex.lootbox");
    }

    /**
     * The packed light value passed to every render call.
     */
    private static final int LIGHT = 0xF000F0;

    @TempDir
    Path dir;

    /**
     * Render type names in request order; tests remove one entry per check so each check needs a
     * fresh request.
     */
    private final List<String> types = new ArrayList<>();
    /**
     * Every request gets a fresh vertex consumer with no overrides, so nothing is drawn and only
     * the type is recorded.
     */
    private final MultiBufferSource buffer = type -> {
        types.add(type.toString());
        return new VertexConsumer() {
        };
    };

    @Test
    void frameFollowsEachPhaseOfTheTimeline() {
        // Opens at 50, drops at 56, 61 and 66, closes at 90, vanishes at 98 and is gone at 110.
        final Timeline tl = new Timeline(50, 56, 5, 3);
        // At tick 0 the chest hangs 0.6 up at three-quarter scale.
        assertEquals("0.600 0.750 0.750 0.000 0.00 0.00", frame(tl, 0, true));
        // At tick 8 it squashes on landing, 0.84 wide and 1.09 tall, with the label at 0.8.
        assertEquals("0.000 1.090 0.840 0.000 0.00 0.80", frame(tl, 8, true));
        // Until the timeline is synced, the chest rests where it landed.
        assertEquals("0.000 1.000 1.000 0.000 0.00 1.00", frame(tl, 70, false));
        // During the charge before tick 50, the chest shakes by a small nonzero yaw of at most
        // 0.0425, and its gear pose is at 4.8.
        final LootChestRenderer.Frame charge = LootChestRenderer.frame(30, tl, true);
        assertTrue(charge.yaw() != 0 && Math.abs(charge.yaw()) <= 0.0425f);
        assertEquals(4.8f, charge.pose().gear(), 1e-3f);
        // The lid overshoots its 1.8 rest angle.
        assertEquals("0.000 0.965 1.087 1.958 1.00 0.60", frame(tl, 54, true));
        // At tick 94, while closing, the lid is at 1.35 and the rays are half faded.
        assertEquals("0.000 1.000 1.000 1.350 0.50 0.00", frame(tl, 94, true));
        // At tick 110 only a lift of 0.238 is left, with every scale at 0.
        assertEquals("0.238 0.000 0.000 0.000 0.00 0.00", frame(tl, 110, true));
    }

    @Test
    void everyStyleRendersAsItemChestAndDrop() throws Exception {
        // One box per style with an empty loot table, named "st_" plus the style.
        final Map<String, String> files = new HashMap<>();
        for (final String style : ChestStyleList.ALL) {
            files.put("st_" + style + ".json", "{\"chestStyle\":\"" + style + "\",\"lootTable\":[]}");
        }
        try (TestGame game = new TestGame(dir, files)) {
            final ServerPlayer player = game.join("Steve", "en_us");
            final BlockPos at = new BlockPos(2, 1, 2);
            // A single chest is placed, then restarted with each style in the loop.
            game.place(player, "st_common", at.below());
            final LootboxChestBlockEntity chest = (LootboxChestBlockEntity) game.level.getBlockEntity(at);
            final BlockEntityRenderer<LootboxChestBlockEntity> renderer =
                    Minecraft.getInstance().getBlockEntityRenderDispatcher().getRenderer(chest);
            for (final String style : ChestStyleList.ALL) {
                // The cutout type expected for this style's texture, in the form its toString
                // gives.
                final String texture = "entity_cutout " + LootChestModel.texture(style);
                for (final ResourceLocation file : List.of(LootChestModel.texture(style),
                        LootChestModel.glowTexture(style))) {
                    // Both the base texture and the glow texture must exist on the classpath under
                    // assets.
                    assertNotNull(getClass().getResource("/assets/" + file.getNamespace() + "/" + file.getPath()),
                            file.toString());
                }
                final ItemStack stack = LootboxChestItem.create("st_" + style, 1);
                LootChestItemRenderer.get().renderByItem(stack, ItemDisplayContext.GUI, new PoseStack(), buffer,
                        LIGHT, 0);
                assertTrue(types.remove(texture), style);
                // Restarts the placed chest with this style on the server thread.
                game.server.execute(() -> chest.start(player, "st_" + style));
                // Landing, with the label fading in.
                renderer.render(chest, 5, new PoseStack(), buffer, LIGHT, 0);
                assertTrue(types.remove(texture), style);
                final LootDropEntity drop = game.onServer(() -> LootDropEntity.create(game.level, Vec3.atCenterOf(at),
                        stack, player.getUUID(), "Steve", ChestStyleList.ALL.indexOf(style) % 7, 0xFF55FF, false));
                // `assertInstanceOf` returns the renderer already typed, so it can be rendered
                // straight away.
                assertInstanceOf(LootDropRenderer.class, Minecraft.getInstance().getEntityRenderDispatcher()
                        .getRenderer(drop)).render(drop, 0, 0.5f, new PoseStack(), buffer, LIGHT);
            }
            // Two ticks after the lid opens.
            game.tick(52);
            renderer.render(chest, 0, new PoseStack(), buffer, LIGHT, 0);
            assertTrue(types.contains("dragon_rays"));
        }
    }

    @Test
    void bakedModelShowsStylePartsAndBakesAgainOnReload() {
        // Every `LootChestModel` in `shown` reuses this one root, so each call sets visibility on
        // the same parts.
        final ModelPart root = Minecraft.getInstance().getEntityModels().bakeLayer(LootChestModel.LAYER);
        assertEquals(Set.of("skull", "socket", "gem"), shown(root, "dungeon_rare"));
        assertEquals(Set.of("lock", "halo", "coin"), shown(root, "shop_celestial"));
        // Drawing shop_celestial also asked for the end_gateway render type.
        assertTrue(types.contains("end_gateway"));
        // An unknown style shows only the lock.
        assertEquals(Set.of("lock"), shown(root, "no_such_style"));

        // The shared model is replaced by a resource reload, so the same instance must not come
        // back.
        final LootChestModel shared = LootChestModel.shared();
        Minecraft.getInstance().reloadResourcePacks();
        assertNotSame(shared, LootChestModel.shared());
    }

    /** Lift, scale xz and y, lid, rays and label at {@code t}. */
    private static String frame(final Timeline tl, final float t, final boolean rolled) {
        final LootChestRenderer.Frame f = LootChestRenderer.frame(t, tl, rolled);
        // Three decimals for lift, scales and lid; two for rays and label.
        return String.format(Locale.ROOT, "%.3f %.3f %.3f %.3f %.2f %.2f",
                f.lift(), f.scaleXZ(), f.scaleY(), f.pose().lid(), f.rays(), f.label());
    }

    /** The optional parts left visible after drawing the style. */
    private Set<String> shown(final ModelPart root, final String style) {
        // Draws with the idle pose, which sets which optional parts are visible for this style.
        new LootChestModel(root).render(new PoseStack(), buffer, style, 0, LIGHT, 0, LootChestModel.Pose.idle(0));
        final Set<String> out = new HashSet<>();
        for (final String part : LootChestModelLayer.OPTIONAL_PARTS) {
            // An optional part hangs either from the root or from the "lid" child.
            if ((root.hasChild(part) ? root.getChild(part) : root.getChild("lid").getChild(part)).visible) {
                out.add(part);
            }
        }
        return out;
    }
}
