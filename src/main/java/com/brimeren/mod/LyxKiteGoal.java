package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.phys.Vec3;

/**
 * Kiting 主攻 Goal（紧距保持 + 横向 strafe 机动）。
 *
 * <p>状态机：每 5 tick 看一次目标距离，落入 "紧距带"（由
 * {@link ItemAttrConfig#LYX_KEEP_DISTANCE} ± {@link
 * ItemAttrConfig#LYX_KEEP_DISTANCE_TOLERANCE} 决定）且能看到目标就横向
 * strafe 绕对手机动，太近就后退拉开距离，太远或看不到目标就追击。
 * 只要目标处于攻击半径内且已持续可见，就按节奏开火。</p>
 */
public class LyxKiteGoal extends Goal {

    private static final int REPOSITION_INTERVAL_TICKS = 5;
    private static final int STRAFE_DIRECTION_SWAP_TICKS = 40;

    private static final double RETREAT_DISTANCE = 6.0;
    private static final double STRAFE_DISTANCE = 3.0;

    private final LyxBossEntity lyx;
    private final RangedAttackMob attacker;
    private final double speedModifier;
    private final int attackIntervalTicks;
    private final float attackRadius;

    private LivingEntity target;
    private int attackCooldown;
    private int seeTime;

    private int repositionCooldown;
    private int strafeDirectionSwapCooldown;
    private boolean strafeClockwise;

    public LyxKiteGoal(LyxBossEntity lyx, double speedModifier,
                       int attackIntervalTicks, float attackRadius) {
        this.lyx = lyx;
        this.attacker = lyx;
        this.speedModifier = speedModifier;
        this.attackIntervalTicks = attackIntervalTicks;
        this.attackRadius = attackRadius;
        // Claims MOVE and LOOK, so other goals that need either flag cannot run alongside this
        // one.
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity t = lyx.m_5448_();
        return t != null && t.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        // Holds while the boss's live target is still the one captured in start; a new target
        // ends the goal so start can capture it.
        return m_8036_() && lyx.m_5448_() == target;
    }

    @Override
    public void m_8056_() {
        this.target = lyx.m_5448_();
        this.attackCooldown = 0;
        this.seeTime = 0;
        // Zeroed cooldowns mean the first tick repositions at once. Firing still waits for 5
        // straight ticks of sight.
        this.repositionCooldown = 0;
        this.strafeDirectionSwapCooldown = 0;
    }

    @Override
    public void m_8041_() {
        this.target = null;
        lyx.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        if (target == null || !target.m_6084_()) return;

        boolean canSee = lyx.m_21574_().m_148306_(target);
        seeTime = canSee ? seeTime + 1 : 0;

        lyx.m_21563_().m_24960_(target, 30f, 30f);

        double dist = lyx.m_20270_(target);

        final double keepDistance = ItemAttrConfig.LYX_KEEP_DISTANCE.get();
        final double tolerance = ItemAttrConfig.LYX_KEEP_DISTANCE_TOLERANCE.get();

        // ---- movement / reposition pass (throttled) ----
        if (--repositionCooldown <= 0) {
            repositionCooldown = REPOSITION_INTERVAL_TICKS;

            // With keep 10 and tolerance 2: retreat below 8, chase above 12, strafe between 8 and
            // 12 when visible.
            if (dist < keepDistance - tolerance) {
                // Too close → slide away
                retreat();
            } else if (dist > keepDistance + tolerance) {
                // Too far → close the gap (just chase)
                lyx.m_21573_().m_5624_(target, speedModifier);
            } else if (canSee) {
                // In the sweet spot → strafe to be a harder target
                strafe();
            } else {
                // No line of sight → just move toward target
                lyx.m_21573_().m_5624_(target, speedModifier);
            }
        }

        // ---- attack pass (every tick, but throttled by `attackCooldown`) ----
        // `repositionCooldown` throttles where the boss MOVES;
        // `attackCooldown` throttles WHEN it FIRES.
        if (--attackCooldown <= 0 && dist <= attackRadius && seeTime >= 5) {
            // Power scales with distance. At 8 blocks with radius 16 it is 0.5, and it caps at 1.0
            // at the edge.
            float power = (float) Math.min(1.0, dist / attackRadius);
            attacker.m_6504_(target, power);
            // attackCooldown is decremented every tick even when out of range. It can go negative,
            // so the boss fires on the first tick it qualifies.
            attackCooldown = attackIntervalTicks;
        }
    }

    // ------------------------------------------------------------------
    // Movement primitives
    // ------------------------------------------------------------------

    private void retreat() {
        Vec3 from = lyx.m_20182_();
        Vec3 to = target.m_20182_();
        Vec3 awayDir = from.m_82546_(to);
        if (awayDir.m_82556_() < 1.0e-4) {
            // exactly on top of target — pick a random outward direction
            awayDir = new Vec3(lyx.m_217043_().m_188500_() - 0.5,
                               0,
                               lyx.m_217043_().m_188500_() - 0.5);
        }
        // This local shadows the target field. The boss paths to a point RETREAT_DISTANCE blocks
        // directly away, not to the entity.
        Vec3 target = from.m_82549_(awayDir.m_82541_().m_82490_(RETREAT_DISTANCE));
        lyx.m_21573_().m_26519_(target.f_82479_, target.f_82480_, target.f_82481_, speedModifier);
    }

    private void strafe() {
        // This counter only ticks when strafe() runs, at most once per 5 ticks, so a swap takes at
        // least 40 × 5 = 200 game ticks. Start resets it to 0, so the first strafe flips the
        // direction.
        if (--strafeDirectionSwapCooldown <= 0) {
            strafeDirectionSwapCooldown = STRAFE_DIRECTION_SWAP_TICKS;
            strafeClockwise = !strafeClockwise;
        }

        Vec3 selfPos = lyx.m_20182_();
        Vec3 targetPos = target.m_20182_();
        Vec3 toTarget = targetPos.m_82546_(selfPos);
        if (toTarget.m_82556_() < 1.0e-4) return;

        // Rotate the "towards target" vector by 90 degrees in the horizontal plane.
        double theta = strafeClockwise ? Math.PI / 2 : -Math.PI / 2;
        double cos = Math.cos(theta);
        double sin = Math.sin(theta);
        // Horizontal 90° rotation with Y dropped. For theta = π/2, (x, z) becomes (-z, x), so (1,
        // 0) turns into (0, 1).
        Vec3 strafeDir = new Vec3(toTarget.f_82479_ * cos - toTarget.f_82481_ * sin,
                                   0,
                                   toTarget.f_82479_ * sin + toTarget.f_82481_ * cos).m_82541_();

        Vec3 dest = selfPos.m_82549_(strafeDir.m_82490_(STRAFE_DISTANCE));
        // Strafing moves 3 blocks sideways at 0.6 of the chase speed.
        lyx.m_21573_().m_26519_(dest.f_82479_, dest.f_82480_, dest.f_82481_, speedModifier * 0.6);
    }
}
