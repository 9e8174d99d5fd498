package com.brimeren.mod;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** The Sublime Compactor block; its block entity holds the tier's slots and cycle length. */
public class SublimeCompactorBlock extends AbstractCompactorBlock {

    public SublimeCompactorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SublimeCompactorBlockEntity(pos, state);
    }
}
