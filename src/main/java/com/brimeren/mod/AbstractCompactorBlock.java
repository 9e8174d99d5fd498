package com.brimeren.mod;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * Shared block for the five compactor tiers. Each tier only names the block entity it creates;
 * ticking, the main menu and dropping the contents are the same for all of them.
 */
public abstract class AbstractCompactorBlock extends BaseEntityBlock {

    protected AbstractCompactorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** BaseEntityBlock renders invisible unless told otherwise. */
    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /** Only the server ticks; the block entity's own serverTick runs the cycle. */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.m_5776_()) return null;
        return (tickLevel, pos, tickState, blockEntity) -> {
            if (blockEntity instanceof AbstractCompactorBlockEntity compactor) {
                AbstractCompactorBlockEntity.serverTick(tickLevel, pos, tickState, compactor);
            }
        };
    }

    /** Opens the main menu; the client menu reads the position back from the buffer. */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof AbstractCompactorBlockEntity compactor) {
            NetworkHooks.openScreen(serverPlayer, compactor.mainMenuProvider(), pos);
        }
        return InteractionResult.m_19078_(level.m_5776_());
    }

    /** Drops everything the compactor holds when the block is replaced by another. */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.m_60713_(newState.m_60734_())
                && level.m_7702_(pos) instanceof AbstractCompactorBlockEntity compactor) {
            Containers.m_19002_(level, pos, compactor);
        }
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }
}
