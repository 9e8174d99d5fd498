// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ChestMenu (the 9x3 chest).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int rows;

    public ChestMenu(MenuType<?> type, int id, Inventory inventory, Container container, int rows) {
        super(type, id);
        // Unlike the real menu, this stub neither checks the container's size nor calls startOpen
        // on it, and no removed override calls stopOpen.
        this.container = container;
        this.rows = rows;
        for (int r = 0; r < rows; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(container, c + r * 9, 8 + c * 18, 18 + r * 18));
        // Real player-inventory rows are shifted by (rows - 4) * 18, so three rows give y 85, not
        // a fixed 103.
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c + r * 9 + 9, 8 + c * 18, 103 + r * 18));
        for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c, 8 + c * 18, 161));
    }

    /** threeRows (client side: an empty container) */
    public static ChestMenu m_39255_(int id, Inventory inventory) { return m_39237_(id, inventory, new SimpleContainer(27)); }

    /** threeRows */
    public static ChestMenu m_39237_(int id, Inventory inventory, Container container) {
        return new ChestMenu(MenuType.f_39959_, id, inventory, container, 3);
    }

    @Override public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_(), copy = stack.m_41777_();
        int size = rows * 9;
        if (!(index < size ? m_38903_(stack, size, f_38839_.size(), true) : m_38903_(stack, 0, size, false))) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        return copy;
    }

    @Override public boolean m_6875_(Player player) { return container.m_6542_(player); }
}
