/*
 * Stores one boolean under the "Claimed" key; get returns the stored instance, building it through
 * load when saved data exists or with claimed false otherwise.
 */
package com.brimeren.mod;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** World-wide one-time claim flag, kept in the overworld's saved data. */
final class GodfatherClaimData extends SavedData {

    private static final String ID = "itemattributes_godfather_claim";

    boolean claimed;

    static GodfatherClaimData load(CompoundTag tag) {
        GodfatherClaimData data = new GodfatherClaimData();
        data.claimed = tag.m_128471_("Claimed");
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // The key written here must match the one load reads, or the flag comes back false after
        // reload.
        tag.m_128379_("Claimed", claimed);
        return tag;
    }

    static GodfatherClaimData get(MinecraftServer server) {
        return server.m_129783_().m_8895_()
                .m_164861_(GodfatherClaimData::load, GodfatherClaimData::new, ID);
    }
}
