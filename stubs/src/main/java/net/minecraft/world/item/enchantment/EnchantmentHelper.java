// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): EnchantmentHelper.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class EnchantmentHelper {
    /** Enchanted books keep theirs in StoredEnchantments, everything else in Enchantments. */
    private static String key(ItemStack stack) { return stack.m_150930_(Items.f_42690_) ? "StoredEnchantments" : "Enchantments"; }

    /** getEnchantments: id -> lvl from the stack's list. */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> out = new LinkedHashMap<>();
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return out;
        ListTag list = tag.m_128437_(key(stack), 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.m_128728_(i);
            ResourceLocation id = ResourceLocation.m_135820_(e.m_128461_("id"));
            Enchantment ench = id == null ? null : BuiltInRegistries.ENCHANTMENT.get(id);
            // The level is used as stored, while Minecraft clamps it to 0–255.
            if (ench != null) out.put(ench, e.m_128451_("lvl"));
        }
        return out;
    }

    /** setEnchantments: writes the list (levels above 0). */
    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        ListTag list = new ListTag();
        enchantments.forEach((ench, lvl) -> {
            if (lvl <= 0) return;
            CompoundTag e = new CompoundTag();
            e.m_128359_("id", String.valueOf(BuiltInRegistries.ENCHANTMENT.getKey(ench)));
            e.m_128405_("lvl", lvl);
            list.add(e);
        });
        if (list.isEmpty()) stack.m_41784_().m_128473_(key(stack));
        else stack.m_41784_().m_128365_(key(stack), list);
    }

    /** getItemEnchantmentLevel */
    public static int m_44843_(Enchantment ench, ItemStack stack) {
        // Reads through the same key, so an enchanted book reports its stored levels here, whereas
        // Minecraft reads only the Enchantments list.
        return stack.m_41619_() ? 0 : m_44831_(stack).getOrDefault(ench, 0);
    }

    /** getEnchantmentLevel(Enchantment, LivingEntity): the highest level over the slots it applies to. */
    public static int m_44836_(Enchantment ench, LivingEntity entity) {
        int best = 0;
        for (EquipmentSlot slot : ench.slots) best = Math.max(best, m_44843_(ench, entity.m_6844_(slot)));
        return best;
    }
}
