package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.Random;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class BossMitigationEventHandler {

    private static final Random RANDOM = new Random();

    /** Set while the true-damage portion of a sundering strike is being applied. */
    public static final ThreadLocal<Boolean> BYPASS_PERCENT_REDUCTION = ThreadLocal.withInitial(() -> false);

    /** Thread-local flag marking a hit that should bypass all mitigation. */
    public static final ThreadLocal<Boolean> BYPASS_ALL_MITIGATION = ThreadLocal.withInitial(() -> false);

    /** Whether an attacker counts as a boss for this file's boss-only mechanics. */
    private static boolean isTrackedBoss(LivingEntity entity) {
        return entity instanceof LyxBossEntity
                || entity instanceof MalgorathBossEntity;
    }

    /**
     * Damage dealt by either boss to a player: records it for the boss's enrage windows and
     * may apply Sundered to the player.
     */
    @SubscribeEvent
    public void onLivingDamage(LivingDamageEvent event) {
        Entity attacker = event.getSource().m_7639_();
        // Only damage whose attacker is one of the two boss types and whose victim is a player
        // counts.
        if (!(attacker instanceof LivingEntity boss)) return;
        if (!isTrackedBoss(boss)) return;
        if (!(event.getEntity() instanceof Player target)) return;

        // LivingDamageEvent carries the amount after armor and resistance reductions.
        BossEncounterTracker.recordDamageDealt(boss, target, event.getAmount());

        // E.g. a 25% setting applies on a quarter of hits. At 100 or more every hit applies, at 0
        // or less none do.
        if (RANDOM.nextDouble() * 100.0 < ItemAttrConfig.SUNDERED_PER_HIT_APPLY_CHANCE_PERCENT.get()) {
            int durationTicks = ItemAttrConfig.SUNDERED_DURATION_SECONDS.get() * 20;
            MobEffectInstance existing = target.m_21124_(ModEffects.SUNDERED.get());
            int amplifier = Math.min(existing == null ? 0 : existing.m_19564_() + 1,
                    ItemAttrConfig.SUNDERED_MAX_AMPLIFIER.get());
            target.m_7292_(new MobEffectInstance(ModEffects.SUNDERED.get(), durationTicks, amplifier, false, true, true));
        }
    }

    /**
     * HEART_ATTACK negates every heal completely. Otherwise, Sundered reduces a player's
     * heals by a percentage per stack, up to the configured cap.
     */
    @SubscribeEvent
    public void onLivingHeal(LivingHealEvent event) {
        // Checked first, so HEART_ATTACK overrides Sundered and applies to any living entity, not
        // only players.
        if (event.getEntity().m_21023_(ModEffects.HEART_ATTACK.get())) {
            event.setAmount(0);
            return;
        }

        if (event.getEntity() instanceof Player player && player.m_21023_(ModEffects.SUNDERED.get())) {
            // Stacks are amplifier plus one. E.g. amplifier 2 with 10% per stack and a 25% cap
            // gives 25%, so a heal of 4 becomes 3.
            int stacks = player.m_21124_(ModEffects.SUNDERED.get()).m_19564_() + 1;
            double reduction = Math.min(
                ItemAttrConfig.SUNDERED_HEALING_REDUCTION_CAP_PERCENT.get(),
                stacks * ItemAttrConfig.SUNDERED_HEALING_REDUCTION_PERCENT_PER_STACK.get()
            ) / 100.0;
            event.setAmount((float) (event.getAmount() * (1.0 - reduction)));
            return;
        }
    }

    /**
     * A Sundered player hit by either boss takes extra damage per Sundered stack, up to the
     * configured cap.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public void onLivingHurtMitigationTopUp(LivingHurtEvent event) {
        // LOW priority, so the bonus scales the amount as left by handlers that run earlier.
        if (!(event.getEntity() instanceof Player player)) return;
        if (!player.m_21023_(ModEffects.SUNDERED.get())) return;
        if (!(event.getSource().m_7639_() instanceof LivingEntity source) || !isTrackedBoss(source)) return;

        int stacks = player.m_21124_(ModEffects.SUNDERED.get()).m_19564_() + 1;
        double bonus = Math.min(
            ItemAttrConfig.SUNDERED_MITIGATION_BYPASS_CAP_PERCENT.get(),
            stacks * ItemAttrConfig.SUNDERED_MITIGATION_BYPASS_PERCENT_PER_STACK.get()
        ) / 100.0;
        // E.g. 3 stacks at 5% each under a 20% cap gives 15%, turning 10 damage into 11.5.
        event.setAmount((float) (event.getAmount() * (1.0 + bonus)));
    }

    /** Armor slots worn down by {@link #applyArmorBreakBurst}. */
    private static final EquipmentSlot[] ARMOR_SLOTS = {
        EquipmentSlot.HEAD,
        EquipmentSlot.CHEST,
        EquipmentSlot.LEGS,
        EquipmentSlot.FEET,
    };

    /**
     * The shared sundering-strike damage split: the configured percentage of
     * {@code totalDamage} is dealt as true damage with internal damage allowed and
     * {@link #BYPASS_PERCENT_REDUCTION} set, the rest as an ordinary mob attack from the boss.
     */
    public static void applySunderingStrikeDamage(LivingEntity boss, Player target, double totalDamage) {
        // E.g. 40% of 30 gives 12 true and 18 normal damage. Zero-sized parts are skipped below.
        double trueFraction = ItemAttrConfig.BOSS_SUNDERING_STRIKE_TRUE_DAMAGE_FRACTION_PERCENT.get() / 100.0;
        double trueDamage = totalDamage * trueFraction;
        double normalDamage = totalDamage - trueDamage;

        if (normalDamage > 0) {
            target.m_6469_(target.m_269291_().m_269333_(boss), (float) normalDamage);
        }
        if (trueDamage > 0) {
            // Both flags are cleared again once the hit has been applied.
            BYPASS_PERCENT_REDUCTION.set(true);
            try {
                TimeFreezeHandler.setInternalDamageAllowed(true);
                // The normal part has just started the target's hurt cooldown, which would swallow
                // this part; clear it.
                target.f_19802_ = 0;
                target.m_6469_(target.m_269291_().m_269264_(), (float) trueDamage);
            } finally {
                TimeFreezeHandler.setInternalDamageAllowed(false);
                BYPASS_PERCENT_REDUCTION.set(false);
            }
        }
    }

    /**
     * Applies a sundering strike, then ARMOR_BREAK and HEART_ATTACK, and wears each equipped
     * damageable armor piece by the configured durability amount without ever taking it below
     * one point of durability.
     */
    public static void applyArmorBreakBurst(LivingEntity boss, Player target, double totalDamage) {
        // Damage lands first, so the effects applied below are not yet on the player for this hit.
        applySunderingStrikeDamage(boss, target, totalDamage);

        int armorBreakTicks = ItemAttrConfig.ARMOR_BREAK_DURATION_SECONDS.get() * 20;
        int heartAttackTicks = ItemAttrConfig.HEART_ATTACK_DURATION_SECONDS.get() * 20;
        target.m_7292_(new MobEffectInstance(ModEffects.ARMOR_BREAK.get(), armorBreakTicks, 0, false, true, true));
        target.m_7292_(new MobEffectInstance(ModEffects.HEART_ATTACK.get(), heartAttackTicks, 0, false, true, true));

        int durabilityDamage = ItemAttrConfig.ARMOR_BREAK_DURABILITY_DAMAGE.get();
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack piece = target.m_6844_(slot);
            if (!piece.m_41619_() && piece.m_41763_()) {
                int current = piece.m_41773_();
                // The result is never below the current value and at most one under the maximum,
                // e.g. maximum 100, current 95 and amount 10 give 99. A negative amount leaves the
                // piece unchanged.
                piece.m_41721_(Math.max(current, Math.min(current + durabilityDamage, piece.m_41776_() - 1)));
            }
        }
    }
}
