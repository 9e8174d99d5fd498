/*
 * Keeps per-boss fury state in a static map keyed by entity UUID. Each tick adds one stack when
 * the boss goes from not enraged to enraged, up to the configured cap, and the scaling helpers
 * turn stacks into shorter cooldowns and higher damage. State lives until onEntityRemoved is
 * called.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class MalgorathFuryTracker {
    private static final Map<UUID, State> STATES = new HashMap<>();

    private MalgorathFuryTracker() {
    }

    private static final class State {
        int stacks;
        boolean wasEnraged;
    }

    public static void tick(MalgorathBossEntity boss) {
        // State is created lazily here, so getStacks returns 0 for a boss that has never ticked.
        State state = STATES.computeIfAbsent(boss.m_20148_(), id -> new State());
        boolean nowEnraged = BossEncounterTracker.isEnraged(boss);
        // Only the rising edge counts; staying enraged over many ticks adds a single stack.
        if (nowEnraged && !state.wasEnraged) {
            state.stacks = Math.min(state.stacks + 1, ItemAttrConfig.MALGORATH_FURY_MAX_STACKS.get());
        }
        state.wasEnraged = nowEnraged;
    }

    public static int getStacks(MalgorathBossEntity boss) {
        State state = STATES.get(boss.m_20148_());
        return state == null ? 0 : state.stacks;
    }

    public static long scaledCooldownTicks(MalgorathBossEntity boss, long baseCooldownTicks) {
        int stacks = getStacks(boss);
        if (stacks <= 0) {
            return baseCooldownTicks;
        }
        // Example: 3 stacks at 0.1 each gives 0.7, so 200 ticks become 140; the 0.05 floor and
        // 1-tick minimum stop very high stacks from reaching zero or negative cooldowns.
        double multiplier = Math.max(0.05d, 1.0d - (stacks * ItemAttrConfig.MALGORATH_FURY_COOLDOWN_MULTIPLIER_PER_STACK.get()));
        return Math.max(1L, (long) (baseCooldownTicks * multiplier));
    }

    public static double scaledDamage(MalgorathBossEntity boss, double baseDamage) {
        int stacks = getStacks(boss);
        if (stacks <= 0) {
            return baseDamage;
        }
        // Example: 2 stacks at 10 percent each multiplies the damage by 1.2.
        double bonus = (stacks * ItemAttrConfig.MALGORATH_FURY_DAMAGE_BONUS_PERCENT_PER_STACK.get()) / 100.0d;
        return baseDamage * (1.0d + bonus);
    }

    public static void onEntityRemoved(UUID bossId) {
        STATES.remove(bossId);
    }
}
