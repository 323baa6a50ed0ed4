// Replacement for the maker's unpublished library: per-player, per-category cooldowns.
package com.velvinex.lib.player;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
public final class CooldownManager {
    private static final Map<UUID, Map<String, Long>> ENDS = new ConcurrentHashMap<>();
    public static void set(UUID player, String category, long millis) {
        ENDS.computeIfAbsent(player, k -> new ConcurrentHashMap<>()).put(category, System.currentTimeMillis() + millis);
    }
    public static boolean isReady(UUID player, String category) { return left(player, category) == 0; }
    // Whole seconds rounded up: "1h 02m" from an hour on, "1m 05s" from a minute on, else "12s".
    public static String getRemainingFormatted(UUID player, String category) {
        long s = (left(player, category) + 999) / 1000;
        return s >= 3600 ? String.format("%dh %02dm", s / 3600, s % 3600 / 60) : s >= 60 ? String.format("%dm %02ds", s / 60, s % 60) : s + "s";
    }
    private static long left(UUID player, String category) {
        Long end = ENDS.getOrDefault(player, Map.of()).get(category);
        return end == null ? 0 : Math.max(0, end - System.currentTimeMillis());
    }
}
