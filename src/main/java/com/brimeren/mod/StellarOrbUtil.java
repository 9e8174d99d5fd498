package com.brimeren.mod;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Helpers for the Stellar Core linked to a gear item (stored in
 * ItemAttrMod.StellarCore), the Stellar Orb items, the per-stack aura flag,
 * and the link eligibility check used by {@link StellarLinkPacket}.
 */
public final class StellarOrbUtil {
    private StellarOrbUtil() {}

    public static final String NBT_STELLAR_CORE = "StellarCore";

    /**
     * Per-stack aura flag in the ItemAttrMod tag. Defaults to enabled when
     * absent (see {@link #isAuraEnabled}).
     */
    public static final String NBT_AURA_ENABLED = "StellarAuraEnabled";

    public static final String ABSOLUTE_ZERO = "absolute_zero";
    public static final String SACRED_FLAME = "sacred_flame";
    public static final String NATURES_CREST = "natures_crest";

    /**
     * Must list the same ids as isValid, orbItem and displayName; adding an orb means updating all
     * four.
     */
    public static final String[] ORBS = { ABSOLUTE_ZERO, SACRED_FLAME, NATURES_CREST };

    public static boolean isValid(String id) {
        return ABSOLUTE_ZERO.equals(id) || SACRED_FLAME.equals(id) || NATURES_CREST.equals(id);
    }

    public static Item orbItem(String id) {
        return switch (id) {
            case ABSOLUTE_ZERO -> ModItems.STELLAR_ORB_ABSOLUTE_ZERO.get();
            case SACRED_FLAME  -> ModItems.STELLAR_ORB_SACRED_FLAME.get();
            case NATURES_CREST -> ModItems.STELLAR_ORB_NATURES_CREST.get();
            // Returns null for unknown ids; callers check isValid first.
            default            -> null;
        };
    }

    public static String displayName(String id) {
        return switch (id) {
            case ABSOLUTE_ZERO -> "Absolute Zero";
            case SACRED_FLAME  -> "HellScape";
            case NATURES_CREST -> "Nature's Crest";
            // Unknown ids are echoed back unchanged.
            default            -> id;
        };
    }

    /**
     * Read whether the aura is enabled on this stack.
     * Defaults to TRUE when the tag is absent.
     */
    public static boolean isAuraEnabled(ItemStack stack) {
        // 10 is the NBT compound tag type. A missing or non-compound ItemAttrMod tag reads as
        // enabled.
        if (stack.m_41619_() || !stack.m_41782_()
                || !stack.m_41783_().m_128425_("ItemAttrMod", 10)) {
            return true;
        }
        CompoundTag mod = stack.m_41783_().m_128469_("ItemAttrMod");
        // Absent means true; otherwise the stored value is returned.
        return !mod.m_128441_(NBT_AURA_ENABLED) || mod.m_128471_(NBT_AURA_ENABLED);
    }

    public static void setAuraEnabled(ItemStack stack, boolean enabled) {
        ItemAttrCommand.getOrCreateModTag(stack).m_128379_(NBT_AURA_ENABLED, enabled);
    }

    /**
     * Read the Stellar Core currently linked in this item's ItemAttrMod NBT.
     * Returns "" if none.
     */
    public static String readStellarCore(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41782_()
                || !stack.m_41783_().m_128425_("ItemAttrMod", 10)) return "";
        CompoundTag mod = stack.m_41783_().m_128469_("ItemAttrMod");
        return mod.m_128441_(NBT_STELLAR_CORE) ? mod.m_128461_(NBT_STELLAR_CORE) : "";
    }

    /**
     * The stack carrying the link: the main hand if it has one, otherwise
     * the off hand.
     */
    public static ItemStack readLinkedOrbStack(Player player) {
        // Falls back to the off hand even when it carries no link, so callers must check
        // readStellarCore on the result.
        if (!readStellarCore(player.m_21205_()).isEmpty()) return player.m_21205_();
        return player.m_21206_();
    }

    /**
     * Read which orb is currently linked, checking the main hand first,
     * then the off hand. Returns "" if neither hand's stack carries one.
     */
    public static String readLinkedOrb(Player player) {
        String main = readStellarCore(player.m_21205_());
        if (!main.isEmpty()) return main;
        return readStellarCore(player.m_21206_());
    }

    public static void setStellarCore(ItemStack stack, String orb) {
        ItemAttrCommand.getOrCreateModTag(stack).m_128359_(NBT_STELLAR_CORE, orb);
    }

    public static void clearStellarCore(ItemStack stack) {
        // Does nothing when the tag is missing and never creates it, unlike the setters.
        if (stack.m_41782_() && stack.m_41783_().m_128425_("ItemAttrMod", 10)) {
            stack.m_41783_().m_128469_("ItemAttrMod").m_128473_(NBT_STELLAR_CORE);
        }
    }

    /**
     * Non-empty, non-armor items of SSS rank or with a weapon core can be
     * linked.
     */
    public static boolean eligibleForLink(ItemStack stack) {
        // Armor-slot items are refused whatever their rank.
        if (stack.m_41619_() || ArmorCoreUtil.isArmorSlotItem(stack)) return false;
        return RankUtil.isSss(stack) || !CombatHandler.readWeaponCoreFrom(stack).isEmpty();
    }
}
