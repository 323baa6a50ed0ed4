/*
 * Checks how a lootbox chest item names and describes itself in two places. On the server thread
 * it uses the loaded definition. On the client thread it uses the list synced at login, in the
 * player's language. A chest whose id has no definition shows the same two fallback lines on both
 * sides. The describe helper builds the name plus the tooltip lines and strips colour codes, so
 * plain strings can be compared.
 */
package com.velvinex.lootbox.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velvinex.lootbox.TestGame;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChestItemTest {

    @TempDir
    Path dir;

    @Test
    void chestIsNamedFromTheServerDefinitionOrTheSyncedList() throws Exception {
        try (TestGame game = new TestGame(dir, Map.of("own_box.json", TestGame.box("Own", "rare",
                "{\"item\":\"minecraft:diamond\"}", "{\"item\":\"minecraft:emerald\"}")))) {
            // Joining with fr_fr is what makes the synced list carry the French name checked on
            // the client thread below.
            game.join("Pierre", "fr_fr");
            final ItemStack own = LootboxChestItem.create("own_box", 1);
            final ItemStack gone = LootboxChestItem.create("gone_box", 1);
            final List<String> unknown = List.of("Lootbox Chest", "Unknown lootbox");
            // The expected count of 2 comes from the two loot entries given to own_box.json above.
            assertEquals(List.of("Own", "Rarity: Rare", "Type: Weighted", "Possible rewards: 2"),
                    game.onServer(() -> describe(own)));
            assertEquals(unknown, game.onServer(() -> describe(gone)));
            // This thread is the client's: the list synced at login, in the player's language.
            assertEquals(List.of("Own FR", "Rarity: Rare", "Type: Weighted", "Possible rewards: 2"), describe(own));
            assertEquals(unknown, describe(gone));
        }
    }

    /** The name and the first tooltip lines, colour codes removed. */
    private static List<String> describe(final ItemStack stack) {
        final List<Component> lines = new ArrayList<>(List.of(stack.getHoverName()));
        stack.getItem().appendHoverText(stack, null, lines, TooltipFlag.NORMAL);
        // limit(4) keeps the name and the first three tooltip lines; the regex drops each section
        // sign and the character after it, so formatting codes never affect the comparison.
        return lines.stream().limit(4).map(c -> c.getString().replaceAll("§.", "")).toList();
    }
}
