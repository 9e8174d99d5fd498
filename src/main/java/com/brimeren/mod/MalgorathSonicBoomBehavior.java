/*
 * Defines a timed brain behavior for a Warden that charges up and then strikes the entity held in
 * its f_26372_ memory once. It can start only when the constructor's four memory conditions hold
 * and m_216992_ accepts the target with 15 and 20. Starting sets memories with timeouts, and each
 * tick reads those memories to decide when to fire. detonate draws particles, plays a sound, deals
 * 10 damage and pushes the target. Stopping sets f_217775_ for COOLDOWN ticks; the constructor
 * requires that memory to be absent, so this blocks a restart until the cooldown expires.
 */
package com.brimeren.mod;

import com.google.common.collect.ImmutableMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.phys.Vec3;

public class MalgorathSonicBoomBehavior extends Behavior<Warden> {

    private static final int DISTANCE_XZ = 15;
    private static final int DISTANCE_Y = 20;
    private static final double KNOCKBACK_VERTICAL = 0.50;
    private static final double KNOCKBACK_HORIZONTAL = 2.5;
    public static final int COOLDOWN = 40;
    /**
     * Passes 34 and 60 through Mth helpers. Both are already whole numbers, so the results stay 34
     * and 60 ticks.
     */
    private static final int TICKS_BEFORE_PLAYING_SOUND = Mth.m_14165_(34.0);
    private static final int DURATION = Mth.m_14167_(60.0F);

    public MalgorathSonicBoomBehavior() {
        super(
                ImmutableMap.of(
                        MemoryModuleType.f_26372_, MemoryStatus.VALUE_PRESENT,
                        MemoryModuleType.f_217775_, MemoryStatus.VALUE_ABSENT,
                        MemoryModuleType.f_217776_, MemoryStatus.REGISTERED,
                        MemoryModuleType.f_217777_, MemoryStatus.REGISTERED
                ),
                DURATION
        );
    }

    @Override
    protected boolean m_6114_(ServerLevel level, Warden warden) {
        LivingEntity target = warden.m_6274_().m_21952_(MemoryModuleType.f_26372_).get();
        return warden.m_216992_(target, DISTANCE_XZ, DISTANCE_Y);
    }

    @Override
    protected boolean m_6737_(ServerLevel level, Warden warden, long gameTime) {
        // Returning true leaves the behavior's length bounded only by the DURATION given to the
        // constructor.
        return true;
    }

    @Override
    protected void m_6735_(ServerLevel level, Warden warden, long gameTime) {
        // Both memories expire on their own: f_26373_ after DURATION, and f_217777_ after
        // TICKS_BEFORE_PLAYING_SOUND, which is what the per-tick check waits for.
        warden.m_6274_().m_21882_(MemoryModuleType.f_26373_, true, DURATION);
        warden.m_6274_().m_21882_(MemoryModuleType.f_217777_, Unit.INSTANCE, TICKS_BEFORE_PLAYING_SOUND);
        level.m_7605_(warden, (byte) 62);
        warden.m_5496_(SoundEvents.f_215772_, 3.0F, 1.0F);
    }

    @Override
    protected void m_6725_(ServerLevel level, Warden warden, long gameTime) {
        warden.m_6274_().m_21952_(MemoryModuleType.f_26372_).ifPresent((target) -> {
            warden.m_21563_().m_24964_(target.m_20182_());
        });
        // Fires once per run. After f_217777_ expires at tick 34, f_217776_ is set for the
        // remaining 60 - 34 = 26 ticks, so this branch cannot run again before the behavior ends.
        if (!warden.m_6274_().m_21874_(MemoryModuleType.f_217777_) && !warden.m_6274_().m_21874_(MemoryModuleType.f_217776_)) {
            warden.m_6274_().m_21882_(MemoryModuleType.f_217776_, Unit.INSTANCE, (long) (DURATION - TICKS_BEFORE_PLAYING_SOUND));
            // Checks the range again at fire time, so a target that moved out of range during the
            // charge takes no hit.
            warden.m_6274_().m_21952_(MemoryModuleType.f_26372_).filter((target) -> {
                return warden.m_216992_(target, DISTANCE_XZ, DISTANCE_Y);
            }).ifPresent((target) -> {
                detonate(warden, level, target);
            });
        }
    }

    private void detonate(Warden warden, ServerLevel level, LivingEntity target) {
        Vec3 mouth = warden.m_20182_().m_82520_(0.0, 1.6, 0.0);
        Vec3 toTarget = target.m_146892_().m_82546_(mouth);
        // Particles run 7 blocks past the target point. With a 13-block gap, travelDistance is 20,
        // which gives 80 steps of 0.25.
        double travelDistance = (toTarget.m_82553_() + 7.0);
        Vec3 direction = toTarget.m_82541_();

        int steps = Math.max(1, Mth.m_14165_(travelDistance * 4.0));
        double stepLength = travelDistance / steps;
        for (int i = 1; i <= steps; i++) {
            Vec3 point = mouth.m_82549_(direction.m_82490_(i * stepLength));
            level.m_8767_(ModParticles.MALGORATH_SONIC_BOOM.get(), point.f_82479_, point.f_82480_, point.f_82481_, 2, 0.05, 0.05, 0.05, 0.0);
        }

        warden.m_5496_(SoundEvents.f_215771_, 3.0F, 1.0F);

        target.m_6469_(level.m_269111_().m_269285_(warden), 10.0F);

        // Scales the push by one minus the target's f_22278_ attribute. At 0.4, the horizontal
        // factor is 2.5 * 0.6 = 1.5 and the vertical factor is 0.5 * 0.6 = 0.3, each multiplied by
        // the matching direction component.
        double resistance = 1 - target.m_21133_(Attributes.f_22278_);
        double verticalKnockback = KNOCKBACK_VERTICAL * resistance;
        double horizontalKnockback = KNOCKBACK_HORIZONTAL * resistance;
        target.m_5997_(direction.f_82479_ * horizontalKnockback, direction.f_82480_ * verticalKnockback, direction.f_82481_ * horizontalKnockback);
    }

    @Override
    protected void m_6732_(ServerLevel level, Warden warden, long gameTime) {
        warden.m_6274_().m_21882_(MemoryModuleType.f_217775_, Unit.INSTANCE, COOLDOWN);
    }
}
