package com.velvinex.lootbox.manager;

import com.velvinex.lootbox.data.LootboxDefinition;
import com.velvinex.lootbox.network.S2CSyncLootboxes;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The loaded lootboxes, by id. Every {@code *.json} below
 * {@code <config>/arcadialootbox/lootboxes} (templates included) is one lootbox, named after
 * its file.
 */
public final class LootboxManager {

    private static final Logger LOGGER = LoggerFactory.getLogger("ArcadiaLootbox");

    /**
     * Replaced as a whole on each load, so readers on other threads see either the old or the
     * new set.
     */
    private static volatile Map<String, LootboxDefinition> lootboxes = Map.of();

    private LootboxManager() {
    }

    /** The definition for an id, or {@code null} if no such lootbox is loaded. */
    public static LootboxDefinition get(String id) {
        return id == null ? null : lootboxes.get(id);
    }

    public static boolean exists(String id) {
        return get(id) != null;
    }

    /** Every lootbox, unmodifiable, ordered by sort order and then id. */
    public static Map<String, LootboxDefinition> all() {
        return lootboxes;
    }

    /**
     * Writes the missing templates, reloads every lootbox file, rebuilds the key lookup and
     * sends the fresh list to the players online.
     */
    public static void load(MinecraftServer server) {
        Path dir = FMLPaths.CONFIGDIR.get().resolve("arcadialootbox/lootboxes");
        LootboxTemplates.writeMissing(dir);

        Map<String, LootboxDefinition> loaded = new HashMap<>();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(dir)) {
            // Shallower files first, so a copy in the main folder wins over a template of the same
            // name.
            files = walk.filter(p -> Files.isRegularFile(p) && p.getFileName().toString().endsWith(".json"))
                    .sorted(Comparator.comparingInt(Path::getNameCount).thenComparing(Comparator.naturalOrder()))
                    .toList();
        } catch (IOException e) {
            LOGGER.error("[ArcadiaLootbox] Failed to list the lootbox folder {}", dir, e);
            files = List.of();
        }
        for (Path file : files) {
            String name = file.getFileName().toString();
            String id = name.substring(0, name.length() - ".json".length());
            // One broken file is skipped; the others still load.
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                if (loaded.putIfAbsent(id, LootboxDefinition.read(id, reader)) != null) {
                    LOGGER.warn("[ArcadiaLootbox] Lootbox '{}' is defined twice; ignored {}", id, file);
                }
            } catch (IOException | RuntimeException e) {
                LOGGER.error("[ArcadiaLootbox] Skipped lootbox file {}: {}", file, e.getMessage());
            }
        }

        Map<String, LootboxDefinition> sorted = new LinkedHashMap<>();
        loaded.entrySet().stream()
                .sorted(Comparator.<Map.Entry<String, LootboxDefinition>>comparingInt(e -> e.getValue().sortOrder())
                        .thenComparing(Map.Entry::getKey))
                .forEach(e -> sorted.put(e.getKey(), e.getValue()));
        lootboxes = Collections.unmodifiableMap(sorted);
        LOGGER.info("[ArcadiaLootbox] Loaded {} lootboxes from {}", sorted.size(), dir);

        KeyMigration.rebuild(lootboxes);
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            S2CSyncLootboxes.send(player);
        }
    }
}
