/*
 * Drives a placed lootbox chest from landing to removal. On the first server tick that has an
 * owner and id, the chest rolls its loot once into a queue of pending drops, command rewards and
 * experience. It then plays land and charge effects, opens the lid and pops one queued drop per
 * interval as a loot entity, before closing and deleting the block. Every stage fires when the
 * shared ticks counter reaches a value computed by Timeline from chargeTicks, ejectInterval and
 * total. The client only counts ticks from the synced fields, while the full state, queue and
 * commands included, is saved to NBT so an opening survives a reload. If the block goes away
 * early, releaseRemainingLoot spawns everything still queued at once.
 */
package com.velvinex.lootbox.block;

import com.velvinex.lootbox.config.LootboxConfig;
import com.velvinex.lootbox.data.LootboxDefinition;
import com.velvinex.lootbox.entity.LootDropEntity;
import com.velvinex.lootbox.item.LootboxChestItem;
import com.velvinex.lootbox.manager.HistoryManager;
import com.velvinex.lootbox.manager.LootboxManager;
import com.velvinex.lootbox.registry.LootboxRegistry;
import com.velvinex.lootbox.util.ChestStyles;
import com.velvinex.lootbox.util.LanguageHelper;
import com.velvinex.lootbox.util.LootHelper;
import com.velvinex.lootbox.util.LootRoller;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The state machine of an opening chest:
 * <ol>
 *   <li>land effect, then a charge window with particles and sounds while the lid stays shut;</li>
 *   <li>the lid opens, the opening is announced, and the rolled drops are ejected one by one;</li>
 *   <li>after the last drop the chest closes, a vanish cue plays, and the block is removed.</li>
 * </ol>
 * The client only advances its own tick counter; the timeline is recomputed from the synced
 * charge, interval and total values.
 */
public class LootboxChestBlockEntity extends BlockEntity {

    private static final Logger LOGGER = LoggerFactory.getLogger("ArcadiaLootbox");

    /** Ticks after landing until the charge window opens. */
    public static final int LAND_TICKS = 10;
    /**
     * Gap between the lid opening and the first ejection.
     */
    public static final int OPEN_TO_FIRST = 6;
    /**
     * Ticks the open chest waits after the last ejection before closing; with no drops it counts
     * from ejectStart instead.
     */
    public static final int LINGER_TICKS = 24;
    public static final int CLOSE_TICKS = 8;
    /**
     * Ticks between the vanish sound and the removal of the block.
     */
    public static final int VANISH_TICKS = 12;

    /** The full lifecycle timeline, recomputable on both sides from the synced values. */
    public record Timeline(int openAt, int ejectStart, int interval, int total) {
        /**
         * Ticks at which the drop with this queue index pops; with ejectStart 56 and interval 5,
         * index 2 pops at tick 66.
         */
        public int ejectAt(final int index) {
            return ejectStart + index * interval;
        }

        public int lastEject() {
            // With no drops there is no last ejection, so ejectStart stands in, keeping close,
            // vanish and end at fixed offsets after opening.
            return total > 0 ? ejectAt(total - 1) : ejectStart;
        }

        public int closeAt() {
            return lastEject() + LINGER_TICKS;
        }

        public int vanishAt() {
            return closeAt() + CLOSE_TICKS;
        }

        public int endAt() {
            // Worked example with charge 40, interval 5 and total 3: open 50, ejects 56, 61 and
            // 66, close 90, vanish 98, end 110; with total 0 it is close 80, vanish 88, end 100.
            return vanishAt() + VANISH_TICKS;
        }
    }

    /**
     * One rolled entry; its stacks are spawned together and the other fields feed rarity effects,
     * broadcasts and saving.
     */
    private record PendingDrop(java.util.List<ItemStack> stacks, String rarity, String name,
                               int count, boolean broadcast, boolean guaranteed) {}

    /**
     * An empty id marks a chest that start has not yet set up; both tick methods check for it.
     */
    private String lootboxId = "";
    private String ownerName = "";
    private String displayName = "";
    private String displayNameFR = "";
    private String style = "common";
    private int color = 0xFFFFFF;
    private int rarityLevel;
    /**
     * Counts server ticks since the roll, or client ticks since the id arrived; every stage
     * compares against it.
     */
    private int ticks;
    /**
     * Default used until start reads the config; loadAdditional falls back to the same value when
     * the key is absent.
     */
    private int chargeTicks = 40;
    private int ejectInterval = 5;
    /**
     * Number of queued drops fixed at roll time; it keeps its value while pending shrinks, so the
     * timeline stays stable.
     */
    private int total;
    /**
     * Drops popped so far; it also serves as the fan index of the next drop.
     */
    private int ejected;
    /**
     * Set once the roll has run or the chest has been given up, so the roll never repeats, even
     * after a reload.
     */
    private boolean rolled;
    /**
     * Null until start runs or a saved UUID is loaded; a null owner stops spawning and triggers
     * the early removal path.
     */
    private UUID owner;
    /**
     * Set when the lid opens, or when releaseRemainingLoot pays out; it keeps experience and
     * commands from being granted twice.
     */
    private boolean opened;
    /**
     * Copied from the definition's giveToInventoryOnly and passed to each loot entity.
     */
    private boolean collectAtOnce;
    /**
     * Experience rolled with the loot but held back until opening.
     */
    private int experience;
    /**
     * Ordered queue filled by roll: guaranteed drops first, then ascending rarity; entries are
     * taken from the front.
     */
    private final java.util.List<PendingDrop> pending = new java.util.ArrayList<>();
    /** Command rewards deferred until the lid opens, exactly like item rewards. */
    private final java.util.List<CompoundTag> commands = new java.util.ArrayList<>();

    public LootboxChestBlockEntity(final BlockPos pos, final BlockState state) {
        super(LootboxRegistry.CHEST_BLOCK_ENTITY.get(), pos, state);
    }

    // === Accessors ===

    public String lootboxId() {
        return lootboxId;
    }

    public String ownerName() {
        return ownerName;
    }

    public String displayName(final boolean french) {
        // The French name is used only when asked for and not empty, otherwise the default name.
        return french && !displayNameFR.isEmpty() ? displayNameFR : displayName;
    }

    public String style() {
        return style;
    }

    public int color() {
        return color;
    }

    public int rarityLevel() {
        return rarityLevel;
    }

    public int ticks() {
        return ticks;
    }

    public boolean rolled() {
        return rolled;
    }

    public Timeline timeline() {
        final int open = LAND_TICKS + chargeTicks;
        // Derives the schedule from the synced fields so both sides agree; the interval is clamped
        // to at least 1 so that, for example, a stored 0 cannot put every ejection on the same
        // tick.
        return new Timeline(open, open + OPEN_TO_FIRST, Math.max(1, ejectInterval), total);
    }

    // === Lifecycle ===

    /** Initialises the chest for the given player and lootbox. */
    public void start(final ServerPlayer player, final String id) {
        // Owner and id are what tickServer checks before doing anything, so they are set first.
        owner = player.getUUID();
        ownerName = player.getGameProfile().getName();
        lootboxId = id != null ? id : "";
        final LootboxDefinition def = LootboxManager.get(lootboxId);
        // With no definition the style, color and rarity keep their defaults, and the next server
        // tick's roll hands the box back.
        if (def != null) {
            displayName = def.displayName();
            displayNameFR = def.displayNameFR();
            style = ChestStyles.resolve(lootboxId, def);
            color = ChestStyles.glowColor(def);
            rarityLevel = ChestStyles.rarityLevel(def.rarity());
            collectAtOnce = def.giveToInventoryOnly();
        }
        final boolean animations = LootboxConfig.ANIMATIONS_ENABLED.get();
        // With animations off, the charge is 0 and the interval 1, so the lid opens at tick 10 and
        // drops pop one per tick.
        chargeTicks = animations ? LootboxConfig.CHEST_CHARGE_TICKS.get() : 0;
        ejectInterval = animations ? LootboxConfig.CHEST_EJECT_INTERVAL_TICKS.get() : 1;
        // Ticks is reset so the chest's own countdown restarts from zero.
        ticks = 0;
        setChanged();
        // Pushes the new id and timing values to clients, whose tick counter only runs once the id
        // is non-empty.
        sync();
    }

    /** Client-side visual clock. */
    public static void clientTick(final Level level, final BlockPos pos, final BlockState state,
                                  final LootboxChestBlockEntity chest) {
        // The client clock stays at zero until the synced id arrives, so its timeline starts
        // together with the server's.
        if (!chest.lootboxId.isEmpty()) {
            chest.ticks++;
        }
    }

    /** Server-side state machine. */
    public static void serverTick(final Level level, final BlockPos pos, final BlockState state,
                                  final LootboxChestBlockEntity chest) {
        // The cast holds because this is only reached on the server side, as the name and the
        // ServerLevel work inside show.
        chest.tickServer((ServerLevel) level, pos, state);
    }

    private void tickServer(final ServerLevel level, final BlockPos pos, final BlockState state) {
        // A chest without owner or id counts ticks only toward removal: on the 41st tick the block
        // is deleted.
        if (owner == null || lootboxId.isEmpty()) {
            // Safety net for half-constructed chests.
            if (++ticks > 40) {
                level.removeBlock(pos, false);
            }
            return;
        }
        // The roll runs before ticks is incremented, so the tick that rolls is tick 1 and the land
        // effect plays on it; a failed roll has already removed the block.
        if (!rolled && !roll(level, pos)) {
            return;
        }
        ticks++;
        final Timeline tl = timeline();

        if (ticks == 1) {
            landEffects(level, pos);
        }
        if (ticks > LAND_TICKS && ticks < tl.openAt()) {
            // Progress runs from 0 just after landing toward 1 at opening; the max guards the
            // division when the charge is 0, although the window is then empty anyway.
            chargeEffects(level, pos, (ticks - LAND_TICKS) / (float) Math.max(1, chargeTicks));
        }
        // Uses >= rather than == so a chest loaded with ticks already past openAt still opens.
        if (!opened && ticks >= tl.openAt()) {
            open(level, pos, state);
        }
        // A loop rather than a single check, so any ejections whose times are already due, for
        // example after a reload, all fire in this tick.
        while (opened && ejected < total && ticks >= tl.ejectAt(ejected)) {
            ejectNext(level, pos, state);
        }

        // Exact matches are enough here because ticks rises by one per tick; the block is set
        // closed only if it is still open.
        if (ticks == tl.closeAt()) {
            level.playSound(null, pos, SoundEvents.CHEST_CLOSE, SoundSource.BLOCKS, 0.7f, 0.8f);
            if (state.getValue(LootboxChestBlock.OPEN)) {
                level.setBlock(pos, state.setValue(LootboxChestBlock.OPEN, false), Block.UPDATE_ALL);
            }
        }
        if (ticks == tl.vanishAt()) {
            level.playSound(null, pos, SoundEvents.VAULT_DEACTIVATE, SoundSource.BLOCKS, 1f, 1.2f);
        }
        // Uses >= so removal also happens when ticks was loaded past endAt.
        if (ticks >= tl.endAt()) {
            final Vec3 c = Vec3.atCenterOf(pos);
            level.sendParticles(ParticleTypes.POOF, c.x, c.y - 0.2, c.z, 18, 0.35, 0.25, 0.35, 0.03);
            level.sendParticles(ParticleTypes.END_ROD, c.x, c.y, c.z, 10, 0.3, 0.3, 0.3, 0.05);
            level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 0.6f, 0.6f);
            level.removeBlock(pos, false);
        }
    }

    /** Rolls the loot once and queues the drops. Returns false when the definition is gone. */
    private boolean roll(final ServerLevel level, final BlockPos pos) {
        final LootboxDefinition def = LootboxManager.get(lootboxId);
        // The box item goes back at the chest with the 6-argument overload; total is still 0, so
        // the fan angle is 0 and it flies straight out the front.
        if (def == null) {
            // Unknown definition: give the box back and remove the chest.
            spawnDrop(level, pos, LootboxChestItem.create(lootboxId, 1), 0, true, 0);
            final ServerPlayer p = onlineOwner(level);
            if (p != null) {
                p.displayClientMessage(Component.literal("§c" + LanguageHelper.get(p, "chest.unknown")), true);
            }
            // Rolled is set before removal so a later releaseRemainingLoot does not return a
            // second box.
            rolled = true;
            level.removeBlock(pos, false);
            return false;
        }

        final LootRoller.Result result = LootRoller.roll(def, level.registryAccess(), level.random);
        // The rolled list is copied so it can be sorted here.
        final java.util.List<LootRoller.Drop> drops = new java.util.ArrayList<>(result.drops());
        // Guaranteed drops first, then by ascending rarity so the rarest comes last.
        drops.sort(java.util.Comparator
                .comparing((LootRoller.Drop d) -> !d.guaranteed())
                .thenComparingInt(d -> ChestStyles.rarityLevel(d.rarity())));

        // The queue is cleared so a roll never stacks onto leftover entries.
        pending.clear();
        final java.util.List<String> received = new java.util.ArrayList<>();
        for (final LootRoller.Drop d : drops) {
            pending.add(new PendingDrop(d.stacks(), d.rarity(), d.name(), d.count(), d.broadcast(), d.guaranteed()));
            // The history line reads, for example, "2x Diamond (guaranteed)".
            received.add(d.count() + "x " + d.name() + (d.guaranteed() ? " (guaranteed)" : ""));
        }
        commands.clear();
        for (final LootboxDefinition.CommandReward cmd : result.commands()) {
            // Each command becomes a tag so it is stored in the same form that saveAdditional
            // writes and loadAdditional reads back.
            final CompoundTag t = new CompoundTag();
            t.putString("Command", cmd.command());
            t.putBoolean("Console", cmd.asConsole());
            commands.add(t);
        }
        experience = result.experience();
        // Total is fixed from the queue size here, and timeline() depends on it from now on.
        total = pending.size();
        ejected = 0;
        rolled = true;

        // History and logging happen at roll time, before the player has seen anything.
        HistoryManager.record(owner, lootboxId, def.displayName(), received);
        if (def.logOpening() || LootboxConfig.LOG_ALL_OPENINGS.get()) {
            LOGGER.info("[ArcadiaLootbox] {} opened '{}' ({}) at {} — {}",
                    ownerName, lootboxId, def.type(), pos.toShortString(), received);
        }
        setChanged();
        // Sends the new total to clients so their timeline includes the ejections.
        sync();
        return true;
    }

    private void landEffects(final ServerLevel level, final BlockPos pos) {
        final Vec3 c = Vec3.atBottomCenterOf(pos);
        // A flat ring of clouds at the base: wide x and z spread, almost none in y.
        level.sendParticles(ParticleTypes.CLOUD, c.x, c.y + 0.05, c.z, 10, 0.4, 0.02, 0.4, 0.02);
        level.playSound(null, pos, SoundEvents.VAULT_ACTIVATE, SoundSource.BLOCKS, 0.9f, 1f);
        level.playSound(null, pos, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 1f, 0.7f);
    }

    /** Charge window: particles drawn into the chest plus an accelerating heartbeat. */
    private void chargeEffects(final ServerLevel level, final BlockPos pos, final float progress) {
        final Vec3 c = Vec3.atCenterOf(pos);
        // On even ticks 2 to 7 enchant particles are sent; at progress 0.5 that is 2 + 3 = 5.
        if (ticks % 2 == 0) {
            final int n = 2 + (int) (progress * 6);
            for (int i = 0; i < n; i++) {
                final double a = level.random.nextDouble() * Math.PI * 2;
                final double r = 1.2 + level.random.nextDouble() * 0.8;
                // With a count of 0, the offset values act as a motion vector for a single
                // particle, here from a random point 1.2 to 2 blocks around toward the chest.
                level.sendParticles(ParticleTypes.ENCHANT, c.x, c.y + 0.1, c.z, 0,
                        Math.cos(a) * r, 0.4 + level.random.nextDouble(), Math.sin(a) * r, 1.0);
            }
        }
        if (ticks % 3 == 0) {
            // Dust in the chest's own color, 1 to 3 puffs every third tick.
            level.sendParticles(dust(1f), c.x, c.y + 0.4, c.z, 1 + (int) (progress * 3), 0.3, 0.25, 0.3, 0);
        }
        // The heartbeat quickens as the reveal approaches.
        final int beat = Math.max(4, 10 - (int) (progress * 7));
        // Counting from the end of the land phase puts the first beat on the first charge tick
        // that divides evenly.
        if ((ticks - LAND_TICKS) % beat == 0) {
            level.playSound(null, pos, SoundEvents.CHAIN_PLACE, SoundSource.BLOCKS,
                    0.6f, 0.8f + progress * 0.7f);
            level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS,
                    0.8f, 0.6f + progress * 1.2f);
        }
        // Anticipation cue twelve ticks before the lid opens.
        if (ticks == timeline().openAt() - 12) {
            level.playSound(null, pos, SoundEvents.TRIAL_SPAWNER_ABOUT_TO_SPAWN_ITEM,
                    SoundSource.BLOCKS, 1.0f, 1.0f);
        }
    }

    /** The lid opens: sound, particles, the opening is announced. */
    private void open(final ServerLevel level, final BlockPos pos, final BlockState state) {
        // Set first so the next tick does not open again, even if a later step here fails.
        opened = true;
        // The definition is looked up again because it may have been removed since the roll; in
        // that case only the built-in effects play.
        final LootboxDefinition def = LootboxManager.get(lootboxId);

        // Uses the state passed in from the tick, so the lid change is based on the state as it
        // was at the start of this tick.
        level.setBlock(pos, state.setValue(LootboxChestBlock.OPEN, true), Block.UPDATE_ALL);

        final Vec3 c = Vec3.atCenterOf(pos);
        // Opening burst: flash, end rods, dust and cloud.
        level.sendParticles(ParticleTypes.FLASH, c.x, c.y + 0.4, c.z, 1, 0, 0, 0, 0);
        level.sendParticles(ParticleTypes.END_ROD, c.x, c.y + 0.5, c.z, 24, 0.15, 0.15, 0.15, 0.18);
        level.sendParticles(dust(1.6f), c.x, c.y + 0.6, c.z, 20, 0.35, 0.3, 0.35, 0);
        level.sendParticles(ParticleTypes.CLOUD, c.x, c.y + 0.3, c.z, 8, 0.3, 0.1, 0.3, 0.05);
        level.playSound(null, pos, SoundEvents.VAULT_OPEN_SHUTTER, SoundSource.BLOCKS, 1f, 1f);

        if (def != null) {
            LootHelper.playSound(level, pos, def.openSound());
            LootHelper.spawnParticles(level, pos, def, level.random);
        }

        final ServerPlayer player = onlineOwner(level);
        // Experience and the announcement need both an online owner and a definition; otherwise
        // they are skipped.
        if (player != null && def != null) {
            LootHelper.announceOpening(player, def, total);
            // The experience rolled earlier is granted on opening.
            if (experience > 0) {
                player.giveExperiencePoints(experience);
            }
        }
        // Commands run even when the owner is offline, but runCommands then runs only the console
        // ones.
        runCommands(level, player);
        // A roll with no drops gets a reject cue at opening; the timeline still runs its close and
        // vanish stages.
        if (total == 0) {
            level.sendParticles(ParticleTypes.LARGE_SMOKE, c.x, c.y + 0.5, c.z, 10, 0.2, 0.2, 0.2, 0.02);
            level.playSound(null, pos, SoundEvents.VAULT_REJECT_REWARDED_PLAYER, SoundSource.BLOCKS, 1f, 1f);
            if (player != null) {
                player.displayClientMessage(Component.literal("§7" + LanguageHelper.get(player, "chest.empty")), true);
            }
        }
        setChanged();
    }

    /** Runs the rolled command rewards, gated behind the lid exactly like item rewards. */
    private void runCommands(final ServerLevel level, final ServerPlayer player) {
        if (commands.isEmpty()) {
            return;
        }
        // The owner may have gone offline between the roll and the opening: console commands
        // still run, player-context commands are dropped.
        final String safeName = ownerName.replaceAll("[^A-Za-z0-9_]", "");
        final net.minecraft.server.MinecraftServer server = level.getServer();
        for (final CompoundTag t : commands) {
            final boolean console = t.getBoolean("Console");
            if (!console && player == null) {
                continue;
            }
            // Every "{player}" in the command is replaced with the stripped name.
            final String command = t.getString("Command").replace("{player}", safeName);
            final net.minecraft.commands.CommandSourceStack src = console
                    ? server.createCommandSourceStack()
                    : player.createCommandSourceStack();
            server.getCommands().performPrefixedCommand(src, command);
        }
        // Cleared afterwards so a later releaseRemainingLoot, or a save after opening, never runs
        // these commands again.
        commands.clear();
    }

    private void ejectNext(final ServerLevel level, final BlockPos pos, final BlockState state) {
        // Reached when the saved total is larger than the loaded queue; marking everything ejected
        // lets the timeline finish.
        if (pending.isEmpty()) {
            ejected = total;
            return;
        }
        final PendingDrop drop = pending.remove(0);
        // The index is taken before the increment, so the first drop has index 0 and ejected
        // counts it right away.
        final int index = ejected++;
        final int rarity = ChestStyles.rarityLevel(drop.rarity());
        final int rarityColor = ChestStyles.rarityColor(drop.rarity());
        for (final ItemStack stack : drop.stacks()) {
            spawnDrop(level, pos, stack, rarity, collectAtOnce, rarityColor, index, state);
        }

        final Vec3 c = Vec3.atCenterOf(pos);
        // The "pop": vault eject cue whose pitch climbs with the ramp.
        final float progress = total > 1 ? (float) index / (total - 1) : 1f;
        level.playSound(null, pos, SoundEvents.VAULT_EJECT_ITEM, SoundSource.BLOCKS,
                1f, 0.8f + progress * 0.5f);
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, c.x, c.y + 0.6, c.z,
                6, 0.15, 0.1, 0.15, 0.2);

        // Because of the sort, the last drop is the rarest non-guaranteed one, so the fanfare
        // follows the best result.
        final boolean last = ejected == total;
        if (rarity >= 4) {
            level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, c.x, c.y + 0.9, c.z, 30, 0.2, 0.3, 0.2, 0.45);
            level.sendParticles(ParticleTypes.FIREWORK, c.x, c.y + 1.0, c.z, 16, 0.1, 0.2, 0.1, 0.15);
        }
        if (last && rarity >= 2) {
            level.playSound(null, pos, rarity >= 4
                            ? SoundEvents.UI_TOAST_CHALLENGE_COMPLETE : SoundEvents.PLAYER_LEVELUP,
                    SoundSource.PLAYERS, 0.8f, 1f);
        }
        if (drop.broadcast()) {
            // Broadcasting needs the definition; if it has been removed, the drop is still spawned
            // but not announced.
            final LootboxDefinition def = LootboxManager.get(lootboxId);
            if (def != null) {
                LootHelper.broadcastDrop(level, ownerName, def, drop.name(), drop.rarity(), drop.count());
            }
        }
        setChanged();
    }

    /** Spawns a loot entity for the owner. */
    private void spawnDrop(final ServerLevel level, final BlockPos pos, final ItemStack stack,
                           final int rarity, final boolean atOnce, final int color) {
        // Uses fan index 0 and the block's current state; with more than one drop, index 0 would
        // sit at the left edge of the arc.
        spawnDrop(level, pos, stack, rarity, atOnce, color, 0, getBlockState());
    }

    /**
     * Drops fan out across a 150 degree arc in front of the chest, ordered by index, with a
     * little random jitter.
     */
    private void spawnDrop(final ServerLevel level, final BlockPos pos, final ItemStack stack,
                           final int rarity, final boolean atOnce, final int color,
                           final int index, final BlockState state) {
        // Empty stacks are skipped, and so is everything while no owner is known, because the
        // entity is tied to the owner.
        if (stack.isEmpty() || owner == null) {
            return;
        }
        final Direction front = state.hasProperty(LootboxChestBlock.FACING)
                ? state.getValue(LootboxChestBlock.FACING) : Direction.SOUTH;
        // The index maps onto -75 to +75 degrees; with 5 drops, index 0 goes to -75, index 2
        // straight ahead and index 4 to +75, and a single drop goes straight ahead.
        final double fan = total > 1 ? (index / (double) (total - 1) - 0.5) * Math.toRadians(150) : 0;
        // The yaw is measured from +X toward +Z, so SOUTH (step 0, 1) gives pi/2 and motion along
        // +Z; the jitter adds up to about 0.175 radians either way.
        final double yaw = Math.atan2(front.getStepZ(), front.getStepX()) + fan
                + (level.random.nextDouble() - 0.5) * 0.35;
        final double speed = 0.07 + level.random.nextDouble() * 0.05;
        final Vec3 start = new Vec3(pos.getX() + 0.5, pos.getY() + 0.75, pos.getZ() + 0.5);

        // A copy of the stack is handed over, so the queued entry and the entity do not share one
        // stack.
        final LootDropEntity entity = LootDropEntity.create(level, start, stack.copy(),
                owner, ownerName, rarity, color, atOnce);
        // Horizontal speed is 0.07 to 0.12 and the upward kick 0.34 to 0.42, giving a short arc
        // out of the lid.
        entity.setDeltaMovement(Math.cos(yaw) * speed,
                0.34 + level.random.nextDouble() * 0.08,
                Math.sin(yaw) * speed);
        level.addFreshEntity(entity);
    }

    // === Break handling ===

    /**
     * Releases whatever was not yet ejected, all in the same tick, so no loot is lost when the
     * chest goes away early.
     */
    public void releaseRemainingLoot() {
        // The pattern variable shadows the level field with its server type; nothing happens on
        // the client or without an owner.
        if (!(level instanceof ServerLevel level) || owner == null) {
            return;
        }
        // Before a roll there is no loot yet, so the box item itself goes back, without the
        // collect-at-once flag and in white.
        if (!rolled) {
            // Not even rolled: the box goes back to its owner.
            spawnDrop(level, worldPosition, LootboxChestItem.create(lootboxId, 1), 0, false, 0xFFFFFF);
            return;
        }
        // An unopened chest pays out its held experience and commands here, since the lid will
        // never open; the experience needs an online owner.
        if (!opened) {
            opened = true;
            final ServerPlayer player = onlineOwner(level);
            if (player != null && experience > 0) {
                player.giveExperiencePoints(experience);
            }
            runCommands(level, player);
        }
        final BlockState state = getBlockState();
        // Drains the queue in one pass; indices continue from ejected so the fan matches the order
        // the drops would have had.
        while (!pending.isEmpty()) {
            final PendingDrop drop = pending.remove(0);
            final int index = ejected++;
            for (final ItemStack stack : drop.stacks()) {
                spawnDrop(level, worldPosition, stack, ChestStyles.rarityLevel(drop.rarity()),
                        collectAtOnce, ChestStyles.rarityColor(drop.rarity()), index, state);
            }
        }
    }

    private ServerPlayer onlineOwner(final ServerLevel level) {
        // Null when there is no owner or the owner is not on this server's player list.
        return owner == null ? null : level.getServer().getPlayerList().getPlayer(owner);
    }

    // === Helpers ===

    private DustParticleOptions dust(final float size) {
        // Unpacks the 0xRRGGBB color into 0 to 1 channels; 0xFFAA00 gives 1.0, about 0.667 and
        // 0.0.
        return new DustParticleOptions(new Vector3f(
                ((color >> 16) & 0xFF) / 255f,
                ((color >> 8) & 0xFF) / 255f,
                (color & 0xFF) / 255f), size);
    }

    private void sync() {
        // Clients get the data from getUpdateTag through getUpdatePacket; on the client this does
        // nothing.
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    // === NBT (and the shared part of the synced tag) ===

    private void writeShared(final CompoundTag tag) {
        // Only what clients need to render and rebuild the timeline; owner, queue, commands and
        // experience stay on the server.
        tag.putString("LootboxID", lootboxId);
        tag.putString("OwnerName", ownerName);
        tag.putString("Name", displayName);
        tag.putString("NameFR", displayNameFR);
        tag.putString("Style", style);
        tag.putInt("Color", color);
        tag.putInt("Rarity", rarityLevel);
        tag.putInt("Ticks", ticks);
        tag.putInt("Charge", chargeTicks);
        tag.putInt("Interval", ejectInterval);
        tag.putInt("Total", total);
        tag.putInt("Ejected", ejected);
        tag.putBoolean("Rolled", rolled);
    }

    @Override
    protected void saveAdditional(final CompoundTag tag, final HolderLookup.Provider cache) {
        // Saves the shared fields, then the server-only state, so a restart resumes the same
        // opening.
        super.saveAdditional(tag, cache);
        writeShared(tag);
        if (owner != null) {
            tag.putUUID("Owner", owner);
        }
        tag.putBoolean("Opened", opened);
        tag.putBoolean("CollectAtOnce", collectAtOnce);
        tag.putInt("Experience", experience);
        final ListTag drops = new ListTag();
        for (final PendingDrop d : pending) {
            final CompoundTag t = new CompoundTag();
            t.putString("Rarity", d.rarity());
            t.putString("Name", d.name());
            t.putInt("Count", d.count());
            t.putBoolean("Broadcast", d.broadcast());
            t.putBoolean("Guaranteed", d.guaranteed());
            final ListTag stacks = new ListTag();
            for (final ItemStack s : d.stacks()) {
                // Empty stacks are not written, so a drop may load with fewer stacks than were
                // rolled.
                if (!s.isEmpty()) {
                    stacks.add(s.save(cache));
                }
            }
            t.put("Stacks", stacks);
            drops.add(t);
        }
        tag.put("Pending", drops);
        final ListTag cmds = new ListTag();
        // Command tags are stored as they are, in the same shape roll built them.
        cmds.addAll(commands);
        tag.put("Commands", cmds);
    }

    @Override
    protected void loadAdditional(final CompoundTag tag, final HolderLookup.Provider cache) {
        super.loadAdditional(tag, cache);
        lootboxId = tag.getString("LootboxID");
        ownerName = tag.getString("OwnerName");
        displayName = tag.getString("Name");
        displayNameFR = tag.getString("NameFR");
        // Missing keys fall back to the same defaults as the field initialisers.
        style = tag.contains("Style") ? tag.getString("Style") : "common";
        color = tag.contains("Color") ? tag.getInt("Color") : 0xFFFFFF;
        rarityLevel = tag.getInt("Rarity");
        ticks = tag.getInt("Ticks");
        chargeTicks = tag.contains("Charge") ? tag.getInt("Charge") : 40;
        ejectInterval = tag.contains("Interval") ? tag.getInt("Interval") : 5;
        total = tag.getInt("Total");
        ejected = tag.getInt("Ejected");
        rolled = tag.getBoolean("Rolled");
        // Owner is only replaced when present, so the update tag, which has no owner, leaves the
        // client's owner unset.
        if (tag.hasUUID("Owner")) {
            owner = tag.getUUID("Owner");
        }
        // These fields are also absent from the update tag, so a client update keeps their current
        // values.
        if (tag.contains("Opened")) {
            opened = tag.getBoolean("Opened");
        }
        if (tag.contains("CollectAtOnce")) {
            collectAtOnce = tag.getBoolean("CollectAtOnce");
        }
        if (tag.contains("Experience")) {
            experience = tag.getInt("Experience");
        }
        // pending is replaced only when a list is present.
        if (tag.contains("Pending", Tag.TAG_LIST)) {
            pending.clear();
            for (final Tag raw : tag.getList("Pending", Tag.TAG_COMPOUND)) {
                final CompoundTag t = (CompoundTag) raw;
                final java.util.List<ItemStack> stacks = new java.util.ArrayList<>();
                for (final Tag s : t.getList("Stacks", Tag.TAG_COMPOUND)) {
                    // Stacks that fail to parse are dropped; if a whole entry disappears,
                    // ejectNext's empty-queue check ends the run.
                    ItemStack.parse(cache, s).ifPresent(stacks::add);
                }
                pending.add(new PendingDrop(stacks, t.getString("Rarity"), t.getString("Name"),
                        t.getInt("Count"), t.getBoolean("Broadcast"), t.getBoolean("Guaranteed")));
            }
        }
        if (tag.contains("Commands", Tag.TAG_LIST)) {
            commands.clear();
            for (final Tag raw : tag.getList("Commands", Tag.TAG_COMPOUND)) {
                // Elements are already compounds because the list was read with the compound type.
                commands.add((CompoundTag) raw);
            }
        }
    }

    @Override
    public CompoundTag getUpdateTag(final HolderLookup.Provider cache) {
        final CompoundTag tag = new CompoundTag();
        // Carries the shared fields only, which include ticks so a newly joining client starts at
        // the server's point in the timeline.
        writeShared(tag);
        return tag;
    }

    @Override
    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> getUpdatePacket() {
        // Builds the packet from getUpdateTag, so block updates deliver only the shared fields.
        return net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.create(this);
    }
}
