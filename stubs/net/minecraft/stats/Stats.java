// Stand-in for Minecraft 1.21.1's Stats.
package net.minecraft.stats;
public class Stats {
 public static final StatType<net.minecraft.world.item.Item> ITEM_PICKED_UP = new StatType<>();
}
