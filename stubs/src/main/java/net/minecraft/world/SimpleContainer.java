// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): SimpleContainer.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    /** items */
    public final NonNullList<ItemStack> f_19147_;

    public SimpleContainer(int size) { f_19147_ = NonNullList.m_122780_(size, ItemStack.f_41583_); }

    public SimpleContainer(ItemStack... stacks) {
        this(stacks.length);
        for (int i = 0; i < stacks.length; i++) f_19147_.set(i, stacks[i]);
    }

    @Override public int m_6643_() { return f_19147_.size(); }
    @Override public boolean m_7983_() { return f_19147_.stream().allMatch(ItemStack::m_41619_); }
    @Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < f_19147_.size() ? f_19147_.get(slot) : ItemStack.f_41583_; }
    @Override public ItemStack m_7407_(int slot, int amount) {
        ItemStack out = ContainerHelper.m_18969_(f_19147_, slot, amount);
        if (!out.m_41619_()) m_6596_();
        return out;
    }
    @Override public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(f_19147_, slot); }
    @Override public void m_6836_(int slot, ItemStack stack) {
        f_19147_.set(slot, stack);
        if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }
    /**
     * Does nothing in this stub, whereas Minecraft's SimpleContainer tells its registered
     * listeners of the change.
     */
    @Override public void m_6596_() { }
    @Override public boolean m_6542_(Player player) { return true; }
    @Override public void m_6211_() { f_19147_.clear(); m_6596_(); }
}
