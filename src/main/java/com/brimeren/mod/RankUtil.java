package com.brimeren.mod;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * Computes a rank for an item from the number of modifications present on the stack:
 *  - on the {@code ItemAttrMod} block (damage, speed, range, armor)
 *  - the hold effects, armor effects, and on-hit effects lists
 *
 * Thresholds: 1-2 -> D, 3-4 -> C, 5-6 -> A, 7-9 -> S, and 10 or more -> SSS.
 */
public final class RankUtil {

    public static final String RANK_E = "E";
    public static final String RANK_D = "D";
    public static final String RANK_C = "C";
    public static final String RANK_A = "A";
    public static final String RANK_S = "S";
    public static final String RANK_SSS = "SSS";

    public static final int SSS_THRESHOLD = 10;

    private RankUtil() {
    }

    /** Total modification count on the stack. */
    public static int countModifications(ItemStack stack) {
        // An empty stack or one without a tag counts as zero, so the tag read below is never
        // reached for those stacks.
        if (stack.m_41619_() || !stack.m_41782_()) return 0;
        CompoundTag root = stack.m_41783_();
        int count = 0;

        // 10 = compound tag, 9 = list tag
        if (root.m_128425_("ItemAttrMod", 10)) {
            CompoundTag mod = root.m_128469_("ItemAttrMod");
            // Only the presence of each key is counted, not its value, so a Damage entry of 0
            // still adds one.
            if (mod.m_128441_("Damage")) count++;
            if (mod.m_128441_("Speed")) count++;
            if (mod.m_128441_("Range")) count++;
            if (mod.m_128441_("Armor")) count++;

            if (mod.m_128425_("HoldEffects", 9)) {
                // Each list entry adds one; a list whose elements are not compounds adds nothing.
                count += mod.m_128437_("HoldEffects", 10).size();
            }
            if (mod.m_128425_("ArmorEffects", 9)) {
                count += mod.m_128437_("ArmorEffects", 10).size();
            }
            if (mod.m_128425_("HitEffects", 9)) {
                count += mod.m_128437_("HitEffects", 10).size();
            }
        }

        return count;
    }

    /** Maps a modification count to a rank letter. */
    public static String rankFor(int modifications) {
        // Checked from highest to lowest, so each threshold only needs a lower bound. Example: 4
        // gives C and 10 gives SSS. Zero or negative counts give E.
        if (modifications >= SSS_THRESHOLD) return RANK_SSS;
        if (modifications >= 7) return RANK_S;
        if (modifications >= 5) return RANK_A;
        if (modifications >= 3) return RANK_C;
        if (modifications >= 1) return RANK_D;
        return RANK_E;
    }

    /** Convenience: rank letter for a stack. */
    public static String rankFor(ItemStack stack) {
        return rankFor(countModifications(stack));
    }

    public static boolean isSss(ItemStack stack) {
        // Compares the count directly and gives the same result as asking whether rankFor(stack)
        // is SSS.
        return countModifications(stack) >= SSS_THRESHOLD;
    }
}
