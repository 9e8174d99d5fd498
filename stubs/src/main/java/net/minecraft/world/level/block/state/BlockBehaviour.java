// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): BlockBehaviour.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

/** Block behaviour the host calls: use (right click), onRemove, render shape; and the block's properties. */
public abstract class BlockBehaviour {
    public final boolean hasCollision;

    protected BlockBehaviour(Properties properties) { this.hasCollision = properties.hasCollision; }

    /** use: called by the host when a player right-clicks the block. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** onRemove: the block at pos is being replaced; drops the block entity when the block changes. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) != null) level.m_46747_(pos);
    }

    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    public static class Properties {
        public boolean hasCollision = true;

        /** of */
        public static Properties m_284310_() { return new Properties(); }
        public Properties m_284180_(MapColor color) { return this; }
        public Properties m_60913_(float destroy, float resist) { return this; }
        public Properties m_60918_(SoundType sound) { return this; }
        public Properties m_60910_() { hasCollision = false; return this; }
    }
}
