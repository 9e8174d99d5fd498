package com.brimeren.mod;

import java.util.Map;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Helpers for Star Compacting: match two stacks (same item, same enchants, same
 * ItemAttrMod tag). Count and consume matching stacks across a player's inventory,
 * skipping the selected slot, for the sacrifice cost.
 */
public final class CompactSacrificeUtil {

    private CompactSacrificeUtil() {}

    /** Two stacks match for compacting if they share item, enchantments and ItemAttrMod tag. */
    public static boolean matches(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_()) return false;
        if (a.m_41720_() != b.m_41720_()) return false;
        Map<Enchantment, Integer> ea = EnchantmentHelper.m_44831_(a);
        Map<Enchantment, Integer> eb = EnchantmentHelper.m_44831_(b);
        if (!ea.equals(eb)) return false;
        CompoundTag ta = ItemAttrCommand.readModTagOrEmpty(a);
        CompoundTag tb = ItemAttrCommand.readModTagOrEmpty(b);
        return ta.equals(tb);
    }

    /** Count items in the player's main inventory, outside the selected slot, that match the given stack. */
    public static int countMatching(Player player, ItemStack template) {
        NonNullList<ItemStack> inv = player.m_150109_().f_35974_;
        int total = 0;
        int selectedSlot = player.m_150109_().f_35977_;
        for (int i = 0; i < inv.size(); i++) {
            // The selected slot is skipped so the held item being compacted never counts as its
            // own sacrifice.
            if (i == selectedSlot) continue;
            ItemStack s = inv.get(i);
            if (matches(s, template)) total += s.m_41613_();
        }
        return total;
    }

    /** Consume {@code count} matching items from the player's inventory. */
    public static boolean consumeMatching(Player player, ItemStack template, int count) {
        // All or nothing: when too few match, it returns false and leaves the inventory untouched.
        int available = countMatching(player, template);
        if (available < count) return false;

        NonNullList<ItemStack> inv = player.m_150109_().f_35974_;
        int selectedSlot = player.m_150109_().f_35977_;
        int remaining = count;
        for (int i = 0; i < inv.size() && remaining > 0; i++) {
            if (i == selectedSlot) continue;
            ItemStack s = inv.get(i);
            if (!matches(s, template)) continue;
            // Takes from the earliest slots first. Example: needing 4 from slots holding 3 and 5
            // takes 3, then 1.
            int take = Math.min(remaining, s.m_41613_());
            s.m_41774_(take);
            remaining -= take;
        }
        return remaining == 0;
    }
}
