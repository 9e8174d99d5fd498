/*
 * Recognises and creates the active Almighty Sword. A stack is active only when it is that item
 * and its mod tag carries the AlmightySwordActive flag, and stampActive sets that flag along with
 * the rank and three attribute values.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * Active Almighty Sword: the sword item stamped with the configured damage, speed and range
 * attributes and made unbreakable.
 */
public final class AlmightySwordUtil {

    private static final String NBT_ACTIVE = "AlmightySwordActive";

    private AlmightySwordUtil() {}

    public static boolean isActive(ItemStack stack) {
        if (stack.m_41619_() || stack.m_41720_() != ModItems.ALMIGHTY_SWORD.get()) return false;
        // The flag read from the mod tag alone decides the result once the item check passes.
        return ItemAttrCommand.readModTagOrEmpty(stack).m_128471_(NBT_ACTIVE);
    }

    /**
     * Empty stacks and other items give false here and in isActive, so the two are not opposites;
     * both are true only for the sword item.
     */
    public static boolean isInert(ItemStack stack) {
        if (stack.m_41619_() || stack.m_41720_() != ModItems.ALMIGHTY_SWORD.get()) return false;
        return !isActive(stack);
    }

    /**
     * Does not check the item type, and config values are read at call time, so a later config
     * change affects only stacks stamped afterwards.
     */
    public static void stampActive(ItemStack stack) {
        CompoundTag mod = ItemAttrCommand.getOrCreateModTag(stack);
        mod.m_128359_("Rank", "godfather");
        mod.m_128379_(NBT_ACTIVE, true);

        ItemAttrCommand.applyAttribute(stack, "Damage",
                ItemAttrConfig.ALMIGHTY_SWORD_DAMAGE.get());
        ItemAttrCommand.applyAttribute(stack, "Speed",
                ItemAttrConfig.ALMIGHTY_SWORD_SPEED.get());
        ItemAttrCommand.applyAttribute(stack, "Range",
                ItemAttrConfig.ALMIGHTY_SWORD_RANGE.get());
        // "Unbreakable" goes on the stack's m_41784_ tag, not on the mod tag.
        stack.m_41784_().m_128379_("Unbreakable", true);
    }
}
