/*
 * Turns a player's melee hits into two per-entity-type progress tracks kept by AdaptationManager:
 * an attack track that scales the hit's damage and a scan track that stops once complete. Both
 * tracks are keyed by the target type's registry id as a string, and isWeaknessAnalyzed must build
 * that key the same way for its check to agree with onMeleeHit. dealAnalyzedDamage zeroes the
 * target's armor and toughness for one damage call and then removes those modifiers. announce
 * sends the chat text for any exposure result and is public, so other callers can reuse it.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public final class SublimeAdaptationHandler {

    /**
     * Begins with a section-sign formatting code, so every message below shares the same styling
     * and label.
     */
    private static final String PREFIX = "§cSublime Adaptation: ";

    /**
     * Fixed ids let unsuppress remove exactly the modifier that suppress added; armor and
     * toughness use separate ids so each can be removed on its own.
     */
    private static final UUID WEAKNESS_ARMOR_SUPPRESS_UUID = UUID.fromString("8f2a4c6e-3d5b-4e7f-9a1c-2b3d4e5f6a71");
    private static final UUID WEAKNESS_TOUGHNESS_SUPPRESS_UUID = UUID.fromString("8f2a4c6e-3d5b-4e7f-9a1c-2b3d4e5f6a72");

    private SublimeAdaptationHandler() {}

    /**
     * Advances the player's attack adaptation for this target type, applies the resulting damage bonus,
     * and then progresses Weakness Scan analysis for this target type.
     */
    public static float onMeleeHit(Player attacker, LivingEntity target, float amount) {
        // The registry id string is the per-type key, so all mobs of one type share progress,
        // while displayName is only used in messages.
        String key = BuiltInRegistries.f_256780_.m_7981_(target.m_6095_()).toString();
        String displayName = target.m_6095_().m_20676_().getString();

        // The attack track is updated before the scan track, so the returned damage reflects this
        // hit's own exposure.
        float afterAttackBonus = applyAttackAdaptation(attacker, key, displayName, amount);

        progressWeaknessScan(attacker, key, displayName);

        return afterAttackBonus;
    }

    private static float applyAttackAdaptation(Player attacker, String key, String displayName, float amount) {
        double baseSeconds = ItemAttrConfig.ATTACK_ADAPTATION_BASE_SECONDS.get();
        AdaptationManager.ExposureResult result = AdaptationManager.onExposure(attacker, AdaptationManager.Category.ATTACK, key, baseSeconds);
        announce(attacker, AdaptationManager.Category.ATTACK, key, result, displayName, false);

        // The stage is read after onExposure, so a hit that raises the stage already gets the
        // higher bonus.
        double stage = AdaptationManager.getStage(attacker, AdaptationManager.Category.ATTACK, key);
        // A stage of zero or below returns the damage untouched.
        if (stage <= 0.0) return amount;

        // Example: stage 2 with 5 percent per stage gives bonusPercent 10, so an 8.0 hit becomes
        // 8.0 * 1.10 = 8.8.
        double bonusPercent = stage * ItemAttrConfig.ATTACK_ADAPTATION_DAMAGE_BONUS_PERCENT_PER_STAGE.get();
        return (float) (amount * (1.0 + bonusPercent / 100.0));
    }

    /**
     * Progresses the player's Weakness Scan progress for the target type. Once fully analyzed for a type,
     * this stops advancing for that type; from that point on, {@link #isWeaknessAnalyzed} returns true.
     */
    private static void progressWeaknessScan(Player attacker, String key, String displayName) {
        // Once the scan track is complete, no further exposures are recorded and no more messages
        // are sent for that type.
        if (AdaptationManager.isFullyAdapted(attacker, AdaptationManager.Category.WEAKNESS_SCAN, key)) {
            return;
        }
        double baseSeconds = ItemAttrConfig.WEAKNESS_SCAN_BASE_SECONDS.get();
        AdaptationManager.ExposureResult result = AdaptationManager.onExposure(attacker, AdaptationManager.Category.WEAKNESS_SCAN, key, baseSeconds);
        announce(attacker, AdaptationManager.Category.WEAKNESS_SCAN, key, result, displayName, false);
    }

    public static boolean isWeaknessAnalyzed(Player attacker, LivingEntity target) {
        String key = BuiltInRegistries.f_256780_.m_7981_(target.m_6095_()).toString();
        return AdaptationManager.isFullyAdapted(attacker, AdaptationManager.Category.WEAKNESS_SCAN, key);
    }

    /**
     * Deals {@code amount} to {@code target} with armor/toughness temporarily suppressed, then restores them.
     */
    public static void dealAnalyzedDamage(LivingEntity target, float amount) {
        AttributeInstance armor = target.m_21051_(Attributes.f_22284_);
        AttributeInstance toughness = target.m_21051_(Attributes.f_22285_);

        // Both suppressions happen before the damage call and are undone in finally, so the target
        // keeps no zeroed armor even if the damage call throws.
        suppress(armor, WEAKNESS_ARMOR_SUPPRESS_UUID);
        suppress(toughness, WEAKNESS_TOUGHNESS_SUPPRESS_UUID);
        // The internal-damage flag is on only for the length of this one call and is always reset
        // in finally.
        TimeFreezeHandler.setInternalDamageAllowed(true);
        try {
            target.m_6469_(target.m_269291_().m_269264_(), amount);
        } finally {
            TimeFreezeHandler.setInternalDamageAllowed(false);
            unsuppress(armor, WEAKNESS_ARMOR_SUPPRESS_UUID);
            unsuppress(toughness, WEAKNESS_TOUGHNESS_SUPPRESS_UUID);
        }
    }

    /**
     * MULTIPLY_TOTAL with -1.0 multiplies the final value by (1 - 1), so armor of 20 becomes 0;
     * attributes the target lacks come back null and are skipped.
     */
    private static void suppress(AttributeInstance instance, UUID id) {
        if (instance == null) return;
        // Any modifier left with the same id is removed first, because the attribute instance
        // refuses a second modifier with an id it already holds.
        instance.m_22120_(id);
        instance.m_22118_(new AttributeModifier(id, "WeaknessScanSuppress", -1.0, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    private static void unsuppress(AttributeInstance instance, UUID id) {
        if (instance == null) return;
        instance.m_22120_(id);
    }

    /**
     * Sends a chat notification about an adaptation change to a server player; {@code NO_CHANGE} results stay silent.
     */
    public static void announce(Player attackerOrPlayer, AdaptationManager.Category category, String key, AdaptationManager.ExposureResult result, String displayName, boolean isNegationStyle) {
        // Only server players get messages; any other Player, such as a client-side one, is
        // ignored.
        if (!(attackerOrPlayer instanceof ServerPlayer sp)) return;
        if (result == AdaptationManager.ExposureResult.NO_CHANGE) return;

        switch (result) {
            case FIRST_EXPOSURE_TO_KEY ->
                    sp.m_213846_(Component.m_237113_(PREFIX + "scanning " + displayName + ". Beginning analysis."));

            case STAGE_UP -> {
                // The stage is shown as a whole percentage, rounded down: a stage of 37.6 prints
                // "37% complete".
                int percent = (int) Math.floor(AdaptationManager.getStage(sp, category, key));
                sp.m_213846_(Component.m_237113_(PREFIX + "analyzing " + displayName + "... " + percent + "% complete."));
            }

            case FULLY_ADAPTED -> {
                // The flag only changes the wording of the completion line; both callers in this
                // class pass false.
                String phrase = isNegationStyle
                        ? displayName + " nullified. Its power holds no meaning against you."
                        : displayName + " fully analyzed. Your strikes now find its every weakness.";
                sp.m_213846_(Component.m_237113_(PREFIX + phrase));
            }

            default -> {}
        }
    }
}
