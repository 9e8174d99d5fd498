// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): BlockState.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;

/** One state per block (no block-state properties are read by the mod). */
public class BlockState {
    private final Block block;
    public final FluidState fluid;

    public BlockState(Block block, FluidState fluid) { this.block = block; this.fluid = fluid; }

    public boolean m_60713_(Block b) { return block == b; }
    public Block m_60734_() { return block; }
    public boolean m_60795_() { return block == Blocks.f_50016_; }
    public FluidState m_60819_() { return fluid; }
    @Override public String toString() { return "BlockState{" + block + "}"; }
}
