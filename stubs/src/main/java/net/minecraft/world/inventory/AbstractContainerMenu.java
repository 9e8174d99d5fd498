// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): AbstractContainerMenu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    /** slots */
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    private final MenuType<?> menuType;
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
    }

    /** getType */
    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    /** addSlot */
    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    /** addDataSlot */
    protected DataSlot m_38895_(DataSlot slot) { dataSlots.add(slot); return slot; }

    /** addDataSlots */
    protected void m_38884_(ContainerData data) {
        for (int i = 0; i < data.m_6499_(); i++) m_38895_(DataSlot.m_39406_(data, i));
    }

    /** getCarried / setCarried */
    public ItemStack m_142621_() { return carried; }
    public void m_142503_(ItemStack stack) { carried = stack; }

    /** quickMoveStack (shift-click) */
    public abstract ItemStack m_7648_(Player player, int index);

    /** stillValid */
    public abstract boolean m_6875_(Player player);

    /** slotsChanged: a container of this menu changed. */
    public void m_6199_(net.minecraft.world.Container container) { }

    /** The client-side copy of this menu (set by NetworkHooks.openScreen); null on the client or when none. */
    public AbstractContainerMenu remote;

    /** broadcastChanges: copies changed data slots, and slot stacks held in a different container, to the client copy. */
    public void m_38946_() {
        if (remote == null) return;
        for (int i = 0; i < dataSlots.size() && i < remote.dataSlots.size(); i++)
            if (remote.dataSlots.get(i).m_6501_() != dataSlots.get(i).m_6501_()) remote.dataSlots.get(i).m_6422_(dataSlots.get(i).m_6501_());
        for (int i = 0; i < f_38839_.size() && i < remote.f_38839_.size(); i++) {
            Slot mine = f_38839_.get(i), theirs = remote.f_38839_.get(i);
            if (theirs.f_40218_ != mine.f_40218_ && !ItemStack.m_41728_(mine.m_7993_(), theirs.m_7993_())) theirs.m_5852_(mine.m_7993_().m_41777_());
        }
    }

    /** sendAllDataToRemote */
    public void m_182423_() { m_38946_(); }

    /** removed: the carried stack goes back to the player (or is dropped). */
    public void m_6877_(Player player) {
        if (carried.m_41619_()) return;
        player.m_150109_().m_36054_(carried);
        if (!carried.m_41619_()) player.m_36176_(carried, false);
        carried = ItemStack.f_41583_;
    }

    /**
     * moveItemStackTo: first tops up stacks of the same item in [start, end), then puts the rest
     * into the first empty slot that takes it; walks backwards when reverse. True if anything moved.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41753_()) {
            for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
                ItemStack there = slot.m_7993_();
                if (there.m_41619_() || !ItemStack.m_150942_(stack, there)) continue;
                int room = slot.m_5866_(there) - there.m_41613_();
                if (room <= 0) continue;
                int n = Math.min(room, stack.m_41613_());
                stack.m_41774_(n);
                there.m_41769_(n);
                slot.m_6654_();
                moved = true;
            }
        }
        for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
            Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
            if (!slot.m_7993_().m_41619_() || !slot.m_5857_(stack)) continue;
            slot.m_269060_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_5866_(stack))));
            slot.m_6654_();
            moved = true;
            break;
        }
        return moved;
    }

    /**
     * clicked: the host's slot click. PICKUP (button 0 = all, 1 = half/one) picks up, places,
     * merges or swaps with the carried stack; slot -999 drops the carried stack. QUICK_MOVE runs
     * quickMoveStack until it stops moving that item.
     */
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        if (type == ClickType.QUICK_MOVE) {
            if (slotId < 0 || slotId >= f_38839_.size()) return;
            Slot slot = f_38839_.get(slotId);
            if (!slot.m_8010_(player)) return;
            ItemStack moved = m_7648_(player, slotId);
            while (!moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved)) moved = m_7648_(player, slotId);
            return;
        }
        if (type != ClickType.PICKUP) return;
        if (slotId == -999) {
            if (carried.m_41619_()) return;
            player.m_36176_(button == 0 ? carried : carried.m_41620_(1), true);
            if (button == 0) carried = ItemStack.f_41583_;
            return;
        }
        if (slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId);
        ItemStack there = slot.m_7993_();
        if (there.m_41619_()) {
            if (!carried.m_41619_()) carried = slot.m_150656_(carried, button == 0 ? carried.m_41613_() : 1);
        } else if (slot.m_8010_(player)) {
            if (carried.m_41619_()) {
                int n = button == 0 ? there.m_41613_() : (there.m_41613_() + 1) / 2;
                carried = slot.m_150647_(n, Integer.MAX_VALUE, player);
            } else if (slot.m_5857_(carried)) {
                if (ItemStack.m_150942_(there, carried)) {
                    carried = slot.m_150656_(carried, button == 0 ? carried.m_41613_() : 1);
                } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                    ItemStack taken = slot.m_150647_(there.m_41613_(), Integer.MAX_VALUE, player);
                    slot.m_5852_(carried);
                    carried = taken;
                }
            } else if (ItemStack.m_150942_(there, carried)) {
                int n = Math.min(there.m_41613_(), carried.m_41741_() - carried.m_41613_());
                ItemStack taken = slot.m_150647_(n, Integer.MAX_VALUE, player);
                carried.m_41769_(taken.m_41613_());
            }
        }
        if (carried.m_41619_()) carried = ItemStack.f_41583_;
        slot.m_6654_();
    }
}
