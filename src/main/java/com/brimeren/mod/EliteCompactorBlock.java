package com.brimeren.mod;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** The Elite Compactor block; its block entity holds the tier's slots and cycle length. */
public class EliteCompactorBlock extends AbstractCompactorBlock {

    public EliteCompactorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new EliteCompactorBlockEntity(pos, state);
    }
}
