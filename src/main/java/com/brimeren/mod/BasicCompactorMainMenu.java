/*
 * Builds the basic compactor's main screen from five sacrifice slots, one output slot that refuses
 * placed items, then the player's 27 inventory and 9 hotbar slots. That makes menu slots 0–4
 * inputs, 5 the output and 6–41 the player's. The block entity's container data is registered for
 * syncing, and the getters read its first three entries. Shift-clicking moves items between the
 * compactor half and the player half. An input slot accepts an item only when it matches every
 * sacrifice already loaded.
 */
package com.brimeren.mod;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Main GUI for the Basic Compactor: 5 sacrifice slots, an output slot, and player inventory. */
public class BasicCompactorMainMenu extends AbstractContainerMenu {

    private final BasicCompactorBlockEntity blockEntity;
    private final ContainerData data;

    public BasicCompactorMainMenu(int windowId, Inventory playerInventory, FriendlyByteBuf extraData) {
        // Client-side path: the block position written by the server is read back and resolved to
        // a block entity.
        this(windowId, playerInventory, resolve(playerInventory, extraData.m_130135_()));
    }

    public BasicCompactorMainMenu(int windowId, Inventory playerInventory, BasicCompactorBlockEntity be) {
        super((MenuType) ModMenus.BASIC_COMPACTOR_MAIN.get(), windowId);
        this.blockEntity = be;
        this.data = be.getContainerData();
        // Registering the data slots keeps the values behind the getters in step with the server.
        m_38884_(data);

        // Sacrifice input slots
        m_38897_(new InputSlot(be, 0, 24, 61));
        m_38897_(new InputSlot(be, 1, 46, 61));
        m_38897_(new InputSlot(be, 2, 68, 61));
        m_38897_(new InputSlot(be, 3, 35, 88));
        m_38897_(new InputSlot(be, 4, 57, 88));

        // Output slot (read-only)
        m_38897_(new Slot(be, be.getOutputSlot(), 194, 69) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }
        });

        // Player inventory, with per-slot coordinates
        int[] invX = {37, 57, 76, 96, 116, 135, 154, 173, 193};
        int[][] invYByRow = {
            {148, 148, 148, 148, 148, 148, 148, 148, 148},
            {167, 167, 167, 167, 167, 167, 167, 167, 168},
            {186, 186, 186, 186, 186, 186, 186, 186, 186},
        };
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Container indices 0–8 are the hotbar, so the main inventory starts at index 9.
                m_38897_(new Slot(playerInventory, col + row * 9 + 9, invX[col], invYByRow[row][col]));
            }
        }
        int[] hotbarX = {38, 58, 77, 96, 116, 135, 154, 174, 193};
        int hotbarY = 209;
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(playerInventory, col, hotbarX[col], hotbarY));
        }
    }

    private static BasicCompactorBlockEntity resolve(Inventory inv, BlockPos pos) {
        var be = inv.f_35978_.m_9236_().m_7702_(pos);
        // Falls back to a detached block entity built from the block state at pos, so the menu
        // never holds null when no matching entity exists there.
        return be instanceof BasicCompactorBlockEntity c
                ? c
                : new BasicCompactorBlockEntity(pos, inv.f_35978_.m_9236_().m_8055_(pos));
    }

    public BlockPos getBlockPos() {
        return blockEntity.m_58899_();
    }

    public int getTicksRemaining() {
        return data.m_6413_(0);
    }

    public int getSecondsPerCycle() {
        // Integer division turns ticks into whole seconds: both 600 and 610 give 30.
        return data.m_6413_(1) / 20;
    }

    public int getSacrificesRequired() {
        return data.m_6413_(2);
    }

    private static final class InputSlot extends Slot {
        private final BasicCompactorBlockEntity blockEntity;

        InputSlot(BasicCompactorBlockEntity blockEntity, int index, int x, int y) {
            super(blockEntity, index, x, y);
            this.blockEntity = blockEntity;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            // Rejects the stack if any loaded input differs from it per
            // CompactSacrificeUtil.matches, so all inputs hold one kind of sacrifice; with every
            // input empty, anything is accepted.
            int start = 0;
            int end = start + blockEntity.getInputSize();
            for (int i = start; i < end; i++) {
                ItemStack existing = blockEntity.m_8020_(i);
                if (!existing.m_41619_() && !CompactSacrificeUtil.matches(existing, stack)) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();

        int inputStart = 0;
        int inputEnd = inputStart + blockEntity.getInputSize();
        boolean moved;
        // Menu slots 0–5 (inputs plus output) send items to the player slots, filled from the end.
        // Player slots send items only into inputs 0–4, never the output.
        if (index < inputEnd + 1) {
            moved = m_38903_(stack, inputEnd + 1, f_38839_.size(), true);
        } else {
            moved = m_38903_(stack, inputStart, inputEnd, false);
        }
        if (!moved) {
            // An empty result tells the caller nothing moved.
            return ItemStack.f_41583_;
        }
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
