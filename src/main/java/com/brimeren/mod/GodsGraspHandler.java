/*
 * Runs a held ability: a player with an active sword pins a living target at a point along their
 * gaze, reels it in while sneaking, and slams it down once it is close enough. setGraspHeld starts
 * or ends a session, and each session sits in ACTIVE_GRASPS under the caster's UUID. A session
 * names its target only by entity id and dimension, so the end-phase server tick looks the target
 * up again on every tick, moves it, and deals erosion damage that grows with the distance pulled
 * in. A held mob has NoAi forced on, and its earlier value is put back whenever a session ends.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.joml.Vector3f;

public class GodsGraspHandler {
    /**
     * Keyed by caster UUID, so a caster holds at most one grasp; only the linear scan in isGrasped
     * stops a second caster from grasping the same target.
     */
    private static final Map<UUID, GraspSession> ACTIVE_GRASPS = new HashMap<>();
    /**
     * Game-time tick at which each caster may grasp again; entries are only removed on logout, and
     * a value already in the past simply reads as ready.
     */
    private static final Map<UUID, Long> COOLDOWNS = new HashMap<>();

    /**
     * Alternated with GRASP_BLACK in every visual to give a red-and-black pattern.
     */
    private static final DustParticleOptions GRASP_RED = new DustParticleOptions(
            new Vector3f(0.9F, 0.02F, 0.02F), 1.4F);
    private static final DustParticleOptions GRASP_BLACK = new DustParticleOptions(
            new Vector3f(0.02F, 0.0F, 0.0F), 1.2F);

    /**
     * Holds ids rather than entity references, so the target must be looked up in the session's
     * dimension each time it is used, and a target that vanishes is simply not found.
     */
    private static final class GraspSession {
        final ResourceKey<Level> dimension;
        final int targetId;
        final double initialDistance;
        /**
         * NoAi value seen when the grasp began, before the tick loop forces it on; restoring it
         * leaves a mob that was already frozen still frozen.
         */
        final boolean wasNoAi;
        /**
         * Only shrinks, from initialDistance down to the slam threshold, while the caster sneaks.
         */
        double currentDistance;

        GraspSession(ServerLevel level, LivingEntity target, double initialDistance) {
            this.dimension = level.m_46472_();
            this.targetId = target.m_19879_();
            this.initialDistance = initialDistance;
            this.currentDistance = initialDistance;
            this.wasNoAi = target instanceof Mob mob && mob.m_21525_();
        }
    }

    /** Hook: ends the player's grasp and clears their cooldown on logout. */
    public static void onPlayerLoggedOut(UUID uuid) {
        // Passing false skips the release message, since the player is leaving.
        endGrasp(uuid, false);
        COOLDOWNS.remove(uuid);
    }

    /**
     * Drops every grasp held on this entity, restoring its NoAi flag when its level is loaded.
     */
    public static void onEntityRemoved(int entityId) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // The iterator's own remove lets sessions be dropped during the scan without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<UUID, GraspSession>> it = ACTIVE_GRASPS.entrySet().iterator();
        while (it.hasNext()) {
            GraspSession session = it.next().getValue();
            if (session.targetId != entityId) continue;
            // Without a running server or a loaded level the session is still removed; only the
            // NoAi restore is skipped.
            if (server != null) {
                ServerLevel level = server.m_129880_(session.dimension);
                if (level != null) {
                    restoreTargetNoAi(level, session);
                }
            }
            it.remove();
        }
    }

    private static boolean isGrasped(int entityId) {
        for (GraspSession session : ACTIVE_GRASPS.values()) {
            if (session.targetId == entityId) return true;
        }
        return false;
    }

    /**
     * Releasing always ends the grasp with a message, while pressing runs its checks in order:
     * sword active, no grasp already held, cooldown, server level, raycast hit, target not already
     * held.
     */
    public static void setGraspHeld(ServerPlayer caster, boolean held) {
        if (!held) {
            endGrasp(caster.m_20148_(), true);
            return;
        }
        if (!AlmightySwordUtil.isActive(caster.m_21205_())) return;
        if (ACTIVE_GRASPS.containsKey(caster.m_20148_())) return;

        long now = caster.m_9236_().m_46467_();
        long ready = COOLDOWNS.getOrDefault(caster.m_20148_(), 0L);
        // Remaining time is rounded up to whole seconds: 41 ticks left gives (41 + 19) / 20 = 3s.
        if (ready > now) {
            caster.m_213846_(Component.m_237113_(
                    "§cGod's Grasp recharging: " + ((ready - now + 19) / 20) + "s left.")
                    .m_130940_(ChatFormatting.RED));
            return;
        }
        if (!(caster.m_9236_() instanceof ServerLevel serverLevel)) return;

        LivingEntity target = raycastTarget(caster);
        if (target == null) {
            caster.m_213846_(Component.m_237113_("§7Nothing in your sights to grasp.")
                    .m_130940_(ChatFormatting.GRAY));
            return;
        }
        if (isGrasped(target.m_19879_())) {
            caster.m_213846_(Component.m_237113_("§7Something else already has a grip on that.")
                    .m_130940_(ChatFormatting.GRAY));
            return;
        }

        // The session starts at the eye-to-feet distance, clamped so it never exceeds the
        // configured range, since the raycast hit on the bounding box can be nearer than the
        // target's position.
        double initialDistance = Math.min(
                ItemAttrConfig.GODS_GRASP_MAX_RANGE.get(),
                caster.m_146892_().m_82554_(target.m_20182_()));

        // The cooldown starts when the grasp begins, not when it ends, so a long hold counts
        // against it.
        COOLDOWNS.put(caster.m_20148_(), now + secondsToTicks(
                ItemAttrConfig.GODS_GRASP_COOLDOWN_SECONDS.get()));
        ACTIVE_GRASPS.put(caster.m_20148_(), new GraspSession(serverLevel, target, initialDistance));

        caster.m_213846_(Component.m_237113_("§4§lGOD'S GRASP. "
                + target.m_7755_().getString() + " is yours.")
                .m_130940_(ChatFormatting.DARK_RED));
        grabVisual(serverLevel, target);
        serverLevel.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_215769_, SoundSource.PLAYERS, 3.0F, 0.4F);
    }

    /**
     * Only a living Mob gets its flag back; players and dead or missing entities are left
     * untouched.
     */
    private static void restoreTargetNoAi(ServerLevel level, GraspSession session) {
        Entity target = level.m_6815_(session.targetId);
        if (target instanceof Mob mob && mob.m_6084_()) {
            mob.m_21557_(session.wasNoAi);
        }
    }

    /**
     * Returns the nearest living, non-spectator entity other than the caster along the gaze within
     * the configured range, or null when none is hit.
     */
    private static LivingEntity raycastTarget(ServerPlayer caster) {
        double maxRange = ItemAttrConfig.GODS_GRASP_MAX_RANGE.get();
        Vec3 eye = caster.m_146892_();
        Vec3 look = caster.m_20154_();
        Vec3 end = eye.m_82549_(look.m_82490_(maxRange));
        // The box sweeps the caster's bounds along the full look vector and is inflated by one
        // block, so entities near the edge of the ray are still tested.
        AABB searchBox = caster.m_20191_().m_82369_(look.m_82490_(maxRange)).m_82400_(1.0D);
        // The last argument is a squared distance, so the reach matches maxRange.
        EntityHitResult hit = ProjectileUtil.m_37287_(caster, eye, end, searchBox,
                e -> e instanceof LivingEntity && e != caster && e.m_6084_() && !e.m_5833_(),
                maxRange * maxRange);
        return hit != null && hit.m_82443_() instanceof LivingEntity living ? living : null;
    }

    /**
     * Removing first makes repeated calls harmless: a second call finds no session and returns.
     */
    private static void endGrasp(UUID casterId, boolean announce) {
        GraspSession session = ACTIVE_GRASPS.remove(casterId);
        if (session == null) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerLevel level = server == null ? null : server.m_129880_(session.dimension);
        if (level != null) {
            restoreTargetNoAi(level, session);
        }
        if (announce && server != null) {
            ServerPlayer caster = server.m_6846_().m_11259_(casterId);
            if (caster != null) {
                caster.m_213846_(Component.m_237113_("§7Your grasp releases.")
                        .m_130940_(ChatFormatting.GRAY));
            }
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per server tick in the END phase and skips all work when nobody is grasping.
        if (event.phase != TickEvent.Phase.END || ACTIVE_GRASPS.isEmpty()) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        Iterator<Map.Entry<UUID, GraspSession>> it = ACTIVE_GRASPS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, GraspSession> entry = it.next();
            GraspSession session = entry.getValue();
            ServerPlayer caster = server.m_6846_().m_11259_(entry.getKey());
            ServerLevel level = server.m_129880_(session.dimension);
            // If the caster is gone or dead, the level is missing, the caster has left the
            // session's level, or the sword is inactive, the grasp ends without a message.
            if (caster == null || !caster.m_6084_() || level == null || caster.m_9236_() != level
                    || !AlmightySwordUtil.isActive(caster.m_21205_())) {
                it.remove();
                if (level != null) restoreTargetNoAi(level, session);
                continue;
            }
            Entity targetEntity = level.m_6815_(session.targetId);
            // A vanished or dead target ends the session; restoreTargetNoAi then finds no living
            // mob and changes nothing.
            if (!(targetEntity instanceof LivingEntity target) || !target.m_6084_()) {
                it.remove();
                restoreTargetNoAi(level, session);
                continue;
            }

            double slamThreshold = ItemAttrConfig.GODS_GRASP_SLAM_DISTANCE_THRESHOLD.get();
            // Checked before the pull, so a pull that reaches the threshold on this tick slams on
            // the next one.
            if (session.currentDistance <= slamThreshold) {
                it.remove();
                slamIntoGround(level, caster, target, session);
                continue;
            }

            // While the caster sneaks, the hold point reels in; e.g. 10 blocks per second pulls
            // 0.5 blocks per tick, clamped so it stops exactly at the threshold and trips the
            // check above.
            if (caster.m_6144_()) {
                double pullPerTick = ItemAttrConfig.GODS_GRASP_PULL_SPEED_BLOCKS_PER_SECOND.get() / 20.0D;
                session.currentDistance = Math.max(slamThreshold, session.currentDistance - pullPerTick);
            }

            Vec3 eye = caster.m_146892_();
            Vec3 look = caster.m_20154_();
            // The hold point follows the caster's gaze every tick, and the target is placed so
            // that its vertical middle sits on that point.
            Vec3 grabPos = eye.m_82549_(look.m_82490_(session.currentDistance));
            target.m_6034_(grabPos.f_82479_, grabPos.f_82480_ - target.m_20206_() / 2.0D, grabPos.f_82481_);
            // Zeroing velocity and fall distance keeps the target from drifting and from building
            // up fall distance while it is held.
            target.m_20256_(Vec3.f_82478_);
            target.f_19789_ = 0.0F;
            // Forcing NoAi and clearing the mob's target every tick stops a held mob from acting;
            // wasNoAi undoes the flag later.
            if (target instanceof Mob mob) {
                mob.m_21557_(true);
                mob.m_6710_(null);
            }

            // Erosion grows with how far the target has been pulled in, up to the cap, spread over
            // 40 ticks: 8 blocks pulled with a cap of 6 gives min(6, 8) = 6 per two seconds, so
            // 0.15 per tick.
            double blocksPulledIn = session.initialDistance - session.currentDistance;
            double damagePerTwoSec = Math.min(
                    ItemAttrConfig.GODS_GRASP_EROSION_DAMAGE_CAP_PER_TWO_SECONDS.get(),
                    blocksPulledIn);
            if (damagePerTwoSec > 0) {
                dealThouShallDieDamage(target, (float) (damagePerTwoSec / 40.0D));
            }

            // The tether particles are sent on every second tick of the target's own age.
            if (target.f_19797_ % 2 == 0) {
                grabHoldVisual(level, caster, target);
            }
        }
    }

    /**
     * The session has already left the map when this runs, so NoAi is restored here directly.
     */
    private static void slamIntoGround(ServerLevel level, ServerPlayer caster, LivingEntity target,
                                       GraspSession session) {
        if (target instanceof Mob mob) {
            mob.m_21557_(session.wasNoAi);
        }

        int x = (int) Math.floor(target.m_20185_());
        int z = (int) Math.floor(target.m_20189_());
        int groundY = (int) Math.floor(target.m_20186_());
        // Walks down from the target's feet while the block below is air, stopping one block above
        // the world floor; feet at y=70 over a top solid block at y=64 end with groundY=65.
        while (groundY > level.m_141937_() + 1
                && level.m_8055_(new BlockPos(x, groundY - 1, z)).m_60795_()) {
            groundY--;
        }
        BlockPos groundPos = new BlockPos(x, groundY - 1, z);
        // Only snap down when the ground is above the world floor and holds no fluid.
        boolean safe = groundY > level.m_141937_() + 1 && level.m_6425_(groundPos).m_76178_();
        if (safe) {
            // Only Y moves; X and Z keep their fractions, while the column scan used their floors.
            target.m_6034_(target.m_20185_(), groundY, target.m_20189_());
        }
        target.m_20256_(Vec3.f_82478_);

        // Crippled is applied after this hit, so the slam is raised by Crippled only if the target
        // was already crippled.
        dealThouShallDieDamage(target, ItemAttrConfig.GODS_GRASP_SLAM_DAMAGE.get().floatValue());
        applyCrippled(target);

        slamVisual(level, target);
        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_11913_, SoundSource.PLAYERS, 6.0F, 0.5F);
        caster.m_213846_(Component.m_237113_("§4§lTHOU SHALL DIE.")
                .m_130944_(new ChatFormatting[]{ChatFormatting.DARK_RED, ChatFormatting.BOLD}));
    }

    private static void applyCrippled(LivingEntity target) {
        // A target under Regeneration gets the regen-specific duration; either way seconds become
        // ticks, e.g. 5 gives 100, at amplifier 0 with visible particles and icon.
        boolean regenerating = target.m_21023_(MobEffects.f_19605_);
        int durationTicks = secondsToTicks(regenerating
                ? ItemAttrConfig.GODS_GRASP_CRIPPLED_REGEN_DURATION_SECONDS.get()
                : ItemAttrConfig.GODS_GRASP_CRIPPLED_DURATION_SECONDS.get());
        target.m_7292_(new MobEffectInstance(ModEffects.CRIPPLED.get(), durationTicks, 0,
                false, true, true));
    }

    /**
     * Deals generic damage that bypasses boss mitigation and time freeze; the bypass flags
     * are always cleared in the finally block.
     */
    private static void dealThouShallDieDamage(LivingEntity target, float amount) {
        BossMitigationEventHandler.BYPASS_PERCENT_REDUCTION.set(true);
        BossMitigationEventHandler.BYPASS_ALL_MITIGATION.set(true);
        TimeFreezeHandler.setInternalDamageAllowed(true);
        try {
            // Erosion lands every tick and the slam right after it; the hurt cooldown of the last
            // hit would swallow them.
            target.f_19802_ = 0;
            target.m_6469_(target.m_269291_().m_269264_(), amount);
        } finally {
            TimeFreezeHandler.setInternalDamageAllowed(false);
            BossMitigationEventHandler.BYPASS_PERCENT_REDUCTION.set(false);
            BossMitigationEventHandler.BYPASS_ALL_MITIGATION.set(false);
        }
    }

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        // Zero or negative hits are left alone; positive hits on a crippled entity are scaled up,
        // so 10 damage at a 50 percent increase becomes 10 * 1.5 = 15.
        if (event.getAmount() <= 0) return;
        if (!event.getEntity().m_21023_(ModEffects.CRIPPLED.get())) return;
        double increase = ItemAttrConfig.GODS_GRASP_CRIPPLED_DAMAGE_TAKEN_INCREASE_PERCENT.get() / 100.0D;
        event.setAmount((float) (event.getAmount() * (1.0D + increase)));
    }

    @SubscribeEvent
    public void onPlayerInteract(PlayerInteractEvent event) {
        // The event entity is the acting player, so a player held in a grasp has every cancelable
        // interaction blocked.
        if (event.isCancelable() && isGrasped(event.getEntity().m_19879_())) {
            event.setCanceled(true);
        }
    }

    private static int secondsToTicks(int seconds) {
        // Twenty ticks per second; 5 seconds gives 100 ticks.
        return seconds * 20;
    }

    private static void grabVisual(ServerLevel level, LivingEntity target) {
        double x = target.m_20185_();
        double y = target.m_20186_() + target.m_20206_() / 2.0D;
        double z = target.m_20189_();
        // Three rings of 24 points at radii 0.8, 1.3 and 1.8 around the target's middle, followed
        // by one particle at the centre.
        for (int ring = 0; ring < 3; ring++) {
            double radius = 0.8D + ring * 0.5D;
            for (int i = 0; i < 24; i++) {
                double angle = Math.PI * 2.0D * i / 24.0D;
                level.m_8767_(i % 2 == 0 ? GRASP_RED : GRASP_BLACK,
                        x + Math.cos(angle) * radius, y, z + Math.sin(angle) * radius,
                        1, 0, 0.02D, 0, 0);
            }
        }
        level.m_8767_(ParticleTypes.f_123813_, x, y, z, 1, 0, 0, 0, 0);
    }

    private static void grabHoldVisual(ServerLevel level, ServerPlayer caster, LivingEntity target) {
        double sx = caster.m_20185_();
        double sy = caster.m_20188_();
        double sz = caster.m_20189_();
        double tx = target.m_20185_();
        double ty = target.m_20186_() + target.m_20206_() / 2.0D;
        double tz = target.m_20189_();
        // Runs i from 0 to 12 inclusive, giving 13 points, so both the caster's eye height and the
        // target's middle get a particle.
        for (int i = 0; i <= 12; i++) {
            double frac = i / 12.0D;
            level.m_8767_(i % 2 == 0 ? GRASP_RED : GRASP_BLACK,
                    sx + (tx - sx) * frac, sy + (ty - sy) * frac, sz + (tz - sz) * frac,
                    1, 0, 0, 0, 0);
        }
        // The orbit's phase advances 0.2 radians per target tick, so the 12 points spin while the
        // hold lasts.
        double spin = target.f_19797_ * 0.2D;
        for (int i = 0; i < 12; i++) {
            double a = spin + Math.PI * 2.0D * i / 12.0D;
            level.m_8767_(i % 2 == 0 ? GRASP_RED : GRASP_BLACK,
                    tx + Math.cos(a) * 0.6D, ty + Math.sin(a * 1.5D) * 0.3D, tz + Math.sin(a) * 0.6D,
                    1, 0, 0, 0, 0);
        }
    }

    private static void slamVisual(ServerLevel level, LivingEntity target) {
        double x = target.m_20185_();
        double y = target.m_20186_();
        double z = target.m_20189_();
        // Twelve rings at radii 2 to 24, each with at least 16 points and otherwise two per block
        // of radius: r=8 gives 16 and r=24 gives 48; the speed arguments push them outward and up.
        for (int r = 2; r <= 24; r += 2) {
            int count = Math.max(16, r * 2);
            for (int i = 0; i < count; i++) {
                double a = Math.PI * 2.0D * i / count;
                level.m_8767_(i % 2 == 0 ? GRASP_RED : GRASP_BLACK,
                        x + Math.cos(a) * r, y + 0.1D, z + Math.sin(a) * r,
                        1, Math.cos(a) * 0.1D, 0.15D, Math.sin(a) * 0.1D, 0);
            }
        }
        level.m_8767_(ParticleTypes.f_123812_, x, y + 0.5D, z, 3, 1.5D, 0.5D, 1.5D, 0);

        // 80 particles at radii cycling from 1.0 to 5.5 in steps of 0.5, every third one black,
        // each thrown outward and up.
        for (int i = 0; i < 80; i++) {
            double a = Math.PI * 2.0D * i / 80.0D;
            double radius = 1.0D + (i % 10) * 0.5D;
            level.m_8767_(i % 3 == 0 ? GRASP_BLACK : GRASP_RED,
                    x + Math.cos(a) * radius, y + 1.2D, z + Math.sin(a) * radius,
                    1, Math.cos(a) * 0.15D, 0.3D, Math.sin(a) * 0.15D, 0);
        }
    }
}
