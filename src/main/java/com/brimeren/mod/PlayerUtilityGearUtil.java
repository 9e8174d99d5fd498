package com.brimeren.mod;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/**
 * Persists the active utility gear ID on the PLAYER (not the item).
 */
public final class PlayerUtilityGearUtil
{
    private static final String NBT_KEY = "ItemAttrUtilityGear";

    private PlayerUtilityGearUtil() {}

    /** Returns the active utility gear ID for this player, or "" if none. */
    public static String get(Player player)
    {
        CompoundTag data = player.getPersistentData();
        // A stored empty string and a missing key both return "", so callers cannot tell them
        // apart.
        return data.m_128441_(NBT_KEY) ? data.m_128461_(NBT_KEY) : "";
    }

    /** Sets the active utility gear for this player. */
    public static void set(Player player, String upgradeId)
    {
        player.getPersistentData().m_128359_(NBT_KEY, upgradeId);
    }

    /** Clears any active utility gear from this player. */
    public static void clear(Player player)
    {
        player.getPersistentData().m_128473_(NBT_KEY);
    }

    /** Returns true if this player has the given utility gear ID active. */
    public static boolean has(Player player, String upgradeId)
    {
        // has("") is true for a player with no gear set.
        return upgradeId.equals(get(player));
    }
}
