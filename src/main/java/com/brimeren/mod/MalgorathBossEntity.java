/*
 * Defines a boss built on Warden whose real health stays at 1000 while incoming damage is divided
 * by the configured max-health ratio, and whose brain swaps the vanilla sonic boom for
 * MalgorathSonicBoomBehavior and drops digging. Each server tick in m_8107_ updates the boss bar,
 * picks targets, then runs BossEncounterTracker and MalgorathFuryTracker before the fury damage
 * modifier and ability cooldowns read their state, so that order matters. Ability cooldowns are
 * stored as absolute game-time ticks scaled by both trackers. On death with a resolved player
 * killer it drops two items and grants two advancements.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Dynamic;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.ai.behavior.warden.Digging;
import net.minecraft.world.entity.ai.behavior.warden.SonicBoom;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;

public class MalgorathBossEntity extends Warden {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Priority keys where m_8075_ expects the FIGHT sonic boom and the DIG digging behaviours; if
     * the layout differs the lookups return null and only a warning is logged.
     */
    private static final int FIGHT_BEHAVIOR_PRIORITY = 10;
    private static final int DIG_BEHAVIOR_PRIORITY = 1;

    /**
     * Single real health pool shared by the constructor, m_219463_ and the damage scaling in
     * m_6475_.
     */
    private static final double VANILLA_HEALTH_CAP = 1000.0;
    /**
     * Fixed id so applyFuryDamageBonus can find and replace its own modifier every tick instead of
     * adding a new one.
     */
    private static final java.util.UUID FURY_DAMAGE_UUID =
            java.util.UUID.fromString("6e1f9a2b-3c3d-4a5e-9f0b-1a2b3c4d5e80");

    /**
     * One bar per boss; players join and leave it through m_6457_ and m_6452_.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            m_5446_(), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);

    /**
     * Absolute game-time ticks at which each ability may next fire; starting at 0 makes every
     * ability ready on the first tick the boss has a target.
     */
    private long nextHellfireTick = 0;
    private long nextSolarRayTick = 0;
    /**
     * Game time of the last heal granted in m_6469_, used to allow at most one heal per 20 ticks.
     */
    private long lastFireHealTick = 0;
    private long nextSeismicPulseTick = 0;
    private long nextSunderingStrikeTick = 0;
    private long nextPhoenixBelowTick = 0;

    /**
     * Scale the base dimensions already reflect; m_6972_ divides the configured scale by it.
     */
    private static final double DEFAULT_SCALE = 2.0;

    public MalgorathBossEntity(EntityType<? extends MalgorathBossEntity> type, Level level) {
        super(type, level);
        // Real health stays at the vanilla cap; the configured max health is applied by scaling damage in m_6475_.
        AttributeInstance healthAttr = this.m_21051_(Attributes.f_22276_);
        if (healthAttr != null) {
            healthAttr.m_22100_(VANILLA_HEALTH_CAP);
        }
        this.m_21153_((float) VANILLA_HEALTH_CAP);

        AttributeInstance damageAttr = this.m_21051_(Attributes.f_22281_);
        if (damageAttr != null) {
            // Configured damage replaces the 100.0 default from m_219463_ for each new instance.
            damageAttr.m_22100_(ItemAttrConfig.MALGORATH_ATTACK_DAMAGE.get());
        }
        this.m_21530_();
    }

    @Override
    protected Brain<?> m_8075_(Dynamic<?> dynamic) {
        Brain<Warden> brain = (Brain<Warden>) super.m_8075_(dynamic);
        try {
            // The behaviour map is private, so it is read by reflection and edited in place; the
            // brain object itself is returned unchanged.
            Field field = Brain.class.getDeclaredField("availableBehaviorsByPriority");
            field.setAccessible(true);
            Map<Integer, Map<Activity, Set<BehaviorControl<? super Warden>>>> behaviors =
                    (Map) field.get(brain);

            // Swap the vanilla sonic boom in the FIGHT activity for the custom one.
            Map<Activity, Set<BehaviorControl<? super Warden>>> priorityGroup = behaviors.get(FIGHT_BEHAVIOR_PRIORITY);
            Set<BehaviorControl<? super Warden>> fightBehaviors =
                    priorityGroup == null ? null : priorityGroup.get(Activity.f_37988_);

            if (fightBehaviors == null) {
                LOGGER.warn("Malgorath: no FIGHT behaviors found at priority {} - sonic boom stays vanilla", FIGHT_BEHAVIOR_PRIORITY);
            } else {
                // Every SonicBoom in the set is removed before the custom one is added, so only
                // one sonic-boom behaviour runs at this priority.
                fightBehaviors.removeIf(behavior -> behavior instanceof SonicBoom);
                fightBehaviors.add(new MalgorathSonicBoomBehavior());
                LOGGER.info("Malgorath: swapped in custom sonic-boom behavior");
            }

            // Remove vanilla digging from the DIG activity.
            Map<Activity, Set<BehaviorControl<? super Warden>>> digPriorityGroup = behaviors.get(DIG_BEHAVIOR_PRIORITY);
            Set<BehaviorControl<? super Warden>> digBehaviors =
                    digPriorityGroup == null ? null : digPriorityGroup.get(Activity.f_219853_);

            if (digBehaviors == null) {
                LOGGER.warn("Malgorath: no DIG behaviors found at priority {} - digging stays vanilla", DIG_BEHAVIOR_PRIORITY);
            } else {
                // The result is only logged; false means the DIG set existed but held no Digging.
                boolean removed = digBehaviors.removeIf(behavior -> behavior instanceof Digging);
                LOGGER.info("Malgorath: removed vanilla digging behavior: {}", removed);
            }
        } catch (ReflectiveOperationException | ClassCastException e) {
            // On failure the brain is returned as edited so far, so a FIGHT swap done before the
            // error stays in place.
            LOGGER.warn("Malgorath: failed to modify brain behaviors, falling back to vanilla", e);
        }
        return brain;
    }

    /**
     * Starts from Warden's attributes and overrides five of them; the health value matches
     * VANILLA_HEALTH_CAP so the constructor's reset agrees with it.
     */
    public static AttributeSupplier.Builder m_219463_() {
        return Warden.m_219463_()
                .m_22268_(Attributes.f_22276_, VANILLA_HEALTH_CAP)
                .m_22268_(Attributes.f_22281_, 100.0)
                .m_22268_(Attributes.f_22277_, 64.0)
                .m_22268_(Attributes.f_22279_, 0.55)
                .m_22268_(Attributes.f_22282_, 1.0);
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        double liveScale = ItemAttrConfig.MALGORATH_SCALE.get();
        // The scale is read on each call; with a configured 3.0 the base dimensions grow by 3.0 /
        // 2.0 = 1.5, and with 2.0 they are unchanged.
        return super.m_6972_(pose).m_20388_((float) (liveScale / DEFAULT_SCALE));
    }

    @Override
    protected void m_6475_(DamageSource damageSource, float amount) {
        // Scale damage down so the configured max health acts as the effective health pool.
        double ratio = ItemAttrConfig.MALGORATH_MAX_HEALTH.get() / VANILLA_HEALTH_CAP;
        // With a configured max health of 5000 the ratio is 5, so a 50-point hit removes 10 and
        // the 1000 real points absorb 5000 raw damage.
        super.m_6475_(damageSource, (float) (amount / ratio));
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean result = super.m_7327_(target);
        // The fire burst follows only a landed hit and only on the server.
        if (result && m_9236_() instanceof ServerLevel serverLevel) {
            StellarEffectHandler.malgorathFireBurst(serverLevel, this, target.m_20182_());
        }
        return result;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage of these four types is refused outright; instead the boss calls m_5634_ with the
        // configured heal amount, at most once every 20 ticks.
        if (source.m_276093_(DamageTypes.f_268468_) || source.m_276093_(DamageTypes.f_268631_) || source.m_276093_(DamageTypes.f_268546_) || source.m_276093_(DamageTypes.f_268434_)) {
            if (m_9236_() instanceof ServerLevel serverLevel) {
                long now = serverLevel.m_46467_();
                if (now - this.lastFireHealTick >= 20L) {
                    this.lastFireHealTick = now;
                    this.m_5634_(ItemAttrConfig.MALGORATH_FIRE_HEAL_AMOUNT.get().floatValue());
                }
            }
            // Returning false here applies even while the heal is on cooldown, so these types
            // never hurt the boss.
            return false;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Everything below is server-only and stops once m_6084_ is false.
        if (!(m_9236_() instanceof ServerLevel serverLevel) || !m_6084_()) {
            return;
        }
        // The same ratio gates the solar ray below at 0.5 or less.
        bossEvent.m_142711_(m_21223_() / m_21233_());
        StellarEffectHandler.tickMalgorathAura(serverLevel, this);
        // Every tick, the effect MobEffects.f_216964_ is stripped from players inside the bounding
        // box grown by 32 on each side.
        for (Player player : serverLevel.m_45976_(Player.class, m_20191_().m_82400_(32.0))) {
            if (player.m_21023_(MobEffects.f_216964_)) {
                player.m_21195_(MobEffects.f_216964_);
            }
        }
        // Proximity aggro only when not already engaged.
        if (m_5448_() == null) {
            // Search range is the f_22277_ attribute, 64 by default from m_219463_.
            Player nearest = serverLevel.m_45930_(this, this.m_21133_(Attributes.f_22277_));
            if (nearest != null) {
                this.m_6710_(nearest);
            }
        }
        // Runs after proximity aggro, so the pulse only acts on ticks where that search left the
        // boss without a target.
        tickSeismicPulse(serverLevel);

        // Fury must tick after the encounter tracker, since it reads the enraged flag, and before
        // applyFuryDamageBonus and the cooldown scaling, which read its stacks.
        BossEncounterTracker.tick(serverLevel, this, m_5448_());
        MalgorathFuryTracker.tick(this);
        applyFuryDamageBonus();

        if (m_5448_() != null) {
            long now = serverLevel.m_46467_();
            // Example: a 10-second hellfire cooldown is 200 ticks before scaling; the next fire
            // tick is now plus the scaled value.
            if (now >= nextHellfireTick) {
                nextHellfireTick = now + furyScaledCooldown(ItemAttrConfig.MALGORATH_HELLFIRE_COOLDOWN_SECONDS.get() * 20L);
                StellarAbilityHandler.executeHellfireAt(serverLevel, m_20182_(), m_20183_(), m_20148_(), this);
            }
            // Needs both the cooldown and the health ratio at or below half; above half the timer
            // is left untouched, so the ray fires as soon as the boss drops to half.
            if (now >= nextSolarRayTick && m_21223_() / m_21233_() <= 0.5d) {
                nextSolarRayTick = now + furyScaledCooldown(ItemAttrConfig.MALGORATH_SOLAR_RAY_COOLDOWN_SECONDS.get() * 20L);
                StellarAbilityHandler.executeSolarRayAt(serverLevel, m_20183_(), m_20148_(), MalgorathFuryTracker.scaledDamage(this, ItemAttrConfig.MALGORATH_SOLAR_RAY_BEAM_DAMAGE_PER_SECOND.get()));
                broadcast(serverLevel, Component.m_237113_("\u00A76\u00A7lMalgorath channels a SOLAR RAY!"));
            }
            // "Cataclysm Smash": only one can be pending at a time.
            if (now >= nextSunderingStrikeTick && !BossEncounterTracker.hasPendingSunderingStrike(this)) {
                // Cooldown starts when the strike is begun, not when it resolves, so the telegraph
                // time counts toward it.
                nextSunderingStrikeTick = now + furyScaledCooldown(ItemAttrConfig.MALGORATH_SUNDERING_STRIKE_COOLDOWN_SECONDS.get() * 20L);
                castSunderingStrike(serverLevel, m_5448_());
            }
            if (now >= nextPhoenixBelowTick) {
                nextPhoenixBelowTick = now + furyScaledCooldown(ItemAttrConfig.MALGORATH_PHOENIX_BELOW_COOLDOWN_SECONDS.get() * 20L);
                MalgorathPhoenixBelowHandler.cast(serverLevel, this, m_5448_());
            }
        }
    }

    /**
     * Encounter scaling is applied first and fury scaling to its result.
     */
    private long furyScaledCooldown(long baseCooldownTicks) {
        return MalgorathFuryTracker.scaledCooldownTicks(this, BossEncounterTracker.scaledCooldownTicks(this, baseCooldownTicks));
    }

    private void applyFuryDamageBonus() {
        var instance = this.m_21051_(Attributes.f_22281_);
        if (instance == null) return;
        // Removing first keeps exactly one copy that tracks current stacks; at zero stacks the
        // modifier stays removed.
        instance.m_22120_(FURY_DAMAGE_UUID);
        int stacks = MalgorathFuryTracker.getStacks(this);
        if (stacks > 0) {
            // Example: 3 stacks at 5 percent each gives 0.15, multiplying total damage by 1.15.
            double bonus = stacks * ItemAttrConfig.MALGORATH_FURY_DAMAGE_BONUS_PERCENT_PER_STACK.get() / 100.0;
            instance.m_22118_(new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                    FURY_DAMAGE_UUID, "MalgorathFury", bonus,
                    net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    private void tickSeismicPulse(ServerLevel serverLevel) {
        // Only used while the boss has no target.
        if (m_5448_() != null) return;
        long now = serverLevel.m_46467_();
        if (now < nextSeismicPulseTick) return;
        // The cooldown is reset before the search, so a pulse that finds nobody still waits the
        // full cooldown.
        nextSeismicPulseTick = now + ItemAttrConfig.MALGORATH_SEISMIC_PULSE_COOLDOWN_SECONDS.get() * 20L;
        // With sight-based targeting on, the choice is the player with the smallest m_20280_ among
        // all players in the level whose m_6084_ is true, with no range limit; otherwise it is the
        // nearest player within the f_22277_ range.
        Player sensed = ItemAttrConfig.MALGORATH_SIGHT_BASED_TARGETING_ENABLED.get()
                ? serverLevel.m_6907_().stream().filter(LivingEntity::m_6084_).min(java.util.Comparator.comparingDouble(this::m_20280_)).orElse(null)
                : serverLevel.m_45930_(this, this.m_21133_(Attributes.f_22277_));
        if (sensed == null) return;
        // Effect lasts 60 ticks at amplifier 0.
        sensed.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 60, 0, false, true, true));
        serverLevel.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 4.0f, 0.6f);
        m_6710_(sensed);
    }

    private void castSunderingStrike(ServerLevel serverLevel, LivingEntity target) {
        int telegraphTicks = ItemAttrConfig.MALGORATH_SUNDERING_STRIKE_TELEGRAPH_TICKS.get();
        // Fury scaling is fixed at cast time, so stacks gained during the telegraph do not raise
        // this strike's damage.
        double damage = MalgorathFuryTracker.scaledDamage(this, ItemAttrConfig.MALGORATH_SUNDERING_STRIKE_DAMAGE.get());
        double radius = ItemAttrConfig.MALGORATH_SUNDERING_STRIKE_RADIUS.get();
        BossEncounterTracker.beginSunderingStrike(serverLevel, this, target, telegraphTicks, damage, radius,
                new BossEncounterTracker.SunderingFlavor() {
                    @Override
                    public void onTelegraphTick(ServerLevel level, Vec3 point, long ticksRemaining, long totalTicks) {
                        level.m_8767_(ParticleTypes.f_123744_, point.f_82479_, point.f_82480_ + 0.2, point.f_82481_, 3, 0.4, 0.2, 0.4, 0.02);
                        level.m_8767_(ParticleTypes.f_123756_, point.f_82479_, point.f_82480_ + 0.2, point.f_82481_, 1, 0.3, 0.1, 0.3, 0.0);
                        // With a 40-tick telegraph the sound plays on 8 ticks, whenever the
                        // remaining count is a multiple of 5.
                        if (ticksRemaining % 5L == 0L) {
                            level.m_6263_(null, point.f_82479_, point.f_82480_, point.f_82481_,
                                    SoundEvents.f_11913_, SoundSource.HOSTILE, 0.7f, 1.8f);
                        }
                    }

                    @Override
                    public void onResolve(ServerLevel level, LivingEntity boss, Player caught) {
                        // Called for each caught player, who gets forced scorch and a louder,
                        // lower sound at their position.
                        StellarEffectHandler.applyForcedScorch(caught);
                        level.m_6263_(null, caught.m_20185_(), caught.m_20186_(), caught.m_20189_(),
                                SoundEvents.f_11913_, SoundSource.HOSTILE, 2.0f, 0.7f);
                    }

                    @Override
                    public Component warningMessage() {
                        return Component.m_237113_("\u00A76\u00A7lMalgorath winds up a Cataclysm Smash!");
                    }
                });
    }

    private static void broadcast(ServerLevel serverLevel, Component message) {
        // Sends only to players in the boss's own level.
        for (ServerPlayer player : serverLevel.m_6907_()) {
            player.m_213846_(message);
        }
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // A DISCARDED removal is ignored while m_6084_ is true; every other reason, or a discard
        // after that, goes through.
        if (reason == Entity.RemovalReason.DISCARDED && this.m_6084_()) {
            return;
        }
        super.m_142687_(reason);
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // Pairs bar membership with super so each player passed here also sees the boss bar.
        bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        // Counterpart of m_6457_, taking the player off the boss bar.
        bossEvent.m_6539_(player);
    }

    @Override
    public void m_6667_(DamageSource source) {
        // The killer is resolved before super runs, and the bar is updated after it.
        ServerPlayer killer = resolveKillerPlayer(source);
        super.m_6667_(source);
        bossEvent.m_8321_(false);
        // Drops and advancements happen only on the server and only when a player killer was
        // found.
        if (this.m_9236_().f_46443_ || killer == null) return;
        this.m_19983_(new ItemStack((ItemLike) ModItems.STELLAR_ORB_SACRED_FLAME.get()));
        this.m_19983_(new ItemStack((ItemLike) ModItems.MOLTEN_HEART.get()));
        ModifyItemPacket.awardAdvancement(killer, new net.minecraft.resources.ResourceLocation("itemattributes", "killer_of_gods"));
        ModifyItemPacket.awardAdvancement(killer, new net.minecraft.resources.ResourceLocation("itemattributes", "heart_of_the_dying_star"));
    }

    private ServerPlayer resolveKillerPlayer(DamageSource source) {
        // A direct player source wins; otherwise the recent attacker recorded by GearLootHandler
        // for this entity id is looked up by UUID in this level.
        if (source.m_7639_() instanceof ServerPlayer player) {
            return player;
        }
        java.util.UUID attackerId = GearLootHandler.recentPlayerAttacker(this.m_19879_());
        if (attackerId != null && m_9236_() instanceof ServerLevel serverLevel
                && serverLevel.m_46003_(attackerId) instanceof ServerPlayer player) {
            return player;
        }
        // Null when neither path yields a ServerPlayer, which suppresses drops in m_6667_.
        return null;
    }
}
