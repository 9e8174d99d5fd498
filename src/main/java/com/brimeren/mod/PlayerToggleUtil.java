package com.brimeren.mod;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/**
 * Per-player toggles stored in persistent NBT.
 * Key pattern: "ItemAttrMod_<name>"
 */
public final class PlayerToggleUtil
{
    public static final String WINGS                    = "Wings";
    public static final String SPARKS                   = "Sparks";
    public static final String GODLY_PRESSURE_PARTICLES = "GodlyPressureParticles";
    public static final String HALO                     = "Halo";
    public static final String TRUTH_ORBS_PARTICLES      = "TruthOrbsParticles";
    public static final String TRUTH_ORBS_ATTACK         = "TruthOrbsAttack";
    public static final String ARMOR_CORE_PARTICLES      = "ArmorCoreParticles";
    /** Death Beam toggle — defaults to FALSE when unset. */
    public static final String DEATH_BEAM                = "DeathBeam";

    /**
     * Every toggle key is PREFIX + name, and copyAll relies on this prefix to find them.
     */
    private static final String PREFIX = "ItemAttrMod_";

    private PlayerToggleUtil() {}

    /** Returns true if the named toggle is enabled (or unset). */
    public static boolean isEnabled(Player player, String key)
    {
        String full = PREFIX + key;
        CompoundTag data = player.getPersistentData();
        return !data.m_128441_(full) || data.m_128471_(full);
    }

    /**
     * Death Beam uses inverted default (unset = disabled); an unset value is stored as false.
     */
    public static boolean isDeathBeamEnabled(Player player)
    {
        String full = PREFIX + DEATH_BEAM;
        CompoundTag data = player.getPersistentData();
        // Reading writes the default. After the first call the key exists, so copyAll carries the
        // explicit false across a clone.
        if (!data.m_128441_(full)) data.m_128379_(full, false);
        return data.m_128471_(full);
    }

    /** Sets the named toggle. */
    public static void setEnabled(Player player, String key, boolean enabled)
    {
        player.getPersistentData().m_128379_(PREFIX + key, enabled);
    }

    /** Copies all ItemAttrMod_ toggles from {@code from} to {@code to} (used on respawn). */
    public static void copyAll(Player from, Player to)
    {
        CompoundTag src = from.getPersistentData();
        CompoundTag dst = to.getPersistentData();
        for (String k : src.m_128431_())
        {
            // Only prefixed keys are written, so other persistent data on the new player stays as
            // is, while prefixed keys already on it are overwritten. Each prefixed tag is copied as
            // it is, so non-toggle values under PREFIX (seal floors and baselines) keep their value.
            if (k.startsWith(PREFIX)) dst.m_128365_(k, src.m_128423_(k).m_6426_());
        }
    }
}
