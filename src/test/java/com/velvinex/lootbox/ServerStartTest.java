/*
 * Starts a game whose config folder already holds an own lootbox in a subfolder, an unparsable
 * file and an edited template, then checks that the load fills in the missing templates, skips the
 * broken file and keeps the edited one.
 */
package com.velvinex.lootbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvinex.lootbox.manager.LootboxManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerStartTest {

    @TempDir
    Path dir;

    @Test
    void startWritesMissingTemplatesAndLoadsEveryFile() throws Exception {
        try (TestGame game = new TestGame(dir, Map.of(
                "mine/own_box.json", TestGame.box("Own", "rare", "{\"item\":\"minecraft:diamond\"}"),
                "broken.json", "{ not json",
                "templates/dungeon_rare.json", TestGame.box("Edited", "epic")))) {
            try (var files = Files.list(game.lootboxDir().resolve("templates"))) {
                // The fifty template files on disk include the edited one.
                assertEquals(50, files.count());
            }
            // Fifty templates plus own_box make 51; the broken file adds nothing.
            assertEquals(51, LootboxManager.all().size());
            assertNotNull(LootboxManager.get("own_box"));
            // A file that fails to parse is logged and skipped, so its id stays unknown.
            assertFalse(LootboxManager.exists("broken"));
            assertEquals("Edited", LootboxManager.get("dungeon_rare").displayName());
            // Writing the missing templates left the existing edited file as it was.
            assertTrue(Files.readString(game.lootboxDir().resolve("templates/dungeon_rare.json")).contains("Edited"));
            // Every template's key is one of the mod's registered key items.
            LootboxManager.all().forEach((id, def) -> assertTrue(id.equals("own_box") || id.equals("dungeon_rare")
                    || BuiltInRegistries.ITEM.containsKey(ResourceLocation.parse(def.keyItem())), id));
        }
    }
}
