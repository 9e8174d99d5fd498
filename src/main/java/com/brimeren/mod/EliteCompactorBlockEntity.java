/*
 * Sets up the shared compactor behaviour for the elite tier. The superclass receives a 60-tick
 * cycle and 3 input slots, and this class supplies the translated name plus the main and storage
 * menus opened on it, both bound to this block entity.
 */
package com.brimeren.mod;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Elite Compactor: 60-tick cycle, 3 input slots. */
public class EliteCompactorBlockEntity extends AbstractCompactorBlockEntity {

    /**
     * At 20 ticks per second, which the main menu's seconds getter assumes, 60 ticks are reported
     * as 3 seconds.
     */
    private static final int TICKS_PER_CYCLE = 60;
    private static final int INPUT_SIZE = 3;

    public EliteCompactorBlockEntity(BlockPos pos, BlockState state) {
        super((BlockEntityType) ModBlockEntities.ELITE_COMPACTOR.get(), pos, state, TICKS_PER_CYCLE, INPUT_SIZE);
    }

    @Override
    protected Component displayName() {
        return Component.m_237115_("block.itemattributes.elite_compactor");
    }

    @Override
    protected AbstractContainerMenu createMainMenu(int id, Inventory inv, Player player) {
        return new EliteCompactorMainMenu(id, inv, this);
    }

    @Override
    protected AbstractContainerMenu createStorageMenu(int id, Inventory inv, Player player) {
        return new EliteCompactorStorageMenu(id, inv, this);
    }
}
