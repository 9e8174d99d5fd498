/*
 * Shows an 11 by 6 grid of the compactor's storage slots above the player's inventory and hotbar.
 * The grid begins at the block entity's storage start index. On the client, the block position is
 * read from the buffer and the block entity is resolved the same way as in the main menu.
 * Shift-click moves stacks between the 66 grid slots, which come first in menu order, and the 36
 * player slots after them.
 */
package com.brimeren.mod;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class MasterCompactorStorageMenu extends AbstractContainerMenu {

    private final MasterCompactorBlockEntity blockEntity;
    public static final int COLUMNS = 11;
    public static final int ROWS    = 6;

    public MasterCompactorStorageMenu(int windowId, Inventory inventory, FriendlyByteBuf buf) {
        this(windowId, inventory, resolve(inventory, buf.m_130135_()));
    }

    public MasterCompactorStorageMenu(int windowId, Inventory inventory, MasterCompactorBlockEntity blockEntity) {
        super(ModMenus.MASTER_COMPACTOR_STORAGE.get(), windowId);
        this.blockEntity = blockEntity;

        int gridStartSlot = blockEntity.getStorageStart();
        int[][] slotX   = {
                {35, 52, 69, 86, 103, 120, 137, 154, 170, 187, 204},
                {35, 52, 69, 86, 103, 120, 137, 154, 170, 187, 204},
                {35, 52, 69, 86, 103, 120, 137, 154, 170, 187, 204},
                {35, 52, 69, 86, 103, 120, 137, 154, 170, 187, 204},
                {35, 52, 69, 86, 103, 120, 137, 154, 170, 187, 204},
                {35, 52, 69, 86, 103, 120, 137, 153, 170, 187, 204}
        };
        // Holds the screen Y position for each grid row, indexed by row.
        int[] globalRowToMenuRow = {41, 57, 73, 89, 105, 122};
        for (int row = 0; row < ROWS; row++)
            for (int col = 0; col < COLUMNS; col++) {
                // Slots are numbered row by row; for example row 2, column 3 maps to container
                // slot gridStartSlot + 3 + 22 = gridStartSlot + 25, at menu index 25.
                int slotIdx = gridStartSlot + col + (row * COLUMNS);
                m_38897_(new Slot(blockEntity, slotIdx, slotX[row][col], globalRowToMenuRow[row]));
            }

        int[] playerInvSlotX           = {46, 64, 83, 102, 120, 138, 157, 175, 193};
        int[] playerInvSlotYPerRow     = {154, 172, 190};
        // Inventory indices 9 to 35 become menu indices 66 to 92.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                m_38897_(new Slot(inventory, col + (row * 9) + 9, playerInvSlotX[col], playerInvSlotYPerRow[row]));

        int[] hotbarX                  = {46, 64, 82, 101, 119, 138, 156, 175, 193};
        int   hotbarY                  = 213;
        // Hotbar indices 0 to 8 become menu indices 93 to 101.
        for (int col = 0; col < 9; col++)
            m_38897_(new Slot(inventory, col, hotbarX[col], hotbarY));
    }

    private static MasterCompactorBlockEntity resolve(Inventory inventory, BlockPos pos) {
        if (inventory.f_35978_.m_9236_().m_7702_(pos) instanceof MasterCompactorBlockEntity be)
            return be;
        // Falls back to a fresh, empty block entity built from the block state, so the menu never
        // holds null.
        return new MasterCompactorBlockEntity(pos, inventory.f_35978_.m_9236_().m_8055_(pos));
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return ItemStack.f_41583_;

        ItemStack original = slot.m_7993_();
        ItemStack copy     = original.m_41777_();

        // This is COLUMNS times ROWS (11 times 6); the grid occupies menu indices 0 to 65.
        int storageSlots   = 66;
        boolean moved;
        // A grid stack goes to the player slots, filled from the hotbar end first; a player stack
        // goes into the grid from its first slot.
        if (index < storageSlots)
            moved = m_38903_(original, storageSlots, f_38839_.size(), true);
        else
            moved = m_38903_(original, 0, storageSlots, false);

        // Returning empty ends the caller's repeated shift-click attempts. Otherwise the slot is
        // cleared or marked changed, and the copy taken before the move is returned.
        if (!moved) return ItemStack.f_41583_;
        if (original.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        return blockEntity.m_6542_(player);
    }
}
