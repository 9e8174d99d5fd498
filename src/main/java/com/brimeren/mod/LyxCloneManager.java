package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/**
 * Cross-entity coordination for Lyx + her clones: spawning, tracking and
 * group removal.
 *
 * <ul>
 *   <li>spawning N clones at offsets around the boss is group logic, not
 *       single-entity logic, and lives here;</li>
 *   <li>{@link #removeAllClonesOf} purges every clone of an owner in one
 *       sweep.</li>
 * </ul>
 */
public final class LyxCloneManager {

    private LyxCloneManager() {}

    /**
     * Spawn the configured number of clones in a ring around {@code owner}.
     * Each clone takes over the owner's current target.
     */
    public static void spawnClones(ServerLevel level, LyxBossEntity owner) {
        // A count of 0 runs no iterations, so the division by count is never reached, but an empty
        // set is still registered and the broadcast still fires.
        final int count = ItemAttrConfig.LYX_CLONE_COUNT.get();
        final double spawnRadius = ItemAttrConfig.LYX_CLONE_SPAWN_RADIUS.get();

        Set<UUID> clones = OWNER_TO_CLONES.computeIfAbsent(owner.m_20148_(), k -> new HashSet<>());

        // Clones sit evenly on a ring of spawnRadius. With count 4 the angles are 0, π/2, π and
        // 3π/2, so one clone lands on each side of the owner.
        for (int i = 0; i < count; i++) {
            LyxBossEntity clone = ModEntities.LYX.get().m_20615_(level);
            // A failed create still uses up its index, so that slot of the ring stays empty
            // instead of the rest being re-spaced.
            if (clone == null) continue;

            double angle = (Math.PI * 2 * i) / count;
            double x = owner.m_20185_() + Math.cos(angle) * spawnRadius;
            double z = owner.m_20189_() + Math.sin(angle) * spawnRadius;
            // Clones take the owner's Y and yaw, with pitch 0, so a ring point over a drop or
            // inside a wall is used as-is.
            clone.m_7678_(x, owner.m_20186_(), z, owner.m_146908_(), 0f);
            clone.initializeAsClone();
            level.m_7967_(clone);
            clones.add(clone.m_20148_());

            if (owner.m_5448_() != null) clone.m_6710_(owner.m_5448_());
        }

        LyxBossEntity.broadcast(level, Component.m_237113_(
                "§b§lLyx shatters into a flurry of Ice Clones!"));
    }

    /**
     * Removes a dead clone from every owner's clone set.
     */
    public static void onCloneDied(LyxBossEntity clone) {
        for (Set<UUID> set : OWNER_TO_CLONES.values()) {
            set.remove(clone.m_20148_());
        }
    }

    /**
     * Forcefully purges every clone of {@code ownerId} from the world and
     * drops the owner's clone set.
     */
    public static void removeAllClonesOf(ServerLevel level, UUID ownerId) {
        // The entry is removed before scanning, so a second call for the same owner returns at
        // once. IDs in the set that are not found in this level are dropped without being
        // discarded.
        Set<UUID> set = OWNER_TO_CLONES.remove(ownerId);
        if (set == null || set.isEmpty()) return;
        for (Entity e : level.m_8583_()) {
            if (e instanceof LyxBossEntity lyx
                    && lyx.isClone()
                    && set.contains(lyx.m_20148_())) {
                lyx.m_146870_();
            }
        }
    }

    /**
     * Internal state cleanup for a removed entity: drops its owner-to-clone
     * mapping (so {@link #OWNER_TO_CLONES} does not grow without bound) and
     * removes it from any clone set. The clones themselves are not discarded
     * here.
     */
    public static void onEntityRemoved(UUID entityId) {
        // Handles both roles: the entity's own clone set is dropped if it was an owner, and its ID
        // is removed if it was a clone.
        OWNER_TO_CLONES.remove(entityId);
        for (Set<UUID> set : OWNER_TO_CLONES.values()) {
            set.remove(entityId);
        }
    }

    /** Owner UUID → set of clone UUIDs. */
    private static final Map<UUID, Set<UUID>> OWNER_TO_CLONES = new HashMap<>();
}
