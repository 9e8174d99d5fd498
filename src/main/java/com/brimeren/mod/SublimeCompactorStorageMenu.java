/*
 * Lays out the compactor's Storage Unit menu: 66 slots that map straight onto the block entity's
 * storage range, followed by the player's 27 main slots and 9 hotbar slots. The client resolves
 * the block entity from a buffered position just as the main menu does. Shift-clicking moves items
 * between the storage block (menu indices 0-65) and the player block (66-101) in both directions.
 */
package com.brimeren.mod;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The Sublime Compactor's Storage Unit window -- an 11x6 storage grid backed directly by the block
 * entity's storage slots, plus the player inventory.
 */
public class SublimeCompactorStorageMenu extends AbstractContainerMenu {

    /**
     * COLUMNS and ROWS set both the grid layout and the quick-move boundary, so they must match
     * the block entity's storage slot count.
     */
    public static final int COLUMNS = 11;
    public static final int ROWS = 6;

    private final SublimeCompactorBlockEntity blockEntity;

    public SublimeCompactorStorageMenu(int windowId, Inventory inventory, FriendlyByteBuf buf) {
        this(windowId, inventory, resolve(inventory, buf.m_130135_()));
    }

    public SublimeCompactorStorageMenu(int windowId, Inventory inventory, SublimeCompactorBlockEntity blockEntity) {
        super((MenuType) ModMenus.SUBLIME_COMPACTOR_STORAGE.get(), windowId);
        this.blockEntity = blockEntity;

        // Storage grid (6 rows x 11 columns).
        int[][] gridX = {
                {36, 54, 71, 88, 105, 122, 139, 156, 172, 189, 206},
                {36, 54, 71, 88, 105, 122, 139, 156, 172, 189, 206},
                {36, 54, 71, 88, 105, 122, 139, 156, 172, 189, 206},
                {36, 54, 71, 88, 105, 122, 139, 156, 172, 189, 206},
                {36, 54, 71, 88, 105, 122, 139, 156, 172, 189, 206},
                {36, 54, 71, 87, 105, 122, 139, 156, 172, 189, 206}
        };
        int[] gridY = {41, 57, 74, 91, 107, 124};
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                // Container index is storageStart plus row-major offset: row 2, column 3 gives
                // storageStart + 3 + 22 = storageStart + 25.
                int index = blockEntity.getStorageStart() + col + row * COLUMNS;
                m_38897_(new Slot(blockEntity, index, gridX[row][col], gridY[row]));
            }
        }

        // Player inventory (3 rows x 9) and hotbar.
        int[] invColX = {45, 64, 82, 101, 120, 138, 157, 176, 195};
        int[] invRowY = {156, 174, 192};
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory rows use player inventory indices 9-35 and come before the hotbar
                // in menu order.
                m_38897_(new Slot(inventory, col + row * 9 + 9, invColX[col], invRowY[row]));
            }
        }

        int[] hotbarX = {46, 64, 82, 100, 120, 139, 157, 176, 194};
        int hotbarY = 216;
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inventory, col, hotbarX[col], hotbarY));
        }
    }

    private static SublimeCompactorBlockEntity resolve(Inventory inventory, BlockPos pos) {
        if (inventory.f_35978_.m_9236_().m_7702_(pos) instanceof SublimeCompactorBlockEntity be) {
            return be;
        }
        // With no compactor at pos, a new block entity is built from the block state there, so the
        // constructor never gets null.
        return new SublimeCompactorBlockEntity(pos, inventory.f_35978_.m_9236_().m_8055_(pos));
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack original = slot.m_7993_();
        ItemStack copy = original.m_41777_();

        // 11 x 6 = 66, the first menu index that belongs to the player's slots.
        int storageSlots = COLUMNS * ROWS;

        boolean moved;
        if (index < storageSlots) {
            // Storage items go to the player slots, filled from the end.
            moved = this.m_38903_(original, storageSlots, this.f_38839_.size(), true);
        } else {
            // Player items go into any of the 66 storage slots, filled from the start.
            moved = this.m_38903_(original, 0, storageSlots, false);
        }
        if (!moved) {
            return ItemStack.f_41583_;
        }

        // A fully moved stack clears the source slot; a partial move only marks it changed.
        if (original.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        return blockEntity.m_6542_(player);
    }
}
