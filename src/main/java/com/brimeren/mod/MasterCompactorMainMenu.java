/*
 * Builds the compactor's main screen menu from one MasterCompactorBlockEntity. The menu holds four
 * input slots, one output slot that refuses placement, and the player's inventory. The block
 * entity's container data is registered for syncing, so the getters can report progress on the
 * client. The client-side constructor reads a block position from the open-screen buffer and
 * resolves the block entity before handing off to the main constructor. Shift-click moves items
 * between the compactor slots and the player slots. Input slots only admit stacks that match what
 * the other inputs already hold.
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

public class MasterCompactorMainMenu extends AbstractContainerMenu {

    private final MasterCompactorBlockEntity blockEntity;
    private final ContainerData data;

    public MasterCompactorMainMenu(int windowId, Inventory inventory, FriendlyByteBuf buf) {
        // The position is the one written when the server opened this screen, so this constructor
        // is the client-side path.
        this(windowId, inventory, resolve(inventory, buf.m_130135_()));
    }

    public MasterCompactorMainMenu(int windowId, Inventory inventory, MasterCompactorBlockEntity blockEntity) {
        super(ModMenus.MASTER_COMPACTOR_MAIN.get(), windowId);
        this.blockEntity = blockEntity;
        this.data = blockEntity.getContainerData();
        // Registering the block entity's data values lets changes made on the server reach the
        // client copy of this menu; the getters below read from this data.
        m_38884_(data);

        // 4 input slots
        m_38897_(new InputSlot(blockEntity, 0, 36, 63));
        m_38897_(new InputSlot(blockEntity, 1, 60, 63));
        m_38897_(new InputSlot(blockEntity, 2, 36, 89));
        m_38897_(new InputSlot(blockEntity, 3, 60, 90));

        // Output slot
        m_38897_(new Slot(blockEntity, blockEntity.getOutputSlot(), 194, 69) {
            @Override public boolean m_5857_(ItemStack stack) { return false; }
        });

        int[] playerInvSlotX          = {37, 57, 76, 96, 116, 135, 154, 173, 193};
        int[][] playerInvSlotYPerCol = {
                {148, 148, 148, 148, 148, 148, 148, 148, 148},
                {167, 167, 167, 167, 167, 167, 167, 167, 168},
                {186, 186, 186, 186, 186, 186, 186, 186, 186}
        };
        // The player's main inventory uses indices 9 to 35; for example row 1, column 2 gives 2 +
        // 9 + 9 = 20. These follow the five compactor slots in menu order.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                m_38897_(new Slot(inventory, col + (row * 9) + 9, playerInvSlotX[col], playerInvSlotYPerCol[row][col]));

        int[] hotbarX                 = {38, 58, 77, 96, 116, 135, 154, 174, 193};
        int   hotbarY                 = 209;
        // The hotbar uses inventory indices 0 to 8 and is added last, so it ends the menu's slot
        // list.
        for (int col = 0; col < 9; col++)
            m_38897_(new Slot(inventory, col, hotbarX[col], hotbarY));
    }

    /**
     * If no MasterCompactorBlockEntity is found at pos, this builds a fresh one from the block
     * state there, so the menu never holds null; that fallback starts with empty slots and is
     * separate from the world's block entity.
     */
    private static MasterCompactorBlockEntity resolve(Inventory inventory, BlockPos pos) {
        if (inventory.f_35978_.m_9236_().m_7702_(pos) instanceof MasterCompactorBlockEntity be)
            return be;
        return new MasterCompactorBlockEntity(pos, inventory.f_35978_.m_9236_().m_8055_(pos));
    }

    public BlockPos getBlockPos()       { return blockEntity.m_58899_(); }
    public int getTicksRemaining()      { return data.m_6413_(0); }
    /**
     * Data index 1 holds a duration in ticks, and integer division by 20 ticks per second gives
     * whole seconds: 100 gives 5, while 30 gives 1.
     */
    public int getSecondsPerCycle()     { return data.m_6413_(1) / 20; }
    public int getSacrificesRequired()  { return data.m_6413_(2); }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return ItemStack.f_41583_;

        ItemStack original = slot.m_7993_();
        ItemStack copy     = original.m_41777_();

        // Counts the input slots plus the output slot; with four inputs the compactor occupies
        // menu indices 0 to 4, and every higher index is a player slot.
        int workingSetSize = blockEntity.getInputSize() + 1;
        boolean moved;
        // A stack in a compactor slot goes to the player slots, filled from the hotbar end first.
        // A stack in a player slot goes only into the inputs, so the output slot is never a
        // target.
        if (index < workingSetSize)
            moved = m_38903_(original, workingSetSize, f_38839_.size(), true);
        else
            moved = m_38903_(original, 0, blockEntity.getInputSize(), false);

        // Returning empty tells the caller that nothing more can move, which ends its repeated
        // shift-click attempts.
        if (!moved) return ItemStack.f_41583_;
        // A fully moved slot is cleared; a partly moved one is marked changed so its reduced count
        // is synced. The copy returned is the stack as it was before the move.
        if (original.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        return blockEntity.m_6542_(player);
    }

    private static final class InputSlot extends Slot {
        private final MasterCompactorBlockEntity blockEntity;
        InputSlot(MasterCompactorBlockEntity blockEntity, int index, int x, int y) {
            super(blockEntity, index, x, y);
            this.blockEntity = blockEntity;
        }
        @Override
        public boolean m_5857_(ItemStack stack) {
            // Rejects the stack if any non-empty input fails CompactSacrificeUtil.matches against
            // it. Empty inputs impose nothing, so when all inputs are empty anything is accepted.
            // Example: slot 0 holds A and slots 1 to 3 are empty; placing B into slot 1 succeeds
            // only if matches(A, B) is true. The slot being filled is checked too.
            for (int i = 0; i < 0 + blockEntity.getInputSize(); i++) {
                ItemStack existing = blockEntity.m_8020_(i);
                if (!existing.m_41619_() && !CompactSacrificeUtil.matches(existing, stack)) return false;
            }
            return true;
        }
    }
}
