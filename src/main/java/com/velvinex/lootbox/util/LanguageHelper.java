package com.velvinex.lootbox.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server-side strings in English or French. They live in the mod's lang files, read from the
 * classpath, so one pair of files serves client and server. Keys are given without the
 * {@code arcadialootbox.} prefix; a key found in neither file comes back as itself.
 */
public final class LanguageHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger("ArcadiaLootbox");
    private static final String PREFIX = "arcadialootbox.";
    private static final Map<String, String> EN = load("en_us");
    private static final Map<String, String> FR = load("fr_fr");

    private LanguageHelper() {
    }

    /** True when the player's client language is a French one (fr_fr, fr_ca, ...). */
    public static boolean isFrench(ServerPlayer player) {
        String language = player.clientInformation().language();
        return language != null && language.toLowerCase(Locale.ROOT).startsWith("fr");
    }

    /**
     * The string in the player's language, with each {@code {name}} replaced by its value. For
     * example {@code get(p, "lootbox.cooldown", "time", "1m 05s")}.
     */
    public static String get(ServerPlayer player, String key, String... nameValuePairs) {
        String text = player != null && isFrench(player) ? getFR(key) : getEN(key);
        // A trailing name without a value is ignored.
        for (int i = 0; i + 1 < nameValuePairs.length; i += 2) {
            text = text.replace("{" + nameValuePairs[i] + "}", String.valueOf(nameValuePairs[i + 1]));
        }
        return text;
    }

    public static String getEN(String key) {
        return EN.getOrDefault(PREFIX + key, key);
    }

    /** A key missing from the French file falls back to English. */
    public static String getFR(String key) {
        String text = FR.get(PREFIX + key);
        return text != null ? text : getEN(key);
    }

    private static Map<String, String> load(String code) {
        String path = "/assets/arcadialootbox/lang/" + code + ".json";
        Map<String, String> map = new HashMap<>();
        try (InputStream in = LanguageHelper.class.getResourceAsStream(path)) {
            if (in == null) {
                LOGGER.error("[ArcadiaLootbox] Missing lang file {}", path);
                return map;
            }
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    map.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } catch (Exception e) {
            LOGGER.error("[ArcadiaLootbox] Failed to read lang file {}", path, e);
        }
        return map;
    }
}
