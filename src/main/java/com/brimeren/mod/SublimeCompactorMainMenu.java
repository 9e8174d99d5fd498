/*
 * Builds the compactor's main container menu on both sides: the server passes the block entity
 * directly, and the client finds it from a block position read from the open-screen buffer. Slot
 * order is fixed and drives the quick-move logic: with two inputs, menu slots 0-1 are inputs, 2 is
 * the output, 3-29 the player's main inventory and 30-38 the hotbar. The block entity's
 * ContainerData is registered so that the timer, cycle length and sacrifice count can be read
 * through the getters on the client. Input slots accept only items that match what is already in
 * the inputs.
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

/**
 * The Sublime Compactor's main window: two input slots, one take-only output slot and the player inventory.
 */
public class SublimeCompactorMainMenu extends AbstractContainerMenu {

    private final SublimeCompactorBlockEntity blockEntity;
    private final ContainerData data;

    public SublimeCompactorMainMenu(int windowId, Inventory inventory, FriendlyByteBuf buf) {
        // The client-side constructor reads the position the server wrote into the buffer and
        // resolves it to the block entity.
        this(windowId, inventory, resolve(inventory, buf.m_130135_()));
    }

    public SublimeCompactorMainMenu(int windowId, Inventory inventory, SublimeCompactorBlockEntity blockEntity) {
        super((MenuType) ModMenus.SUBLIME_COMPACTOR_MAIN.get(), windowId);
        this.blockEntity = blockEntity;
        this.data = blockEntity.getContainerData();
        // Registers the data so its values are synced to the client menu that the getters below
        // read.
        m_38884_(data);

        // Input slots 0 and 1.
        m_38897_(new InputSlot(blockEntity, 0, 34, 75));
        m_38897_(new InputSlot(blockEntity, 1, 59, 75));

        // Output slot -- take only, no insertion.
        m_38897_(new Slot(blockEntity, blockEntity.getOutputSlot(), 194, 69) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }
        });

        // Player inventory (3 rows x 9).
        int[] colX = {37, 57, 76, 96, 116, 135, 154, 173, 193};
        int[][] invRowY = {
                {148, 148, 148, 148, 148, 148, 148, 148, 148},
                {167, 167, 167, 167, 167, 167, 167, 167, 168},
                {186, 186, 186, 186, 186, 186, 186, 186, 186}
        };
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indices 9-35 are the three main rows: row 1, column 0 maps to 0
                // + 9 + 9 = 18.
                m_38897_(new Slot(inventory, col + row * 9 + 9, colX[col], invRowY[row][col]));
            }
        }

        // Hotbar.
        int[] hotbarX = {38, 58, 77, 96, 116, 135, 154, 174, 193};
        int hotbarY = 209;
        for (int col = 0; col < 9; col++) {
            // Hotbar slots are inventory indices 0-8 and are added last, after the main rows.
            m_38897_(new Slot(inventory, col, hotbarX[col], hotbarY));
        }
    }

    private static SublimeCompactorBlockEntity resolve(Inventory inventory, BlockPos pos) {
        // When the level holds no compactor at pos, a new block entity is built from the block
        // state there, so the menu is never constructed with null.
        if (inventory.f_35978_.m_9236_().m_7702_(pos) instanceof SublimeCompactorBlockEntity be) {
            return be;
        }
        return new SublimeCompactorBlockEntity(pos, inventory.f_35978_.m_9236_().m_8055_(pos));
    }

    public BlockPos getBlockPos() {
        return blockEntity.m_58899_();
    }

    public int getTicksRemaining() {
        return data.m_6413_(0);
    }

    public int getSecondsPerCycle() {
        // Integer division by 20 ticks per second truncates, so any tick count below 20 reads as 0
        // seconds.
        return data.m_6413_(1) / 20;
    }

    public int getSacrificesRequired() {
        return data.m_6413_(2);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack original = slot.m_7993_();
        ItemStack copy = original.m_41777_();

        // With two inputs this is 3, so menu indices 0-2 are the compactor's slots and everything
        // from 3 up belongs to the player.
        int workingSetSize = blockEntity.getInputSize() + 1; // inputs + output

        boolean moved;
        if (index < workingSetSize) {
            // Stacks taken from the inputs or output go to the player slots, filled from the end
            // because the last argument is true.
            moved = this.m_38903_(original, workingSetSize, this.f_38839_.size(), true);
        } else {
            // Stacks shift-clicked from the player go only into the input range; the output slot
            // at index 2 is never a destination.
            moved = this.m_38903_(original, 0, blockEntity.getInputSize(), false);
        }
        // If nothing moved, an empty stack is returned so the quick-move loop stops.
        if (!moved) return ItemStack.f_41583_;

        // A fully moved stack leaves the slot explicitly emptied; a partial move just marks the
        // slot changed.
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
     * Input slot that only accepts a stack matching every item already present in the input slots
     * (see {@link CompactSacrificeUtil#matches}).
     */
    private static final class InputSlot extends Slot {
        private final SublimeCompactorBlockEntity blockEntity;

        InputSlot(SublimeCompactorBlockEntity blockEntity, int index, int x, int y) {
            super(blockEntity, index, x, y);
            this.blockEntity = blockEntity;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            // A candidate is refused if any non-empty input fails CompactSacrificeUtil.matches
            // against it; with both inputs empty every stack is accepted.
            for (int i = 0; i < 0 + blockEntity.getInputSize(); i++) {
                ItemStack existing = blockEntity.m_8020_(i);
                if (!existing.m_41619_() && !CompactSacrificeUtil.matches(existing, stack)) {
                    return false;
                }
            }
            return true;
        }
    }
}
