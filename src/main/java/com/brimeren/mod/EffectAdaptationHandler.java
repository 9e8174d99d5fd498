/*
 * Handles the effect-applicability check only for server players whose weapon core reads
 * "godfather", and only for harmful effects. The effect's registry id becomes the adaptation key.
 * An effect the player is fully adapted to is denied. Any other exposure is recorded using the
 * configured base seconds and then announced to the player. Non-harmful effects, other entities,
 * other cores and unregistered effects pass through untouched.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Effect adaptation (Godfather weapon core): harmful effect applications are denied once the
 * player is fully adapted to them; until then each exposure counts towards adaptation.
 */
public class EffectAdaptationHandler {

    @SubscribeEvent
    public void onApplicable(MobEffectEvent.Applicable event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!"godfather".equals(CombatHandler.readWeaponCore(player))) return;

        MobEffect effect = event.getEffectInstance().m_19544_();
        if (effect.m_19483_() != MobEffectCategory.HARMFUL) return;

        ResourceLocation id = BuiltInRegistries.f_256974_.m_7981_(effect);
        // An effect without a registry id has no key to track, so it neither counts towards
        // adaptation nor gets denied.
        if (id == null) return;
        String key = id.toString();

        // This check comes before the exposure is recorded, so once the player is adapted, further
        // applications add no more exposure.
        if (AdaptationManager.isFullyAdapted(player, AdaptationManager.Category.EFFECT, key)) {
            event.setResult(Event.Result.DENY);
            return;
        }

        double base = ItemAttrConfig.EFFECT_ADAPTATION_BASE_SECONDS.get();
        AdaptationManager.ExposureResult result =
                AdaptationManager.onExposure(player, AdaptationManager.Category.EFFECT, key, base);
        AdaptationManager.announce(player, AdaptationManager.Category.EFFECT, key, result,
                effect.m_19482_().getString(), true);
    }
}
