/*
 * Keeps one compound tag per player UUID in a map that is written to and read back from saved
 * data. putPending stores or replaces a player's tag, and takePending removes and returns it, so
 * each stored tag is handed out once. load and m_7176_ convert the map to and from a "Pending"
 * compound whose keys are UUID strings, and get obtains the instance under ID through the server.
 */
package com.brimeren.mod;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persists a compound tag per player UUID until it is taken for restoring.
 * Stored in the overworld's data storage.
 */
final class AlmightySwordPendingRestoreData extends SavedData {

    private static final String ID = "itemattributes_almighty_sword_pending_restore";

    /**
     * Holds at most one tag per player.
     */
    private final Map<UUID, CompoundTag> pending = new HashMap<>();

    AlmightySwordPendingRestoreData() {
    }

    /**
     * Returns null when nothing is pending, including on a second call for the same player;
     * m_77762_ is called only when an entry was actually removed.
     */
    CompoundTag takePending(UUID playerId) {
        CompoundTag tag = pending.remove(playerId);
        if (tag != null) {
            m_77762_();
        }
        return tag;
    }

    /**
     * A second put for the same player replaces the earlier tag, so only the latest survives.
     */
    void putPending(UUID playerId, CompoundTag original) {
        pending.put(playerId, original);
        m_77762_();
    }

    static AlmightySwordPendingRestoreData load(CompoundTag tag) {
        AlmightySwordPendingRestoreData data = new AlmightySwordPendingRestoreData();
        // Reads the same "Pending" key that m_7176_ writes.
        CompoundTag pendingTag = tag.m_128469_("Pending");
        for (String key : pendingTag.m_128431_()) {
            try {
                data.pending.put(UUID.fromString(key), pendingTag.m_128469_(key));
            } catch (IllegalArgumentException ignored) {
                // keys that are not valid UUIDs are skipped
            }
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        CompoundTag pendingTag = new CompoundTag();
        for (Map.Entry<UUID, CompoundTag> e : pending.entrySet()) {
            // Keys are written with UUID.toString so that load can parse them back with
            // UUID.fromString.
            pendingTag.m_128365_(e.getKey().toString(), e.getValue());
        }
        tag.m_128365_("Pending", pendingTag);
        return tag;
    }

    static AlmightySwordPendingRestoreData get(MinecraftServer server) {
        // Passes load and the no-argument constructor to m_164861_ together with ID, so both a
        // stored copy and a new empty instance come from this class.
        return server.m_129783_().m_8895_().m_164861_(
                AlmightySwordPendingRestoreData::load,
                AlmightySwordPendingRestoreData::new,
                ID);
    }
}
