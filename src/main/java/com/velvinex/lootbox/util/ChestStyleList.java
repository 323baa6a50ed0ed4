/*
 * Holds the fixed list of chest style names, 61 in all: eleven base tiers ending in arcadia,
 * ten-tier dungeon, shop, vote and lootable families, five event metals and five boss ranks.
 * List.of keeps this order and produces a list that rejects changes and nulls. ChestStyles uses
 * this list as its set of valid styles and checks lowercased input against it, so new entries must
 * also be lowercase.
 */
package com.velvinex.lootbox.util;

import java.util.List;

/**
 * The list of chest style names. A style is a model/texture variant of the chest.
 */
public final class ChestStyleList {

    /** Every chest style, in order. */
    public static final List<String> ALL = List.of(
            "common", "uncommon", "rare", "superior", "epic", "legendary",
            "mythic", "divine", "celestial", "transcendent", "arcadia",
            "dungeon_common", "dungeon_uncommon", "dungeon_rare", "dungeon_superior",
            "dungeon_epic", "dungeon_legendary", "dungeon_mythic", "dungeon_divine",
            "dungeon_celestial", "dungeon_transcendent",
            "shop_common", "shop_uncommon", "shop_rare", "shop_superior",
            "shop_epic", "shop_legendary", "shop_mythic", "shop_divine",
            "shop_celestial", "shop_transcendent",
            "vote_common", "vote_uncommon", "vote_rare", "vote_superior",
            "vote_epic", "vote_legendary", "vote_mythic", "vote_divine",
            "vote_celestial", "vote_transcendent",
            "lootable_common", "lootable_uncommon", "lootable_rare", "lootable_superior",
            "lootable_epic", "lootable_legendary", "lootable_mythic", "lootable_divine",
            "lootable_celestial", "lootable_transcendent",
            "event_bronze", "event_silver", "event_gold", "event_platinum", "event_diamond",
            "boss_minor", "boss_major", "boss_elite", "boss_supreme", "boss_overlord"
    );

    /**
     * The class only holds the constant, so it is never instantiated.
     */
    private ChestStyleList() {
    }
}
