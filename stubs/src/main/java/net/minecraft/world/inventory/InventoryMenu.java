// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): InventoryMenu (the player's own menu with its 2x2 crafting grid).
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Slots: 0 result, 1-4 crafting grid, 5-8 armor (head..feet), 9-35 main, 36-44 hotbar, 45 offhand. */
public class InventoryMenu extends AbstractContainerMenu {
    /** craftSlots */
    public final TransientCraftingContainer f_39703_ = new TransientCraftingContainer(this, 2, 2);
    /** resultSlots */
    public final SimpleContainer f_39704_ = new SimpleContainer(1);
    private final Player owner;

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        this.owner = owner;
        m_38897_(new ResultSlot(owner, f_39703_, f_39704_, 0, 154, 28));
        for (int i = 0; i < 4; i++) m_38897_(new Slot(f_39703_, i, 98 + i % 2 * 18, 18 + i / 2 * 18));
        // Real armor slots take only items fitting their equipment slot, one at a time, but these
        // plain slots take anything.
        for (int i = 0; i < 4; i++) m_38897_(new Slot(inventory, 39 - i, 8, 8 + i * 18));
        for (int i = 9; i < 36; i++) m_38897_(new Slot(inventory, i, 8 + i % 9 * 18, 84 + (i / 9 - 1) * 18));
        for (int i = 0; i < 9; i++) m_38897_(new Slot(inventory, i, 8 + i * 18, 142));
        m_38897_(new Slot(inventory, 40, 77, 62));
    }

    /** The result slot shows what the grid's matching crafting recipe makes. */
    @Override public void m_6199_(net.minecraft.world.Container container) {
        if (container != f_39703_ || owner == null || owner.m_9236_() == null) return;
        f_39704_.m_6836_(0, ResultSlot.craft(owner, f_39703_));
    }

    @Override public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_(), copy = stack.m_41777_();
        // Unlike the real menu, armor is never routed to slots 5-8 and a shield never goes to the
        // offhand, and the offhand slot 45 moves only into 9-35, not 9-44.
        boolean moved = index < 9 ? m_38903_(stack, 9, 45, index == 0) : index < 36 ? m_38903_(stack, 36, 45, false) : m_38903_(stack, 9, 36, false);
        if (!moved) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        if (index == 0) slot.m_142406_(player, copy);
        return copy;
    }

    @Override public boolean m_6875_(Player player) { return true; }

    /** removed: the grid's items go back to the player. */
    @Override public void m_6877_(Player player) {
        super.m_6877_(player);
        for (int i = 0; i < f_39703_.m_6643_(); i++) {
            ItemStack s = f_39703_.f_19147_.set(i, ItemStack.f_41583_);
            if (s.m_41619_()) continue;
            player.m_150109_().m_36054_(s);
            if (!s.m_41619_()) player.m_36176_(s, false);
        }
        f_39704_.m_6836_(0, ItemStack.f_41583_);
    }
}
