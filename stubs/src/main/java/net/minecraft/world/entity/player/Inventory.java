// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Inventory (player inventory).
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    /** items: 36 main slots, 0-8 the hotbar */
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    /** armor: feet, legs, chest, head */
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    /** offhand */
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    /** selected hotbar slot */
    public int f_35977_;
    /** player */
    public final Player f_35978_;

    public Inventory(Player player) { this.f_35978_ = player; }

    /** getSelected */
    public ItemStack m_36056_() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }

    /** add: merges into stacks of the same item and tag (selected, offhand, then main), then fills empty main slots; the stack shrinks by what went in. True when anything went in. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        if (stack.m_41753_()) {
            merge(f_35974_, f_35977_, stack);
            merge(f_35976_, 0, stack);
            for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) merge(f_35974_, i, stack);
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (!f_35974_.get(i).m_41619_()) continue;
            f_35974_.set(i, stack.m_41620_(Math.min(stack.m_41613_(), Math.min(stack.m_41741_(), m_6893_()))));
        }
        // For a creative player whose stack found no room, Minecraft empties the stack and returns
        // true; this stub leaves it and returns false.
        return stack.m_41613_() < before;
    }

    private void merge(NonNullList<ItemStack> list, int i, ItemStack stack) {
        if (i < 0 || i >= list.size() || stack.m_41619_()) return;
        ItemStack there = list.get(i);
        if (there.m_41619_() || !ItemStack.m_150942_(there, stack)) return;
        int n = Math.min(stack.m_41613_(), Math.min(there.m_41741_(), m_6893_()) - there.m_41613_());
        if (n <= 0) return;
        there.m_41769_(n);
        stack.m_41774_(n);
    }

    /** replaceWith: copies every slot and the selected slot (respawn). */
    public void m_36006_(Inventory other) {
        for (int i = 0; i < m_6643_(); i++) m_6836_(i, other.m_8020_(i));
        f_35977_ = other.f_35977_;
    }

    private NonNullList<ItemStack> listFor(int[] index) {
        for (NonNullList<ItemStack> list : compartments) {
            if (index[0] < list.size()) return list;
            index[0] -= list.size();
        }
        return null;
    }

    @Override public int m_6643_() { return 41; }

    @Override public boolean m_7983_() {
        for (List<ItemStack> list : compartments) for (ItemStack s : list) if (!s.m_41619_()) return false;
        return true;
    }

    @Override public ItemStack m_8020_(int slot) {
        int[] i = {slot};
        NonNullList<ItemStack> list = slot < 0 ? null : listFor(i);
        return list == null ? ItemStack.f_41583_ : list.get(i[0]);
    }

    @Override public void m_6836_(int slot, ItemStack stack) {
        int[] i = {slot};
        NonNullList<ItemStack> list = slot < 0 ? null : listFor(i);
        if (list != null) list.set(i[0], stack);
    }

    @Override public ItemStack m_7407_(int slot, int amount) {
        int[] i = {slot};
        NonNullList<ItemStack> list = slot < 0 ? null : listFor(i);
        if (list == null || list.get(i[0]).m_41619_()) return ItemStack.f_41583_;
        ItemStack out = list.get(i[0]).m_41620_(amount);
        if (list.get(i[0]).m_41619_()) list.set(i[0], ItemStack.f_41583_);
        return out;
    }

    @Override public ItemStack m_8016_(int slot) {
        ItemStack s = m_8020_(slot);
        m_6836_(slot, ItemStack.f_41583_);
        return s;
    }

    /**
     * Minecraft counts each change here; this stub keeps no count.
     */
    @Override public void m_6596_() { }
    /**
     * Minecraft accepts any player within 8 blocks of an owner that is not removed; this stub
     * accepts only the living owner itself.
     */
    @Override public boolean m_6542_(Player player) { return player == f_35978_ && f_35978_.m_6084_(); }
    @Override public void m_6211_() { for (NonNullList<ItemStack> list : compartments) list.clear(); }

    /** dropAll: every stack leaves the inventory as a drop of the player. */
    public void m_36071_() {
        for (NonNullList<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++) {
                ItemStack s = list.get(i);
                if (s.m_41619_()) continue;
                f_35978_.m_7197_(s, true, false);
                list.set(i, ItemStack.f_41583_);
            }
    }
}
