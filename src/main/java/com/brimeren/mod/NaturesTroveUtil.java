/*
 * Loads and saves Nature's Trove contents as a fixed-size list in the player's persistent data,
 * with one compound per non-empty slot holding its index and the stack's NBT. copyRawTag and
 * restoreRawTag move the whole stored tag as one unit.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

/**
 * Nature's Trove — slots represented as a pseudo inventory.
 * Stored in player.getPersistentData() under key "NaturesTrove" with ListTag "Items" (Slot + full Item NBT).
 */
public final class NaturesTroveUtil
{
    private static final String ROOT_KEY  = "NaturesTrove";
    private static final String ITEMS_KEY = "Items";

    private NaturesTroveUtil() {}

    public static net.minecraft.core.NonNullList<ItemStack> load(net.minecraft.world.entity.player.Player player)
    {
        int size = ItemAttrConfig.NATURES_TROVE_SIZE.get();
        net.minecraft.core.NonNullList<ItemStack> list = net.minecraft.core.NonNullList.m_122780_(size, ItemStack.f_41583_);
        CompoundTag root = player.getPersistentData();
        // Type 10 is the compound tag id; a missing or non-compound entry yields an all-empty list
        // of the configured size.
        if (!root.m_128425_(ROOT_KEY, 10)) return list;
        CompoundTag trove = root.m_128469_(ROOT_KEY);
        ListTag items = trove.m_128437_(ITEMS_KEY, 10);
        for (int i = 0; i < items.size(); i++)
        {
            CompoundTag slot = items.m_128728_(i);
            int idx = slot.m_128451_("Slot");
            // Entries outside the current size are skipped, so after the size is lowered those
            // items are left out of the list and are gone once save rewrites the tag; with a
            // duplicate Slot the later entry wins.
            if (idx < 0 || idx >= size) continue;
            ItemStack stack = ItemStack.m_41712_(slot.m_128469_("Item"));
            list.set(idx, stack);
        }
        return list;
    }

    public static void save(net.minecraft.world.entity.player.Player player, net.minecraft.core.NonNullList<ItemStack> list)
    {
        CompoundTag trove = new CompoundTag();
        ListTag items = new ListTag();
        for (int i = 0; i < list.size(); i++)
        {
            ItemStack st = list.get(i);
            // Empty stacks are not written, and load leaves their slots empty.
            if (st.m_41619_()) continue;
            CompoundTag slot = new CompoundTag();
            slot.m_128405_("Slot", i);
            slot.m_128365_("Item", st.m_41739_(new CompoundTag()));
            items.add(slot);
        }
        trove.m_128365_(ITEMS_KEY, items);
        player.getPersistentData().m_128365_(ROOT_KEY, trove);
    }

    public static CompoundTag copyRawTag(net.minecraft.world.entity.player.Player player)
    {
        CompoundTag root = player.getPersistentData();
        if (!root.m_128425_(ROOT_KEY, 10)) return new CompoundTag();
        return root.m_128469_(ROOT_KEY).m_6426_();
    }

    public static void restoreRawTag(net.minecraft.world.entity.player.Player player, CompoundTag tag)
    {
        // An empty tag, which is what copyRawTag returns when nothing is stored, is ignored rather
        // than written, so any existing trove data is kept.
        if (tag.m_128456_()) return;
        player.getPersistentData().m_128365_(ROOT_KEY, tag);
    }
}
