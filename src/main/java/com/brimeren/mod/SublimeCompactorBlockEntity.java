/*
 * Sets up the compactor subclass for the abstract compactor base. It passes the block entity type,
 * a 5-tick cycle and two input slots to the super constructor. Through overrides it also supplies
 * the name key, the main and storage menus, the compaction sound and the bonus replica roll.
 */
package com.brimeren.mod;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Sublime Compactor proper: compacts from its two input slots every {@value #TICKS_PER_CYCLE} ticks,
 * with a {@value #BONUS_REPLICA_CHANCE} chance of a bonus replica per roll.
 */
public class SublimeCompactorBlockEntity extends AbstractCompactorBlockEntity {

    /**
     * Passed to the base class as the cycle length in ticks.
     */
    private static final int TICKS_PER_CYCLE = 5;

    /**
     * Number of input slots; the main menu places exactly this many and uses the base class's
     * getInputSize for its quick-move ranges.
     */
    private static final int INPUT_SIZE = 2;

    private static final float BONUS_REPLICA_CHANCE = 0.5f;

    public SublimeCompactorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SUBLIME_COMPACTOR.get(), pos, state, TICKS_PER_CYCLE, INPUT_SIZE);
    }

    @Override
    protected Component displayName() {
        return Component.m_237115_("block.itemattributes.sublime_compactor");
    }

    @Override
    protected AbstractContainerMenu createMainMenu(int windowId, Inventory inventory, Player player) {
        return new SublimeCompactorMainMenu(windowId, inventory, this);
    }

    @Override
    protected AbstractContainerMenu createStorageMenu(int windowId, Inventory inventory, Player player) {
        return new SublimeCompactorStorageMenu(windowId, inventory, this);
    }

    @Override
    protected SoundEvent compactSound() {
        return SoundEvents.f_11736_;
    }

    @Override
    protected boolean rollBonusReplica(ServerLevel level) {
        // Draws a float from the level's random source and compares it with 0.5, so about half of
        // the rolls succeed.
        return level.m_213780_().m_188501_() < BONUS_REPLICA_CHANCE;
    }
}
