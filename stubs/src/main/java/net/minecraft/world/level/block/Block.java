// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Block.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class Block extends BlockBehaviour implements ItemLike {
    private final BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) { this(properties, FluidState.EMPTY); }
    Block(BlockBehaviour.Properties properties, FluidState fluid) {
        super(properties);
        // Vanilla blocks get one state for each combination of their properties; here each block
        // has a single state, which holds the fluid passed in.
        this.defaultState = new BlockState(this, fluid);
    }

    /** defaultBlockState */
    public BlockState m_49966_() { return defaultState; }

    /** asItem: the BlockItem registered for this block, or air. */
    @Override
    public Item m_5456_() { return Item.m_41439_(this); }

    @Override public String toString() { return "Block{" + BuiltInRegistries.f_256975_.m_7981_(this) + "}"; }
}
