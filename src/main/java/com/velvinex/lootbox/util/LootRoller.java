package com.velvinex.lootbox.util;

import com.velvinex.lootbox.config.LootboxConfig;
import com.velvinex.lootbox.data.LootboxDefinition;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * Rolls loot from a definition. Two modes:
 *
 *  - WEIGHTED: every entry is an independent roll against its chance; successful
 *    rolls within one open are capped at MAX_DROPS_PER_OPEN.
 *  - GUARANTEED: one guaranteed drop from the base item, plus at most one weighted
 *    entry selected by its weight share.
 */
public final class LootRoller {

    private LootRoller() {
    }

    /**
     * stacks holds count split into max-size stacks, while count is the total.
     */
    public record Drop(List<ItemStack> stacks, String rarity, String name, int count,
                       boolean broadcast, boolean guaranteed) {
    }

    public record Result(List<Drop> drops, List<LootboxDefinition.CommandReward> commands, int experience) {
    }

    public static Result roll(LootboxDefinition def, HolderLookup.Provider registries, RandomSource random) {
        List<Drop> drops = new ArrayList<>();
        if (def.isGuaranteedType()) {
            rollGuaranteed(def, registries, random, drops);
        } else {
            rollWeighted(def, registries, random, drops);
        }

        List<LootboxDefinition.CommandReward> commands = new ArrayList<>();
        for (LootboxDefinition.CommandReward cmd : def.commandRewards()) {
            // A chance of 1 or more always passes, and a negative chance never does.
            if (cmd != null && cmd.command() != null && random.nextDouble() <= cmd.chance()) {
                commands.add(cmd);
            }
        }
        // Negative experience becomes 0, and any fraction is truncated.
        return new Result(drops, commands, (int) Math.max(0.0, def.experienceReward()));
    }

    private static void rollWeighted(LootboxDefinition def, HolderLookup.Provider registries,
                                     RandomSource random, List<Drop> out) {
        int maxDrops = maxDrops();
        int dropCount = 0;
        for (LootboxDefinition.LootEntry entry : def.lootTable()) {
            // The cap is checked before rolling, so the order of lootTable decides which entries
            // can be cut off.
            if (dropCount >= maxDrops) {
                break;
            }
            // The condition is written as a negation so that a NaN chance is skipped.
            if (!(random.nextDouble() <= entry.chance())) {
                continue;
            }
            ItemStack template = ItemSpecResolver.resolve(entry.item(), registries);
            if (template == null) {
                continue;
            }
            // Min may be 0 here. A rolled count of 0 is skipped and does not count toward the cap,
            // and successChance models exactly this.
            int min = Math.max(0, entry.minCount());
            int max = Math.max(min, entry.maxCount());
            int count = min == max ? min : min + random.nextInt(max - min + 1);
            if (count <= 0) {
                continue;
            }
            out.add(drop(def, entry, template, count, false));
            dropCount++;
        }
    }

    private static void rollGuaranteed(LootboxDefinition def, HolderLookup.Provider registries,
                                       RandomSource random, List<Drop> out) {
        if (def.guaranteedItem() != null && !def.guaranteedItem().isEmpty()) {
            ItemStack template = ItemSpecResolver.resolve(def.guaranteedItem(), registries);
            if (template != null) {
                // The guaranteed count is at least 1. This drop is always "common" and never
                // broadcast.
                int min = Math.max(1, def.guaranteedMinCount());
                int max = Math.max(min, def.guaranteedMaxCount());
                int count = min == max ? min : min + random.nextInt(max - min + 1);
                out.add(new Drop(split(template, count), "common", template.getHoverName().getString(),
                        count, false, true));
            }
        }

        double totalWeight = 0;
        for (LootboxDefinition.LootEntry entry : def.lootTable()) {
            // Negative weights count as zero. Unresolvable entries still add weight, and
            // realChances relies on this.
            totalWeight += Math.max(0, entry.chance());
        }
        if (totalWeight <= 0) {
            return;
        }
        // For example, weights 3 and 1 give a total of 4. A roll below 3 picks the first entry.
        double roll = random.nextDouble() * totalWeight;
        double cumulative = 0;
        for (LootboxDefinition.LootEntry entry : def.lootTable()) {
            cumulative += Math.max(0, entry.chance());
            if (roll < cumulative) {
                // A selected item that cannot be resolved drops nothing — the weighted
                // branches are not retried.
                ItemStack template = ItemSpecResolver.resolve(entry.item(), registries);
                if (template != null) {
                    // Min is at least 1 here, unlike the weighted path, so a selected entry always
                    // drops something.
                    int min = Math.max(1, entry.minCount());
                    int max = Math.max(min, entry.maxCount());
                    int count = min == max ? min : min + random.nextInt(max - min + 1);
                    out.add(drop(def, entry, template, count, false));
                }
                return;
            }
        }
    }

    private static Drop drop(LootboxDefinition def, LootboxDefinition.LootEntry entry, ItemStack template,
                             int count, boolean guaranteed) {
        String rarity = entry.rarity() != null ? entry.rarity() : "common";
        String name = entry.displayName() != null ? entry.displayName() : template.getHoverName().getString();
        boolean broadcast = entry.broadcast()
                || (def.broadcastRare() && shouldBroadcast(rarity));
        return new Drop(split(template, count), rarity, name, count, broadcast, guaranteed);
    }

    /** Splits a total count into stacks no larger than the item's max stack size. */
    public static List<ItemStack> split(ItemStack template, int total) {
        List<ItemStack> stacks = new ArrayList<>();
        // The clamp keeps the loop finite for a max stack size of 0. For example, 100 of a
        // 64-stack item becomes 64 + 36.
        int maxStack = Math.max(1, template.getMaxStackSize());
        while (total > 0) {
            int n = Math.min(total, maxStack);
            ItemStack copy = template.copy();
            copy.setCount(n);
            stacks.add(copy);
            total -= n;
        }
        return stacks;
    }

    private static boolean shouldBroadcast(String rarity) {
        if (!LootboxConfig.BROADCAST_ENABLED.get()) {
            return false;
        }
        return ChestStyles.rarityLevel(rarity) >= LootboxConfig.BROADCAST_MIN_RARITY.get();
    }

    public static int maxDrops() {
        try {
            // When the config value cannot be read, 10 is used.
            return LootboxConfig.MAX_DROPS_PER_OPEN.get();
        } catch (Exception e) {
            return 10;
        }
    }

    /**
     * The per-entry chance each loot-table item lands in a single open, aligned
     * index-for-index with {@code def.lootTable()}.
     *
     * <p><b>GUARANTEED</b> type: the weighted-pick share ({@code chance / totalChance})
     * of each entry; an unresolvable entry is shown as 0% (it still counts in the total,
     * as in {@link #rollGuaranteed}).
     *
     * <p><b>WEIGHTED</b> type: each entry's per-open probability ({@code chance} × the
     * chance its rolled count is non-zero) is pushed through a drop-count distribution
     * bounded by MAX_DROPS_PER_OPEN, so the cap is taken into account.
     */
    public static double[] realChances(LootboxDefinition def, HolderLookup.Provider registries) {
        List<LootboxDefinition.LootEntry> table = def.lootTable();
        double[] out = new double[table.size()];

        if (def.isGuaranteedType()) {
            double total = 0;
            for (LootboxDefinition.LootEntry e : table) {
                total += Math.max(0.0, e.chance());
            }
            for (int i = 0; i < table.size(); i++) {
                double w = Math.max(0.0, table.get(i).chance());
                boolean exists = ItemSpecResolver.resolve(table.get(i).item(), registries) != null;
                // These shares sum to at most 1.
                out[i] = (total > 0 && exists) ? w / total : 0.0;
            }
            return out;
        }

        // WEIGHTED — drop-count distribution under the MAX_DROPS_PER_OPEN cap.
        int cap = Math.max(1, maxDrops());
        // For example, with cap 1 and two entries of p = 0.5: out[0] = 0.5, then dist = [0.5, 0.5]
        // and out[1] = 0.25.
        double[] dist = new double[cap + 1]; // dist[k] = P(current open has exactly k drops), capped
        dist[0] = 1.0;
        for (int i = 0; i < table.size(); i++) {
            LootboxDefinition.LootEntry e = table.get(i);
            double p = successChance(e, registries); // marginal P(this entry drops ≥1)
            // P(entry i drops ≥1, and the open is still under the cap)
            double notCapped = 0;
            for (int k = 0; k < cap; k++) notCapped += dist[k];
            out[i] = p * notCapped;
            // advance the distribution: with prob p a drop is added (stays put at cap), else not
            double[] next = new double[cap + 1];
            // Once the cap is reached, later entries add nothing, which mirrors the break in
            // rollWeighted.
            next[cap] = dist[cap];
            for (int k = 0; k < cap; k++) {
                next[k] += dist[k] * (1.0 - p);
                next[k + 1] += dist[k] * p;
            }
            dist = next;
        }
        return out;
    }

    /**
     * Per-entry chance of dropping at least one item in the weighted path: the clamped
     * {@code chance} times the chance the uniformly rolled count is non-zero. 0 for an
     * unresolvable item.
     */
    private static double successChance(LootboxDefinition.LootEntry e, HolderLookup.Provider registries) {
        // Clamping matches the roll: a chance of 1 or more always passes, and a negative chance
        // never does.
        double chance = Math.max(0.0, Math.min(1.0, e.chance()));
        if (chance == 0.0 || ItemSpecResolver.resolve(e.item(), registries) == null) {
            return 0.0;
        }
        int min = Math.max(0, e.minCount());
        int max = Math.max(min, e.maxCount());
        if (max == 0) {
            return 0.0;
        }
        double nonZeroCountProb;
        if (min > 0) {
            nonZeroCountProb = 1.0;
        } else {
            // For example, min 0 and max 3 give uniform counts 0..3, so 3/4 of them are non-zero.
            nonZeroCountProb = (double) max / (max - min + 1);
        }
        return chance * nonZeroCountProb;
    }
}
