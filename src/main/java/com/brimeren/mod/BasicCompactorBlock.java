package com.brimeren.mod;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** The Basic Compactor block; its block entity holds the tier's slots and cycle length. */
public class BasicCompactorBlock extends AbstractCompactorBlock {

    public BasicCompactorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BasicCompactorBlockEntity(pos, state);
    }
}
