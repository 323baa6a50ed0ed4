package com.velvinex.lootbox.command;

import com.mojang.brigadier.CommandDispatcher;
import com.velvinex.lootbox.network.S2COpenLootboxHub;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * {@code /lootbox}: opens the lootbox hub on the calling player's screen.
 */
public final class LootboxCommand {

    private LootboxCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Open to every player; getPlayerOrException refuses the console.
        dispatcher.register(Commands.literal("lootbox").executes(ctx -> {
            PacketDistributor.sendToPlayer(ctx.getSource().getPlayerOrException(), new S2COpenLootboxHub());
            return 1;
        }));
    }
}
