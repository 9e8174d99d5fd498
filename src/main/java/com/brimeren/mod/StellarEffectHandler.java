/*
 * Applies the frost and fire effects of two linked orbs, plus related boss abilities, by keeping
 * per-entity state in a static map keyed by entity UUID. Melee hits, beam impacts, auras and the
 * public boss helpers write that state. Each server-side living tick then reads and advances it:
 * Frozen turns into Shatter, Shatter and stale Frostbite are cleared, and Scorched burns and
 * damages. Starting Frozen only stores the pending Shatter duration and multiplier, and the tick
 * copies them over when the freeze ends. Temporary ice blocks are recorded in a second static
 * list, and the end-of-server-tick handler removes them once their expiry tick passes.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.joml.Vector3f;

/**
 * Effects of the absolute_zero (frost) and sacred_flame (fire) stellar orbs.
 *
 * absolute_zero: hits progress Frostbite I, Frostbite II and then Frozen; once Frozen ends the
 * target is in Shatter for a while and takes multiplied damage, after which Frostbite clears.
 * Permafrost keeps the target frozen until it is broken by a hit.
 *
 * sacred_flame: hits and the aura set the target Scorched, which keeps it burning and deals
 * periodic damage until the scorch expires or the target reaches water.
 *
 * Both orbs also provide an aura around the player and a beam with an explosion on impact.
 * Frost and inferno armor sets give tiered resistance or immunity.
 */
public class StellarEffectHandler {

    /**
     * Id of the single armor modifier that Frostbite adds; applyFrostbiteTier removes any modifier
     * under this id before adding a new one, and clearFrostbite removes it, so at most one
     * Frostbite reduction sits on the attribute.
     */
    private static final UUID FROSTBITE_ARMOR_UUID = UUID.fromString("9b1e2d3c-4f5a-4b6c-8d7e-1a2b3c4d5e6f");
    /**
     * The same 100 ticks serve as the slowness length in applyFrostbiteTier and as the distance of
     * frostbiteExpiry from now; once that tick passes with no freeze or shatter running,
     * onLivingTick clears the stacks.
     */
    private static final int FROSTBITE_COMBO_TIMEOUT_TICKS = 100; // 5s between frostbite stages

    /**
     * Set while this handler deals its own damage, so {@link #onLivingAttack} ignores it.
     */
    private static final ThreadLocal<Boolean> IN_STELLAR_DAMAGE = ThreadLocal.withInitial(() -> false);

    /**
     * Entries are created lazily by computeIfAbsent on hits, beams, auras and forced effects, and
     * dropped by onEntityRemoved or by onLivingTick when the entity fails its m_6084_ check;
     * entities that never had an entry skip all stellar ticking.
     */
    private static final Map<UUID, StellarState> STATES = new HashMap<>();

    /**
     * Drops the tracked state of the given entity.
     */
    public static void onEntityRemoved(UUID entityUuid) {
        STATES.remove(entityUuid);
    }

    /**
     * The dimension key lets onServerTick look up the level the block was placed in; expiry is a
     * game tick of that level.
     */
    private record IceSpikeEntry(ResourceKey<Level> dimension, BlockPos pos, long expiry) {}

    /**
     * One entry per ice block placed by buildIceSpike or trapBlock, all written on placement and
     * drained by onServerTick.
     */
    private static final List<IceSpikeEntry> ICE_SPIKES = new ArrayList<>();

    /**
     * All expiry fields hold game ticks of the entity's level; -1 marks "not active" for the
     * frozen, shatter and scorch timers.
     */
    private static final class StellarState {
        int frostbiteStacks = 0;             // 0, 1 (Frostbite I active), 2 (Frostbite II active)
        long frostbiteExpiry = 0;            // when frostbite clears if never frozen
        long frozenExpiry = -1;              // -1 = not frozen
        long shatterExpiry = -1;             // -1 = not vulnerable
        double shatterMultiplier = 1.0;
        /**
         * Example: a freeze begun with a 60-tick shatter stores 60 here; on the tick frozenExpiry
         * is reached, onLivingTick sets shatterExpiry to that tick plus 60 and copies the pending
         * multiplier.
         */
        int pendingShatterDurationTicks = 0; // set when Frozen BEGINS, applied when it ends
        double pendingShatterMultiplier = 1.0;
        boolean scorched = false;
        long scorchedExpiry = -1;            // -1 = no time limit; otherwise an expiry tick
        boolean permafrost = false;
        // Frozen/permafrost freeze the entity by resetting its velocity/navigation every tick —
        // this can't stop it turning in place, so rotation is locked separately (captured when
        // the freeze begins) and written back every frozen tick.
        boolean rotationLocked = false;
        float lockYRot, lockXRot, lockYHeadRot;

        StellarState() {}
    }

    /**
     * True only for a Player whose weapon core, as read by CombatHandler, is "godfather"; every
     * other entity is never treated as adapting.
     */
    private static boolean isGodfather(LivingEntity entity) {
        return entity instanceof Player player && "godfather".equals(CombatHandler.readWeaponCore(player));
    }

    /**
     * Only players with the godfather weapon core adapt to these effects.
     */
    private static boolean hasAdapted(LivingEntity target, String key) {
        if (!isGodfather(target)) return false;
        return AdaptationManager.isFullyAdapted(target, AdaptationManager.Category.CUSTOM_EFFECT, key);
    }

    /**
     * Records exposure only for godfather players, passing the configured base seconds to
     * AdaptationManager and announcing whatever result it returns.
     */
    private static void recordAdaptationExposure(LivingEntity target, String key) {
        if (!isGodfather(target)) return;
        double baseSeconds = ItemAttrConfig.CUSTOM_EFFECT_ADAPTATION_BASE_SECONDS.get();
        AdaptationManager.ExposureResult result = AdaptationManager.onExposure(target, AdaptationManager.Category.CUSTOM_EFFECT, key, baseSeconds);
        AdaptationManager.announce(target, AdaptationManager.Category.CUSTOM_EFFECT, key, result, key, true);
    }

    /**
     * Must run when a freeze begins, because onLivingTick writes these captured angles back every
     * frozen tick; calling it again overwrites the lock with the current angles.
     */
    private static void snapshotRotation(LivingEntity target, StellarState state) {
        state.lockYRot = target.m_146908_();
        state.lockXRot = target.m_146909_();
        state.lockYHeadRot = target.m_6080_();
        state.rotationLocked = true;
    }

    /**
     * HIGHEST priority with receiveCanceled lets this handler still run, and cancel or replace the
     * hit, when another handler has already canceled the event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public void onLivingAttack(LivingAttackEvent event) {
        // dealBypassDamage raises the attack event again while it hurts the target; this return
        // keeps that nested event from being multiplied a second time.
        if (IN_STELLAR_DAMAGE.get()) return; // damage dealt by this handler itself
        Entity source = event.getSource().m_7639_();
        // Only hits where the causing entity and the direct entity are the same Player are
        // handled, so projectiles and indirect damage fall through.
        if (!(source instanceof Player player) || event.getSource().m_7640_() != player || player.m_9236_().f_46443_) {
            return;
        }
        LivingEntity target = event.getEntity();
        if (!target.m_6084_()) {
            return;
        }

        // An empty string means no orb is linked, and the hit is left unchanged.
        String orb = StellarOrbUtil.readLinkedOrb(player);
        if (orb.isEmpty()) {
            return;
        }
        // Every expiry below is compared against this tick of the target's level.
        long now = target.m_9236_().m_46467_();

        // The entry is created before the orb type is checked, so a hit with any linked orb leaves
        // a state entry on the target.
        StellarState state = STATES.computeIfAbsent(target.m_20148_(), k -> new StellarState());

        // Melee sacred_flame hits set Scorched without touching scorchedExpiry, so a fresh entry
        // stays untimed (-1); unlike applyForcedScorch, no gear tier or adaptation check is made
        // here. The max keeps a larger existing m_20094_ value.
        if ("sacred_flame".equals(orb)) {
            state.scorched = true;
            target.m_7311_(Math.max(target.m_20094_(), 40));
            return;
        }
        if (!"absolute_zero".equals(orb)) {
            return;
        }

        // Example: a 10-damage hit with a configured multiplier of 3 is canceled and replaced by
        // 30 bypass damage; a target adapted to "shatter" takes the normal hit instead.
        if (state.permafrost) {
            // A direct hit on a Permafrost target is replaced by multiplied bypass damage.
            if (!hasAdapted(target, "shatter")) {
                event.setCanceled(true);
                float amount = (float) (event.getAmount() * ItemAttrConfig.PERMAFROST_SHATTER_MULTIPLIER.get());
                dealBypassDamage(target, amount);
            }
            return;
        }

        // During the Shatter window each hit is likewise canceled and re-dealt as amount ×
        // shatterMultiplier, unless the target has adapted to "shatter".
        if (state.shatterExpiry > now) {
            if (hasAdapted(target, "shatter")) {
                return;
            }
            event.setCanceled(true);
            float amount = (float) (event.getAmount() * state.shatterMultiplier);
            dealBypassDamage(target, amount);
            return;
        }

        if (state.frozenExpiry > now) {
            // Already fully frozen — another impact changes nothing.
            return;
        }

        // Neither Permafrost, Shatter nor Frozen is active, so this hit advances the
        // Frostbite/Frozen ladder.
        progressFrostbiteOrFrozen(target, state, now);
    }

    /**
     * Launches a beam projectile for a linked absolute_zero or sacred_flame orb.
     */
    public static void launchBeam(Player owner) {
        // Any orb other than the two handled ones launches nothing.
        String orb = StellarOrbUtil.readLinkedOrb(owner);
        boolean absoluteZero = "absolute_zero".equals(orb);
        boolean sacredFlame = "sacred_flame".equals(orb);
        if (!absoluteZero && !sacredFlame) {
            return;
        }
        // Beams are only spawned into a ServerLevel.
        if (!(owner.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        // Each orb reads its own configured range; the boolean passed to the projectile selects
        // frost when true and fire when false.
        double range = absoluteZero
                ? ItemAttrConfig.FROST_BEAM_RANGE.get()
                : ItemAttrConfig.SACRED_FLAME_BEAM_RANGE.get();
        StellarBeamProjectile beam = new StellarBeamProjectile(serverLevel, owner, absoluteZero, range);
        serverLevel.m_7967_(beam);
    }

    /**
     * Frost gear tier of the target; Malgorath counts as fully immune.
     */
    private static int frostImmunityTier(LivingEntity target) {
        // 4 sits at or above every immunity threshold in this class: 3 or more blocks freezes and
        // Frostbite, and 4 or more blocks Permafrost.
        if (target instanceof MalgorathBossEntity) return 4;
        return GearUtil.countArmorGearCategory(target, "frost");
    }

    /**
     * Decides one step per hit. Frost tier 3 or higher or Permafrost does nothing; stacks of 2 or
     * more lead to Frozen; otherwise a frost tier 1–2 wearer gets no Frostbite, and a tier 0
     * target climbs one Frostbite stage.
     */
    private static void progressFrostbiteOrFrozen(LivingEntity target, StellarState state, long now) {
        int tier = frostImmunityTier(target);
        if (tier >= 3) {
            return;
        }
        if (state.permafrost) {
            return;
        }
        // Non-player targets above the configured max health can't be frozen.
        boolean immuneToFrozen = !(target instanceof Player)
                && target.m_21233_() > ItemAttrConfig.FROZEN_IMMUNITY_MAX_HEALTH.get();
        // Stage trace for tier 0: stacks 0 give Frostbite I (stacks 1), stacks 1 give Frostbite II
        // (stacks 2), and stacks 2 give Frozen. An immune-to-Frozen target at stacks 2 falls
        // through and has Frostbite II reapplied, which refreshes its timer.
        if (state.frostbiteStacks >= 2 && !immuneToFrozen) {
            if (hasAdapted(target, "frozen")) {
                return;
            }
            // Seconds are converted at 20 ticks each; example: 3 seconds gives 60 ticks for tier
            // 0, or 30 for tier 1.
            int freezeTicks = frostTierFreezeTicks(tier, ItemAttrConfig.FROZEN_DURATION_SECONDS.get() * 20);
            beginFrozen(state, now, freezeTicks, ItemAttrConfig.SHATTER_DURATION_SECONDS.get() * 20, ItemAttrConfig.SHATTER_DAMAGE_MULTIPLIER.get());
            snapshotRotation(target, state);
            // Amplifier 255 with 20 extra ticks keeps the slowness running slightly past
            // frozenExpiry; frostbiteStacks are not reset here and are cleared when the following
            // Shatter ends.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, freezeTicks + 20, 255, false, true, true));
            recordAdaptationExposure(target, "frozen");
            return;
        }
        // Frost tier 1 and 2 wearers never gain Frostbite stages from this path, so they only
        // reach Frozen through stacks already built or through the forced freeze methods.
        if (tier >= 1) {
            return;
        }
        int frostbiteTier = Math.min(1, state.frostbiteStacks);
        applyFrostbiteTier(target, state, frostbiteTier, now);
    }

    /**
     * Freeze duration by frost gear tier: tier 1 halves it, tier 2 uses its own configured value.
     */
    private static int frostTierFreezeTicks(int tier, int baseTicks) {
        // Only tiers 0–2 reach this method, since every caller returns at tier 3 or above; example
        // with 60 base ticks: tier 0 gives 60, tier 1 gives 30, tier 2 ignores the base and uses
        // its own seconds × 20.
        return switch (tier) {
            case 1 -> baseTicks / 2;
            case 2 -> ItemAttrConfig.GEAR_FROST_TIER2_FROZEN_SECONDS.get() * 20;
            default -> baseTicks;
        };
    }

    /**
     * Beam variant of a hit: during Frozen or Shatter it does nothing at all, so beams never deal
     * the Shatter multiplier the way melee hits do.
     */
    public static void applyFrostBeamHit(LivingEntity target) {
        long now = target.m_9236_().m_46467_();
        StellarState state = STATES.computeIfAbsent(target.m_20148_(), k -> new StellarState());
        if (state.frozenExpiry > now || state.shatterExpiry > now) {
            return; // already frozen/shattered — another hit changes nothing
        }
        progressFrostbiteOrFrozen(target, state, now);
    }

    /**
     * tier is an array index of 0 or 1 and becomes frostbiteStacks of 1 or 2; an adapted target
     * keeps its current stacks and timer.
     */
    private static void applyFrostbiteTier(LivingEntity target, StellarState state, int tier, long now) {
        if (hasAdapted(target, "frostbite")) {
            return;
        }
        // Config percentages become fractions; example: 20 becomes 0.2, and as a MULTIPLY_TOTAL
        // modifier of -0.2 it scales the final attribute value by 0.8.
        double[] reductionByTier = {
                ItemAttrConfig.FROSTBITE_1_DEFENSE_REDUCTION_PERCENT.get() / 100.0,
                ItemAttrConfig.FROSTBITE_2_DEFENSE_REDUCTION_PERCENT.get() / 100.0,
        };
        int[] slowAmplifierByTier = {1, 3}; // slowness 2 / slowness 4
        AttributeInstance armor = target.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            armor.m_22120_(FROSTBITE_ARMOR_UUID);
            armor.m_22118_(new AttributeModifier(FROSTBITE_ARMOR_UUID, "StellarFrostbite", -reductionByTier[tier], AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, FROSTBITE_COMBO_TIMEOUT_TICKS, slowAmplifierByTier[tier], false, true, true));
        state.frostbiteStacks = tier + 1;
        state.frostbiteExpiry = now + FROSTBITE_COMBO_TIMEOUT_TICKS;
        recordAdaptationExposure(target, "frostbite");
    }

    /**
     * Sets timers only; callers must snapshot rotation and apply slowness themselves. Clearing
     * shatterExpiry ends any Shatter still running.
     */
    private static void beginFrozen(StellarState state, long now, int freezeTicks, int shatterDurationTicks, double shatterMultiplier) {
        state.frozenExpiry = now + freezeTicks;
        state.shatterExpiry = -1;
        state.pendingShatterDurationTicks = shatterDurationTicks;
        state.pendingShatterMultiplier = shatterMultiplier;
    }

    /**
     * Freezes the target immediately regardless of its frostbite stage, followed by Shatter with
     * the given duration and multiplier.
     */
    public static void applyForcedFreezeAndShatter(LivingEntity target, int freezeTicks, int shatterDurationTicks, double shatterMultiplier) {
        // Gear and Permafrost checks read the map without creating an entry, so immune targets
        // gain no state.
        int tier = frostImmunityTier(target);
        if (tier >= 3) {
            return;
        }
        StellarState existing = STATES.get(target.m_20148_());
        if (existing != null && existing.permafrost) {
            return;
        }
        if (hasAdapted(target, "frozen")) {
            return;
        }
        // Unlike the hit ladder, this path ignores frostbite stages and the max-health cap; only
        // gear tier, Permafrost and adaptation stop it.
        int scaledFreezeTicks = frostTierFreezeTicks(tier, freezeTicks);
        long now = target.m_9236_().m_46467_();
        StellarState state = STATES.computeIfAbsent(target.m_20148_(), k -> new StellarState());
        state.frostbiteStacks = 0;
        state.frozenExpiry = now + scaledFreezeTicks;
        state.shatterExpiry = -1;
        state.pendingShatterDurationTicks = shatterDurationTicks;
        state.pendingShatterMultiplier = shatterMultiplier;
        snapshotRotation(target, state);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, scaledFreezeTicks + 20, 255, false, true, true));
        recordAdaptationExposure(target, "frozen");
    }

    /**
     * Malgorath's ultimate freeze: ignores gear tiers and adaptation and is not followed by Shatter.
     */
    public static void applyUltimateFreezeException(LivingEntity target) {
        // Skips gear tiers, Permafrost and adaptation, and records no adaptation exposure.
        long now = target.m_9236_().m_46467_();
        int freezeTicks = ItemAttrConfig.MALGORATH_ULTIMATE_FREEZE_SECONDS.get() * 20;
        StellarState state = STATES.computeIfAbsent(target.m_20148_(), k -> new StellarState());
        state.frostbiteStacks = 0;
        state.frozenExpiry = now + freezeTicks;
        state.shatterExpiry = -1;
        // A zero pending Shatter means that when the freeze ends onLivingTick sets shatterExpiry
        // to the current tick, and the same tick's expiry check clears it and the Frostbite at
        // once, with multiplier 1.0.
        state.pendingShatterDurationTicks = 0;
        state.pendingShatterMultiplier = 1.0;
        snapshotRotation(target, state);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, freezeTicks + 20, 255, false, true, true));
    }

    /**
     * Turns the target into Permafrost. Frost gear tier 3 gets a capped plain freeze instead;
     * tier 4 is immune.
     */
    public static void applyPermafrost(LivingEntity target) {
        // Tier 4 covers Malgorath and full frost gear; tier 3 falls into a capped timed freeze
        // instead.
        int tier = frostImmunityTier(target);
        if (tier >= 4) {
            return; // immune everywhere
        }
        // The capped freeze mirrors the ultimate freeze (no Shatter afterwards) but lasts the
        // configured cap and records no adaptation exposure.
        if (tier == 3) {
            if (hasAdapted(target, "permafrost")) {
                return;
            }
            long now = target.m_9236_().m_46467_();
            StellarState capped = STATES.computeIfAbsent(target.m_20148_(), k -> new StellarState());
            capped.frostbiteStacks = 0;
            int freezeTicks = ItemAttrConfig.GEAR_FROST_TIER3_PERMAFROST_CAP_SECONDS.get() * 20;
            capped.frozenExpiry = now + freezeTicks;
            capped.shatterExpiry = -1;
            capped.pendingShatterDurationTicks = 0;
            capped.pendingShatterMultiplier = 1.0;
            snapshotRotation(target, capped);
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, freezeTicks + 20, 255, false, true, true));
            return;
        }
        if (hasAdapted(target, "permafrost")) {
            return;
        }
        StellarState state = STATES.computeIfAbsent(target.m_20148_(), k -> new StellarState());
        state.frostbiteStacks = 0;
        // frozenExpiry is -1 because Permafrost has no timer; the permafrost flag alone puts
        // onLivingTick into the frozen branch.
        state.frozenExpiry = -1;
        state.shatterExpiry = -1;
        state.permafrost = true;
        snapshotRotation(target, state);
        if (target instanceof Mob mob) {
            mob.m_21530_();
        }
        // 120 ticks of slowness with hidden particles and icon; onLivingTick reapplies it every
        // 100 ticks, so it never lapses while Permafrost holds.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 120, 255, false, false, false));
        recordAdaptationExposure(target, "permafrost");
    }

    /**
     * Forces the target into Scorched. Bosses and sacred_flame players are immune; inferno gear
     * tiers 1-3 limit the duration and tier 4 is immune.
     */
    public static void applyForcedScorch(LivingEntity target) {
        // Bosses and sacred_flame players are given tier 4 and skip the gear lookup.
        boolean sacredFlame = target instanceof Player player
                && "sacred_flame".equals(StellarOrbUtil.readLinkedOrb(player));
        int tier = !(target instanceof MalgorathBossEntity) && !(target instanceof LyxBossEntity) && !sacredFlame
                ? GearUtil.countArmorGearCategory(target, "inferno") : 4;
        if (tier < 4 && !hasAdapted(target, "scorched")) {
            StellarState state = STATES.computeIfAbsent(target.m_20148_(), k -> new StellarState());
            state.scorched = true;
            // Timed tiers set an expiry; example: tier 2 configured to 5 seconds expires 100 ticks
            // from now. Each call overwrites the expiry, so a target kept inside an aura that
            // calls this every tick never reaches it. Tier 0 stays untimed.
            state.scorchedExpiry = switch (tier) {
                case 1 -> target.m_9236_().m_46467_() + ItemAttrConfig.GEAR_INFERNO_TIER1_SCORCHED_SECONDS.get() * 20L;
                case 2 -> target.m_9236_().m_46467_() + ItemAttrConfig.GEAR_INFERNO_TIER2_SCORCHED_SECONDS.get() * 20L;
                case 3 -> target.m_9236_().m_46467_() + ItemAttrConfig.GEAR_INFERNO_TIER3_SCORCHED_SECONDS.get() * 20L;
                default -> -1L;
            };
            target.m_7311_(Math.max(target.m_20094_(), 40));
            recordAdaptationExposure(target, "scorched");
        }
    }

    /**
     * Example: 10 damage with a 20 percent lifesteal heals 2; zero or negative results heal
     * nothing.
     */
    private static void healMalgorathFromFireDamage(LivingEntity source, double damageDealt) {
        double healAmount = damageDealt * (ItemAttrConfig.MALGORATH_FIRE_LIFESTEAL_PERCENT.get() / 100.0);
        if (healAmount > 0) {
            source.m_5634_((float) healAmount);
        }
    }

    /**
     * Malgorath's fire burst: converts terrain in range, scorches everything nearby and heals
     * Malgorath.
     */
    public static void malgorathFireBurst(ServerLevel serverLevel, MalgorathBossEntity source, Vec3 center) {
        // Terrain and targets both use a sphere of the exact radius around center.
        double radius = ItemAttrConfig.MALGORATH_FIRE_BURST_RADIUS.get();
        double radiusSq = radius * radius;
        if (ItemAttrConfig.TERRAIN_DESTRUCTION_ENABLED.get()) {
            // The loop bound is rounded, but the squared-distance test uses the exact radius;
            // example: radius 4.6 loops -5..5, yet dx of 5 alone gives 25 > 21.16 and is skipped.
            int r = (int) Math.round(radius);
            BlockPos centerPos = BlockPos.m_274446_(center);
            BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
            for (int dx = -r; dx <= r; dx++) {
                for (int dy = -r; dy <= r; dy++) {
                    for (int dz = -r; dz <= r; dz++) {
                        if ((dx * dx + dy * dy + dz * dz) > radiusSq) continue;
                        cursor.m_122178_(centerPos.m_123341_() + dx, centerPos.m_123342_() + dy, centerPos.m_123343_() + dz);
                        BlockState state = serverLevel.m_8055_(cursor);
                        // Skips cells matching m_60795_, the three listed blocks (one of them the
                        // replacement block itself), and cells whose fluid state is not empty, so
                        // fluids are never overwritten.
                        if (state.m_60795_()
                                || state.m_60713_(Blocks.f_50752_)
                                || state.m_60713_(Blocks.f_50450_)
                                || state.m_60713_(Blocks.f_50083_)
                                || !state.m_60819_().m_76178_()) {
                            continue;
                        }
                        serverLevel.m_7731_(cursor, Blocks.f_50450_.m_49966_(), 2);
                    }
                }
            }
        }
        // The cube from aabb is narrowed to the sphere by the squared-distance filter, and
        // Malgorath himself is excluded.
        for (LivingEntity target : serverLevel.m_6443_(LivingEntity.class, aabb(center, radius),
                e -> e != source && e.m_6084_() && e.m_20275_(center.f_82479_, center.f_82480_, center.f_82481_) <= radiusSq)) {
            applyForcedScorch(target);
        }

        serverLevel.m_8767_(ParticleTypes.f_123744_, center.f_82479_, center.f_82480_, center.f_82481_, 20, radius * 0.3, radius * 0.3, radius * 0.3, 0.02);
        serverLevel.m_8767_(ParticleTypes.f_123756_, center.f_82479_, center.f_82480_, center.f_82481_, 4, 0.3, 0.3, 0.3, 0.0);
        serverLevel.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_, SoundEvents.f_11913_, SoundSource.HOSTILE, 1.5f, 1.2f);
        // Heals from the configured attack damage once per burst, whether or not any target was in
        // range.
        healMalgorathFromFireDamage(source, ItemAttrConfig.MALGORATH_ATTACK_DAMAGE.get());
    }

    /**
     * Malgorath's aura, once per second: converts the ground around him, scorches everything in
     * range and heals him per target hit.
     */
    public static void tickMalgorathAura(ServerLevel serverLevel, MalgorathBossEntity source) {
        // Uses the boss's own tick counter, so the body runs on one tick in every 20.
        if (source.f_19797_ % 20 != 0) return;
        double radius = ItemAttrConfig.MALGORATH_AURA_RADIUS.get();
        double radiusSq = radius * radius;
        BlockPos centerPos = source.m_20183_();

        if (ItemAttrConfig.TERRAIN_DESTRUCTION_ENABLED.get()) {
            int r = (int) Math.round(radius);
            BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if ((dx * dx + dz * dz) > radiusSq) continue;
                    // Only the layer one block below his position is converted, a flat disc
                    // instead of a sphere.
                    cursor.m_122178_(centerPos.m_123341_() + dx, centerPos.m_123342_() - 1, centerPos.m_123343_() + dz);
                    BlockState state = serverLevel.m_8055_(cursor);
                    if (state.m_60795_()
                            || state.m_60713_(Blocks.f_50752_)
                            || state.m_60713_(Blocks.f_50450_)
                            || state.m_60713_(Blocks.f_50083_)
                            || !state.m_60819_().m_76178_()) {
                        continue;
                    }
                    serverLevel.m_7731_(cursor, Blocks.f_50450_.m_49966_(), 2);
                }
            }
            // Fire is set only as part of terrain destruction, so disabling it also disables the
            // fire.
            igniteSurfacePockets(serverLevel, centerPos, r, radiusSq);
        }

        double px = source.m_20185_(), py = source.m_20186_(), pz = source.m_20189_();
        // Counts targets, one per scorched entity, and this count is what the heal scales;
        // example: 3 targets at 50 percent lifesteal heal 1.5.
        double dealt = 0;
        for (LivingEntity target : serverLevel.m_6443_(LivingEntity.class, source.m_20191_().m_82400_(radius),
                other -> other != source && other.m_6084_() && !other.m_5833_()
                        && other.m_20275_(px, py, pz) <= radiusSq)) {
            applyForcedScorch(target);
            dealt += 1;
        }

        serverLevel.m_8767_(ParticleTypes.f_123744_, px, py + 1.0, pz, 10, radius * 0.3, 0.5, radius * 0.3, 0.02);

        if (dealt > 0) {
            healMalgorathFromFireDamage(source, dealt);
        }
    }

    /**
     * Deals damage that {@link #onLivingAttack} ignores and {@link TimeFreezeHandler} lets through.
     */
    private static void dealBypassDamage(LivingEntity target, float amount) {
        // The try/finally resets both flags even if the damage call throws, so later genuine hits
        // are not ignored.
        IN_STELLAR_DAMAGE.set(true);
        try {
            TimeFreezeHandler.setInternalDamageAllowed(true);
            // While the flag is set, the LivingAttackEvent fired inside this call returns early in
            // onLivingAttack, so Shatter and Permafrost multipliers are not applied to bypass
            // damage.
            target.m_6469_(target.m_269291_().m_269264_(), amount);
        } finally {
            TimeFreezeHandler.setInternalDamageAllowed(false);
            IN_STELLAR_DAMAGE.set(false);
        }
    }

    /**
     * Impact of the sacred_flame beam: converts terrain, then scorches and damages everything in
     * range except the shooter.
     */
    public static void sacredFlameBeamExplosion(ServerLevel serverLevel, Entity shooter, Vec3 center) {
        double radius = ItemAttrConfig.SACRED_FLAME_EXPLOSION_RADIUS.get();
        double radiusSq = radius * radius;

        if (ItemAttrConfig.TERRAIN_DESTRUCTION_ENABLED.get()) {
            int r = (int) Math.round(radius);
            BlockPos centerPos = BlockPos.m_274446_(center);
            BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
            for (int dx = -r; dx <= r; dx++) {
                for (int dy = -r; dy <= r; dy++) {
                    for (int dz = -r; dz <= r; dz++) {
                        if ((dx * dx + dy * dy + dz * dz) > radiusSq) continue;
                        cursor.m_122178_(centerPos.m_123341_() + dx, centerPos.m_123342_() + dy, centerPos.m_123343_() + dz);
                        BlockState state = serverLevel.m_8055_(cursor);
                        if (state.m_60795_() || state.m_60713_(Blocks.f_50083_) || state.m_60713_(Blocks.f_50752_) || state.m_60713_(Blocks.f_50450_) || !state.m_60819_().m_76178_()) continue;
                        serverLevel.m_7731_(cursor, Blocks.f_50450_.m_49966_(), 2);
                    }
                }
            }
            igniteSurfacePockets(serverLevel, centerPos, r, radiusSq);
        }

        // The config value is unboxed to double before narrowing to float.
        float damage = (float) (double) ItemAttrConfig.SACRED_FLAME_EXPLOSION_DAMAGE.get();
        for (LivingEntity target : serverLevel.m_6443_(LivingEntity.class, aabb(center, radius),
                e -> e != shooter && e.m_6084_() && e.m_20275_(center.f_82479_, center.f_82480_, center.f_82481_) <= radiusSq)) {
            applyForcedScorch(target);
            dealBypassDamage(target, damage);
        }

        serverLevel.m_8767_(ParticleTypes.f_123812_, center.f_82479_, center.f_82480_, center.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
        serverLevel.m_8767_(ParticleTypes.f_123756_, center.f_82479_, center.f_82480_, center.f_82481_, 24, radius * 0.3, radius * 0.3, radius * 0.3, 0.02);
        serverLevel.m_8767_(SACRED_RED, center.f_82479_, center.f_82480_, center.f_82481_, 30, radius * 0.4, radius * 0.4, radius * 0.4, 0.05);
        serverLevel.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_, SoundEvents.f_11913_, SoundSource.PLAYERS, 3.0f, 0.9f);
    }

    /**
     * Impact of the frost beam: turns terrain in range to ice, optionally raises an ice spike,
     * and applies a frost beam hit to everything in range except the shooter.
     */
    public static void frostBeamExplosion(ServerLevel serverLevel, Entity shooter, Vec3 center) {
        double radius = ItemAttrConfig.FROST_EXPLOSION_RADIUS.get();
        double radiusSq = radius * radius;
        // Kept outside the terrain block because buildIceSpike needs the same center.
        BlockPos centerPos = BlockPos.m_274446_(center);

        if (ItemAttrConfig.TERRAIN_DESTRUCTION_ENABLED.get()) {
            int r = (int) Math.round(radius);
            BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
            for (int dx = -r; dx <= r; dx++) {
                for (int dy = -r; dy <= r; dy++) {
                    for (int dz = -r; dz <= r; dz++) {
                        if ((dx * dx + dy * dy + dz * dz) > radiusSq) continue;
                        cursor.m_122178_(centerPos.m_123341_() + dx, centerPos.m_123342_() + dy, centerPos.m_123343_() + dz);
                        BlockState state = serverLevel.m_8055_(cursor);
                        // Ice spike blocks are excluded from conversion as well, so an earlier
                        // spike in range is left intact and can still be removed when it expires.
                        if (state.m_60795_() || state.m_60713_(Blocks.f_50752_)
                                || state.m_60713_(Blocks.f_50126_) || state.m_60713_(Blocks.f_50354_)
                                || !state.m_60819_().m_76178_()) continue;
                        serverLevel.m_7731_(cursor, Blocks.f_50126_.m_49966_(), 2);
                    }
                }
            }
            // The spike is built only when terrain destruction is also enabled.
            if (ItemAttrConfig.ICE_SPIKE_ENABLED.get()) {
                buildIceSpike(serverLevel, centerPos);
            }
        }

        for (LivingEntity target : serverLevel.m_6443_(LivingEntity.class, aabb(center, radius),
                e -> e != shooter && e.m_6084_() && e.m_20275_(center.f_82479_, center.f_82480_, center.f_82481_) <= radiusSq)) {
            applyFrostBeamHit(target);
        }

        serverLevel.m_8767_(ParticleTypes.f_175821_, center.f_82479_, center.f_82480_, center.f_82481_, 40, radius * 0.3, radius * 0.3, radius * 0.3, 0.02);
        serverLevel.m_8767_(FROZEN_BLUE, center.f_82479_, center.f_82480_, center.f_82481_, 30, radius * 0.4, radius * 0.4, radius * 0.4, 0.05);
        serverLevel.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_, SoundEvents.f_11983_, SoundSource.PLAYERS, 3.0f, 0.7f);
    }

    /**
     * Impact of Lyx's ice bolt: turns terrain in range to ice, damages everything in range
     * (reduced for clones) and force-freezes it.
     */
    public static void lyxIceBoltExplosion(ServerLevel serverLevel, Entity shooter, Vec3 center) {
        double radius = ItemAttrConfig.LYX_FREEZE_RADIUS.get();
        double radiusSq = radius * radius;
        BlockPos centerPos = BlockPos.m_274446_(center);

        if (ItemAttrConfig.TERRAIN_DESTRUCTION_ENABLED.get()) {
            int r = (int) Math.round(radius);
            BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
            for (int dx = -r; dx <= r; dx++) {
                for (int dy = -r; dy <= r; dy++) {
                    for (int dz = -r; dz <= r; dz++) {
                        if ((dx * dx + dy * dy + dz * dz) > radiusSq) continue;
                        cursor.m_122178_(centerPos.m_123341_() + dx, centerPos.m_123342_() + dy, centerPos.m_123343_() + dz);
                        BlockState state = serverLevel.m_8055_(cursor);
                        if (state.m_60795_() || state.m_60713_(Blocks.f_50752_)
                                || state.m_60713_(Blocks.f_50126_) || state.m_60713_(Blocks.f_50354_)
                                || !state.m_60819_().m_76178_()) continue;
                        serverLevel.m_7731_(cursor, Blocks.f_50126_.m_49966_(), 2);
                    }
                }
            }
        }

        // Example: 10 configured damage from a clone with a 25 percent fraction deals 2.5.
        float damage = (float) (double) ItemAttrConfig.LYX_PROJECTILE_DAMAGE.get();
        if (shooter instanceof LyxBossEntity lyx && lyx.isClone()) {
            damage *= (float) (ItemAttrConfig.LYX_CLONE_DAMAGE_FRACTION_PERCENT.get() / 100.0);
        }
        int freezeTicks = ItemAttrConfig.FROZEN_DURATION_SECONDS.get() * 20;
        int shatterTicks = ItemAttrConfig.SHATTER_DURATION_SECONDS.get() * 20;
        double shatterMultiplier = ItemAttrConfig.SHATTER_DAMAGE_MULTIPLIER.get();
        for (LivingEntity target : serverLevel.m_6443_(LivingEntity.class, aabb(center, radius),
                e -> e != shooter && e.m_6084_() && e.m_20275_(center.f_82479_, center.f_82480_, center.f_82481_) <= radiusSq)) {
            // Damage comes first and goes through bypass, so a target still in an earlier Shatter
            // takes no multiplier from it; the forced freeze then restarts its cycle.
            dealBypassDamage(target, damage);
            applyForcedFreezeAndShatter(target, freezeTicks, shatterTicks, shatterMultiplier);
        }

        serverLevel.m_8767_(ParticleTypes.f_175821_, center.f_82479_, center.f_82480_, center.f_82481_, 40, radius * 0.3, radius * 0.3, radius * 0.3, 0.02);
        serverLevel.m_8767_(FROZEN_BLUE, center.f_82479_, center.f_82480_, center.f_82481_, 30, radius * 0.4, radius * 0.4, radius * 0.4, 0.05);
        serverLevel.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_, SoundEvents.f_11983_, SoundSource.PLAYERS, 3.0f, 0.7f);
    }

    /**
     * Sets fire on top of each surface column within the radius whose height is within {@code r}
     * of the center.
     */
    private static void igniteSurfacePockets(ServerLevel serverLevel, BlockPos centerPos, int r, double radiusSq) {
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                if ((dx * dx + dz * dz) > radiusSq) continue;
                // The heightmap gives the first y above the column's top blocking block (leaves
                // ignored), so fire lands on the surface.
                int topY = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        centerPos.m_123341_() + dx, centerPos.m_123343_() + dz);
                // Columns whose surface lies more than r above or below the center, such as cliffs
                // or pits, are skipped.
                if (Math.abs(topY - centerPos.m_123342_()) > r) continue;
                BlockPos above = new BlockPos(centerPos.m_123341_() + dx, topY, centerPos.m_123343_() + dz);
                // Fire is placed only into an m_60795_ cell, leaving existing blocks alone.
                if (serverLevel.m_8055_(above).m_60795_()) {
                    serverLevel.m_7731_(above, Blocks.f_50083_.m_49966_(), 2);
                }
            }
        }
    }

    /**
     * Builds a temporary cone-shaped ice spike on open or flowing fluid cells; it is removed again in
     * {@link #onServerTick} once it expires.
     */
    private static void buildIceSpike(ServerLevel serverLevel, BlockPos base) {
        int height = 12;
        double baseRadius = 2.5;
        // Every block of one spike shares this expiry tick.
        long expiry = serverLevel.m_46467_() + ItemAttrConfig.ICE_SPIKE_DURATION_SECONDS.get() * 20L;
        for (int h = 0; h < height; h++) {
            double t = (double) h / height;
            // Rounded row radius: h 0 gives 3, h 1–4 give 2, h 5–9 give 1, and h 10–11 give 0, a
            // single column.
            int radius = (int) Math.round(baseRadius * (1.0 - t));
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (dx * dx + dz * dz > radius * radius) continue;
                    BlockPos pos = base.m_7918_(dx, h, dz);
                    BlockState existing = serverLevel.m_8055_(pos);
                    // Only air or flowing fluid cells are filled, so existing solid blocks and
                    // fluid sources are never recorded or removed later.
                    boolean open = existing.m_60795_() || (!existing.m_60819_().m_76178_() && !existing.m_60819_().m_76170_());
                    if (!open) continue;
                    serverLevel.m_7731_(pos, Blocks.f_50354_.m_49966_(), 2);
                    // Only cells actually filled are recorded, so removal never touches blocks
                    // that were already there.
                    ICE_SPIKES.add(new IceSpikeEntry(serverLevel.m_46472_(), pos, expiry));
                }
            }
        }
    }

    /**
     * Encases the target in temporary ice: a 2-tall column at its position plus the 8 cells
     * around its feet. Solid blocks are never overwritten.
     */
    public static void lyxIceSpikeTrap(ServerLevel serverLevel, LivingEntity target) {
        BlockPos feet = target.m_20183_();
        // At most 10 cells are filled: two stacked at the feet and a ring of eight around the feet
        // level.
        long expiry = serverLevel.m_46467_() + ItemAttrConfig.LYX_ICE_SPIKE_DURATION_SECONDS.get() * 20L;
        for (int dy = 0; dy < 2; dy++) {
            trapBlock(serverLevel, feet.m_7918_(0, dy, 0), expiry);
        }
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) continue;
                trapBlock(serverLevel, feet.m_7918_(dx, 0, dz), expiry);
            }
        }
        serverLevel.m_8767_(ParticleTypes.f_175821_, feet.m_123341_() + 0.5, feet.m_123342_() + 1.0, feet.m_123343_() + 0.5,
                30, 0.5, 1.0, 0.5, 0.05);
        serverLevel.m_6263_(null, feet.m_123341_(), feet.m_123342_(), feet.m_123343_(),
                SoundEvents.f_11983_, SoundSource.HOSTILE, 2.0f, 0.6f);
    }

    private static void trapBlock(ServerLevel serverLevel, BlockPos pos, long expiry) {
        BlockState existing = serverLevel.m_8055_(pos);
        // Returns for solid blocks and fluid sources; air and flowing fluid cells are filled.
        if (!existing.m_60795_() && (existing.m_60819_().m_76178_() || existing.m_60819_().m_76170_())) return;
        serverLevel.m_7731_(pos, Blocks.f_50354_.m_49966_(), 2);
        ICE_SPIKES.add(new IceSpikeEntry(serverLevel.m_46472_(), pos, expiry));
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per server tick at END and returns at once when nothing is tracked.
        if (event.phase != TickEvent.Phase.END || ICE_SPIKES.isEmpty()) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        List<IceSpikeEntry> expired = new ArrayList<>();
        for (IceSpikeEntry entry : ICE_SPIKES) {
            ServerLevel level = server.m_129880_(entry.dimension());
            // Entries whose level lookup returns null are kept and checked again on later ticks.
            if (level == null || level.m_46467_() < entry.expiry()) continue;
            expired.add(entry);
            // The cell is cleared only if it still holds the spike block, so a block placed there
            // later is not destroyed.
            if (level.m_8055_(entry.pos()).m_60713_(Blocks.f_50354_)) {
                level.m_7731_(entry.pos(), Blocks.f_50016_.m_49966_(), 2);
            }
        }
        // Expired entries are collected first and removed after the loop, since removing from
        // ICE_SPIKES while iterating it would fail.
        ICE_SPIKES.removeAll(expired);
    }

    /**
     * Cancels explosions whose exploder is currently frozen or in Permafrost.
     */
    @SubscribeEvent
    public void onExplosionStart(ExplosionEvent.Start event) {
        Entity exploder = event.getExplosion().getExploder();
        if (!(exploder instanceof LivingEntity)) return;
        StellarState state = STATES.get(exploder.m_20148_());
        if (state == null) return;
        // Timed Frozen and Permafrost both cancel; Shatter does not.
        if (state.permafrost || state.frozenExpiry > exploder.m_9236_().m_46467_()) {
            event.setCanceled(true);
        }
    }

    /**
     * A cube of side 2r around c; callers narrow it to a sphere with their own distance check.
     */
    private static AABB aabb(Vec3 c, double r) {
        return new AABB(c.f_82479_ - r, c.f_82480_ - r, c.f_82481_ - r, c.f_82479_ + r, c.f_82480_ + r, c.f_82481_ + r);
    }

    /**
     * Dust colors as RGB fractions with a particle scale; onLivingTick picks between them by
     * state.
     */
    static final DustParticleOptions SHATTER_WHITE = new DustParticleOptions(new Vector3f(1.0f, 1.0f, 1.0f), 1.2f);
    static final DustParticleOptions FROZEN_BLUE = new DustParticleOptions(new Vector3f(0.25f, 0.55f, 1.0f), 1.3f);
    static final DustParticleOptions SACRED_RED = new DustParticleOptions(new Vector3f(1.0f, 0.15f, 0.05f), 1.4f);
    static final DustParticleOptions PERMAFROST_WHITE = new DustParticleOptions(new Vector3f(0.85f, 0.95f, 1.0f), 1.8f);

    /**
     * Absolute_zero aura: freezes every eligible entity in range and periodically turns nearby
     * water to ice.
     */
    public static void tickAbsoluteZeroAura(ServerLevel serverLevel, LivingEntity source) {
        double radius = ItemAttrConfig.ABSOLUTE_ZERO_AURA_RADIUS.get();
        // Particles every 4 ticks, while freezing runs every tick the aura is called.
        if (source.f_19797_ % 4 == 0) {
            emitAuraCloud(serverLevel, source, ParticleTypes.f_175821_, radius);
        }
        int baseFreezeTicks = ItemAttrConfig.ABSOLUTE_ZERO_AURA_FREEZE_SECONDS.get() * 20;
        for (LivingEntity target : nearbyOthers(serverLevel, source, radius)) {
            int tier = frostImmunityTier(target);
            if (tier >= 3) {
                continue;
            }
            long now = target.m_9236_().m_46467_();
            StellarState state = STATES.computeIfAbsent(target.m_20148_(), k -> new StellarState());
            // A freeze starts only when no freeze, Shatter or Permafrost is running, so a target
            // left in range cycles Frozen, Shatter, Frozen again; the Frostbite ladder and the
            // max-health cap are not used here.
            if (!state.permafrost && state.frozenExpiry <= now && state.shatterExpiry <= now
                    && !hasAdapted(target, "frozen")) {
                int freezeTicks = frostTierFreezeTicks(tier, baseFreezeTicks);
                beginFrozen(state, now, freezeTicks, ItemAttrConfig.SHATTER_DURATION_SECONDS.get() * 20, ItemAttrConfig.SHATTER_DAMAGE_MULTIPLIER.get());
                snapshotRotation(target, state);
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, freezeTicks + 20, 255, false, true, true));
                recordAdaptationExposure(target, "frozen");
            }
        }
        // Water is converted every 10 ticks and only when terrain destruction is enabled.
        if (source.f_19797_ % 10 == 0 && ItemAttrConfig.TERRAIN_DESTRUCTION_ENABLED.get()) {
            convertWaterToIce(serverLevel, source.m_20183_(), (int) Math.round(radius));
        }
    }

    private static List<LivingEntity> nearbyOthers(ServerLevel serverLevel, LivingEntity source, double radius) {
        double px = source.m_20185_(), py = source.m_20186_(), pz = source.m_20189_();
        // The box is the source's bounding box grown by radius; the filter then keeps entities
        // whose position is within radius of the source's position.
        return serverLevel.m_6443_(LivingEntity.class, source.m_20191_().m_82400_(radius),
                e -> e != source && e.m_6084_() && e.m_20275_(px, py, pz) <= radius * radius);
    }

    private static void emitAuraCloud(ServerLevel serverLevel, LivingEntity source, ParticleOptions particle, double radius) {
        double px = source.m_20185_(), py = source.m_20186_() + 1.0, pz = source.m_20189_();
        for (int i = 0; i < 10; i++) {
            // Ten points on a ring that turns 0.05 radians per tick of the source's counter.
            double angle = (Math.PI * 2.0 * i / 10.0) + source.f_19797_ * 0.05;
            // i % 4 spreads points over 0.3, 0.475, 0.65 and 0.825 of the radius, and i % 3 places
            // them at -1.2, 0 and +1.2 blocks around the center height.
            double r = radius * (0.3 + 0.7 * (i % 4 / 4.0));
            double h = (i % 3 - 1) * 1.2;
            serverLevel.m_8767_(particle, px + Math.cos(angle) * r, py + h, pz + Math.sin(angle) * r, 1, 0.0, 0.02, 0.0, 0.0);
        }
    }

    private static void convertWaterToIce(ServerLevel serverLevel, BlockPos center, int radius) {
        int radiusSq = radius * radius;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (dx * dx + dy * dy + dz * dz > radiusSq) continue;
                    cursor.m_122178_(center.m_123341_() + dx, center.m_123342_() + dy, center.m_123343_() + dz);
                    // Only blocks matching Blocks.f_49990_ are replaced; every other block in the
                    // sphere stays.
                    if (serverLevel.m_8055_(cursor).m_60713_(Blocks.f_49990_)) {
                        serverLevel.m_7731_(cursor, Blocks.f_50126_.m_49966_(), 2);
                    }
                }
            }
        }
    }

    /**
     * Particles every 4 ticks, inventory smelting every 20, Scorched on every nearby entity each
     * tick, and terrain clearing every 10 when enabled.
     */
    private void tickSacredFlameAura(ServerLevel serverLevel, Player player) {
        double radius = ItemAttrConfig.SACRED_FLAME_AURA_RADIUS.get();
        if (player.f_19797_ % 4 == 0) {
            emitAuraCloud(serverLevel, player, ParticleTypes.f_123744_, radius);
        }
        if (player.f_19797_ % 20 == 0) {
            autoSmeltInventory(serverLevel, player);
        }
        for (LivingEntity target : nearbyOthers(serverLevel, player, radius)) {
            applyForcedScorch(target);
        }
        if (player.f_19797_ % 10 == 0 && ItemAttrConfig.TERRAIN_DESTRUCTION_ENABLED.get()) {
            clearWaterAndIce(serverLevel, player.m_20183_(), (int) Math.round(radius));
        }
    }

    /**
     * Replaces every smeltable stack in the main inventory with its smelting result, keeping the
     * stack size.
     */
    private void autoSmeltInventory(ServerLevel serverLevel, Player player) {
        // Only the list in f_35974_ is scanned, and stacks are replaced in place by index.
        NonNullList<ItemStack> items = player.m_150109_().f_35974_;
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (stack.m_41619_()) continue;
            Optional<SmeltingRecipe> recipe = serverLevel.m_7465_()
                    .m_44015_(RecipeType.f_44108_, new SimpleContainer(stack), serverLevel);
            if (recipe.isEmpty()) continue;
            // The result is copied so the recipe's own stack is not modified.
            ItemStack result = recipe.get().m_8043_(serverLevel.m_9598_()).m_41777_();
            if (result.m_41619_()) continue;
            // One input item gives one result item; example: 40 matching inputs become 40 results,
            // whatever count the recipe itself yields.
            result.m_41764_(stack.m_41613_());
            items.set(i, result);
        }
    }

    private void clearWaterAndIce(ServerLevel serverLevel, BlockPos center, int radius) {
        int radiusSq = radius * radius;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (dx * dx + dy * dy + dz * dz > radiusSq) continue;
                    cursor.m_122178_(center.m_123341_() + dx, center.m_123342_() + dy, center.m_123343_() + dz);
                    BlockState state = serverLevel.m_8055_(cursor);
                    // The five listed block types are set to f_50016_, the same block onServerTick
                    // uses to remove expired spikes.
                    if (state.m_60713_(Blocks.f_49990_) || state.m_60713_(Blocks.f_50126_)
                            || state.m_60713_(Blocks.f_50354_) || state.m_60713_(Blocks.f_50568_)
                            || state.m_60713_(Blocks.f_50449_)) {
                        serverLevel.m_7731_(cursor, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, at END and on the server side only.
        if (event.phase != TickEvent.Phase.END || event.side != LogicalSide.SERVER) return;
        Player player = event.player;
        if (!player.m_6084_() || player.m_5833_() || !(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        String orb = StellarOrbUtil.readLinkedOrb(player);
        // No linked orb means no aura; an orb other than the two handled ones passes through and
        // does nothing.
        if (orb.isEmpty()) return;
        ItemStack stack = StellarOrbUtil.readLinkedOrbStack(player);
        // Aura switched off: no aura cloud, no auto-smelt, no forced scorch or freeze.
        if (!StellarOrbUtil.isAuraEnabled(stack)) return;
        if ("absolute_zero".equals(orb)) {
            tickAbsoluteZeroAura(serverLevel, player);
        } else if ("sacred_flame".equals(orb)) {
            tickSacredFlameAura(serverLevel, player);
        }
    }

    /**
     * Keeps fire resistance up for sacred_flame players and inferno gear wearers; inferno tier 4
     * also keeps a second effect up and speeds up horizontal movement in lava.
     */
    private void refreshFireImmunity(LivingEntity entity) {
        // Non-players return before any gear lookup.
        if (!(entity instanceof Player player)) {
            return;
        }
        boolean sacredFlame = "sacred_flame".equals(StellarOrbUtil.readLinkedOrb(player));
        int infernoTier = GearUtil.countArmorGearCategory(player, "inferno");
        if (sacredFlame || infernoTier >= 1) {
            MobEffectInstance existing = player.m_21124_(MobEffects.f_19607_);
            // Refreshed to 200 ticks whenever fewer than 100 remain, so the effect never runs out
            // while the condition holds.
            if (existing == null || existing.m_19557_() < 100) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 200, 0, true, false, false));
            }
        }
        if (infernoTier >= 4) {
            MobEffectInstance existingVision = player.m_21124_(MobEffects.f_19611_);
            if (existingVision == null || existingVision.m_19557_() < 100) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 200, 0, true, false, false));
            }
            // Raises slow horizontal lava movement up to the configured speed.
            if (entity.m_20077_()) {
                Vec3 delta = entity.m_20184_();
                // The base 0.1 is scaled by the config; example: multiplier 2 gives a max of 0.2,
                // and a horizontal speed of 0.05 is scaled by 4 up to 0.2.
                double maxSpeed = 0.1 * ItemAttrConfig.GEAR_INFERNO_LAVA_SWIM_SPEED_MULTIPLIER.get();
                double horizontalSqr = delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_;
                // Squared speeds below 1e-4 (a speed of 0.01) are left alone so a nearly still
                // entity is not pushed, and speeds at or above the max are never slowed; vertical
                // speed is kept.
                if (horizontalSqr > 1e-4 && horizontalSqr < maxSpeed * maxSpeed) {
                    double scale = maxSpeed / Math.sqrt(horizontalSqr);
                    entity.m_20334_(delta.f_82479_ * scale, delta.f_82480_, delta.f_82481_ * scale);
                }
            }
        }
    }

    @SubscribeEvent
    public void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) {
            return;
        }

        // Runs for every server-side living entity, including ones with no stellar state.
        refreshFireImmunity(entity);

        UUID id = entity.m_20148_();
        StellarState state = STATES.get(id);
        if (state == null) return;
        // The entry is dropped as soon as the entity fails m_6084_, and nothing else runs for it.
        if (!entity.m_6084_()) {
            STATES.remove(id);
            return;
        }
        long now = entity.m_9236_().m_46467_();

        // Enters when no timed freeze is running and Permafrost is off; the inner check uses -1 to
        // tell "was never frozen" from "freeze just ended".
        if (state.frozenExpiry <= now && !state.permafrost) {
            // Transition to shatter only if we were frozen
            if (state.frozenExpiry != -1) {
                state.frozenExpiry = -1;
                // Example: frozenExpiry 1000 with 60 pending ticks; at tick 1000 the freeze ends
                // and shatterExpiry becomes 1060.
                state.shatterExpiry = now + state.pendingShatterDurationTicks;
                state.shatterMultiplier = state.pendingShatterMultiplier;
            }
        } else {
            // Currently frozen (timed or permafrost)
            entity.m_20334_(0, entity.m_20184_().f_82480_, 0);
            if (entity instanceof Mob mob) {
                mob.m_21573_().m_26573_();
            }
            if (state.rotationLocked) {
                entity.m_146922_(state.lockYRot);
                entity.m_146926_(state.lockXRot);
                entity.m_5616_(state.lockYHeadRot);
            }
            if (entity.f_19797_ % 4 == 0) {
                emitAura(entity, state.permafrost ? PERMAFROST_WHITE : FROZEN_BLUE, state.permafrost ? 0.7 : 0.5);
            }
            // Permafrost refreshes its slowness every 5 seconds and ends once the target has adapted.
            if (state.permafrost && entity.f_19797_ % 100 == 0) {
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 120, 255, false, false, false));
                recordAdaptationExposure(entity, "permafrost");
                // Once the godfather player has fully adapted, the flag is cleared and the next
                // tick takes the unfrozen branch; with frozenExpiry at -1, no Shatter follows.
                if (hasAdapted(entity, "permafrost")) state.permafrost = false;
            }
        }

        // When Shatter ends, Frostbite is cleared with it; otherwise stacks time out only when
        // neither Frozen nor Shatter is running and frostbiteExpiry has passed.
        if (state.shatterExpiry != -1 && state.shatterExpiry <= now) {
            state.shatterExpiry = -1;
            clearFrostbite(entity, state);
        } else if (state.frostbiteStacks > 0 && state.frozenExpiry == -1 && state.shatterExpiry == -1 && state.frostbiteExpiry <= now) {
            clearFrostbite(entity, state);
        }

        if (state.shatterExpiry > now && entity.f_19797_ % 4 == 0) {
            emitAura(entity, SHATTER_WHITE, 0.6);
        }

        // Scorch runs independently of the frost timers, so a target can be frozen and scorched at
        // once.
        if (state.scorched) {
            tickScorched(entity, state);
        }
    }

    private void emitAura(LivingEntity entity, DustParticleOptions particle, double radius) {
        if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) return;
        // Six particles on a ring turning 0.1 radians per tick, at heights of 0, 1/3 and 2/3 of
        // the entity's m_20206_ value.
        double x = entity.m_20185_(), y = entity.m_20186_() + 0.1, z = entity.m_20189_();
        double height = entity.m_20206_();
        for (int i = 0; i < 6; i++) {
            double angle = (Math.PI * 2.0 * i / 6.0) + entity.f_19797_ * 0.1;
            double px = x + Math.cos(angle) * radius;
            double pz = z + Math.sin(angle) * radius;
            double py = y + (i % 3) * (height / 3.0);
            serverLevel.m_8767_(particle, px, py, pz, 1, 0.0, 0.03, 0.0, 0.0);
        }
    }

    /**
     * Resets stacks and removes the armor modifier; the slowness already applied keeps running
     * until it expires.
     */
    private void clearFrostbite(LivingEntity entity, StellarState state) {
        state.frostbiteStacks = 0;
        AttributeInstance armor = entity.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            armor.m_22120_(FROSTBITE_ARMOR_UUID);
        }
    }

    private void tickScorched(LivingEntity entity, StellarState state) {
        // Scorch ends in water, rain or bubbles, or once a timed scorch has expired.
        if (entity.m_20071_() || (state.scorchedExpiry > 0 && entity.m_9236_().m_46467_() >= state.scorchedExpiry)) {
            state.scorched = false;
            state.scorchedExpiry = -1;
            entity.m_20095_();
            return;
        }
        // Keeps m_20094_ at least 20 each tick without lowering a larger value.
        entity.m_7311_(Math.max(entity.m_20094_(), 20));
        emitScorchedFlames(entity);
        // Damage is dealt on one tick in every 20 of the entity's counter.
        if (entity.f_19797_ % 20 != 0) {
            return;
        }
        boolean fireResistant = entity.m_21023_(MobEffects.f_19607_);
        double multiplier = fireResistant
                ? ItemAttrConfig.SCORCHED_FIRE_RESISTANCE_MULTIPLIER.get()
                : ItemAttrConfig.SCORCHED_FIRE_MULTIPLIER.get();
        // Base 1.0 times the chosen multiplier; example: a multiplier of 2.0 deals 2 damage per
        // second, or the fire-resistance multiplier when that effect is present. Bypass damage
        // avoids the Shatter multiplier.
        float amount = (float) (1.0 * multiplier);
        dealBypassDamage(entity, amount);
    }

    private void emitScorchedFlames(LivingEntity entity) {
        if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) return;
        // Particles on one tick in three.
        if (entity.f_19797_ % 3 != 0) return;
        double x = entity.m_20185_(), y = entity.m_20186_(), z = entity.m_20189_();
        // Width and height are floored at 0.6 before scaling, so small entities still get a
        // visible ring.
        double width = Math.max(0.6, entity.m_20205_()) * 1.25;
        double height = Math.max(0.6, entity.m_20206_()) * 2.5;
        for (int i = 0; i < 10; i++) {
            double angle = (Math.PI * 2.0 * i / 10.0) + entity.f_19797_ * 0.15;
            // i % 3 spreads radii over 0.4, 0.6 and 0.8 of the width, and i % 5 spaces heights in
            // fifths of the scaled height.
            double radius = width * (0.4 + 0.6 * (i % 3 / 3.0));
            double h = height * (i % 5 / 5.0);
            serverLevel.m_8767_(ParticleTypes.f_123744_, x + Math.cos(angle) * radius, y + h, z + Math.sin(angle) * radius, 1, 0.0, 0.02, 0.0, 0.0);
        }
        // One extra particle of another type near the top, spread by a fraction of the width.
        serverLevel.m_8767_(ParticleTypes.f_123755_, x, y + height * 0.8, z, 1, width * 0.3, 0.1, width * 0.3, 0.0);
    }
}
