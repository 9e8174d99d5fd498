package com.brimeren.mod;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Persistence handlers for Nature's Trove.
 */
public class NaturesTroveHandler {

    /** Carry the raw Nature's Trove tag across player cloning (e.g. respawn). */
    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        // Copies the trove tag from the original player onto the new one, so it survives respawn.
        CompoundTag trovePtr = NaturesTroveUtil.copyRawTag(event.getOriginal());
        NaturesTroveUtil.restoreRawTag(event.getEntity(), trovePtr);
    }
}
