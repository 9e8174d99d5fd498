package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Lyx "Nebula" — two steps stitched together:
 *
 * <ol>
 *   <li><b>Tag ({@link #cast})</b>: teleport the boss behind the player,
 *       launch the player away from the boss with an explosion VFX, and
 *       <em>register</em> the player as "pending-landing".</li>
 *   <li><b>Burst ({@link #onLivingTick})</b>: each tick we re-check whether
 *       the tagged player is on the ground (and the tag has not expired and
 *       the boss is still alive). If so, apply the armor-break burst.</li>
 * </ol>
 */
public class LyxNebulaHandler {

    /**
     * If a tagged player doesn't land on the ground within this many ticks
     * of being tagged, we void the tag. 200 ticks = 10s.
     */
    private static final int PENDING_LANDING_TIMEOUT_TICKS = 200;

    private static final class PendingNebula {
        final LyxBossEntity boss;
        final long expiry;
        boolean leftGround;
        PendingNebula(LyxBossEntity boss, long expiry) {
            this.boss = boss;
            this.expiry = expiry;
        }
    }

    private static final Map<Integer, PendingNebula> PENDING_LANDING = new HashMap<>();

    /**
     * Drops any PENDING_LANDING entry that belongs to {@code entityId}, so a
     * removed entity doesn't leave a stale tag.
     */
    public static void onEntityRemoved(int entityId) {
        PENDING_LANDING.remove(entityId);
    }

    /**
     * Teleports the boss behind {@code target}, fires the blast and tags
     * {@code target} as pending-landing. Does nothing if the teleport fails.
     */
    public static void cast(ServerLevel level, LyxBossEntity boss, Player target) {
        final double behindDistance = ItemAttrConfig.LYX_NEBULA_BEHIND_DISTANCE.get();
        final Vec3 look = target.m_20154_();
        // Only the look's X and Z are used, so the spot stays at the player's height. A look of
        // (0, *, 1) with distance 3 gives the player's position minus 3 on Z.
        final Vec3 behindPos = target.m_20182_()
                .m_82492_(look.f_82479_ * behindDistance, 0, look.f_82481_ * behindDistance);

        // A failed teleport returns before any launch, effect or tag, so the cast has no effect at
        // all.
        if (!boss.m_20984_(behindPos.f_82479_, behindPos.f_82480_, behindPos.f_82481_, false)) return;

        final double radius = ItemAttrConfig.LYX_NEBULA_EXPLOSION_RADIUS.get();
        final double launchPower = ItemAttrConfig.LYX_NEBULA_LAUNCH_POWER.get();

        // Blast origin: the boss's position after the teleport
        Vec3 bossPos = boss.m_20182_();
        double bx = bossPos.f_82479_, by = bossPos.f_82480_, bz = bossPos.f_82481_;

        // Push player horizontally away from the boss and upward
        double dx = target.m_20185_() - bx;
        double dz = target.m_20189_() - bz;
        // The 0.5 floor avoids dividing by zero when the boss lands on the player's column. Below
        // 0.5 blocks apart, the horizontal push shrinks in proportion.
        double dist = Math.max(0.5, Math.sqrt(dx*dx + dz*dz));
        // Vertical push is 0.6 × launchPower. With power 2, that is 2 outward and 1.2 up.
        target.m_5997_(
                dx / dist * launchPower,
                launchPower * 0.6,
                dz / dist * launchPower);
        target.f_19864_ = true;

        // VFX: particle ring at boss position
        for (int i = 0; i < 60; ++i) {
            double angle = (Math.PI * 2 * i) / 60.0;
            double px = bx + Math.cos(angle) * radius * 0.5;
            double pz = bz + Math.sin(angle) * radius * 0.5;
            level.m_8767_(ParticleTypes.f_123760_,
                    px, by + 1, pz, 1, 0.2, 0.4, 0.2, 0.05);
        }
        level.m_8767_(ParticleTypes.f_123812_, bx, by + 1, bz, 2, 0.4, 0.4, 0.4, 0);
        level.m_6263_(null, bx, by, bz, SoundEvents.f_11852_, SoundSource.HOSTILE, 2f, 0.7f);
        level.m_6263_(null, bx, by, bz, SoundEvents.f_11913_, SoundSource.HOSTILE, 3f, 1.3f);

        // Tag for landing burst.
        long now = level.m_46467_();
        // Keyed by entity int ID. A new cast replaces any earlier tag, so the latest boss owns the
        // burst.
        PENDING_LANDING.put(target.m_19879_(), new PendingNebula(boss, now + PENDING_LANDING_TIMEOUT_TICKS));
    }

    /**
     * Server-side per-player tick. Cheap: HashMap lookup + null check for
     * players not under a Nebula tag.
     */
    @SubscribeEvent
    public void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;

        final PendingNebula pending = PENDING_LANDING.get(player.m_19879_());
        if (pending == null) return;

        final long now = player.m_9236_().m_46467_();
        // The tag is checked before the landing check. A player still airborne when the boss dies
        // or the tag passes expiry loses it. At exactly expiry the tag still counts.
        if (now > pending.expiry || !pending.boss.m_6084_()) {
            PENDING_LANDING.remove(player.m_19879_());
            return;
        }

        // An airborne player keeps the tag and is re-checked next tick.
        if (!player.m_20096_()) {
            pending.leftGround = true;
            return;
        }
        // A player who has not yet left the ground since the tag keeps waiting.
        if (!pending.leftGround) return;

        // Landed — fire the burst, consume the tag.
        PENDING_LANDING.remove(player.m_19879_());
        // The tag is already consumed, so this return drops the burst rather than retrying.
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;

        // Clone-scaled damage.
        double dmg = ItemAttrConfig.LYX_NEBULA_DAMAGE.get();
        if (pending.boss.isClone()) {
            // With LYX_CLONE_DAMAGE_FRACTION_PERCENT at 50, a base of 20 becomes 10.
            dmg *= ItemAttrConfig.LYX_CLONE_DAMAGE_FRACTION_PERCENT.get() / 100.0;
        }

        BossMitigationEventHandler.applyArmorBreakBurst(pending.boss, player, dmg);

        double px = player.m_20185_(), py = player.m_20186_(), pz = player.m_20189_();

        serverLevel.m_8767_(ParticleTypes.f_123812_, px, py + 0.5, pz, 1, 0, 0, 0, 0);
        serverLevel.m_6263_(null, px, py, pz, SoundEvents.f_11913_, SoundSource.HOSTILE, 2f, 0.8f);
    }
}
