// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): GrassBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Grass block: bone meal grows grass on it and on nearby grass blocks with air above. */
public class GrassBlock extends Block implements BonemealableBlock {
    public GrassBlock(BlockBehaviour.Properties properties) { super(properties); }

    private static BlockPos above(BlockPos p) { return new BlockPos(p.m_123341_(), p.m_123342_() + 1, p.m_123343_()); }

    @Override public boolean m_7370_(Level level, BlockPos pos, BlockState state, boolean client) { return level.m_8055_(above(pos)).m_60795_(); }
    @Override public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) { return true; }
    /**
     * Vanilla scatters grass and flowers along up to 128 random walks; this grows only grass, on
     * grass blocks at the same height within two blocks: the centre always, each other one time in
     * three.
     */
    @Override public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) {
            BlockPos p = new BlockPos(pos.m_123341_() + dx, pos.m_123342_(), pos.m_123343_() + dz);
            if ((dx == 0 && dz == 0 || random.m_188503_(3) == 0) && level.m_8055_(p).m_60713_(this) && level.m_8055_(above(p)).m_60795_())
                level.m_7731_(above(p), Blocks.f_50034_.m_49966_(), 3);
        }
    }
}
