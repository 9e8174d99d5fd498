/*
 * Builds the basic compactor's storage screen: 66 slots, one per storage index from the block
 * entity's storage start, followed by the player's inventory and hotbar. That gives menu slots
 * 0–65 for storage and 66–101 for the player. Shift-clicking moves stacks between those two
 * halves. The screen stays open only while the block entity says the player may use it.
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

/** Storage GUI for the Basic Compactor: 66 static slots (11×6 grid) + player inventory. */
public class BasicCompactorStorageMenu extends AbstractContainerMenu {

    // 11 × 6 = 66 storage slots
    public static final int COLUMNS = 11;
    /**
     * COLUMNS and ROWS size the gridX and gridY tables and set the shift-click boundary; changing
     * them without resizing those tables indexes past their ends.
     */
    public static final int ROWS = 6;

    private final BasicCompactorBlockEntity blockEntity;

    public BasicCompactorStorageMenu(int windowId, Inventory playerInventory, FriendlyByteBuf extraData) {
        this(windowId, playerInventory, resolve(playerInventory, extraData.m_130135_()));
    }

    public BasicCompactorStorageMenu(int windowId, Inventory playerInventory, BasicCompactorBlockEntity be) {
        super((MenuType) ModMenus.BASIC_COMPACTOR_STORAGE.get(), windowId);
        this.blockEntity = be;

        // Storage grid, with per-slot X coordinates
        int[][] gridX = {
            {35, 52, 69, 86, 103, 120, 137, 154, 170, 187, 204},
            {35, 52, 69, 86, 103, 120, 137, 154, 170, 187, 204},
            {35, 52, 69, 86, 103, 120, 137, 154, 170, 187, 204},
            {35, 52, 69, 86, 103, 120, 137, 154, 170, 187, 204},
            {35, 52, 69, 86, 103, 120, 137, 154, 170, 187, 204},
            {35, 52, 69, 86, 103, 120, 137, 153, 170, 187, 204},
        };
        int[] gridY = {41, 57, 73, 89, 105, 122};
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                // Row-major mapping from the storage start: row 2, column 3 maps to
                // getStorageStart() + 3 + 22, which is start + 25.
                int idx = be.getStorageStart() + col + (row * COLUMNS);
                m_38897_(new Slot(be, idx, gridX[row][col], gridY[row]));
            }
        }

        // Player inventory
        int[] invX = {46, 64, 83, 102, 120, 138, 157, 175, 193};
        int[] invY = {154, 172, 190};
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Offset by 9 because container indices 0–8 are the hotbar, which is added
                // separately below.
                m_38897_(new Slot(playerInventory, col + row * 9 + 9, invX[col], invY[row]));
            }
        }

        // Hotbar
        int[] hotbarX = {46, 64, 82, 101, 119, 138, 156, 175, 193};
        int hotbarY = 213;
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(playerInventory, col, hotbarX[col], hotbarY));
        }
    }

    private static BasicCompactorBlockEntity resolve(Inventory inv, BlockPos pos) {
        var be = inv.f_35978_.m_9236_().m_7702_(pos);
        // Same fallback as the main menu: a detached block entity keeps the menu backed when none
        // is found at pos.
        return be instanceof BasicCompactorBlockEntity c
                ? c
                : new BasicCompactorBlockEntity(pos, inv.f_35978_.m_9236_().m_8055_(pos));
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();

        int compactorSize = COLUMNS * ROWS;
        boolean moved;
        // Storage slots 0–65 move to player slots 66 and up, filled from the end. Player slots
        // move into storage 0–65.
        if (index < compactorSize) {
            moved = m_38903_(stack, compactorSize, f_38839_.size(), true);
        } else {
            moved = m_38903_(stack, 0, compactorSize, false);
        }
        if (!moved) {
            return ItemStack.f_41583_;
        }
        // A fully moved stack empties its slot; a partial move only marks the slot changed.
        if (stack.m_41619_()) {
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
