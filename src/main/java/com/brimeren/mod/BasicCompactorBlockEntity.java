/*
 * Configures the basic tier of the shared compactor block entity. It gives the base class a
 * 600-tick cycle and five sacrifice slots and names itself by translation key. It builds both the
 * main and storage menus around this same instance, so both screens act on one container.
 */
package com.brimeren.mod;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Basic Compactor — 5 sacrifice slots, 30 s cycle. */
public class BasicCompactorBlockEntity extends AbstractCompactorBlockEntity {

    /**
     * 30 seconds at 20 ticks per second gives 600 ticks per cycle.
     */
    private static final int TICKS_PER_CYCLE = 30 * 20; // 30 seconds
    /**
     * Matches the five InputSlots that BasicCompactorMainMenu adds.
     */
    private static final int INPUT_SIZE = 5;

    public BasicCompactorBlockEntity(BlockPos pos, BlockState state) {
        super((BlockEntityType) ModBlockEntities.BASIC_COMPACTOR.get(), pos, state, TICKS_PER_CYCLE, INPUT_SIZE);
    }

    @Override
    protected Component displayName() {
        return Component.m_237115_("block.itemattributes.basic_compactor");
    }

    @Override
    protected AbstractContainerMenu createMainMenu(
            int pContainerId, Inventory pPlayerInventory, Player pPlayer) {
        return new BasicCompactorMainMenu(pContainerId, pPlayerInventory, this);
    }

    @Override
    protected AbstractContainerMenu createStorageMenu(
            int pContainerId, Inventory pPlayerInventory, Player pPlayer) {
        return new BasicCompactorStorageMenu(pContainerId, pPlayerInventory, this);
    }
}
