/*
 * Defines the one loot-chest model layer, plus a table that says, per style id, which optional
 * detail parts show and how the band panels render. create() builds the base, panels, interior and
 * lid, and hangs the lid-mounted details under the lid so they inherit its (0, 9, 2) offset. The
 * lock, skull, gear, halo and orbit go directly under the root. Every name in OPTIONAL_PARTS is
 * added as a child of either the root or the lid, and every part named in STYLES is in
 * OPTIONAL_PARTS, so a style's set can be matched against part names of the built model. STYLES is
 * filled once by the static initializer, and an id it lacks gets null from the map.
 */
package com.velvinex.lootbox.client.render;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Chest geometry: base, lid, separate panels (bands + ends), and a detached lock.
 * Optional detail parts are chosen per style via {@link #STYLES}, so every kind
 * and tier shares the one mesh. Part origins are block-local pixels; the lid
 * is offset to (0, 9, 2).
 */
public final class LootChestModelLayer {

    /**
     * Every texOffs must leave room for the box's unfolded UV net, 2*(depth+width) wide and
     * depth+height tall. The 14x8x12 body at (0, 0) takes 52 by 20, which is why the plinth starts
     * at u 52 and the rim band at v 20. The furthest tab, 2x2x1 at (120, 74), ends at u 126,
     * inside 128.
     */
    public static final int TEXTURE_WIDTH = 128;
    public static final int TEXTURE_HEIGHT = 128;

    /** How the band panels render. */
    public enum PanelMode { TEXTURE, END_PORTAL, END_GATEWAY }

    /**
     * parts names the entries of OPTIONAL_PARTS that the style shows, and panels picks the band
     * rendering; an empty set would mean no optional detail at all.
     */
    public record Style(Set<String> parts, PanelMode panels) {}

    /** Optional detail parts, toggled per style. */
    public static final List<String> OPTIONAL_PARTS = List.of("lock", "skull", "gear", "socket", "gem",
            "coin", "crest", "crystals", "bow", "flag", "horns", "halo", "orbit");

    /** Style id → visible optional parts and panel mode. */
    public static final Map<String, Style> STYLES = new HashMap<>();
    static {
        // Plain tiers: lock plus rising adornment.
        STYLES.put("common", new Style(Set.of("lock"), PanelMode.TEXTURE));
        // Set.of throws IllegalArgumentException on a repeated element, so a part listed twice in
        // one entry would fail class initialization. Order inside a set carries no meaning.
        STYLES.put("uncommon", new Style(Set.of("lock"), PanelMode.TEXTURE));
        STYLES.put("rare", new Style(Set.of("lock", "socket", "gem"), PanelMode.TEXTURE));
        STYLES.put("superior", new Style(Set.of("lock", "socket", "gem"), PanelMode.TEXTURE));
        STYLES.put("epic", new Style(Set.of("lock", "crystals"), PanelMode.TEXTURE));
        STYLES.put("legendary", new Style(Set.of("lock", "crest", "gem"), PanelMode.TEXTURE));
        STYLES.put("mythic", new Style(Set.of("lock", "horns", "socket", "gem"), PanelMode.TEXTURE));
        STYLES.put("divine", new Style(Set.of("lock", "crest", "gem", "halo"), PanelMode.TEXTURE));
        // Celestial and transcendent are the only plain tiers whose panels are not TEXTURE, and
        // every source family below reuses those two modes at the same tiers.
        STYLES.put("celestial", new Style(Set.of("lock", "socket", "gem", "halo"), PanelMode.END_GATEWAY));
        STYLES.put("transcendent", new Style(Set.of("lock", "crystals", "orbit"), PanelMode.END_PORTAL));

        // Special sources follow their tier look, adding or swapping a marker part.
        STYLES.put("arcadia", new Style(Set.of("gear", "socket", "gem"), PanelMode.TEXTURE));
        // Checked entry by entry, no set holds two of lock, skull and gear, which cover the same
        // front-face area around x 6–10, y 3–7. No set holds two of gem, coin, crystals and bow
        // either, which are centered over the same lid point (8, _, 6). Crest and socket also
        // never appear together, since both start at lid height 6 over the same area. Dungeon
        // entries are the plain tier sets with the lock swapped for the skull.
        STYLES.put("dungeon_common", new Style(Set.of("skull"), PanelMode.TEXTURE));
        STYLES.put("dungeon_uncommon", new Style(Set.of("skull"), PanelMode.TEXTURE));
        STYLES.put("dungeon_rare", new Style(Set.of("skull", "socket", "gem"), PanelMode.TEXTURE));
        STYLES.put("dungeon_superior", new Style(Set.of("skull", "socket", "gem"), PanelMode.TEXTURE));
        STYLES.put("dungeon_epic", new Style(Set.of("skull", "crystals"), PanelMode.TEXTURE));
        STYLES.put("dungeon_legendary", new Style(Set.of("skull", "crest", "gem"), PanelMode.TEXTURE));
        STYLES.put("dungeon_mythic", new Style(Set.of("skull", "horns", "socket", "gem"), PanelMode.TEXTURE));
        STYLES.put("dungeon_divine", new Style(Set.of("skull", "crest", "gem", "halo"), PanelMode.TEXTURE));
        STYLES.put("dungeon_celestial", new Style(Set.of("skull", "socket", "gem", "halo"), PanelMode.END_GATEWAY));
        STYLES.put("dungeon_transcendent", new Style(Set.of("skull", "crystals", "orbit"), PanelMode.END_PORTAL));
        // Shop entries add the coin and drop socket and gem, because the coin stands at nearly the
        // same lid point as the gem. Only mythic and above add horns or halo, and transcendent
        // adds the orbit.
        STYLES.put("shop_common", new Style(Set.of("lock", "coin"), PanelMode.TEXTURE));
        STYLES.put("shop_uncommon", new Style(Set.of("lock", "coin"), PanelMode.TEXTURE));
        STYLES.put("shop_rare", new Style(Set.of("lock", "coin"), PanelMode.TEXTURE));
        STYLES.put("shop_superior", new Style(Set.of("lock", "coin"), PanelMode.TEXTURE));
        STYLES.put("shop_epic", new Style(Set.of("lock", "coin"), PanelMode.TEXTURE));
        STYLES.put("shop_legendary", new Style(Set.of("lock", "coin"), PanelMode.TEXTURE));
        STYLES.put("shop_mythic", new Style(Set.of("lock", "horns", "coin"), PanelMode.TEXTURE));
        STYLES.put("shop_divine", new Style(Set.of("lock", "halo", "coin"), PanelMode.TEXTURE));
        STYLES.put("shop_celestial", new Style(Set.of("lock", "halo", "coin"), PanelMode.END_GATEWAY));
        STYLES.put("shop_transcendent", new Style(Set.of("lock", "orbit", "coin"), PanelMode.END_PORTAL));
        // Each vote entry is exactly the plain tier set plus the flag, which stands at the lid's
        // corner and clashes with no other part.
        STYLES.put("vote_common", new Style(Set.of("lock", "flag"), PanelMode.TEXTURE));
        STYLES.put("vote_uncommon", new Style(Set.of("lock", "flag"), PanelMode.TEXTURE));
        STYLES.put("vote_rare", new Style(Set.of("lock", "socket", "gem", "flag"), PanelMode.TEXTURE));
        STYLES.put("vote_superior", new Style(Set.of("lock", "socket", "gem", "flag"), PanelMode.TEXTURE));
        STYLES.put("vote_epic", new Style(Set.of("lock", "crystals", "flag"), PanelMode.TEXTURE));
        STYLES.put("vote_legendary", new Style(Set.of("lock", "crest", "gem", "flag"), PanelMode.TEXTURE));
        STYLES.put("vote_mythic", new Style(Set.of("lock", "horns", "socket", "gem", "flag"), PanelMode.TEXTURE));
        STYLES.put("vote_divine", new Style(Set.of("lock", "crest", "gem", "halo", "flag"), PanelMode.TEXTURE));
        STYLES.put("vote_celestial", new Style(Set.of("lock", "socket", "gem", "halo", "flag"), PanelMode.END_GATEWAY));
        STYLES.put("vote_transcendent", new Style(Set.of("lock", "crystals", "orbit", "flag"), PanelMode.END_PORTAL));
        // The lootable entries are identical to the plain tiers, set for set and mode for mode.
        STYLES.put("lootable_common", new Style(Set.of("lock"), PanelMode.TEXTURE));
        STYLES.put("lootable_uncommon", new Style(Set.of("lock"), PanelMode.TEXTURE));
        STYLES.put("lootable_rare", new Style(Set.of("lock", "socket", "gem"), PanelMode.TEXTURE));
        STYLES.put("lootable_superior", new Style(Set.of("lock", "socket", "gem"), PanelMode.TEXTURE));
        STYLES.put("lootable_epic", new Style(Set.of("lock", "crystals"), PanelMode.TEXTURE));
        STYLES.put("lootable_legendary", new Style(Set.of("lock", "crest", "gem"), PanelMode.TEXTURE));
        STYLES.put("lootable_mythic", new Style(Set.of("lock", "horns", "socket", "gem"), PanelMode.TEXTURE));
        STYLES.put("lootable_divine", new Style(Set.of("lock", "crest", "gem", "halo"), PanelMode.TEXTURE));
        STYLES.put("lootable_celestial", new Style(Set.of("lock", "socket", "gem", "halo"), PanelMode.END_GATEWAY));
        STYLES.put("lootable_transcendent", new Style(Set.of("lock", "crystals", "orbit"), PanelMode.END_PORTAL));
        // The event family has five steps rather than ten. Its highest step uses END_GATEWAY, and
        // no event entry uses END_PORTAL.
        STYLES.put("event_bronze", new Style(Set.of("lock", "bow"), PanelMode.TEXTURE));
        STYLES.put("event_silver", new Style(Set.of("lock", "bow"), PanelMode.TEXTURE));
        STYLES.put("event_gold", new Style(Set.of("lock", "bow"), PanelMode.TEXTURE));
        STYLES.put("event_platinum", new Style(Set.of("lock", "halo", "bow"), PanelMode.TEXTURE));
        STYLES.put("event_diamond", new Style(Set.of("lock", "halo", "bow"), PanelMode.END_GATEWAY));
        // Every boss entry pairs the skull with horns. boss_minor and boss_elite hold equal sets,
        // the same as dungeon_mythic, because Set equality ignores listing order.
        STYLES.put("boss_minor", new Style(Set.of("skull", "socket", "gem", "horns"), PanelMode.TEXTURE));
        STYLES.put("boss_major", new Style(Set.of("skull", "crystals", "horns"), PanelMode.TEXTURE));
        STYLES.put("boss_elite", new Style(Set.of("skull", "horns", "socket", "gem"), PanelMode.TEXTURE));
        STYLES.put("boss_supreme", new Style(Set.of("skull", "horns", "gem", "crest"), PanelMode.TEXTURE));
        STYLES.put("boss_overlord", new Style(Set.of("skull", "crystals", "orbit", "horns"), PanelMode.END_PORTAL));
    }

    /**
     * Only static members are used, so no instance is ever made.
     */
    private LootChestModelLayer() {
    }

    /**
     * Builds a new mesh on each call and returns it with the 128x128 texture size. Root parts are
     * placed in block pixels, while lid children are placed in lid-local pixels shifted by the
     * lid's offset.
     */
    public static LayerDefinition create() {
        // addOrReplaceChild replaces an earlier child of the same parent that has the same name,
        // so part names must stay unique within each parent.
        MeshDefinition mesh = new MeshDefinition();
        // Base, panels, interior, lock and skull use PartPose.ZERO, so their box corners are final
        // positions. For example, the body spans x 1–15, y 1–9, z 2–14. The padlock's z 14.1 puts
        // it a tenth of a pixel proud of the front face, and the interior floor's y 9.05 keeps it
        // just off the body's top so the two faces never coincide.
        PartDefinition root = mesh.getRoot();

        // Body, plinth, corner posts, rim band and side handles.
        root.addOrReplaceChild("base", CubeListBuilder.create()
                .texOffs(0, 0).addBox(1, 1, 2, 14, 8, 12)
                .texOffs(52, 0).addBox(0, 0, 1, 16, 1, 14)
                // Corner posts.
                .texOffs(86, 48).addBox(0.5f, 1, 1.5f, 2, 8, 2).texOffs(86, 48).addBox(13.5f, 1, 1.5f, 2, 8, 2)
                .texOffs(86, 48).addBox(0.5f, 1, 12.5f, 2, 8, 2).texOffs(86, 48).addBox(13.5f, 1, 12.5f, 2, 8, 2)
                // Rim band just below the lid.
                .texOffs(0, 20).addBox(0.5f, 7, 1.5f, 15, 1, 13, new CubeDeformation(0.1f, 0, 0.1f))
                // Side handles and their brackets.
                .texOffs(90, 69).addBox(-1, 4, 6, 1, 1, 4).texOffs(90, 69).addBox(16, 4, 6, 1, 1, 4)
                .texOffs(20, 79).addBox(-1, 5, 6, 2, 1, 1).texOffs(20, 79).addBox(-1, 5, 9, 2, 1, 1)
                .texOffs(20, 79).addBox(15, 5, 6, 2, 1, 1).texOffs(20, 79).addBox(15, 5, 9, 2, 1, 1),
                PartPose.ZERO);

        // Front/back bands and side end panels.
        root.addOrReplaceChild("panels", CubeListBuilder.create()
                .texOffs(36, 69).addBox(3, 2, 13.6f, 10, 4, 1).texOffs(36, 69).addBox(3, 2, 1.4f, 10, 4, 1)
                .texOffs(24, 48).addBox(0.6f, 2, 4, 1, 4, 8).texOffs(24, 48).addBox(14.4f, 2, 4, 1, 4, 8),
                PartPose.ZERO);

        // Interior floor and a stepped loot pile on it.
        root.addOrReplaceChild("interior", CubeListBuilder.create()
                .texOffs(42, 48).addBox(2, 9.05f, 3, 12, 0, 10)
                .texOffs(72, 60).addBox(4.5f, 9, 5.5f, 7, 1, 5)
                .texOffs(26, 74).addBox(6, 9.9f, 6.5f, 4, 1, 3),
                PartPose.ZERO);

        // The padlock proud of the front face.
        root.addOrReplaceChild("lock", CubeListBuilder.create()
                .texOffs(10, 74).addBox(6.5f, 3.5f, 14.1f, 3, 4, 1),
                PartPose.ZERO);

        // Small decorative gear on the front face; teeth cube rotated 45°.
        PartDefinition gear = root.addOrReplaceChild("gear", CubeListBuilder.create()
                .texOffs(100, 69).addBox(-2, -2, 0, 4, 4, 1)
                .texOffs(114, 74).addBox(-1, -1, 0.5f, 2, 2, 1),
                PartPose.offset(8, 5, 14.6f));
        // The teeth are the same 4x4 plate turned 45° about z, so the two squares overlap into an
        // eight-pointed outline. The -0.1 z deformation pulls the copy's front and back faces
        // inside the plate's, so they never share a plane.
        gear.addOrReplaceChild("gear_teeth", CubeListBuilder.create()
                        .texOffs(100, 69).addBox(-2, -2, 0, 4, 4, 1, new CubeDeformation(0, 0, -0.1f)),
                PartPose.rotation(0, 0, 0.7854f));

        // The offset (0, 9, 2) seats the lid's first step on the body's top at y 9, with its z
        // 0–12 mapping to block z 2–14, flush with the body. Each step narrows: z 0–12, then 1–11,
        // 2–10 and 4–8. The straps step down with them, inflated 0.2 in y and z so they stand
        // proud, with x shrinking by a further 0.05 per step. The latch tab's local y -1 and z
        // 12.5 place it at block y 8–10 and z 14.5–15.5, across the lid seam in front of the body.
        PartDefinition lid = root.addOrReplaceChild("lid", CubeListBuilder.create()
                .texOffs(0, 34).addBox(1, 0, 0, 14, 2, 12)
                .texOffs(80, 34).addBox(1, 2, 1, 14, 2, 10)
                .texOffs(0, 60).addBox(1, 4, 2, 14, 1, 8)
                .texOffs(0, 69).addBox(1, 5, 4, 14, 1, 4)
                // Lid rim and four corner caps.
                .texOffs(56, 20).addBox(0.5f, 0.05f, -0.5f, 15, 1, 13, new CubeDeformation(0.1f, 0, 0.1f))
                .texOffs(66, 74).addBox(0.5f, 0.1f, -0.5f, 2, 2, 2).texOffs(66, 74).addBox(13.5f, 0.1f, -0.5f, 2, 2, 2)
                .texOffs(66, 74).addBox(0.5f, 0.1f, 10.5f, 2, 2, 2).texOffs(66, 74).addBox(13.5f, 0.1f, 10.5f, 2, 2, 2)
                // Two straps following each step of the lid.
                .texOffs(52, 34).addBox(3, 0.25f, 0, 2, 2, 12, new CubeDeformation(0, 0.2f, 0.2f))
                .texOffs(52, 34).addBox(11, 0.25f, 0, 2, 2, 12, new CubeDeformation(0, 0.2f, 0.2f))
                .texOffs(0, 48).addBox(3, 2, 1, 2, 2, 10, new CubeDeformation(-0.05f, 0.2f, 0.2f))
                .texOffs(0, 48).addBox(11, 2, 1, 2, 2, 10, new CubeDeformation(-0.05f, 0.2f, 0.2f))
                .texOffs(44, 60).addBox(3, 4, 2, 2, 1, 8, new CubeDeformation(-0.1f, 0.2f, 0.2f))
                .texOffs(44, 60).addBox(11, 4, 2, 2, 1, 8, new CubeDeformation(-0.1f, 0.2f, 0.2f))
                .texOffs(78, 69).addBox(3, 5, 4, 2, 1, 4, new CubeDeformation(-0.15f, 0.2f, 0.2f))
                .texOffs(78, 69).addBox(11, 5, 4, 2, 1, 4, new CubeDeformation(-0.15f, 0.2f, 0.2f))
                // Latch tab at the lid's front edge.
                .texOffs(120, 74).addBox(7, -1, 12.5f, 2, 2, 1),
                PartPose.offset(0, 9, 2));

        // Gem socket on top of the lid.
        lid.addOrReplaceChild("socket", CubeListBuilder.create()
                .texOffs(54, 74).addBox(6.5f, 6, 4.5f, 3, 1, 3),
                PartPose.ZERO);

        // Gem: a cube tipped onto its corner.
        PartDefinition gem = lid.addOrReplaceChild("gem", CubeListBuilder.create(),
                PartPose.offset(8, 8.4f, 6));
        // The box spans -1 to 1 around the parent's offset, so the tilt pivots about the cube's
        // own center. The parent gem part holds only the position (8, 8.4, 6), which sits above
        // the socket's top at lid height 7. The angles are 0.7854 rad (45°) about x and 0.6155 rad
        // (about 35.26°) about z.
        gem.addOrReplaceChild("gem_core", CubeListBuilder.create()
                        .texOffs(74, 74).addBox(-1, -1, -1, 2, 2, 2),
                PartPose.rotation(0.7854f, 0, 0.6155f));

        // Raised crest: a plate on four legs with two small studs.
        lid.addOrReplaceChild("crest", CubeListBuilder.create()
                .texOffs(58, 69).addBox(5, 6, 4, 6, 1, 4)
                .texOffs(0, 79).addBox(5, 7, 4, 1, 2, 1).texOffs(0, 79).addBox(10, 7, 4, 1, 2, 1)
                .texOffs(0, 79).addBox(5, 7, 7, 1, 2, 1).texOffs(0, 79).addBox(10, 7, 7, 1, 2, 1)
                .texOffs(26, 79).addBox(7.5f, 7, 4, 1, 1, 1).texOffs(26, 79).addBox(7.5f, 7, 7, 1, 1, 1),
                PartPose.ZERO);

        // Crystal cluster growing from one point on the lid.
        PartDefinition crystals = lid.addOrReplaceChild("crystals", CubeListBuilder.create(),
                PartPose.offset(8, 6, 6));
        // Each crystal box starts at y 0 and grows along +y, so every rotation pivots at the
        // cluster's base point rather than at the crystal's middle.
        crystals.addOrReplaceChild("crystal_a", CubeListBuilder.create()
                        .texOffs(64, 60).addBox(-1, 0, -1, 2, 6, 2),
                PartPose.rotation(0.1047f, 0, 0.0698f));
        // This one and crystal_c sit on opposite sides of the base, at x -1.8 and 1.9, and tilt
        // about z with opposite signs (0.5236 and -0.5585), so they fan away from each other.
        crystals.addOrReplaceChild("crystal_b", CubeListBuilder.create()
                        .texOffs(96, 60).addBox(-0.75f, 0, -0.75f, 1.5f, 4, 1.5f),
                PartPose.offsetAndRotation(-1.8f, 0, -0.6f, -0.1396f, 0, 0.5236f));
        crystals.addOrReplaceChild("crystal_c", CubeListBuilder.create()
                        .texOffs(96, 60).addBox(-0.75f, 0, -0.75f, 1.5f, 4, 1.5f),
                PartPose.offsetAndRotation(1.9f, 0, 0.4f, 0.1745f, 0, -0.5585f));
        // The smallest crystal sits toward +z at z 1.6 and tips mostly about x, by 0.6632 rad,
        // leaning out of the fan's plane.
        crystals.addOrReplaceChild("crystal_d", CubeListBuilder.create()
                        .texOffs(98, 74).addBox(-0.5f, 0, -0.5f, 1, 3, 1),
                PartPose.offsetAndRotation(0.2f, 0, 1.6f, 0.6632f, 0, -0.1047f));

        // Horns on either side of the lid, each bending back at its tip.
        PartDefinition horns = lid.addOrReplaceChild("horns", CubeListBuilder.create(),
                PartPose.ZERO);
        // The horns mirror each other about x 8, at 8 - 5.8 = 2.2 and 8 + 5.8 = 13.8, with z
        // rotations of equal size and opposite sign.
        PartDefinition hornLeft = horns.addOrReplaceChild("horn_left", CubeListBuilder.create()
                        .texOffs(18, 74).addBox(-1, 0, -1, 2, 3, 2),
                PartPose.offsetAndRotation(2.2f, 2.6f, 6, 0, 0, 0.6632f));
        // The tip's offset (0, 3, 0) is the far end of the 3-pixel base box, so it hinges there.
        // Its rotation adds to the parent's: net z turn 0.6632 - 0.9076 = -0.2444 rad, bending the
        // tip back.
        hornLeft.addOrReplaceChild("horn_left_tip", CubeListBuilder.create()
                        .texOffs(102, 74).addBox(-0.5f, 0, -0.5f, 1, 3, 1),
                PartPose.offsetAndRotation(0, 3, 0, 0, 0, -0.9076f));
        // This mirrors horn_left exactly: same boxes, x offset reflected about 8, and every z
        // angle negated, including the tip's.
        PartDefinition hornRight = horns.addOrReplaceChild("horn_right", CubeListBuilder.create()
                        .texOffs(18, 74).addBox(-1, 0, -1, 2, 3, 2),
                PartPose.offsetAndRotation(13.8f, 2.6f, 6, 0, 0, -0.6632f));
        hornRight.addOrReplaceChild("horn_right_tip", CubeListBuilder.create()
                        .texOffs(102, 74).addBox(-0.5f, 0, -0.5f, 1, 3, 1),
                PartPose.offsetAndRotation(0, 3, 0, 0, 0, 0.9076f));

        // Relief skull on the front face.
        root.addOrReplaceChild("skull", CubeListBuilder.create()
                .texOffs(110, 69).addBox(6, 3, 14.1f, 4, 4, 1)
                .texOffs(4, 79).addBox(6.5f, 2, 14.15f, 3, 1, 1, new CubeDeformation(0, 0, -0.05f)),
                PartPose.ZERO);

        // Coin standing on the lid; the edge is a second copy rotated 45°.
        PartDefinition coin = lid.addOrReplaceChild("coin", CubeListBuilder.create()
                        .texOffs(0, 74).addBox(-2, -2, -0.5f, 4, 4, 1),
                PartPose.offset(8, 8.6f, 6));
        // This uses the gear's construction: an identical disc turned 45° about z, thinned by 0.1
        // on z so the two copies' faces stay apart.
        coin.addOrReplaceChild("coin_edge", CubeListBuilder.create()
                        .texOffs(0, 74).addBox(-2, -2, -0.5f, 4, 4, 1, new CubeDeformation(0, 0, -0.1f)),
                PartPose.rotation(0, 0, 0.7854f));

        // Pennant: mast with a knob on top, and the cloth.
        PartDefinition flag = lid.addOrReplaceChild("flag", CubeListBuilder.create()
                        .texOffs(94, 48).addBox(-0.5f, 0, -0.5f, 1, 9, 1)
                        .texOffs(30, 79).addBox(-0.5f, 9, -0.5f, 1, 1, 1, new CubeDeformation(0.15f, 0.15f, 0.15f)),
                PartPose.offset(14.2f, 2, 1));
        // The offset (0, 9, 0) is the top of the 9-tall mast. The box's x -6 to 0 hangs the cloth
        // from the mast toward the lid's middle, spanning lid x 8.2–14.2, and its y -3.5 to -0.5
        // keeps it just below the knob. The -0.35 z deformation thins the 1-pixel cloth to 0.3.
        flag.addOrReplaceChild("flag_cloth", CubeListBuilder.create()
                        .texOffs(40, 74).addBox(-6, -3.5f, -0.5f, 6, 3, 1, new CubeDeformation(0, 0, -0.35f)),
                PartPose.offset(0, 9, 0));

        // Ribbon bow on the lid; the two loops are separate parts.
        PartDefinition bow = lid.addOrReplaceChild("bow", CubeListBuilder.create()
                .texOffs(82, 74).addBox(7, 6, 5, 2, 2, 2, new CubeDeformation(0.05f, 0.05f, 0.05f)),
                PartPose.ZERO);
        // The knot spans x 7–9. This loop pivots at the knot's left edge and its box extends to
        // -x, while bow_right pivots at x 9 and extends to +x, tilted by the opposite angle,
        // ±0.4189 rad.
        bow.addOrReplaceChild("bow_left", CubeListBuilder.create()
                        .texOffs(106, 74).addBox(-3, 0, -0.75f, 3, 2, 1, new CubeDeformation(0, 0, 0.25f)),
                PartPose.offsetAndRotation(7, 6.6f, 6, 0, 0, -0.4189f));
        // The loop is mirrored from bow_left in both box direction and sign of tilt. The 0.25 z
        // deformation makes both loops thicker than the 1-pixel knot face they meet.
        bow.addOrReplaceChild("bow_right", CubeListBuilder.create()
                        .texOffs(106, 74).addBox(0, 0, -0.75f, 3, 2, 1, new CubeDeformation(0, 0, 0.25f)),
                PartPose.offsetAndRotation(9, 6.6f, 6, 0, 0, 0.4189f));

        // Halo ring above the chest.
        root.addOrReplaceChild("halo", CubeListBuilder.create(),
                PartPose.offset(8, 20, 8));

        // Gems circling the chest.
        root.addOrReplaceChild("orbit", CubeListBuilder.create(),
                PartPose.offset(8, 11, 8));

        // Eight halo segments, 45° apart.
        float[] haloAngles = {0f, 0.7854f, 1.5708f, 2.3562f, 3.1416f, 3.927f, 4.7124f, 5.4978f};
        // halo and orbit were added with no cubes of their own, so all their geometry hangs from
        // one pivot each: (8, 20, 8) for the halo and (8, 11, 8) for the orbit.
        PartDefinition halo = root.getChild("halo");
        // Segment names halo_0 to halo_7 come from the index, which keeps each one distinct under
        // the same parent.
        for (int i = 0; i < haloAngles.length; i++) {
            // Each segment is the same 2.5-wide box lying 4.6 to 5.6 pixels out along z, and only
            // the y rotation differs. On a 4.6-pixel radius the circumference is about 28.9, and 8
            // × 2.5 = 20, so roughly 1.1 pixels of gap separate neighbors.
            halo.addOrReplaceChild("halo_" + i, CubeListBuilder.create()
                            .texOffs(12, 79).addBox(-1.25f, -0.5f, 4.6f, 2.5f, 1, 1),
                    PartPose.rotation(0, haloAngles[i], 0));
        }

        // Three orbiting gems, 120° apart at heights -2.5, 0 and 2.5.
        float[] orbitAngles = {0f, 2.0944f, 4.1888f};
        // The three gems use the same pattern as the halo: identical boxes placed only by the
        // child's pose.
        PartDefinition orbit = root.getChild("orbit");
        // The index drives both the angle and the height, so orbitAngles must keep three entries
        // for the heights to stay symmetric about the pivot.
        for (int i = 0; i < orbitAngles.length; i++) {
            // Each gem box sits 7.5 to 9 pixels out along z from the vertical axis through the
            // pivot. The y offset 2.5 * (i - 1) gives -2.5, 0 and 2.5 for i = 0, 1 and 2, and the
            // y rotation then spreads the gems 120° apart.
            orbit.addOrReplaceChild("orbit_" + i, CubeListBuilder.create()
                            .texOffs(90, 74).addBox(-0.75f, -0.75f, 7.5f, 1.5f, 1.5f, 1.5f),
                    PartPose.offsetAndRotation(0, 2.5f * (i - 1), 0, 0, orbitAngles[i], 0));
        }

        // The texture size given here is the one every texOffs above was laid out against; a
        // different size would rescale all the UVs.
        return LayerDefinition.create(mesh, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }
}
