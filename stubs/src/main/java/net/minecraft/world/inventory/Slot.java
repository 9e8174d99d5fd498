// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Slot.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    /** slot: index in the container */
    private final int slot;
    /** container */
    public final Container f_40218_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
    }

    /** mayPlace */
    public boolean m_5857_(ItemStack stack) { return true; }
    /** mayPickup */
    public boolean m_8010_(Player player) { return true; }
    /** getItem */
    public ItemStack m_7993_() { return f_40218_.m_8020_(slot); }
    /** hasItem */
    public boolean m_6657_() { return !m_7993_().m_41619_(); }
    /** set */
    public void m_5852_(ItemStack stack) { f_40218_.m_6836_(slot, stack); m_6654_(); }
    /** setByPlayer */
    public void m_269060_(ItemStack stack) { m_5852_(stack); }
    /** setChanged */
    public void m_6654_() { f_40218_.m_6596_(); }
    /** getMaxStackSize */
    public int m_6641_() { return f_40218_.m_6893_(); }
    /** getMaxStackSize(ItemStack) */
    public int m_5866_(ItemStack stack) { return Math.min(m_6641_(), stack.m_41741_()); }
    /** remove */
    public ItemStack m_6201_(int amount) { return f_40218_.m_7407_(slot, amount); }
    /** onTake */
    public void m_142406_(Player player, ItemStack stack) { m_6654_(); }

    /** safeTake: up to amount (and max) if pickup is allowed; onTake runs. */
    public ItemStack m_150647_(int amount, int max, Player player) {
        if (!m_8010_(player) || !m_6657_()) return ItemStack.f_41583_;
        ItemStack taken = m_6201_(Math.min(amount, max));
        if (!taken.m_41619_()) {
            if (m_7993_().m_41619_()) m_5852_(ItemStack.f_41583_);
            m_142406_(player, taken);
        }
        return taken;
    }

    /** safeInsert: puts up to amount of the stack here if allowed; returns what is left. */
    public ItemStack m_150656_(ItemStack stack, int amount) {
        if (stack.m_41619_() || !m_5857_(stack)) return stack;
        ItemStack there = m_7993_();
        int n = Math.min(Math.min(amount, stack.m_41613_()), m_5866_(stack) - there.m_41613_());
        if (n <= 0) return stack;
        if (there.m_41619_()) m_5852_(stack.m_41620_(n));
        else if (ItemStack.m_150942_(there, stack)) {
            stack.m_41774_(n);
            there.m_41769_(n);
            m_5852_(there);
        }
        return stack;
    }
}
