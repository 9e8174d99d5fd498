/*
 * Fires a one-shot beam from a point above the boss toward the target. The beam traces particles
 * along the segment, can queue terrain-clearing jobs at points along it, plays two sounds and
 * damages players near the segment. cast works out the shared geometry once (mouth, unit
 * direction, distance) and passes it to hitPlayersAlongBeam. phoenixColumn is handed as a callback
 * to StellarAbilityHandler.enqueueTerrainJob, so blocks are removed whenever that queue runs it,
 * not during the cast. The class keeps no state of its own; every input comes from arguments or
 * ItemAttrConfig.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class MalgorathPhoenixBelowHandler {

    private MalgorathPhoenixBelowHandler() {}

    /**
     * Returns early when there is no target or the target point is within 0.5 blocks of the mouth.
     * The second check keeps direction from being derived from a near-zero vector.
     */
    public static void cast(ServerLevel level, MalgorathBossEntity boss, LivingEntity target) {
        if (target == null) return;
        Vec3 mouth = boss.m_20182_().m_82520_(0, boss.m_20192_() * 0.6, 0);
        Vec3 toTarget = target.m_146892_().m_82546_(mouth);
        double distance = toTarget.m_82553_();
        if (distance < 0.5) return;
        Vec3 direction = toTarget.m_82541_();

        // Gives about four particle points per block and never fewer than one. At a distance of 10
        // there are 40 steps of 0.25; because the loop starts at i = 1, the first puff is one step
        // past the mouth and the last one lands at the target end.
        int particleSteps = Math.max(1, Mth.m_14165_(distance * 4.0));
        double particleStepLength = distance / particleSteps;
        for (int i = 1; i <= particleSteps; i++) {
            Vec3 point = mouth.m_82549_(direction.m_82490_(i * particleStepLength));
            level.m_8767_(ModParticles.PHOENIX_BELOW.get(), point.f_82479_, point.f_82480_, point.f_82481_, 2, 0.08, 0.08, 0.08, 0.0);
        }

        double radius = ItemAttrConfig.MALGORATH_PHOENIX_BELOW_RADIUS.get();
        if (ItemAttrConfig.TERRAIN_DESTRUCTION_ENABLED.get()) {
            // Scales the configured radius by destructionScale, rounds it and keeps it at least 1.
            // For example, radius 3 with scale 0.5 gives Math.round(1.5) = 2.
            int blockRadius = Math.max(1, (int) Math.round(radius * StellarAbilityHandler.destructionScale()));
            // Places one terrain job at least every two blocks. A distance of 7 gives ceil(3.5) =
            // 4 steps, and because i runs from 0 to 4, five jobs cover both ends of the segment.
            int blockSteps = Math.max(1, (int) Math.ceil(distance / 2.0));
            for (int i = 0; i <= blockSteps; i++) {
                Vec3 point = mouth.m_82549_(direction.m_82490_(distance * i / (double) blockSteps));
                BlockPos center = BlockPos.m_274446_(point);
                // centerY is captured separately for each point, so each queued column is centred
                // on that point's height. Its half-height is at least 2 even when blockRadius is
                // 1.
                int centerY = center.m_123342_();
                StellarAbilityHandler.enqueueTerrainJob(level, center, blockRadius,
                        (lvl, x, z) -> phoenixColumn(lvl, x, z, centerY, Math.max(2, blockRadius)));
            }
        }

        level.m_6263_(null, boss.m_20185_(), boss.m_20186_(), boss.m_20189_(), SoundEvents.f_215771_, SoundSource.HOSTILE, 4.0f, 0.6f);
        level.m_6263_(null, boss.m_20185_(), boss.m_20186_(), boss.m_20189_(), SoundEvents.f_11705_, SoundSource.HOSTILE, 3.0f, 0.7f);

        // Damage is the configured base passed through MalgorathFuryTracker.scaledDamage. It is
        // computed once, and every player hit receives the same amount.
        double totalDamage = MalgorathFuryTracker.scaledDamage(boss,
                ItemAttrConfig.MALGORATH_PHOENIX_BELOW_DAMAGE.get());

        // Keeps the hit width at 2 blocks or more, even when the configured radius is smaller.
        double hitRadius = Math.max(radius, 2.0);
        hitPlayersAlongBeam(level, boss, mouth, direction, distance, hitRadius, totalDamage);
    }

    /**
     * Tests each player in the level against the beam by projecting the vector from the mouth to
     * the player onto the unit direction. Players that fail the m_6084_ or m_5833_ checks are
     * skipped.
     */
    private static void hitPlayersAlongBeam(ServerLevel level, MalgorathBossEntity boss, Vec3 mouth, Vec3 direction, double distance, double hitRadius, double totalDamage) {
        for (Player player : level.m_6907_()) {
            if (!player.m_6084_() || player.m_5833_()) continue;
            Vec3 toPlayer = player.m_20182_().m_82546_(mouth);
            double along = toPlayer.m_82526_(direction);
            // The beam is a finite segment ending at the target's eyes, so players behind the mouth
            // or more than the hit radius past those eyes are never hit. The target's own feet lie
            // past its eyes along a downward beam, so the nearest point is clamped to the segment.
            if (along < 0 || along > distance + hitRadius) continue;
            // Clamping the projection to distance makes players just past the end measure against
            // the end point. With distance 10, hitRadius 3 and along 11.5, the player passes the
            // earlier filter but is hit only when within 3 blocks of the end point.
            Vec3 closest = mouth.m_82549_(direction.m_82490_(Math.min(along, distance)));
            if (closest.m_82554_(player.m_20182_()) <= hitRadius) {
                com.brimeren.mod.BossMitigationEventHandler.applyArmorBreakBurst(boss, player, totalDamage);
            }
        }
    }

    /**
     * Covers centerY - halfHeight through centerY + halfHeight at one x/z, so halfHeight 2 touches
     * 5 blocks. Positions where m_60795_ is true, or that hold Blocks.f_50752_, are left as they
     * are; all others get Blocks.f_50016_'s default state with flag 2.
     */
    private static void phoenixColumn(ServerLevel level, int x, int z, int centerY, int halfHeight) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int k = -halfHeight; k <= halfHeight; k++) {
            cursor.m_122178_(x, centerY + k, z);
            BlockState state = level.m_8055_(cursor);
            if (state.m_60795_() || state.m_60713_(Blocks.f_50752_)) continue;
            level.m_7731_(cursor, Blocks.f_50016_.m_49966_(), 2);
        }
    }
}
