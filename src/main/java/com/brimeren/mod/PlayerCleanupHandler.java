/*
 * Forwards two lifecycle events to per-entity state holders so they drop their entries. Logout
 * passes the player's UUID to each handler. Any living entity leaving a level passes either its
 * UUID or the value of m_19879_, depending on which key that tracker uses. An instance must be
 * registered on an event bus for the annotated methods to be called.
 */
package com.brimeren.mod;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class PlayerCleanupHandler
{
    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event)
    {
        java.util.UUID id = event.getEntity().m_20148_();
        com.brimeren.mod.ArmorCoreHandler.onPlayerLoggedOut(id);
        com.brimeren.mod.NaturesCrestHandler.onPlayerLoggedOut(id);
        com.brimeren.mod.HoldingEffectHandler.onPlayerLoggedOut(id);
        com.brimeren.mod.InfinityGearHandler.onPlayerLoggedOut(id);
        com.brimeren.mod.FluxCoreUtil.onPlayerLoggedOut(id);
        com.brimeren.mod.ArmorCoreUtil.onPlayerLoggedOut(id);
        com.brimeren.mod.TimeFreezeHandler.onPlayerLoggedOut(id);
        com.brimeren.mod.AlmightySwordLockHandler.onPlayerLoggedOut(id);
        com.brimeren.mod.GodsGraspHandler.onPlayerLoggedOut(id);
    }

    @SubscribeEvent
    public void onEntityLeaveLevel(net.minecraftforge.event.entity.EntityLeaveLevelEvent event)
    {
        // Non-living entities are ignored, so only trackers of living entities are cleared here; a
        // player is a LivingEntity, so it passes through this path too.
        if (!(event.getEntity() instanceof LivingEntity living)) return;
        com.brimeren.mod.ArmorCoreHandler.onEntityRemoved(living.m_19879_());
        com.brimeren.mod.TimeFreezeHandler.onEntityRemoved(living.m_19879_());
        com.brimeren.mod.StellarEffectHandler.onEntityRemoved(living.m_20148_());
        com.brimeren.mod.GearLootHandler.onEntityRemoved(living.m_19879_());
        com.brimeren.mod.BossEncounterTracker.onEntityRemoved(living.m_20148_());
        com.brimeren.mod.MalgorathFuryTracker.onEntityRemoved(living.m_20148_());
        com.brimeren.mod.LyxNebulaHandler.onEntityRemoved(living.m_19879_());
        com.brimeren.mod.LyxCloneManager.onEntityRemoved(living.m_20148_());
        com.brimeren.mod.GodsGraspHandler.onEntityRemoved(living.m_19879_());
    }
}
