package com.brimeren.mod;

import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Copies persistent mod data from the original player to the new player on clone.
 */
public class PlayerDataCloneHandler
{
    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event)
    {
        String utilityGear = PlayerUtilityGearUtil.get(event.getOriginal());
        // An empty result means no gear, so nothing is written onto the new player in that case.
        if (!utilityGear.isEmpty())
        {
            PlayerUtilityGearUtil.set(event.getEntity(), utilityGear);
        }
        PlayerToggleUtil.copyAll(event.getOriginal(), event.getEntity());
    }
}
