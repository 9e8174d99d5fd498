/*
 * Builds the Advanced Compactor's storage view. It adds 66 block slots in 6 rows of 11, starting
 * at the block's storage start index, then 27 inventory slots and 9 hotbar slots. Shift-click
 * moves stacks between the storage range and the player's slots.
 */
package com.brimeren.mod;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Storage UI - 6 rows x 11 columns of the block's storage slots, plus the
 * player inventory and hotbar.
 */
public class AdvancedCompactorStorageMenu extends AbstractContainerMenu {

    /**
     * Together with ROWS this sets both the slot grid and the shift-click boundary, so changing
     * either one moves both.
     */
    public static final int COLUMNS = 11;
    public static final int ROWS = 6;

    private final AdvancedCompactorBlockEntity blockEntity;

    public AdvancedCompactorStorageMenu(int windowId, Inventory inventory, FriendlyByteBuf buf) {
        this(windowId, inventory, resolve(inventory, buf.m_130135_()));
    }

    public AdvancedCompactorStorageMenu(int windowId, Inventory inventory, AdvancedCompactorBlockEntity blockEntity) {
        super(ModMenus.ADVANCED_COMPACTOR_STORAGE.get(), windowId);
        this.blockEntity = blockEntity;

        // Storage slots: 6 rows x 11 columns.
        int[][] colX = {
            {35, 52, 69, 86, 103, 120, 137, 154, 170, 187, 204},
            {35, 52, 69, 86, 103, 120, 137, 154, 170, 187, 204},
            {35, 52, 69, 86, 103, 120, 137, 154, 170, 187, 204},
            {35, 52, 69, 86, 103, 120, 137, 154, 170, 187, 204},
            {35, 52, 69, 86, 103, 120, 137, 154, 170, 187, 204},
            {35, 52, 69, 86, 103, 120, 137, 153, 170, 187, 204},
        };
        int[] rowY = {41, 57, 73, 89, 105, 122};

        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                // The offset by getStorageStart means menu slot 0 maps to that block index. For
                // example, row 2, column 3 is start + 25.
                int index = blockEntity.getStorageStart() + col + row * COLUMNS;
                m_38897_(new Slot(blockEntity, index, colX[row][col], rowY[row]));
            }
        }

        // Player main inventory at y=154/172/190.
        int[] playerInvColX = {46, 64, 83, 102, 120, 138, 157, 175, 193};
        int[] playerInvRowY = {154, 172, 190};
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Same mapping as the main view: index col + row * 9 + 9 leaves 0-8 for the
                // hotbar.
                m_38897_(new Slot(inventory, col + row * 9 + 9,
                    playerInvColX[col], playerInvRowY[row]));
            }
        }

        // Hotbar at y=213.
        int[] hotbarColX = {46, 64, 82, 101, 119, 138, 156, 175, 193};
        int hotbarRowY = 213;
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inventory, col, hotbarColX[col], hotbarRowY));
        }
    }

    /**
     * Falls back to a fresh block entity built from the block state when the position holds no
     * Advanced Compactor.
     */
    private static AdvancedCompactorBlockEntity resolve(Inventory inventory, BlockPos pos) {
        BlockEntity be = inventory.f_35978_.m_9236_().m_7702_(pos);
        return be instanceof AdvancedCompactorBlockEntity ac ? ac
            : new AdvancedCompactorBlockEntity(pos, inventory.f_35978_.m_9236_().m_8055_(pos));
    }

    @Override
    public ItemStack m_7648_(Player player, int slotIndex) {
        Slot slot = this.f_38839_.get(slotIndex);
        if (slot == null || !slot.m_6657_()) return ItemStack.f_41583_;

        ItemStack original = slot.m_7993_();
        ItemStack copy = original.m_41777_();

        // 66, so menu slots 0-65 are block storage and 66-101 belong to the player.
        int storageEnd = ROWS * COLUMNS;

        boolean moved;
        // Storage stacks go to the player's slots, and player stacks go into the storage range
        // only.
        if (slotIndex < storageEnd) {
            moved = m_38903_(original, storageEnd, this.f_38839_.size(), true);
        } else {
            moved = m_38903_(original, 0, storageEnd, false);
        }

        if (!moved) return ItemStack.f_41583_;

        // The merge shrank original in place, so an emptied slot is cleared and a partly moved one
        // is told it changed.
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
