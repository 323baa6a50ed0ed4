package com.velvinex.lootbox.manager;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each player's recent openings, in memory only, and the autoclicker check built on them.
 */
public final class HistoryManager {

    /** Openings kept per player; the oldest goes first. */
    private static final int MAX_ENTRIES = 50;
    /** How long an opening counts toward the autoclicker limit. */
    private static final long AUTOCLICKER_WINDOW_MS = 5_000L;
    /** Openings within the window that refuse the next one. */
    private static final int AUTOCLICKER_LIMIT = 5;

    private record Entry(long time, String lootboxId, String displayName, List<String> received) {
    }

    /** Newest opening first. */
    private static final Map<UUID, Deque<Entry>> HISTORY = new ConcurrentHashMap<>();

    private HistoryManager() {
    }

    /** Records one opening of {@code owner} with what it gave, in ejection order. */
    public static void record(UUID owner, String lootboxId, String displayName, List<String> received) {
        if (owner == null) {
            return;
        }
        Deque<Entry> entries = HISTORY.computeIfAbsent(owner, k -> new ArrayDeque<>());
        synchronized (entries) {
            entries.addFirst(new Entry(System.currentTimeMillis(), lootboxId, displayName, List.copyOf(received)));
            while (entries.size() > MAX_ENTRIES) {
                entries.removeLast();
            }
        }
    }

    /**
     * True when the player's openings within the last {@link #AUTOCLICKER_WINDOW_MS} reach
     * {@link #AUTOCLICKER_LIMIT}: five chests in five seconds is faster than anyone places by hand.
     */
    public static boolean checkAutoclicker(UUID player) {
        Deque<Entry> entries = player == null ? null : HISTORY.get(player);
        if (entries == null) {
            return false;
        }
        long since = System.currentTimeMillis() - AUTOCLICKER_WINDOW_MS;
        int recent = 0;
        synchronized (entries) {
            for (Entry e : entries) {
                // Entries run newest first, so the first old one ends the count.
                if (e.time() < since) break;
                recent++;
            }
        }
        return recent >= AUTOCLICKER_LIMIT;
    }
}
