/*
 * Builds the elite compactor's main screen from the block entity's container and its synced data.
 * Slots are added in this order: three filtered inputs, one take-only output, then the player's 27
 * inventory slots and 9 hotbar slots. The shift-click handler depends on that order, treating
 * indices below input size plus one as machine slots. The getters read synced data indices 0 to 2.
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

public class EliteCompactorMainMenu extends AbstractContainerMenu {

    private final EliteCompactorBlockEntity blockEntity;
    private final ContainerData data;

    public EliteCompactorMainMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        // The position read from the buffer is the one written when the screen was opened, and
        // resolve turns it into a block entity.
        this(id, inv, resolve(inv, buf.m_130135_()));
    }

    public EliteCompactorMainMenu(int id, Inventory inv, EliteCompactorBlockEntity be) {
        super((MenuType) ModMenus.ELITE_COMPACTOR_MAIN.get(), id);
        this.blockEntity = be;
        this.data = be.getContainerData();
        // Registering the data lets the values the getters read follow the server's copy while the
        // screen is open.
        m_38884_(data);

        // Inputs (filter lives in InputSlot).
        this.m_38897_(new InputSlot(be, 0, 26, 73));
        this.m_38897_(new InputSlot(be, 1, 48, 73));
        this.m_38897_(new InputSlot(be, 2, 70, 73));

        // Output slot (nothing can be placed into it).
        this.m_38897_(new Slot(be, be.getOutputSlot(), 194, 69) {
            @Override public boolean m_5857_(ItemStack stack) { return false; }
        });

        // Player inventory 3 rows x 9 (non-uniform pitch).
        final int[] colX = { 37, 57, 76, 96, 116, 135, 154, 173, 193 };
        final int[][] invRowY = {
                { 148, 148, 148, 148, 148, 148, 148, 148, 148 },   // row 0
                { 167, 167, 167, 167, 167, 167, 167, 167, 168 },   // row 1
                { 186, 186, 186, 186, 186, 186, 186, 186, 186 },   // row 2
        };
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Container indices 9 to 35 are the main inventory, and the hotbar's 0 to 8 are
                // added afterwards. For example, row 1, col 2 gives 2 + 9 + 9 = 20.
                int slotIndex = col + row * 9 + 9;
                this.m_38897_(new Slot(inv, slotIndex, colX[col], invRowY[row][col]));
            }
        }

        // Hotbar 1 row x 9 (custom x positions, fixed Y=209).
        final int[] hotbarX = { 38, 58, 77, 96, 116, 135, 154, 174, 193 };
        final int hotbarY = 209;
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(inv, col, hotbarX[col], hotbarY));
        }
    }

    private static EliteCompactorBlockEntity resolve(Inventory inv, BlockPos pos) {
        if (inv.f_35978_.m_9236_().m_7702_(pos) instanceof EliteCompactorBlockEntity be) return be;
        // When no elite compactor is found at the position, a new one is built from the block
        // state there, so the menu always has a block entity.
        return new EliteCompactorBlockEntity(pos, inv.f_35978_.m_9236_().m_8055_(pos));
    }

    public BlockPos getBlockPos() { return blockEntity.m_58899_(); }

    /** Live ticks remaining in the current sacrifice cycle. */
    public int getTicksRemaining() { return data.m_6413_(0); }
    /** Seconds per cycle. */
    public int getSecondsPerCycle() { return data.m_6413_(1) / 20; }
    /** Number of sacrifices required. */
    public int getSacrificesRequired() { return data.m_6413_(2); }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack raw = slot.m_7993_();
        ItemStack copy = raw.m_41777_();

        // With 3 inputs this is 4, so menu slots 0 to 3 are the machine and 4 onward are the
        // player.
        int inputAndOutputEnd = blockEntity.getInputSize() + 1; // inputs + 1 output
        boolean result;
        if (index < inputAndOutputEnd) {
            // From machine slots -> player inventory
            result = this.m_38903_(raw, inputAndOutputEnd, this.f_38839_.size(), true);
        } else {
            // From player inventory -> machine input slots
            result = this.m_38903_(raw, 0, blockEntity.getInputSize(), false);
        }

        if (!result) return ItemStack.f_41583_;
        // A fully moved stack clears the slot, while a partly moved one only marks the slot
        // changed.
        if (raw.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        return blockEntity.m_6542_(player);
    }

    /**
     * Filter-aware input slot: only accepts stacks matching every non-empty input slot.
     * Shift-click also goes through this check.
     */
    private static final class InputSlot extends Slot {
        private final EliteCompactorBlockEntity be;
        InputSlot(EliteCompactorBlockEntity be, int idx, int x, int y) {
            super(be, idx, x, y);
            this.be = be;
        }
        @Override public boolean m_5857_(ItemStack stack) {
            // For example, with slot 0 holding cobblestone and the others empty, the stack is
            // checked only against cobblestone. With all inputs empty, anything is accepted.
            for (int i = 0; i < 0 + be.getInputSize(); i++) {
                ItemStack existing = be.m_8020_(i);
                if (!existing.m_41619_()) {
                    if (!CompactSacrificeUtil.matches(existing, stack)) return false;
                }
            }
            return true;
        }
    }
}
