package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Per-boss encounter state, keyed by the boss's UUID: the current target, how much damage
 * the boss has dealt to that target in the current evaluation window, the ineffective-window
 * streak, the enrage expiry, and any pending telegraphed sundering strike.
 *
 * <p>At the end of each window, damage of at least the configured recovery percentage of the
 * target's max health ends any enrage and resets the streak; damage of at least the
 * ineffective percentage only resets the streak; anything less extends the streak, and once
 * the streak reaches the configured length the boss enrages.
 */
public final class BossEncounterTracker {
    /**
     * Static holder only; all encounter state lives in STATES and is reached through the static
     * methods.
     */
    private BossEncounterTracker() {}

    /** Callbacks that give a sundering strike its boss-specific visuals and effects. */
    public interface SunderingFlavor {
        /** Called every tick until the strike resolves (e.g. wind-up particles). */
        void onTelegraphTick(ServerLevel level, Vec3 impactPoint, long ticksRemaining, long totalTicks);

        /** Called once per caught player on the resolve tick, after the strike damage is applied. */
        void onResolve(ServerLevel level, LivingEntity boss, Player target);

        /** Warning text broadcast to every player when the strike starts, or null. */
        Component warningMessage();
    }

    private static final class PendingStrike {
        Vec3 impactPoint;
        long resolveAtTick;
        long totalTelegraphTicks;
        double damage;
        double radius;
        SunderingFlavor flavor;
    }

    private static final class EncounterState {
        UUID targetId;
        long windowStartTick = -1L;
        double damageDealtInWindow;
        int ineffectiveStreak;
        long enragedUntilTick;
        PendingStrike pendingStrike;
    }

    /** Per-encounter state, keyed by the boss's entity UUID. */
    private static final Map<UUID, EncounterState> STATES = new HashMap<>();

    /** Drops a boss's tracked encounter state. */
    public static void onEntityRemoved(UUID bossId) {
        STATES.remove(bossId);
    }

    /**
     * One tick of a boss's encounter state: resets the evaluation window whenever the boss's
     * current target changes (or it has none), evaluates the enrage trigger once per
     * configured window, expires a finished enrage, and advances or resolves any
     * in-progress sundering strike.
     */
    public static void tick(ServerLevel level, LivingEntity boss, LivingEntity target) {
        EncounterState state = STATES.computeIfAbsent(boss.m_20148_(), u -> new EncounterState());
        long now = level.m_46467_();
        UUID targetId = target == null ? null : target.m_20148_();

        // A null target also lands here, so the window, damage and streak restart every tick the
        // boss has no target, and damage recorded meanwhile is discarded.
        if (targetId == null || !targetId.equals(state.targetId)) {
            state.targetId = targetId;
            state.windowStartTick = now;
            state.damageDealtInWindow = 0;
            state.ineffectiveStreak = 0;
        }

        // Enrage evaluation only matters while the boss is actively engaged with a target.
        if (target != null) {
            // Seconds to ticks at 20 per second, e.g. 10 s gives a 200-tick window.
            long windowTicks = ItemAttrConfig.BOSS_ENRAGE_WINDOW_SECONDS.get() * 20L;
            if (state.windowStartTick < 0) {
                state.windowStartTick = now;
            } else if (now - state.windowStartTick >= windowTicks) {
                evaluateWindow(level, boss, target, state);
                state.windowStartTick = now;
                state.damageDealtInWindow = 0;
            }
        }

        // Zero means not enraged. A zero-duration enrage set by evaluateWindow above is cleared
        // here on the same tick.
        if (state.enragedUntilTick != 0L && now >= state.enragedUntilTick) {
            state.enragedUntilTick = 0L;
        }

        // Runs whether or not the boss has a target, so a strike in flight still resolves after
        // the target is lost.
        resolvePendingStrike(level, boss, state, now);
    }

    /**
     * Both thresholds scale with the target's max health, e.g. 20 HP with 50% recovery and 10%
     * ineffective gives 10 and 2. Recovery is checked first, so it wins when both are met.
     */
    private static void evaluateWindow(ServerLevel level, LivingEntity boss, LivingEntity target, EncounterState state) {
        double maxHealth = target.m_21233_();
        double recoveryThreshold = maxHealth * (ItemAttrConfig.BOSS_ENRAGE_RECOVERY_DAMAGE_PERCENT_OF_MAX_HP.get() / 100.0);
        double ineffectiveThreshold = maxHealth * (ItemAttrConfig.BOSS_ENRAGE_INEFFECTIVE_DAMAGE_PERCENT_OF_MAX_HP.get() / 100.0);

        if (state.damageDealtInWindow >= recoveryThreshold) {
            state.enragedUntilTick = 0L; // also ends an already-active enrage immediately
            state.ineffectiveStreak = 0;
        } else if (state.damageDealtInWindow >= ineffectiveThreshold) {
            state.ineffectiveStreak = 0; // below recovery, but not an ineffective window either
        } else {
            state.ineffectiveStreak++;
            // The streak keeps growing while enraged and is only reset by triggerEnrage or a
            // sufficient window, so once an enrage expires the next ineffective window can
            // re-enrage at once.
            if (state.ineffectiveStreak >= ItemAttrConfig.BOSS_ENRAGE_TRIGGER_STREAK.get() && state.enragedUntilTick == 0L) {
                triggerEnrage(level, boss, target, state);
            }
        }
    }

    private static void triggerEnrage(ServerLevel level, LivingEntity boss, LivingEntity target, EncounterState state) {
        state.ineffectiveStreak = 0;
        // Expiry is an absolute tick, e.g. 30 s at now 1000 gives 1600.
        state.enragedUntilTick = level.m_46467_() + ItemAttrConfig.BOSS_ENRAGE_DURATION_SECONDS.get() * 20L;

        // Only player targets get Sundered, applied straight at the configured max amplifier.
        if (target instanceof Player player) {
            int durationTicks = ItemAttrConfig.SUNDERED_DURATION_SECONDS.get() * 20;
            int amplifier = ItemAttrConfig.SUNDERED_MAX_AMPLIFIER.get();
            player.m_7292_(new MobEffectInstance(ModEffects.SUNDERED.get(), durationTicks, amplifier, false, true, true));
        }

        // Any boss that is not a LyxBossEntity gets the Malgorath text.
        Component message = (boss instanceof LyxBossEntity
                ? Component.m_237113_("§5§lLyx senses your resilience... and grows FURIOUS!")
                : Component.m_237113_("§5§lMalgorath senses your resilience... and grows FURIOUS!"));
        broadcast(level, message);
    }

    /** Sends a message to every player on the server. */
    private static void broadcast(ServerLevel level, Component message) {
        // Every player on the server receives it, not only those in this level.
        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            player.m_213846_(message);
        }
    }

    /** Whether this boss's enrage is currently active. */
    public static boolean isEnraged(LivingEntity boss) {
        EncounterState state = STATES.get(boss.m_20148_());
        // Expiry is cleared only in tick, so this stays true until the boss's next tick after the
        // enrage ends.
        return state != null && state.enragedUntilTick != 0L;
    }

    /** Scales a cooldown by the enrage cooldown multiplier (at least 1 tick) while enraged, or returns it unchanged. */
    public static long scaledCooldownTicks(LivingEntity boss, long baseCooldownTicks) {
        if (isEnraged(boss)) {
            // The cast truncates, e.g. 40 × 0.5 gives 20 but 1 × 0.5 gives 0, raised to the 1-tick
            // floor.
            return Math.max(1L, (long) (baseCooldownTicks * ItemAttrConfig.BOSS_ENRAGE_COOLDOWN_MULTIPLIER.get()));
        }
        return baseCooldownTicks;
    }

    /**
     * Accumulates damage this boss has dealt to its target into the current evaluation
     * window; called from {@link BossMitigationEventHandler#onLivingDamage}.
     */
    public static void recordDamageDealt(LivingEntity boss, LivingEntity target, float appliedAmount) {
        // Creates state if none exists yet. A target change on the boss's next tick zeroes
        // whatever was summed here.
        EncounterState state = STATES.computeIfAbsent(boss.m_20148_(), u -> new EncounterState());
        state.damageDealtInWindow += appliedAmount;
    }

    /**
     * Starts (or replaces) a telegraphed AoE strike aimed at {@code target}'s current
     * position, resolving in {@code telegraphTicks} ticks at that position even if the target
     * has moved away by then. Broadcasts the flavor's warning immediately, if it has one.
     */
    public static void beginSunderingStrike(ServerLevel level, LivingEntity boss, LivingEntity target, int telegraphTicks, double damage, double radius, SunderingFlavor flavor) {
        // Any strike already pending is overwritten and never resolves.
        EncounterState state = STATES.computeIfAbsent(boss.m_20148_(), u -> new EncounterState());
        PendingStrike strike = new PendingStrike();
        strike.impactPoint = target.m_20182_();
        // A zero or negative telegraph resolves on the boss's next tick.
        strike.resolveAtTick = level.m_46467_() + telegraphTicks;
        strike.totalTelegraphTicks = telegraphTicks;
        strike.damage = damage;
        strike.radius = radius;
        strike.flavor = flavor;
        state.pendingStrike = strike;

        if (flavor.warningMessage() != null) {
            broadcast(level, flavor.warningMessage());
        }
    }

    /** Whether this boss currently has a telegraphed AoE strike in flight. */
    public static boolean hasPendingSunderingStrike(LivingEntity boss) {
        EncounterState state = STATES.get(boss.m_20148_());
        return state != null && state.pendingStrike != null;
    }

    private static void resolvePendingStrike(ServerLevel level, LivingEntity boss, EncounterState state, long now) {
        PendingStrike strike = state.pendingStrike;
        if (strike == null) return;

        // E.g. resolving at 1060 with now 1000 leaves 60 ticks of telegraph.
        long ticksRemaining = strike.resolveAtTick - now;
        if (ticksRemaining > 0) {
            strike.flavor.onTelegraphTick(level, strike.impactPoint, ticksRemaining, strike.totalTelegraphTicks);
            return;
        }

        // Resolve tick: clear the pending strike before applying damage so it resolves only once.
        state.pendingStrike = null;
        // The area is a cube with sides of twice the radius around the impact point, so players in
        // its corners are caught too.
        AABB area = new AABB(strike.impactPoint, strike.impactPoint).m_82400_(strike.radius);
        // Only players in this level that pass the predicate are hit, each once.
        for (Player target : level.m_6443_(Player.class, area, LivingEntity::m_6084_)) {
            BossMitigationEventHandler.applySunderingStrikeDamage(boss, target, strike.damage);
            strike.flavor.onResolve(level, boss, target);
        }
    }
}
