/*
 * Replaces the damage of one attack type from a Malgorath boss with a configured fixed amount. At
 * HIGH priority it cancels the original attack, deals the configured sonic-boom damage through the
 * target's own m_269264_ source with TimeFreezeHandler's internal-damage flag raised, then plays
 * particles and sound at the target.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MalgorathBossHandler {
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onLivingAttack(LivingAttackEvent event) {
        DamageSource source = event.getSource();
        // Only attacks whose m_7639_ is a MalgorathBossEntity and whose type is f_268679_ are
        // handled; all others pass untouched.
        if (!(source.m_7639_() instanceof MalgorathBossEntity) || !source.m_276093_(DamageTypes.f_268679_)) {
            return;
        }
        LivingEntity target = event.getEntity();
        if (!(target.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        // Cancelling stops the original damage, so only the configured amount below is dealt.
        event.setCanceled(true);
        TimeFreezeHandler.setInternalDamageAllowed(true);
        try {
            target.m_6469_(target.m_269291_().m_269264_(), ItemAttrConfig.MALGORATH_SONIC_BOOM_DAMAGE.get().floatValue());
        } finally {
            TimeFreezeHandler.setInternalDamageAllowed(false);
        }
        serverLevel.m_8767_(ParticleTypes.f_123812_, target.m_20185_(), target.m_20186_() + 1.0d, target.m_20189_(), 3, 0.5d, 0.5d, 0.5d, 0.0d);
        serverLevel.m_8767_((SimpleParticleType) ModParticles.MALGORATH_SONIC_BOOM.get(), target.m_20185_(), target.m_20186_() + 1.0d, target.m_20189_(), 12, 0.4d, 0.6d, 0.4d, 0.02d);
        serverLevel.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 4.0f, 0.8f);
    }
}
