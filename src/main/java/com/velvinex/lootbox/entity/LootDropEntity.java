/*
 * A floating item that the server moves and that one owning player collects. Each server tick,
 * homingTarget checks whether auto-collect is due and the owner is alive and within 24 blocks. If
 * so, the synced homing flag is set and flyTo steers the drop and picks it up on arrival, skipping
 * normal physics. Clients that see the flag only apply the synced velocity. Otherwise the drop
 * runs item-like physics: it floats in fluids, falls under gravity, slides out of solid blocks,
 * and runs friction on a schedule while resting. Touching players either collect it (the owner) or
 * get a throttled notice tracked in a static map shared by all drops. Save and load persist the
 * item, owner, rarity, color, timers and home point.
 */
package com.velvinex.lootbox.entity;

import com.velvinex.lootbox.config.LootboxConfig;
import com.velvinex.lootbox.registry.LootboxRegistry;
import com.velvinex.lootbox.util.LanguageHelper;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundTakeItemEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A floating item that only its owner may pick up; other players touching
 * it get a rate-limited notice instead. The drop flies to its owner when
 * it was created to be collected at once, or after the configured
 * auto-collect delay.
 */
public class LootDropEntity extends Entity {

    /**
     * The item, rarity, color, owner name and homing flag are synced to clients for rendering and
     * the name tag. The owner UUID stays a plain server-side field.
     */
    private static final EntityDataAccessor<ItemStack> DATA_ITEM =
            SynchedEntityData.defineId(LootDropEntity.class, EntityDataSerializers.ITEM_STACK);
    private static final EntityDataAccessor<Integer> DATA_RARITY =
            SynchedEntityData.defineId(LootDropEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_COLOR =
            SynchedEntityData.defineId(LootDropEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<String> DATA_OWNER_NAME =
            SynchedEntityData.defineId(LootDropEntity.class, EntityDataSerializers.STRING);
    private static final EntityDataAccessor<Boolean> DATA_HOMING =
            SynchedEntityData.defineId(LootDropEntity.class, EntityDataSerializers.BOOLEAN);

    /** System.currentTimeMillis of the last "not for you" notice per player — keeps walking through a drop from spamming. */
    private static final Map<UUID, Long> LAST_NOTICE = new ConcurrentHashMap<>();
    /**
     * Compared in squared form, so the reach is 24 blocks (576 squared).
     */
    private static final double HOMING_RANGE = 24.0;

    private UUID owner;
    /**
     * Ticks before anyone can touch-collect the drop or it can home. 20 is one second.
     */
    private int pickupDelay = 20;
    /**
     * Ticks lived. It drives the auto-collect delay and the render spin, and is saved across
     * reloads.
     */
    private int age;
    /**
     * When set, the drop homes as soon as pickupDelay runs out, whatever the configured delay.
     */
    private boolean collectAtOnce;
    /**
     * The drop's spawn point, used to rescue it from below the world. Vec3.ZERO means unset, and
     * every check compares against that constant.
     */
    private Vec3 home = Vec3.ZERO;

    /** Per-entity bob phase, randomized so a puddle of drops doesn't bob in lockstep. */
    public final float bobOffset = this.random.nextFloat() * (float) Math.PI * 2.0F;

    public LootDropEntity(EntityType<? extends LootDropEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Builds and configures the drop but does not add it to the level; the caller must spawn it. A
     * null owner name is stored as an empty string.
     */
    public static LootDropEntity create(ServerLevel level, Vec3 pos, ItemStack stack,
                                        UUID owner, String ownerName, int rarityLevel,
                                        int color, boolean collectAtOnce) {
        LootDropEntity drop = new LootDropEntity(LootboxRegistry.LOOT_DROP.get(), level);
        drop.setPos(pos.x, pos.y, pos.z);
        drop.setItem(stack);
        drop.owner = owner;
        drop.entityData.set(DATA_OWNER_NAME, ownerName != null ? ownerName : "");
        drop.entityData.set(DATA_RARITY, rarityLevel);
        drop.entityData.set(DATA_COLOR, color);
        drop.collectAtOnce = collectAtOnce;
        drop.home = pos;
        return drop;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_ITEM, ItemStack.EMPTY);
        builder.define(DATA_RARITY, 0);
        builder.define(DATA_COLOR, 0xFFFFFF);
        builder.define(DATA_OWNER_NAME, "");
        builder.define(DATA_HOMING, false);
    }

    public ItemStack getItem() {
        return this.entityData.get(DATA_ITEM);
    }

    public void setItem(ItemStack stack) {
        // A copy is stored, so later changes to the caller's stack don't alter the synced item.
        this.entityData.set(DATA_ITEM, stack.copy());
    }

    public int rarityLevel() {
        return this.entityData.get(DATA_RARITY);
    }

    public int color() {
        return this.entityData.get(DATA_COLOR);
    }

    public String ownerName() {
        return this.entityData.get(DATA_OWNER_NAME);
    }

    public boolean isHoming() {
        return this.entityData.get(DATA_HOMING);
    }

    public int getAge() {
        return this.age;
    }

    public UUID owner() {
        return this.owner;
    }

    @Override
    public void tick() {
        // An empty stack ends the drop before any movement, which covers fully collected drops and
        // some loaded ones.
        if (getItem().isEmpty()) {
            discard();
            return;
        }
        super.tick();
        if (this.pickupDelay > 0) {
            this.pickupDelay--;
        }
        this.age++;
        // The previous position is reset to the current one before moving, so rendering
        // interpolates from where this tick starts.
        this.xo = getX();
        this.yo = getY();
        this.zo = getZ();

        if (!this.level().isClientSide) {
            // Only the server decides homing. The synced flag tells clients to switch to follow
            // mode.
            ServerPlayer homingTo = homingTarget();
            this.entityData.set(DATA_HOMING, homingTo != null);
            if (homingTo != null) {
                flyTo(homingTo);
                // Homing drops skip fluids, gravity, unsticking and friction for this tick.
                return;
            }
        } else if (isHoming()) {
            // The server owns flight; the client just follows.
            move(MoverType.SELF, getDeltaMovement());
            return;
        }

        Vec3 move = getDeltaMovement();
        // In deep enough fluid, horizontal speed decays (1% per tick in water, 5% in lava). A
        // small upward push is added while vertical speed is below 0.06, so the drop drifts up and
        // floats.
        if (isInWater() && getFluidHeight(FluidTags.WATER) > 0.1F) {
            setDeltaMovement(move.x * 0.99, move.y + (move.y < 0.06 ? 5.0E-4 : 0.0), move.z * 0.99);
        } else if (isInLava() && getFluidHeight(FluidTags.LAVA) > 0.1F) {
            setDeltaMovement(move.x * 0.95, move.y + (move.y < 0.06 ? 5.0E-4 : 0.0), move.z * 0.95);
        } else {
            // Gravity comes from getDefaultGravity, 0.04 per tick.
            applyGravity();
        }

        if (this.level().isClientSide) {
            this.noPhysics = false;
        } else {
            // The box is shrunk slightly so resting flush against a block doesn't count as being
            // stuck inside it.
            this.noPhysics = !this.level().noCollision(this, getBoundingBox().deflate(1.0E-7));
            if (this.noPhysics) {
                // Embedded in something solid: slide to the closest open space.
                moveTowardsClosestSpace(getX(), (getBoundingBox().minY + getBoundingBox().maxY) / 2.0, getZ());
            }
        }

        // A drop resting still on the ground only runs the move/friction
        // pass every fourth tick.
        if (!onGround() || getDeltaMovement().horizontalDistanceSqr() > 1.0E-5F
                || (this.tickCount + getId()) % 4 == 0) {
            // Adding the entity id to tickCount staggers which tick each resting drop runs this
            // pass, so piles don't all update together.
            move(MoverType.SELF, getDeltaMovement());
            float friction = 0.98F;
            if (onGround()) {
                BlockPos below = getBlockPosBelowThatAffectsMyMovement();
                // Ground friction is the block's friction times 0.98, e.g. 0.6 becomes 0.588 of
                // horizontal speed kept per tick.
                friction = this.level().getBlockState(below).getFriction(this.level(), below, this) * 0.98F;
            }
            setDeltaMovement(getDeltaMovement().multiply(friction, 0.98, friction));
            // A downward speed on landing is reversed and halved, giving a small bounce.
            if (onGround() && getDeltaMovement().y < 0.0) {
                setDeltaMovement(getDeltaMovement().multiply(1.0, -0.5, 1.0));
            }
        }
        // Fluid currents can push the drop; a push marks an impulse so the new velocity gets
        // synced.
        this.hasImpulse |= updateInWaterStateAndDoFluidPushing();

        // Rare trail: a few end-rod sparks for the top item tiers.
        if (this.level().isClientSide && rarityLevel() >= 4 && this.random.nextInt(6) == 0) {
            this.level().addParticle(ParticleTypes.END_ROD,
                    getRandomX(0.3), getY() + 0.25 + this.random.nextDouble() * 0.4, getRandomZ(0.3),
                    0.0, 0.02, 0.0);
        }
    }

    @Override
    protected double getDefaultGravity() {
        return 0.04;
    }

    /** The owner this drop should fly to, if auto-collect is due and they are alive and within range. */
    private ServerPlayer homingTarget() {
        if (this.owner == null || this.pickupDelay > 0) {
            return null;
        }
        int delaySeconds;
        try {
            // If the config can't be read, the delay falls back to 120 seconds.
            delaySeconds = LootboxConfig.LOOT_AUTO_COLLECT_SECONDS.get();
        } catch (Exception ignored) {
            delaySeconds = 120;
        }
        boolean eligible = this.collectAtOnce
                || (delaySeconds > 0 && this.age >= delaySeconds * 20);
        if (!eligible) {
            return null;
        }
        Player player = this.level().getPlayerByUUID(this.owner);
        // An owner who is offline, spectating, dead or more than 24 blocks away gets no homing.
        // The drop falls back to normal physics and is checked again next tick.
        if (!(player instanceof ServerPlayer sp) || sp.isSpectator() || !sp.isAlive()
                || sp.distanceToSqr(this) > HOMING_RANGE * HOMING_RANGE) {
            return null;
        }
        return sp;
    }

    private void flyTo(ServerPlayer player) {
        // The target is the player's mid-height, not their feet.
        Vec3 toPlayer = player.position().add(0.0, player.getBbHeight() * 0.5, 0.0).subtract(position());
        double dist = toPlayer.length();
        // Within 1.2 blocks it tries to collect. If the inventory takes nothing, the drop stays
        // and retries every tick.
        if (dist < 1.2) {
            tryPickup(player);
            return;
        }
        // Speed grows with distance, capped at 0.9.
        double speed = Math.min(0.9, 0.25 + dist * 0.05);
        Vec3 dir = toPlayer.normalize();
        // Keeping 60% of the old velocity and adding 40% of the new heading smooths turns instead
        // of snapping straight to the player.
        setDeltaMovement(getDeltaMovement().scale(0.6).add(dir.scale(speed * 0.4)));
        // Flight ignores block collision, so the drop can pass through walls on its way to the
        // owner.
        this.noPhysics = true;
        move(MoverType.SELF, getDeltaMovement());
        this.hasImpulse = true;
    }

    @Override
    public void playerTouch(Player player) {
        // Only the server handles touches, only after the pickup delay, and only for server
        // players.
        if (this.level().isClientSide || this.pickupDelay > 0 || !(player instanceof ServerPlayer sp)) {
            return;
        }
        if (this.owner != null && this.owner.equals(sp.getUUID())) {
            tryPickup(sp);
            return;
        }
        // Someone else's loot: walk through it, with a rate-limited nudge.
        long now = System.currentTimeMillis();
        Long last = LAST_NOTICE.get(sp.getUUID());
        // The notice is throttled to once per 3000 ms per player across all drops, since the map
        // is static.
        if (last == null || now - last > 3000L) {
            LAST_NOTICE.put(sp.getUUID(), now);
            // The true flag sends it to the action bar. The owner's name fills the player argument
            // of the message.
            sp.displayClientMessage(Component.literal("§7" + LanguageHelper.get(
                    sp, "chest.not.owner", "player", ownerName())), true);
        }
    }

    private void tryPickup(ServerPlayer player) {
        // The stack is copied because inventory add shrinks it in place. The synced item changes
        // only through setItem or discard below.
        ItemStack stack = getItem().copy();
        int before = stack.getCount();
        // The item is read before insertion, since a fully inserted stack turns empty.
        Item item = stack.getItem();
        // add can return false after a partial insert, so the count check is what decides whether
        // anything moved.
        if (!player.getInventory().add(stack) && stack.getCount() == before) {
            return;
        }
        // Example: 64 items with room for 40 gives taken 40, leaving 24 on the drop.
        int taken = before - stack.getCount();
        if (taken <= 0) {
            return;
        }
        player.awardStat(Stats.ITEM_PICKED_UP.get(item), taken);
        if (stack.isEmpty()) {
            ((ServerLevel) this.level()).getChunkSource()
                    .broadcast(this, new ClientboundTakeItemEntityPacket(getId(), player.getId(), taken));
            discard();
        } else {
            // On a partial pickup the remainder stays on the drop, and the pickup sound plays at a
            // randomized pitch.
            setItem(stack);
            this.level().playSound(null, getX(), getY(), getZ(), SoundEvents.ITEM_PICKUP,
                    SoundSource.PLAYERS, 0.2F,
                    ((this.random.nextFloat() - this.random.nextFloat()) * 1.4F + 2.0F));
        }
    }

    /** Below-world escape: back to the drop point, else the owner, else safely above the floor. */
    @Override
    protected void onBelowWorld() {
        BlockPos homeBlock = BlockPos.containing(this.home);
        // The rescue uses home only if it was set and isn't itself below the world's minimum build
        // height.
        if (this.home != Vec3.ZERO && homeBlock.getY() >= this.level().getMinBuildHeight()) {
            teleportTo(this.home.x, this.home.y + 0.5, this.home.z);
        } else {
            Player ownerPlayer = owner != null ? this.level().getPlayerByUUID(owner) : null;
            if (ownerPlayer != null) {
                teleportTo(ownerPlayer.getX(), ownerPlayer.getY() + 0.5, ownerPlayer.getZ());
            } else {
                // With no usable home and no online owner, the drop is placed one block above the
                // world floor at its current x and z.
                teleportTo(getX(), this.level().getMinBuildHeight() + 1, getZ());
            }
        }
        // Velocity is cleared so the drop doesn't carry its fall speed into the new spot.
        setDeltaMovement(Vec3.ZERO);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        return false; // invulnerable
    }

    @Override
    public boolean ignoreExplosion(Explosion explosion) {
        return true;
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean isAttackable() {
        return false;
    }

    @Override
    public boolean canUsePortal(boolean allowPassengers) {
        return false;
    }

    @Override
    public boolean fireImmune() {
        return true;
    }

    @Override
    public boolean isIgnoringBlockTriggers() {
        return true;
    }

    @Override
    protected MovementEmission getMovementEmission() {
        return MovementEmission.NONE;
    }

    @Override
    public ItemStack getPickResult() {
        return getItem().copy();
    }

    /** The hovering stack's name replaces the entity type's name everywhere the entity names itself. */
    @Override
    public Component getName() {
        ItemStack stack = getItem();
        // With an empty stack it falls back to the entity type's name.
        return stack.isEmpty() ? super.getName() : stack.getHoverName();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        ItemStack stack = getItem();
        if (!stack.isEmpty()) {
            // An empty item is not written, so a reload sees no Item key and discards the drop.
            tag.put("Item", stack.save(this.registryAccess()));
        }
        if (this.owner != null) {
            tag.putUUID("Owner", this.owner);
        }
        tag.putString("OwnerName", ownerName());
        tag.putInt("Rarity", rarityLevel());
        tag.putInt("Color", color());
        tag.putInt("Age", this.age);
        tag.putInt("PickupDelay", this.pickupDelay);
        tag.putBoolean("CollectAtOnce", this.collectAtOnce);
        // home is written only when set, and a load without HomeX restores the Vec3.ZERO marker.
        if (this.home != Vec3.ZERO) {
            tag.putDouble("HomeX", this.home.x);
            tag.putDouble("HomeY", this.home.y);
            tag.putDouble("HomeZ", this.home.z);
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Item")) {
            // An unreadable item becomes empty and leads to the discard below.
            setItem(ItemStack.parse(this.registryAccess(), tag.getCompound("Item")).orElse(ItemStack.EMPTY));
        }
        this.owner = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        this.entityData.set(DATA_OWNER_NAME, tag.getString("OwnerName"));
        this.entityData.set(DATA_RARITY, tag.getInt("Rarity"));
        // A missing Color defaults to white, as in defineSynchedData. Other missing keys read as
        // 0, false or an empty string, so an old save resumes with no pickup delay.
        this.entityData.set(DATA_COLOR, tag.contains("Color") ? tag.getInt("Color") : 0xFFFFFF);
        this.age = tag.getInt("Age");
        this.pickupDelay = tag.getInt("PickupDelay");
        this.collectAtOnce = tag.getBoolean("CollectAtOnce");
        this.home = tag.contains("HomeX")
                ? new Vec3(tag.getDouble("HomeX"), tag.getDouble("HomeY"), tag.getDouble("HomeZ")) : Vec3.ZERO;
        if (getItem().isEmpty()) {
            discard();
        }
    }

    /** Spin angle in radians for rendering. */
    public float getSpin(float partial) {
        // The angle turns one radian per second (20 ticks), offset by the per-entity phase.
        return (this.age + partial) / 20.0F + this.bobOffset;
    }

    public static void forget(UUID player) {
        // This removes the player's notice timestamp; otherwise entries stay in the map.
        LAST_NOTICE.remove(player);
    }

    /** Beam height in blocks for a rarity level — rarer items reach further. */
    public static float beamHeight(int rarityLevel) {
        // Below rarity 2 there is no beam.
        if (rarityLevel < 2) {
            return 0.0F;
        }
        // Example: rarity 2 gives 1.9, rarity 4 gives 2.6, and rarity 10 gives 4.7, clamped to
        // 4.5. Since rarity 2 already exceeds 1.2, only the upper bound ever applies.
        return Mth.clamp(1.2F + rarityLevel * 0.35F, 1.2F, 4.5F);
    }
}
