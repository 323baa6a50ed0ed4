package com.velvinex.lootbox.block;

import com.velvinex.lootbox.item.LootboxChestItem;
import com.velvinex.lootbox.registry.LootboxRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * The placed lootbox chest. Placing it starts the opening for the placing player; the block
 * entity runs the whole animation and removes the block when it is done.
 */
public class LootboxChestBlock extends Block implements EntityBlock {

    /** True while the lid is open; the light level reads it. */
    public static final BooleanProperty OPEN = BooleanProperty.create("open");
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public LootboxChestBlock(final BlockBehaviour.Properties props) {
        super(props);
        // A boolean property's first value is true, so the closed lid is set explicitly.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(OPEN, false));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, OPEN);
    }

    @Override
    public BlockState getStateForPlacement(final BlockPlaceContext context) {
        // The front faces the player who places it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public void setPlacedBy(final Level level, final BlockPos pos, final BlockState state,
                            final LivingEntity placer, final ItemStack stack) {
        // Only a player on the server starts a chest; anything else leaves it half-constructed,
        // and the block entity removes it after 40 ticks.
        if (placer instanceof ServerPlayer player && level.getBlockEntity(pos) instanceof LootboxChestBlockEntity chest) {
            chest.start(player, LootboxChestItem.lootboxId(stack));
        }
    }

    @Override
    protected void onRemove(final BlockState state, final Level level, final BlockPos pos,
                            final BlockState newState, final boolean movedByPiston) {
        // Opening or closing the lid keeps the block; only another block in its place counts.
        if (newState.getBlock() != this && level.getBlockEntity(pos) instanceof LootboxChestBlockEntity chest) {
            chest.releaseRemainingLoot();
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected RenderShape getRenderShape(final BlockState state) {
        // The block-entity renderer draws the whole chest.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
        return new LootboxChestBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(final Level level, final BlockState state,
                                                                  final BlockEntityType<T> type) {
        if (type != LootboxRegistry.CHEST_BLOCK_ENTITY.get()) {
            return null;
        }
        final BlockEntityTicker<LootboxChestBlockEntity> ticker = level.isClientSide
                ? LootboxChestBlockEntity::clientTick : LootboxChestBlockEntity::serverTick;
        return (BlockEntityTicker<T>) ticker;
    }
}
