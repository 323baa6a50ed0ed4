// Stand-in for NeoForge 21.1's EffectiveSide: SERVER on the thread "Server thread".
package net.neoforged.fml.util.thread;
import net.neoforged.fml.LogicalSide;
public final class EffectiveSide {
    public static LogicalSide get() { return Thread.currentThread().getName().equals("Server thread") ? LogicalSide.SERVER : LogicalSide.CLIENT; }
}
