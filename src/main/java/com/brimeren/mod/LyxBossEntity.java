/*
 * Defines a ranged boss mob that runs its encounter logic on each server-side m_8107_ call. A
 * non-clone keeps its max health at 1000 and divides incoming damage by the configured max health
 * over 1000; a clone uses the configured clone health and takes unscaled damage. Each pass updates
 * the boss bar and sets one-shot flags at health thresholds (summit at 50%, plus the ultimate and
 * cloning thresholds for non-clones). It then samples target movement and fires each ability whose
 * next-allowed game tick has passed, with cooldowns scaled by BossEncounterTracker. An accepted
 * hit may teleport the boss, with better odds when the target is closing fast, and repels nearby
 * entities. A non-clone's death removes its clones and gives rewards to a resolved killer, and the
 * four flags persist through NBT.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.Random;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class LyxBossEntity extends Monster implements RangedAttackMob {

    /**
     * Fixed max-health value for non-clones. m_6475_ divides damage by the configured max over
     * this value: a configured 4000 gives a ratio of 4, so a 20-point hit removes 5, and the bar
     * drains as if health were 4000.
     */
    private static final double VANILLA_HEALTH_CAP = 1000.0;

    /**
     * Built from m_5446_ in a field initializer. Only non-clones add or remove players in m_6457_
     * and m_6452_, and m_8107_ sets it to the current health fraction.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
        m_5446_(),
        BossEvent.BossBarColor.BLUE,
        BossEvent.BossBarOverlay.PROGRESS
    );
    /**
     * Source for the teleport roll, the teleport offsets and the hail jitter.
     */
    private final Random random = new Random();
    /**
     * One-shot flags. Nothing in this class clears them once set, and they are saved to NBT, so a
     * reloaded boss does not repeat the ultimate or the cloning.
     */
    private boolean summitUnlocked = false;
    private boolean ultimateTriggered = false;
    private boolean cloningCast = false;
    private boolean isClone = false;
    /**
     * Game-time ticks before which each ability is held back. They start at 0 and are not saved,
     * so every ability is ready at the first m_8107_ call that has a target, subject to its other
     * conditions.
     */
    private long nextSummitTick = 0L;
    private long nextIceSpikeTick = 0L;
    private long nextHailStormTick = 0L;
    private long nextSunderingStrikeTick = 0L;
    private long nextNebulaTick = 0L;

    /**
     * Target movement sampling state. A lastTargetSampleTick of -1 means no baseline has been
     * taken yet.
     */
    private double lastDistanceToTarget = -1.0;
    private Vec3 lastTargetPos = Vec3.f_82478_;
    private long lastTargetSampleTick = -1L;
    /**
     * In blocks per second, positive when the distance to the target shrank since the previous
     * sample.
     */
    private double closingSpeedEstimate = 0.0;
    private int stationaryTicks = 0;
    private UUID lastSampledTargetId = null;

    public LyxBossEntity(EntityType<? extends LyxBossEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 50;

        // Both the base value and the current health are set to the cap, so a new boss starts full
        // at 1000.
        var healthAttr = this.m_21051_(Attributes.f_22276_);
        if (healthAttr != null) {
            healthAttr.m_22100_(VANILLA_HEALTH_CAP);
        }
        this.m_21153_((float) VANILLA_HEALTH_CAP);
    }

    /**
     * Meant to be called on a new clone: it replaces the cap with the configured clone health and
     * refills to it. From then on the clone skips damage scaling, the boss bar, the ultimate,
     * cloning and loot.
     */
    public void initializeAsClone() {
        this.isClone = true;
        var healthAttr = this.m_21051_(Attributes.f_22276_);
        if (healthAttr != null) {
            healthAttr.m_22100_(ItemAttrConfig.LYX_CLONE_MAX_HEALTH.get());
        }
        this.m_21153_((float) (double) ItemAttrConfig.LYX_CLONE_MAX_HEALTH.get());
    }

    public boolean isClone() {
        return isClone;
    }

    /**
     * The max-health default matches VANILLA_HEALTH_CAP, so the registered attributes agree with
     * what the constructor sets.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
            .m_22268_(Attributes.f_22276_, VANILLA_HEALTH_CAP)
            .m_22268_(Attributes.f_22279_, 0.30)
            .m_22268_(Attributes.f_22277_, 48.0)
            .m_22268_(Attributes.f_22284_, 8.0)
            .m_22268_(Attributes.f_22285_, 4.0);
    }

    @Override
    protected void m_6475_(DamageSource damageSource, float amount) {
        if (isClone) {
            super.m_6475_(damageSource, amount);
            return;
        }
        // Health is held at the vanilla cap; incoming damage is scaled so the configured max health applies.
        double ratio = ItemAttrConfig.LYX_MAX_HEALTH.get() / VANILLA_HEALTH_CAP;
        // With a configured 1000 the ratio is 1 and damage is unchanged; with a configured 500 the
        // ratio is 2 and damage is doubled.
        super.m_6475_(damageSource, (float) (amount / ratio));
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // The interval and range are read from config once, when the goals are registered, so a
        // config change affects only entities created afterward.
        this.f_21345_.m_25352_(1, new LyxKiteGoal(
            this,
            1.0,
            ItemAttrConfig.LYX_PROJECTILE_ATTACK_INTERVAL_TICKS.get(),
            (float) (double) ItemAttrConfig.LYX_PROJECTILE_RANGE.get()
        ));
        this.f_21345_.m_25352_(2, new LookAtPlayerGoal(this, Player.class, 16.0F));
        this.f_21345_.m_25352_(3, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_6504_(LivingEntity target, float distanceFactor) {
        // The bolt is created and added only on a server level; elsewhere the call does nothing.
        if (!(this.m_9236_() instanceof ServerLevel)) {
            return;
        }

        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
            SoundEvents.f_11983_, SoundSource.HOSTILE, 1.0F, 1.2F);

        LyxIceBoltProjectile bolt = new LyxIceBoltProjectile(
            this.m_9236_(),
            this,
            target,
            (double) ItemAttrConfig.LYX_PROJECTILE_RANGE.get()
        );
        this.m_9236_().m_7967_(bolt);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // These four damage types are refused before super runs, so they never cause a teleport or
        // a repel.
        if (source.m_276093_(DamageTypes.f_268468_)
            || source.m_276093_(DamageTypes.f_268631_)
            || source.m_276093_(DamageTypes.f_268546_)
            || source.m_276093_(DamageTypes.f_268434_)) {
            return false;
        }

        boolean result = super.m_6469_(source, amount);
        // Teleport and repel need the hit to be accepted by super, m_6084_ to be true, and a
        // server level.
        if (result && this.m_6084_() && this.m_9236_() instanceof ServerLevel serverLevel) {
            double teleportChance = ItemAttrConfig.LYX_TELEPORT_ON_HIT_CHANCE_PERCENT.get();
            if (isTargetClosingFast()) {
                // The bonus is clamped: a base of 20 plus a bonus of 30 gives 50, while 80 plus 30
                // gives 100.
                teleportChance = Math.min(100.0,
                    teleportChance + (double) ItemAttrConfig.LYX_AGGRESSIVE_CLOSE_TELEPORT_BONUS_PERCENT.get());
            }
            // nextDouble is in [0, 1), so a chance of 0 never teleports and a chance of 100 always
            // rolls a teleport attempt.
            if (random.nextDouble() * 100.0 < teleportChance) {
                teleportAway(serverLevel);
            }
            // The repel is separate from the teleport roll and runs after it, so it uses the
            // boss's position after any move. It is skipped while TimeFreezeHandler reports this
            // entity id as frozen.
            if (!TimeFreezeHandler.isFrozen(this.m_19879_())) {
                useRepel(serverLevel);
            }
        }

        return result;
    }

    private void teleportAway(ServerLevel serverLevel) {
        double radius = ItemAttrConfig.LYX_TELEPORT_RADIUS.get();
        // Up to 16 tries at a random point within plus or minus radius on X and Z, using the
        // MOTION_BLOCKING_NO_LEAVES heightmap Y. The first try for which m_20984_ returns true
        // plays the effects and stops; if all 16 fail, nothing happens.
        for (int attempt = 0; attempt < 16; attempt++) {
            double x = this.m_20185_() + (random.nextDouble() * 2.0 - 1.0) * radius;
            double z = this.m_20189_() + (random.nextDouble() * 2.0 - 1.0) * radius;
            int y = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (int) Math.floor(x), (int) Math.floor(z));

            if (this.m_20984_(x, y + 0.5, z, false)) {
                serverLevel.m_8767_(ParticleTypes.f_123760_,
                    this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                    40, 0.3, 0.6, 0.3, 0.05);
                serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0F, 1.0F);
                return;
            }
        }
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Everything below runs only on a server level while m_6084_ is true.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel) || !this.m_6084_()) {
            return;
        }

        StellarEffectHandler.tickAbsoluteZeroAura(serverLevel, this);
        bossEvent.m_142711_(this.m_21223_() / this.m_21233_());

        if (this.m_20094_() > 0) {
            this.m_7311_(0);
        }

        // At 450 of 1000 health the fraction is 0.45, which unlocks the summit; with an ultimate
        // threshold of 25, the ultimate fires once the fraction is 0.25 or less.
        double healthFraction = this.m_21223_() / this.m_21233_();
        // Placed before the isClone check, so clones unlock the summit too.
        if (!summitUnlocked && healthFraction <= 0.50) {
            summitUnlocked = true;
        }
        if (!isClone) {
            double ultimateThreshold = ItemAttrConfig.LYX_ULTIMATE_TRIGGER_HEALTH_PERCENT.get() / 100.0;
            if (!ultimateTriggered && healthFraction <= ultimateThreshold) {
                ultimateTriggered = true;
                StellarAbilityHandler.executeAbsoluteZeroUltimateAt(serverLevel, this.m_20182_(), this.m_20183_(), this);
                broadcast(serverLevel, Component.m_237113_("§b§lLyx unleashes ABSOLUTE ZERO!"));
            }
            double cloningThreshold = ItemAttrConfig.LYX_CLONING_TRIGGER_HEALTH_PERCENT.get() / 100.0;
            if (!cloningCast && healthFraction <= cloningThreshold) {
                cloningCast = true;
                LyxCloneManager.spawnClones(serverLevel, this);
            }
        }

        LivingEntity target = this.m_5448_();
        // The tracker is called even when there is no target, before the early return.
        BossEncounterTracker.tick(serverLevel, this, target);
        if (target == null) {
            return;
        }

        long now = serverLevel.m_46467_();
        // Sampled before the ability checks, so the hail storm's stationary test and the next
        // m_6469_ closing-speed test use fresh data.
        sampleTargetMovement(serverLevel, target);

        if (summitUnlocked && now >= nextSummitTick) {
            // The next tick is set before casting. Cooldowns given in seconds are multiplied by
            // 20, so 30 seconds becomes 600 ticks before tracker scaling.
            nextSummitTick = now + BossEncounterTracker.scaledCooldownTicks(this,
                (long) ItemAttrConfig.LYX_SUMMIT_COOLDOWN_SECONDS.get() * 20L);
            StellarAbilityHandler.executeSummitAt(serverLevel, this.m_20182_(), this.m_20183_(), this);
        }

        if (now >= nextIceSpikeTick) {
            nextIceSpikeTick = now + BossEncounterTracker.scaledCooldownTicks(this,
                (long) ItemAttrConfig.LYX_ICE_SPIKE_COOLDOWN_SECONDS.get() * 20L);
            StellarEffectHandler.lyxIceSpikeTrap(serverLevel, target);
        }

        // Needs both an elapsed cooldown and a stationary target. This config value is already in
        // ticks, so there is no multiplication by 20.
        if (now >= nextHailStormTick && isTargetStationary()) {
            nextHailStormTick = now + BossEncounterTracker.scaledCooldownTicks(this,
                (long) ItemAttrConfig.LYX_HAIL_STORM_COOLDOWN_TICKS.get());
            useHailStorm(serverLevel, target);
        }

        // Not recast while the tracker still has one pending for this boss, even after the
        // cooldown has passed.
        if (now >= nextSunderingStrikeTick && !BossEncounterTracker.hasPendingSunderingStrike(this)) {
            nextSunderingStrikeTick = now + BossEncounterTracker.scaledCooldownTicks(this,
                (long) ItemAttrConfig.LYX_SUNDERING_STRIKE_COOLDOWN_SECONDS.get() * 20L);
            castSunderingStrike(serverLevel, target);
        }

        // Only a Player target qualifies, and otherwise the cooldown is not advanced, so the
        // nebula fires as soon as a player becomes the target.
        if (now >= nextNebulaTick && target instanceof Player targetPlayer) {
            nextNebulaTick = now + BossEncounterTracker.scaledCooldownTicks(this,
                (long) ItemAttrConfig.LYX_NEBULA_COOLDOWN_SECONDS.get() * 20L);
            LyxNebulaHandler.cast(serverLevel, this, targetPlayer);
        }
    }

    private void sampleTargetMovement(ServerLevel serverLevel, LivingEntity target) {
        long now = serverLevel.m_46467_();
        double currentDistance = this.m_20270_(target);
        Vec3 currentPos = target.m_20182_();

        // The first sample, or the first after a target change, only records a baseline; speed and
        // stationary time need two samples of the same target.
        if (lastTargetSampleTick < 0L || !target.m_20148_().equals(lastSampledTargetId)) {
            lastSampledTargetId = target.m_20148_();
            closingSpeedEstimate = 0.0;
            lastDistanceToTarget = currentDistance;
            lastTargetPos = currentPos;
            lastTargetSampleTick = now;
            return;
        }

        // Clamped to at least 1, so two samples in the same game tick do not divide by zero.
        long elapsedTicks = Math.max(1L, now - lastTargetSampleTick);
        double horizontalMoved = currentPos.m_82546_(lastTargetPos).m_165924_();

        // Less than 0.5 blocks of movement adds the elapsed ticks to stationaryTicks; any larger
        // move resets it to 0.
        if (horizontalMoved < 0.5) {
            stationaryTicks += (int) elapsedTicks;
        } else {
            stationaryTicks = 0;
        }

        // A distance going from 12 to 10 over 10 ticks (0.5 seconds) gives 4.0; a target moving
        // away gives a negative value.
        closingSpeedEstimate = (lastDistanceToTarget - currentDistance) / (elapsedTicks / 20.0);
        lastDistanceToTarget = currentDistance;
        lastTargetPos = currentPos;
        lastTargetSampleTick = now;
    }

    private boolean isTargetClosingFast() {
        // Inclusive, so a speed exactly at the threshold counts as closing fast.
        return closingSpeedEstimate >= (double) ItemAttrConfig.LYX_CLOSING_SPEED_THRESHOLD.get();
    }

    private boolean isTargetStationary() {
        return stationaryTicks >= ItemAttrConfig.LYX_STATIONARY_TICKS_THRESHOLD.get();
    }

    private void castSunderingStrike(ServerLevel serverLevel, LivingEntity target) {
        int telegraphTicks = ItemAttrConfig.LYX_SUNDERING_STRIKE_TELEGRAPH_TICKS.get();
        double damage = ItemAttrConfig.LYX_SUNDERING_STRIKE_DAMAGE.get();
        if (isClone) {
            // A configured 40 damage at a clone fraction of 25 becomes 10.
            damage *= ItemAttrConfig.LYX_CLONE_DAMAGE_FRACTION_PERCENT.get() / 100.0;
        }
        double radius = ItemAttrConfig.LYX_SUNDERING_STRIKE_RADIUS.get();

        // The tracker owns the telegraph timing and the hit resolution; this anonymous
        // SunderingFlavor only supplies the particles, sounds and warning text it calls for.
        BossEncounterTracker.beginSunderingStrike(serverLevel, this, target, telegraphTicks, damage, radius,
            new BossEncounterTracker.SunderingFlavor() {
                @Override
                public void onTelegraphTick(ServerLevel level, Vec3 point, long ticksRemaining, long totalTicks) {
                    level.m_8767_(ParticleTypes.f_175821_,
                        point.f_82479_, point.f_82480_ + 1.0, point.f_82481_,
                        3, 0.4, 0.6, 0.4, 0.02);
                    level.m_8767_(ParticleTypes.f_123754_,
                        point.f_82479_, point.f_82480_ + 0.2, point.f_82481_,
                        2, 0.3, 0.1, 0.3, 0.01);
                    // Plays the sound only when the remaining count is a multiple of 5.
                    if (ticksRemaining % 5 == 0) {
                        level.m_6263_(null, point.f_82479_, point.f_82480_, point.f_82481_,
                            SoundEvents.f_11983_, SoundSource.HOSTILE, 1.0F, 1.6F);
                    }
                }

                @Override
                public void onResolve(ServerLevel level, LivingEntity boss, Player caught) {
                    StellarEffectHandler.applyForcedFreezeAndShatter(caught, 40, 60, 1.25);
                    level.m_6263_(null, caught.m_20185_(), caught.m_20186_(), caught.m_20189_(),
                        SoundEvents.f_11983_, SoundSource.HOSTILE, 2.0F, 0.8F);
                }

                @Override
                public Component warningMessage() {
                    return Component.m_237113_("§b§lLyx channels a Sundering Frost Lance!");
                }
            });
    }

    private void useHailStorm(ServerLevel serverLevel, LivingEntity target) {
        Vec3 targetPos = target.m_20182_();
        int count = ItemAttrConfig.LYX_HAIL_STORM_BOLT_COUNT.get();
        // Each bolt starts 10 to 13 blocks above the target, up to 1.5 blocks off on X and Z. Its
        // impact point scales that offset by 0.3, so bolts converge to within 0.45 blocks of the
        // target.
        for (int i = 0; i < count; i++) {
            double jitterX = (random.nextDouble() * 2.0 - 1.0) * 1.5;
            double jitterZ = (random.nextDouble() * 2.0 - 1.0) * 1.5;
            Vec3 spawnPos = new Vec3(
                targetPos.f_82479_ + jitterX,
                targetPos.f_82480_ + 10.0 + random.nextDouble() * 3.0,
                targetPos.f_82481_ + jitterZ
            );
            Vec3 impactPos = new Vec3(
                targetPos.f_82479_ + jitterX * 0.3,
                targetPos.f_82480_,
                targetPos.f_82481_ + jitterZ * 0.3
            );
            serverLevel.m_7967_(new LyxIceBoltProjectile(serverLevel, this, spawnPos, impactPos));
        }
        serverLevel.m_6263_(null, targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_,
            SoundEvents.f_11983_, SoundSource.HOSTILE, 2.0F, 0.5F);
    }

    private void useRepel(ServerLevel serverLevel) {
        double radius = ItemAttrConfig.LYX_REPEL_RADIUS.get();
        double knockback = ItemAttrConfig.LYX_REPEL_KNOCKBACK.get();
        double px = this.m_20185_();
        double py = this.m_20186_();
        double pz = this.m_20189_();

        // The box query is narrowed by the exact squared distance, so entities in the box corners
        // beyond radius are left out, along with the boss itself.
        for (LivingEntity target : serverLevel.m_6443_(LivingEntity.class,
                this.m_20191_().m_82400_(radius),
                other -> other != this && other.m_6084_() && !other.m_5833_()
                    && other.m_20275_(px, py, pz) <= radius * radius)) {
            double dx = target.m_20185_() - px;
            double dz = target.m_20189_() - pz;
            // A floor of 0.5 keeps the push finite for an entity at the boss's centre. At dx 3 and
            // dz 4 the distance is 5, giving (0.6k, 0.4, 0.8k) for knockback k.
            double dist = Math.max(0.5, Math.sqrt(dx * dx + dz * dz));
            target.m_5997_(dx / dist * knockback, 0.4, dz / dist * knockback);
        }

        // 40 particles spaced 9 degrees apart on a ring at 0.6 times the repel radius.
        for (int i = 0; i < 40; i++) {
            double angle = 2.0 * Math.PI * i / 40.0;
            serverLevel.m_8767_(ParticleTypes.f_175821_,
                px + Math.cos(angle) * radius * 0.6, py + 1.0, pz + Math.sin(angle) * radius * 0.6,
                1, 0.1, 0.1, 0.1, 0.02);
        }
        serverLevel.m_6263_(null, px, py, pz, SoundEvents.f_215771_,
            SoundSource.HOSTILE, 3.0F, 1.4F);
    }

    public static void broadcast(ServerLevel serverLevel, Component message) {
        // Sends to every ServerPlayer in the list reached through the level's server, not only to
        // nearby players.
        for (ServerPlayer player : serverLevel.m_7654_().m_6846_().m_11314_()) {
            player.m_213846_(message);
        }
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // Clones are never added to the bar, so only the original boss's bar is shown.
        if (!isClone) {
            bossEvent.m_6543_(player);
        }
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        if (!isClone) {
            bossEvent.m_6539_(player);
        }
    }

    @Override
    public void m_6667_(DamageSource source) {
        // A clone's death only notifies LyxCloneManager, with no bar change, clone cleanup or
        // loot.
        if (isClone) {
            super.m_6667_(source);
            LyxCloneManager.onCloneDied(this);
            return;
        }

        // The killer is resolved before super.m_6667_ runs.
        ServerPlayer killer = resolveKillerPlayer(source);
        super.m_6667_(source);
        bossEvent.m_8321_(false);

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Removes the clones linked to this boss's UUID.
            LyxCloneManager.removeAllClonesOf(serverLevel, this.m_20148_());
        }

        // Drops the two reward stacks and awards both advancements only when a killer was resolved
        // and the f_46443_ check is false.
        if (!this.m_9236_().f_46443_ && killer != null) {
            this.m_19983_(new ItemStack(ModItems.STELLAR_ORB_ABSOLUTE_ZERO.get()));
            this.m_19983_(new ItemStack(ModItems.HEART_OF_FROST.get()));
            ModifyItemPacket.awardAdvancement(killer,
                new ResourceLocation("itemattributes", "killer_of_gods"));
            ModifyItemPacket.awardAdvancement(killer,
                new ResourceLocation("itemattributes", "bringing_the_end_to_the_storm"));
        }
    }

    /**
     * Uses the damage source's m_7639_ if it is a ServerPlayer. Otherwise it falls back to
     * GearLootHandler's recent player attacker for this entity id, looked up by UUID in this
     * level, and returns null if neither works.
     */
    private ServerPlayer resolveKillerPlayer(DamageSource source) {
        if (source.m_7639_() instanceof ServerPlayer player) {
            return player;
        }
        UUID attackerId = GearLootHandler.recentPlayerAttacker(this.m_19879_());
        if (attackerId != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            if (serverLevel.m_46003_(attackerId) instanceof ServerPlayer attackingPlayer) {
                return attackingPlayer;
            }
        }
        return null;
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_12548_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return SoundEvents.f_12552_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12550_;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("SummitUnlocked", summitUnlocked);
        tag.m_128379_("UltimateTriggered", ultimateTriggered);
        tag.m_128379_("CloningCast", cloningCast);
        tag.m_128379_("IsClone", isClone);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        summitUnlocked = tag.m_128471_("SummitUnlocked");
        ultimateTriggered = tag.m_128471_("UltimateTriggered");
        cloningCast = tag.m_128471_("CloningCast");
        isClone = tag.m_128471_("IsClone");
    }
}
