/*
 * Holds every player's adaptation entries, grouped by category and then by key, plus the set of
 * players who have already seen the first-exposure framing line, and converts both to and from a
 * compound tag. AdaptationManager reaches it through get and then edits the maps returned by
 * entriesFor in place. Those edits only count as changes once the caller calls m_77762_, which the
 * manager does after each mutation. markAnnouncedFirstExposure makes that call itself.
 */
package com.brimeren.mod;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persistent storage for all Divine Adaptation progress and "already announced the
 * first-ever exposure" flags, per player.
 *
 * Lives on the overworld's DimensionDataStorage, so it survives restarts and implicitly
 * scopes per-world (no separate world-ID mechanism needed - one level save = one file).
 */
final class AdaptationSavedData extends SavedData {

    /**
     * Storage key passed to the lookup in get; progress already saved is found only under this
     * exact name.
     */
    private static final String ID = "itemattributes_adaptation";

    // UUID -> (Category -> (key -> Entry))
    private final Map<UUID, EnumMap<AdaptationManager.Category, Map<String, AdaptationManager.Entry>>> players = new HashMap<>();
    /**
     * Written as a compound of boolean flags and restored from its keys alone, so only membership
     * matters.
     */
    private final Set<UUID> announcedFirstExposure = new HashSet<>();

    /**
     * Creates any missing level on the way down, so it never returns null. A plain lookup
     * therefore leaves empty maps behind, but save skips empty categories and players with nothing
     * written. It returns the live map, so a caller's edits change this object directly.
     */
    Map<String, AdaptationManager.Entry> entriesFor(UUID playerId, AdaptationManager.Category category) {
        return players
            .computeIfAbsent(playerId, id -> new EnumMap<>(AdaptationManager.Category.class))
            .computeIfAbsent(category, c -> new HashMap<>());
    }

    boolean hasAnnouncedFirstExposure(UUID playerId) {
        return announcedFirstExposure.contains(playerId);
    }

    void markAnnouncedFirstExposure(UUID playerId) {
        announcedFirstExposure.add(playerId);
        m_77762_();
    }

    /**
     * Reverses save's layout: Players, then UUID string, then category name, then key, then Stage
     * and TimerEnd.
     */
    static AdaptationSavedData load(CompoundTag tag) {
        AdaptationSavedData data = new AdaptationSavedData();

        CompoundTag playersTag = tag.m_128469_("Players");
        for (String uuidStr : playersTag.m_128431_()) {
            UUID playerId;
            try {
                playerId = UUID.fromString(uuidStr);
            } catch (IllegalArgumentException e) {
                // A player key that is not a valid UUID is skipped instead of aborting the whole
                // load.
                continue;
            }

            CompoundTag playerTag = playersTag.m_128469_(uuidStr);
            EnumMap<AdaptationManager.Category, Map<String, AdaptationManager.Entry>> categories
                = new EnumMap<>(AdaptationManager.Category.class);

            // Walks the enum rather than the tag's keys, so a category name with no matching
            // constant is dropped without error.
            for (AdaptationManager.Category category : AdaptationManager.Category.values()) {
                if (!playerTag.m_128441_(category.name())) continue;
                CompoundTag categoryTag = playerTag.m_128469_(category.name());

                Map<String, AdaptationManager.Entry> entries = new HashMap<>();
                for (String key : categoryTag.m_128431_()) {
                    CompoundTag entryTag = categoryTag.m_128469_(key);
                    AdaptationManager.Entry entry = new AdaptationManager.Entry();
                    entry.stage = entryTag.m_128459_("Stage");
                    // A missing TimerEnd loads as -1, the no-timer value, so the next exposure
                    // starts a fresh timer.
                    entry.timerEnd = entryTag.m_128441_("TimerEnd") ? entryTag.m_128454_("TimerEnd") : -1;
                    entries.put(key, entry);
                }
                categories.put(category, entries);
            }

            data.players.put(playerId, categories);
        }

        CompoundTag announcedTag = tag.m_128469_("AnnouncedFirstExposure");
        for (String uuidStr : announcedTag.m_128431_()) {
            try {
                data.announcedFirstExposure.add(UUID.fromString(uuidStr));
            } catch (IllegalArgumentException ignored) {}
        }

        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        CompoundTag playersTag = new CompoundTag();
        for (var playerEntry : players.entrySet()) {
            CompoundTag playerTag = new CompoundTag();
            for (var categoryEntry : playerEntry.getValue().entrySet()) {
                if (categoryEntry.getValue().isEmpty()) continue;
                CompoundTag categoryTag = new CompoundTag();
                for (var e : categoryEntry.getValue().entrySet()) {
                    CompoundTag entryTag = new CompoundTag();
                    entryTag.m_128347_("Stage", e.getValue().stage);
                    // Written even when it is -1, and load keeps it as is, so "no timer" survives
                    // a round trip.
                    entryTag.m_128356_("TimerEnd", e.getValue().timerEnd);
                    categoryTag.m_128365_(e.getKey(), entryTag);
                }
                playerTag.m_128365_(categoryEntry.getKey().name(), categoryTag);
            }
            if (!playerTag.m_128456_()) {
                playersTag.m_128365_(playerEntry.getKey().toString(), playerTag);
            }
        }
        tag.m_128365_("Players", playersTag);

        CompoundTag announcedTag = new CompoundTag();
        for (UUID id : announcedFirstExposure) {
            announcedTag.m_128379_(id.toString(), true);
        }
        tag.m_128365_("AnnouncedFirstExposure", announcedTag);

        return tag;
    }

    /**
     * Uses the overworld's storage with the fixed ID, building from load when stored data exists
     * and from the empty constructor otherwise, so every caller shares one instance.
     */
    static AdaptationSavedData get(net.minecraft.server.MinecraftServer server) {
        return server.m_129783_().m_8895_()
            .m_164861_(AdaptationSavedData::load, AdaptationSavedData::new, ID);
    }
}
