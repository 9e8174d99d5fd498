// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): BlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Extra state at a block position; saved and loaded through NBT. */
public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    private BlockState blockState;
    protected boolean f_58859_;
    public int changedCount;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { this.type = type; this.f_58858_ = pos; this.blockState = state; }

    public BlockEntityType<?> m_58903_() { return type; }
    public BlockPos m_58899_() { return f_58858_; }
    public BlockState m_58900_() { return blockState; }
    public void m_142339_(Level level) { this.f_58857_ = level; }
    /** setChanged */
    public void m_6596_() { changedCount++; }
    public void m_7651_() { f_58859_ = true; }
    public boolean m_58901_() { return f_58859_; }

    /** load */
    public void m_142466_(CompoundTag tag) {}
    /** saveAdditional */
    protected void m_183515_(CompoundTag tag) {}
    /** saveWithoutMetadata */
    public CompoundTag m_187482_() { CompoundTag tag = new CompoundTag(); m_183515_(tag); return tag; }
    /** saveToItem: the block entity's data as the item's BlockEntityTag. */
    public void m_187476_(ItemStack stack) { stack.m_41784_().m_128365_("BlockEntityTag", m_187482_()); }
}
