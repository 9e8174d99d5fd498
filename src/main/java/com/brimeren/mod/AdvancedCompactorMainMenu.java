/*
 * Builds the container for the Advanced Compactor's main view. It attaches the block's
 * ContainerData, then adds slots in a fixed order: five filtered inputs, the output, 27 inventory
 * slots and 9 hotbar slots. Shift-click logic and the screen getters both depend on that order and
 * on the data indices 0-2.
 */
package com.brimeren.mod;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Main Advanced Compactor UI - progress data plus five input slots and an output slot.
 *
 * Slot layout:
 *   IO slots (block entity):
 *       0 -> (24, 61)
 *       1 -> (46, 61)
 *       2 -> (68, 61)
 *       3 -> (35, 88)
 *       4 -> (57, 88)
 *       output -> (194, 69)
 *   Player inventory at y=148, hotbar at y=209.
 */
public class AdvancedCompactorMainMenu extends AbstractContainerMenu {

    private final AdvancedCompactorBlockEntity blockEntity;
    private final ContainerData data;

    /**
     * Buffer constructor: reads the block position and looks the block entity up in the player's
     * level.
     */
    public AdvancedCompactorMainMenu(int windowId, Inventory inventory, FriendlyByteBuf buf) {
        this(windowId, inventory, resolve(inventory, buf.m_130135_()));
    }

    public AdvancedCompactorMainMenu(int windowId, Inventory inventory, AdvancedCompactorBlockEntity blockEntity) {
        super(ModMenus.ADVANCED_COMPACTOR_MAIN.get(), windowId);
        this.blockEntity = blockEntity;
        this.data = blockEntity.getContainerData();

        // Attaching the block's data here is what lets the getters below read indices 0, 1 and 2.
        m_38884_(this.data);

        // Input slots: row 1 (indices 0-2) then row 2 (indices 3-4).
        m_38897_(new InputSlot(blockEntity, 0, 24, 61));
        m_38897_(new InputSlot(blockEntity, 1, 46, 61));
        m_38897_(new InputSlot(blockEntity, 2, 68, 61));
        m_38897_(new InputSlot(blockEntity, 3, 35, 88));
        m_38897_(new InputSlot(blockEntity, 4, 57, 88));

        // Output slot.
        m_38897_(new Slot(blockEntity, blockEntity.getOutputSlot(), 194, 69) {
            @Override public boolean m_5857_(ItemStack stack) { return false; }
        });

        // Player main inventory at y=148.
        int[] playerInvColX = {37, 57, 76, 96, 116, 135, 154, 173, 193};
        int[][] playerInvRowY = {
            {148, 148, 148, 148, 148, 148, 148, 148, 148},
            {167, 167, 167, 167, 167, 167, 167, 167, 168},
            {186, 186, 186, 186, 186, 186, 186, 186, 186},
        };
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // The inventory index skips hotbar indices 0-8. For example, row 1, column 2 maps
                // to 2 + 9 + 9 = 20.
                m_38897_(new Slot(inventory, col + row * 9 + 9,
                    playerInvColX[col], playerInvRowY[row][col]));
            }
        }

        // Hotbar at y=209.
        int[] hotbarColX = {38, 58, 77, 96, 116, 135, 154, 174, 193};
        int hotbarRowY = 209;
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inventory, col, hotbarColX[col], hotbarRowY));
        }
    }

    /**
     * If the position does not hold an Advanced Compactor, it builds a fresh block entity from the
     * block state there, so the menu can still be constructed.
     */
    private static AdvancedCompactorBlockEntity resolve(Inventory inventory, BlockPos pos) {
        BlockEntity be = inventory.f_35978_.m_9236_().m_7702_(pos);
        return be instanceof AdvancedCompactorBlockEntity ac ? ac
            : new AdvancedCompactorBlockEntity(pos, inventory.f_35978_.m_9236_().m_8055_(pos));
    }

    public BlockPos getBlockPos() { return blockEntity.m_58899_(); }
    public int getTicksRemaining() { return data.m_6413_(0); }
    /**
     * Treats data index 1 as ticks and divides by 20 with integer division, e.g. 300 ticks gives
     * 15 seconds.
     */
    public int getSecondsPerCycle() { return data.m_6413_(1) / 20; }
    public int getSacrificesRequired() { return data.m_6413_(2); }

    @Override
    public ItemStack m_7648_(Player player, int slotIndex) {
        Slot slot = this.f_38839_.get(slotIndex);
        if (slot == null || !slot.m_6657_()) return ItemStack.f_41583_;

        ItemStack original = slot.m_7993_();
        ItemStack copy = original.m_41777_();

        // With five inputs this is 6. Menu slots 0-5 belong to the block and 6-41 to the player.
        int ioEnd = blockEntity.getInputSize() + 1; // inputs + output

        boolean moved;
        // Stacks from block slots go to the player range. Stacks from player slots go only to the
        // inputs, never to the output, which rejects insertion anyway.
        if (slotIndex < ioEnd) {
            moved = m_38903_(original, ioEnd, this.f_38839_.size(), true);
        } else {
            moved = m_38903_(original, 0, blockEntity.getInputSize(), false);
        }

        // Returning empty tells the caller that nothing more can be moved for this click.
        if (!moved) return ItemStack.f_41583_;

        // The merge shrank original in place, so an emptied slot is cleared; otherwise the slot is
        // told its stack changed.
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

    /**
     * Input slot that only accepts a stack matching every non-empty input slot
     * of this block.
     */
    private static final class InputSlot extends Slot {
        private final AdvancedCompactorBlockEntity blockEntity;

        InputSlot(AdvancedCompactorBlockEntity blockEntity, int index, int x, int y) {
            super(blockEntity, index, x, y);
            this.blockEntity = blockEntity;
        }

        /**
         * Accepts a stack only if every occupied input slot matches it through
         * CompactSacrificeUtil.matches, so all inputs hold one kind of item. The slot's own
         * current stack is checked too. When all inputs are empty, any stack fits.
         */
        @Override
        public boolean m_5857_(ItemStack stack) {
            for (int i = 0; i < blockEntity.getInputSize(); i++) {
                ItemStack other = blockEntity.m_8020_(i);
                if (!other.m_41619_() && !CompactSacrificeUtil.matches(other, stack)) {
                    return false;
                }
            }
            return true;
        }
    }
}
