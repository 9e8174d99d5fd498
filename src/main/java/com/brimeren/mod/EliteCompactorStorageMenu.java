/*
 * Builds the elite compactor's storage screen: an 11 by 6 grid of 66 slots mapped onto the block
 * entity from its storage start index, followed by the 27 inventory and 9 hotbar slots.
 * Shift-clicking moves stacks between the grid (menu slots 0 to 65) and the player slots (66
 * onward), which relies on this add order. Client construction resolves the block entity from the
 * packet's position, as the main menu does.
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

public class EliteCompactorStorageMenu extends AbstractContainerMenu {

    public static final int COLUMNS = 11;
    public static final int ROWS = 6;

    private final EliteCompactorBlockEntity blockEntity;

    public EliteCompactorStorageMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, resolve(inv, buf.m_130135_()));
    }

    public EliteCompactorStorageMenu(int id, Inventory inv, EliteCompactorBlockEntity be) {
        super((MenuType) ModMenus.ELITE_COMPACTOR_STORAGE.get(), id);
        this.blockEntity = be;

        // These are pixel x positions per row. Some columns shift by one pixel between rows, so
        // each row has its own array.
        final int[][] gridX = {
                { 35,  53,  70,  87, 104, 121, 138, 155, 172, 191, 207 },
                { 35,  53,  70,  87, 104, 121, 138, 155, 172, 190, 207 },
                { 35,  53,  70,  87, 104, 121, 138, 155, 172, 190, 207 },
                { 35,  52,  70,  87, 104, 121, 138, 155, 172, 190, 207 },
                { 35,  52,  70,  87, 104, 121, 138, 155, 172, 190, 207 },
                { 35,  53,  70,  87, 104, 121, 138, 155, 173, 190, 207 },
        };
        final int[] gridY = { 42, 59, 75, 92, 109, 125 };

        // 11x6 storage grid backed by the block entity.
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                // For example, row 2, col 3 maps to storage start + 3 + 22 = storage start + 25,
                // and the last cell is storage start + 65.
                int slotIdx = blockEntity.getStorageStart() + col + row * COLUMNS;
                this.m_38897_(new Slot(blockEntity, slotIdx, gridX[row][col], gridY[row]));
            }
        }

        // Player inventory 3x9 (non-uniform pitch).
        final int[] invColX = { 44, 63, 81, 100, 119, 138, 157, 176, 195 };
        final int[] invRowY = { 158, 176, 194 };
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                int slotIndex = col + row * 9 + 9;
                this.m_38897_(new Slot(inv, slotIndex, invColX[col], invRowY[row]));
            }
        }

        // Hotbar 1 row x 9 (fixed Y=218, same X positions as inventory).
        final int[] hotbarX = { 44, 63, 81, 100, 119, 138, 157, 176, 195 };
        final int hotbarY = 218;
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(inv, col, hotbarX[col], hotbarY));
        }
    }

    private static EliteCompactorBlockEntity resolve(Inventory inv, BlockPos pos) {
        if (inv.f_35978_.m_9236_().m_7702_(pos) instanceof EliteCompactorBlockEntity be) return be;
        // When no elite compactor is at the position, a new one is built from the block state
        // there, so construction still gets a block entity.
        return new EliteCompactorBlockEntity(pos, inv.f_35978_.m_9236_().m_8055_(pos));
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack raw = slot.m_7993_();
        ItemStack copy = raw.m_41777_();

        // This is 66, and it only marks the grid boundary because the grid is added before any
        // player slot.
        int storageEnd = COLUMNS * ROWS;
        boolean result;
        if (index < storageEnd) {
            // From storage -> player inventory (end of slot list backwards, so hotbar fills first)
            result = this.m_38903_(raw, storageEnd, this.f_38839_.size(), true);
        } else {
            // From player inventory -> storage slots
            result = this.m_38903_(raw, 0, storageEnd, false);
        }

        if (!result) return ItemStack.f_41583_;
        // A fully moved stack empties the slot, while a partial move only flags the slot changed.
        if (raw.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Validity comes from the block entity's own container check, the same check the
        // open-storage packet requires before opening.
        return blockEntity.m_6542_(player);
    }
}
