/*
 * Sets up the shared compactor base for this block. It registers with its own block entity type, a
 * 150-tick cycle and an input size of 4, and it supplies a display name along with the main and
 * storage menus. It adds no processing of its own.
 */
package com.brimeren.mod;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Master Compactor block entity.
 */
public class MasterCompactorBlockEntity extends AbstractCompactorBlockEntity {

    private static final int TICKS_PER_CYCLE = 150;
    private static final int INPUT_SIZE = 4;

    /**
     * Each instance uses the MASTER_COMPACTOR type from ModBlockEntities and passes both constants
     * to the base unchanged.
     */
    public MasterCompactorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MASTER_COMPACTOR.get(), pos, state,
            TICKS_PER_CYCLE, INPUT_SIZE);
    }

    @Override
    protected Component displayName() {
        return Component.m_237115_("block.itemattributes.master_compactor");
    }

    @Override
    protected AbstractContainerMenu createMainMenu(int windowId, Inventory inventory, Player player) {
        // Both menus receive this block entity, alongside the window id and the player's
        // inventory.
        return new MasterCompactorMainMenu(windowId, inventory, this);
    }

    @Override
    protected AbstractContainerMenu createStorageMenu(int windowId, Inventory inventory, Player player) {
        return new MasterCompactorStorageMenu(windowId, inventory, this);
    }
}
