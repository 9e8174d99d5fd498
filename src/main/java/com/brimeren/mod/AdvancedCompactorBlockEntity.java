/*
 * Configures the shared compactor block-entity behaviour with a 300-tick cycle and five input
 * slots. It also supplies the translated title and builds the two views it can open, main and
 * storage.
 */
package com.brimeren.mod;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

public class AdvancedCompactorBlockEntity extends AbstractCompactorBlockEntity {

    /** 15 seconds per cycle. */
    private static final int TICKS_PER_CYCLE = 300;
    /**
     * Matches the five InputSlot instances that AdvancedCompactorMainMenu adds at menu indices
     * 0-4. That menu also reads getInputSize for its shift-click boundary.
     */
    private static final int INPUT_SIZE = 5;

    public AdvancedCompactorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ADVANCED_COMPACTOR.get(), pos, state, TICKS_PER_CYCLE, INPUT_SIZE);
    }

    @Override
    protected Component displayName() {
        return Component.m_237115_("block.itemattributes.advanced_compactor");
    }

    @Override
    protected AbstractContainerMenu createMainMenu(int windowId, Inventory inventory, Player player) {
        return new AdvancedCompactorMainMenu(windowId, inventory, this);
    }

    @Override
    protected AbstractContainerMenu createStorageMenu(int windowId, Inventory inventory, Player player) {
        return new AdvancedCompactorStorageMenu(windowId, inventory, this);
    }
}
