/*
 * Server-side armor core passives, driven by Forge events plus static entry points that other code
 * calls. Each player tick reads the core id from the four armor slots, turns the highest tier into
 * four fixed-id additive attribute modifiers, repairs flux pieces and emits particles. The hurt
 * handler applies i-frames, immunities and per-piece damage reduction. The Repel ability pushes
 * nearby entities outward and queues them in PENDING_LANDING, which onLivingTick turns into a
 * landing explosion. The static maps are shared by the event instance and the static methods, and
 * are pruned through onPlayerLoggedOut and onEntityRemoved.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;

import org.joml.Vector3f;

/**
 * Automatic armor core passives.
 *
 * Per-piece (per-slot) cores. Bonuses key off the HIGHEST tier among
 * your equipped pieces so one flux does not neuter a 4x-zenith set.
 */
public class ArmorCoreHandler {

    // ---- Tunables -----------------------------------------------------
    private static final EquipmentSlot[] ARMOR_SLOTS = {
        EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    // Astralis: 5% chance on hit to trigger brief i-frames
    private static final double ASTRALIS_IFRAME_CHANCE = 0.05;
    /**
     * Written into IFRAME_UNTIL as now plus this value, so hits are cancelled until that game time
     * passes.
     */
    private static final int    ASTRALIS_IFRAME_TICKS  = 20; // 1s

    // Zenith: 25% damage reduction per piece, capped at 55%
    private static final double ZENITH_REDUCTION_PER_PIECE = 0.25;
    /**
     * Two Zenith pieces give 0.50; three would give 0.75, which this cap clamps to 0.55.
     */
    private static final double ZENITH_REDUCTION_CAP       = 0.55;

    // Omniframe: 75% damage reduction per piece, capped at 75%
    private static final double OMNIFRAME_REDUCTION_PER_PIECE = 0.75;
    /**
     * A single Omniframe piece already reaches the cap, so extra Omniframe pieces add no
     * reduction.
     */
    private static final double OMNIFRAME_REDUCTION_CAP       = 0.75;

    // Flux: repair 1 durability every 100 ticks
    private static final int FLUX_REPAIR_INTERVAL_TICKS = 100;

    // Omniframe: active ability + passive tuning
    private static final int    OMNIFRAME_GROUND_RADIUS = 25;
    /**
     * Repel also grants the caster this many ticks of i-frames, merged with any longer window
     * already stored.
     */
    private static final int    REPEL_IFRAME_TICKS = 100;
    private static final double REPEL_BASE_RADIUS = 8.0;
    private static final double REPEL_RADIUS_PER_EXTRA_PIECE = 8.0;
    private static final double REPEL_BASE_KNOCKBACK = 2.2;
    private static final double REPEL_KNOCKBACK_PER_EXTRA_PIECE = 0.8;
    /**
     * A pushed entity that has not landed by the end of this window is forgotten without an
     * explosion.
     */
    private static final int    PENDING_LANDING_TIMEOUT_TICKS = 200;
    /**
     * The landing query first takes a cube of this half-width, then a predicate keeps only
     * entities within this distance squared.
     */
    private static final double LANDING_IMPACT_RADIUS = 3.0;

    // Per-tier attribute bonuses, indexed by tierOf (flux .. omniframe)
    private static final double[] DAMAGE_BONUS    = {0, 1, 2, 3.5, 5};
    /**
     * Each table holds five entries, one per tier 0..4 from tierOf; a tier of -1 never indexes
     * them.
     */
    private static final double[] SPEED_BONUS     = {0.02, 0.04, 0.06, 0.09, 0.14};
    private static final double[] ARMOR_BONUS     = {2, 4, 6, 9, 14};
    private static final double[] TOUGHNESS_BONUS = {1, 2, 3, 4, 6};

    // Fixed modifier UUIDs (one modifier on the player per attribute)
    private static final UUID ARMOR_CORE_DAMAGE_UUID    = UUID.fromString("6e1f9a2b-1c3d-4a5e-9f0b-1a2b3c4d5e60");
    /**
     * Removing by these ids before each add keeps at most one modifier per attribute from this
     * class.
     */
    private static final UUID ARMOR_CORE_SPEED_UUID     = UUID.fromString("6e1f9a2b-1c3d-4a5e-9f0b-1a2b3c4d5e61");
    private static final UUID ARMOR_CORE_ARMOR_UUID     = UUID.fromString("6e1f9a2b-1c3d-4a5e-9f0b-1a2b3c4d5e62");
    private static final UUID ARMOR_CORE_TOUGHNESS_UUID = UUID.fromString("6e1f9a2b-1c3d-4a5e-9f0b-1a2b3c4d5e63");

    // Per-tier particle colors
    private static final DustParticleOptions NEXUS_PURPLE   = new DustParticleOptions(new Vector3f(0.7f, 0.3f, 1.0f), 1.1f);
    private static final DustParticleOptions ASTRALIS_RED   = new DustParticleOptions(new Vector3f(1.0f, 0.08f, 0.08f), 1.15f);
    private static final DustParticleOptions ZENITH_BLACK   = new DustParticleOptions(new Vector3f(0.03f, 0f, 0f), 1.2f);
    private static final DustParticleOptions OMNIFRAME_GOLD = new DustParticleOptions(new Vector3f(1.0f, 0.82f, 0.1f), 1.6f);

    // ---- State ----------------------------------------------------------
    private static final Map<UUID, Long> IFRAME_UNTIL = new HashMap<>();
    /**
     * Maps a player UUID to the game time at which Repel becomes usable again; a missing entry
     * means it is ready.
     */
    private static final Map<UUID, Long> REPEL_COOLDOWNS = new HashMap<>();
    /**
     * Keyed by the int entity id, not the UUID, so onEntityRemoved clears it; values are deadline
     * game times.
     */
    private static final Map<Integer, Long> PENDING_LANDING = new HashMap<>();
    /**
     * Marks pending entities that have been seen off the ground at least once; only these can
     * trigger a landing.
     */
    private static final Set<Integer> PENDING_AIRBORNE = new HashSet<>();
    private static final Random RANDOM = new Random();

    /**
     * Clears the Repel cooldown for the given player so the
     * next activation is free.
     */
    public static void resetCooldowns(UUID playerId) {
        // useRepelAbility then reads the default of 0 here, which is never later than the current
        // time.
        REPEL_COOLDOWNS.remove(playerId);
    }

    /**
     * Wipes per-player state for a player on logout.
     */
    public static void onPlayerLoggedOut(UUID playerId) {
        // PENDING_LANDING entries are keyed by entity id and are left to onEntityRemoved or their
        // timeout.
        IFRAME_UNTIL.remove(playerId);
        REPEL_COOLDOWNS.remove(playerId);
    }

    /**
     * Wipes per-entity state when the entity is removed from the world.
     */
    public static void onEntityRemoved(int entityId) {
        // Both collections are cleared together so a reused id cannot inherit an airborne flag.
        PENDING_LANDING.remove(entityId);
        PENDING_AIRBORNE.remove(entityId);
    }

    // ---- Player tick: attributes, repair, particles ---------------------
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on the logical server runs; the client side would otherwise change
        // attributes and state twice.
        if (event.phase != TickEvent.Phase.END || event.side != LogicalSide.SERVER) return;
        Player player = event.player;
        // Skipped players keep whatever modifiers they already have until a later tick runs.
        if (!player.m_6084_() || player.m_5833_()) return;

        String[] cores = coresBySlot(player);

        // Highest tier across equipped pieces decides the aggregate
        // bonus. Keeps attribute-modifier UUIDs static; repair + particles
        // iterate per-piece.
        int tier = -1;
        // Starts at -1 so no recognised core means every modifier is removed; flux plus zenith
        // gives tier 3, which selects 3.5, 0.09, 9 and 4 from the tables.
        for (String c : cores) tier = Math.max(tier, tierOf(c));
        updateAttributeModifiers(player, tier);

        // Flux repair on the slower cadence
        if (player.f_19797_ % FLUX_REPAIR_INTERVAL_TICKS == 0) {
            // Runs only when f_19797_ is a multiple of 100, and then repairs each flux slot by one
            // point.
            for (int i = 0; i < ARMOR_SLOTS.length; i++) {
                // cores[i] and ARMOR_SLOTS[i] line up because coresBySlot fills the array in
                // ARMOR_SLOTS order.
                if ("flux".equals(cores[i])) repairFlux(player.m_6844_(ARMOR_SLOTS[i]));
            }
        }
        // Emits every 4th tick. Flux and unknown cores produce no particles. The player's
        // "/itemattr particles armorcore" toggle switches both kinds off.
        boolean particles = PlayerToggleUtil.isEnabled(player, PlayerToggleUtil.ARMOR_CORE_PARTICLES);
        // One ring per slot, so four core pieces draw four rings of four particles each.
        if (particles && player.f_19797_ % 4 == 0) {
            for (int i = 0; i < ARMOR_SLOTS.length; i++) emitParticles(player, cores[i]);
        }
        // Omniframe ground particles over a large area
        if (particles && player.f_19797_ % 10 == 0 && omniframePieceCount(cores) > 0) {
            // Runs when f_19797_ is a multiple of 10 and at least one Omniframe piece is worn,
            // independent of the per-slot rings.
            emitOmniframeGround(player);
        }
    }

    // Reads each of the four armor slots once; indexed in ARMOR_SLOTS order.
    private static String[] coresBySlot(Player player) {
        // Entries may be null or unknown strings; every consumer compares with equals on the
        // literal or goes through tierOf, so those read as no core.
        String[] cores = new String[ARMOR_SLOTS.length];
        for (int i = 0; i < ARMOR_SLOTS.length; i++) {
            cores[i] = ArmorCoreUtil.readArmorCore(player.m_6844_(ARMOR_SLOTS[i]));
        }
        return cores;
    }

    /**
     * Counts only exact "omniframe" ids, from 0 to 4.
     */
    private static int omniframePieceCount(String[] cores) {
        int n = 0;
        for (String c : cores) if ("omniframe".equals(c)) n++;
        return n;
    }

    /**
     * Null, empty and unrecognised ids all map to -1, which callers treat as no core.
     */
    private static int tierOf(String core) {
        if (core == null || core.isEmpty()) return -1;
        switch (core) {
            case "flux":      return 0;
            case "nexus":     return 1;
            case "astralis":  return 2;
            case "zenith":    return 3;
            case "omniframe": return 4;
            default:          return -1;
        }
    }

    /**
     * All four attributes are refreshed every tick, so a tier change or unequipping takes effect
     * on the next server tick.
     */
    private void updateAttributeModifiers(Player player, int tier) {
        applyAttr(player, Attributes.f_22281_, ARMOR_CORE_DAMAGE_UUID,    "ArmorCoreDamage",    tier, DAMAGE_BONUS);
        applyAttr(player, Attributes.f_22279_, ARMOR_CORE_SPEED_UUID,     "ArmorCoreSpeed",     tier, SPEED_BONUS);
        applyAttr(player, Attributes.f_22284_, ARMOR_CORE_ARMOR_UUID,     "ArmorCoreArmor",     tier, ARMOR_BONUS);
        applyAttr(player, Attributes.f_22285_, ARMOR_CORE_TOUGHNESS_UUID, "ArmorCoreToughness", tier, TOUGHNESS_BONUS);
    }

    // Remove any existing modifier for `id`, then apply table[tier] when a core is equipped.
    private void applyAttr(Player player, Attribute attr, UUID id, String name, int tier, double[] table) {
        // A player without this attribute is skipped rather than failing.
        AttributeInstance inst = player.m_21051_(attr);
        if (inst == null) return;
        // Removing first lets the same fixed id be added again on every tick and replaces the
        // value left by an older tier.
        inst.m_22120_(id);
        if (tier >= 0) {
            // table[tier] is safe because tierOf only returns -1..4 and the tables have five
            // entries.
            inst.m_22118_(new AttributeModifier(id, name, table[tier], AttributeModifier.Operation.ADDITION));
        }
    }

    private void repairFlux(ItemStack stack) {
        // Empty or non-damageable stacks are skipped; at damage 0 nothing changes, so repair never
        // goes below zero.
        if (stack.m_41619_() || !stack.m_41763_()) return;
        int dmg = stack.m_41773_();
        if (dmg > 0) stack.m_41721_(dmg - 1);
    }

    private void emitParticles(Player player, String core) {
        // Flux and empty slots return before the level lookup; unknown ids fall to the switch
        // default and also draw nothing.
        if (core == null || core.isEmpty() || core.equals("flux")) return;
        Level level = player.m_9236_();
        // Particles are sent only through a ServerLevel; any other level returns silently.
        if (!(level instanceof ServerLevel server)) return;

        DustParticleOptions opt;
        switch (core) {
            case "nexus":     opt = NEXUS_PURPLE;   break;
            case "astralis":  opt = ASTRALIS_RED;   break;
            case "zenith":    opt = ZENITH_BLACK;   break;
            case "omniframe": opt = OMNIFRAME_GOLD; break;
            default: return;
        }

        double cx = player.m_20185_();
        double cy = player.m_20186_() + 0.2;
        double cz = player.m_20189_();
        // Small orbiting ring, 4 particles per emit tick
        for (int i = 0; i < 4; i++) {
            // Four evenly spaced points 90 degrees apart, with a phase that moves with f_19797_ so
            // the ring appears to rotate between emits.
            double angle = 2.0 * Math.PI * i / 4.0 + player.f_19797_ * 0.1;
            double r = 0.4;
            double dx = Math.cos(angle) * r;
            double dz = Math.sin(angle) * r;
            // Odd-index points sit 0.6 higher, giving two alternating heights in the ring.
            double dy = (i % 2) * 0.6; // Vary heights slightly
            server.m_8767_(opt,
                cx + dx, cy + dy, cz + dz,
                1, 0, 0.02, 0, 0.0);
        }
    }

    // Omniframe ground ring: fills the disc around the player each emit tick.
    private void emitOmniframeGround(Player player) {
        Level level = player.m_9236_();
        if (!(level instanceof ServerLevel server)) return;
        double cx = player.m_20185_();
        double cy = player.m_20186_();
        double cz = player.m_20189_();
        int particles = 40;
        for (int i = 0; i < particles; i++) {
            double angle = 2.0 * Math.PI * RANDOM.nextDouble();
            // Taking the square root of the uniform draw spreads points evenly over the disc's
            // area instead of bunching them near the centre.
            double r = OMNIFRAME_GROUND_RADIUS * Math.sqrt(RANDOM.nextDouble());
            double dx = Math.cos(angle) * r;
            double dz = Math.sin(angle) * r;
            double dy = 0.1;
            server.m_8767_(OMNIFRAME_GOLD,
                cx + dx, cy + dy, cz + dz,
                1, 0, 0.35, 0, 0.05);
        }
    }

    // ==== Omniframe Active Ability: Repel ============================

    // Radius grows with piece count: 8 base, +8 per extra piece.
    private static double repelRadiusFor(int pieces) {
        // One piece gives 8 blocks, four pieces 8 + 3 * 8 = 32.
        return REPEL_BASE_RADIUS + (pieces - 1) * REPEL_RADIUS_PER_EXTRA_PIECE;
    }

    // Knockback scales less than radius: 2.2 base, +0.8 per extra piece.
    private static double repelKnockbackFor(int pieces) {
        return REPEL_BASE_KNOCKBACK + (pieces - 1) * REPEL_KNOCKBACK_PER_EXTRA_PIECE;
    }

    // Repel cooldown lerps along the 1..4 piece count from the configured
    // base/min; result is in ticks (20/second).
    private static int repelCooldownTicksFor(int pieces) {
        double baseSec = ItemAttrConfig.OMNIFRAME_REPEL_COOLDOWN_SECONDS.get();
        double minSec  = ItemAttrConfig.OMNIFRAME_REPEL_COOLDOWN_MIN_SECONDS.get();
        // t runs from 0 for one piece to 1 for four; with a base of 30 s and a minimum of 12 s,
        // three pieces give 30 - 18 * 2/3 = 18 s, which is 360 ticks.
        double t = (pieces - 1) / 3.0;
        double sec = baseSec + (minSec - baseSec) * t;
        // Rounding instead of truncating keeps fractional configured seconds from dropping a tick.
        return (int) Math.round(sec * 20.0);
    }

    public static void useRepelAbility(ServerPlayer player) {
        String[] cores = coresBySlot(player);
        int pieces = omniframePieceCount(cores);
        // Checked before the cooldown so players without Omniframe never start one.
        if (pieces <= 0) {
            player.m_213846_(Component.m_237113_("\u00a7cYou need at least one Omniframe armor piece equipped."));
            return;
        }

        long now = player.m_9236_().m_46467_();
        long until = REPEL_COOLDOWNS.getOrDefault(player.m_20148_(), 0L);
        int cooldownTicks = repelCooldownTicksFor(pieces);
        // Cooldown and i-frames are only written after this check, so a refused attempt changes no
        // state.
        if (until > now) {
            // Rounds up to whole seconds: 21 ticks left gives (21 + 19) / 20 = 2 s.
            long secs = (until - now + 19) / 20;
            player.m_213846_(Component.m_237113_("\u00a7cRepel recharging: " + secs + "s left."));
            return;
        }
        // The cooldown is written before any entity is pushed, so it applies even if no target is
        // found.
        REPEL_COOLDOWNS.put(player.m_20148_(), now + cooldownTicks);
        // Taking the max with merge keeps a longer i-frame window that is already running.
        IFRAME_UNTIL.merge(player.m_20148_(), now + REPEL_IFRAME_TICKS, Math::max);

        double radius = repelRadiusFor(pieces);
        double knock = repelKnockbackFor(pieces);

        Level level = player.m_9236_();
        double cx = player.m_20185_();
        double cy = player.m_20186_();
        double cz = player.m_20189_();
        // The inflated bounding box is only a coarse filter; the predicate below trims it to a
        // sphere of the given radius.
        AABB box = player.m_20191_().m_82400_(radius);

        // The caster is excluded, so only other living entities are pushed.
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, box,
            e -> e != player && e.m_6084_() && e.m_20275_(cx, cy, cz) <= radius * radius);

        for (LivingEntity t : targets) {
            double vx = t.m_20185_() - cx;
            double vy = t.m_20186_() - cy;
            double vz = t.m_20189_() - cz;
            // The 0.5 floor stops a division by zero for an entity standing at the caster's
            // centre.
            double dist = Math.max(0.5, Math.sqrt(vx * vx + vy * vy + vz * vz));
            // Force fades linearly with distance but never below 30%: at radius 8 a target 4
            // blocks away gets falloff 0.5, so one piece pushes it with 2.2 * 0.5 = 1.1 and lifts
            // it by 0.5 * 0.5 + 0.2 = 0.45.
            double falloff = Math.max(0.3, 1.0 - (dist / radius));
            double force = knock * falloff;
            double dirX = vx / dist;
            double dirZ = vz / dist;
            // Outward + upward component; higher piece counts add a
            // little extra vertical lift.
            t.m_5997_(
                dirX * force,
                (0.5 + (pieces - 1) * 0.15) * falloff + 0.2,
                dirZ * force
            );
            // Each push resets the deadline; the airborne flag is kept, so a second Repel does not
            // restart landing detection.
            PENDING_LANDING.put(t.m_19879_(), now + PENDING_LANDING_TIMEOUT_TICKS);
        }

        if (level instanceof ServerLevel server) {
            // One piece draws 48 particles on a 1-block ring, four pieces draw 120 on a 4-block
            // ring.
            int ringCount = 48 + (pieces - 1) * 24;
            double ringR = 1.0 + (pieces - 1) * 1.0;
            for (int i = 0; i < ringCount; i++) {
                double a = 2.0 * Math.PI * i / ringCount;
                double dx = Math.cos(a) * ringR;
                double dz = Math.sin(a) * ringR;
                server.m_8767_(OMNIFRAME_GOLD,
                    cx + dx, cy + 1.0, cz + dz,
                    1, Math.cos(a) * 0.3, 0.1, Math.sin(a) * 0.3, 0.15);
            }
            server.m_8767_(ParticleTypes.f_123813_,
                cx, cy + 1.0, cz,
                2 + pieces, 0.3, 0.3, 0.3, 0.0);
            server.m_6263_(null, cx, cy, cz,
                SoundEvents.f_215771_,
                SoundSource.PLAYERS, 3.0f + pieces * 0.5f, 1.0f);
        }

        player.m_213846_(Component.m_237113_("\u00a76Repel unleashed."));
    }

    // While pending, once the entity has left the ground and touches it again:
    // trigger a landing explosion. After TIMEOUT, forget it to avoid leaking state.
    @SubscribeEvent
    public void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity e = event.getEntity();
        if (e.m_9236_().f_46443_) return;
        // Entities not pushed by Repel have no entry and return here, which keeps the per-tick
        // cost small.
        Long deadline = PENDING_LANDING.get(e.m_19879_());
        if (deadline == null) return;
        long now = e.m_9236_().m_46467_();
        // Once the deadline passes, both entries go without an explosion, so an entity that never
        // landed leaves no state behind.
        if (now > deadline) {
            PENDING_LANDING.remove(e.m_19879_());
            PENDING_AIRBORNE.remove(e.m_19879_());
            return;
        }
        // A landing only counts after the entity has been seen off the ground, so a target still
        // touching the ground on the first tick does not explode at once.
        if (!e.m_20096_()) {
            PENDING_AIRBORNE.add(e.m_19879_());
        } else if (PENDING_AIRBORNE.remove(e.m_19879_())) {
            // The entry is removed before the explosion so each push triggers at most one
            // explosion.
            PENDING_LANDING.remove(e.m_19879_());
            triggerLandingExplosion(e);
        }
    }

    private void triggerLandingExplosion(LivingEntity landed) {
        Level level = landed.m_9236_();
        double x = landed.m_20185_();
        double y = landed.m_20186_();
        double z = landed.m_20189_();
        // Read on every landing, so a config change applies to the next explosion.
        float damage = ItemAttrConfig.OMNIFRAME_REPEL_IMPACT_DAMAGE.get().floatValue();

        AABB box = new AABB(
            x - LANDING_IMPACT_RADIUS, y - LANDING_IMPACT_RADIUS, z - LANDING_IMPACT_RADIUS,
            x + LANDING_IMPACT_RADIUS, y + LANDING_IMPACT_RADIUS, z + LANDING_IMPACT_RADIUS);
        // The predicate does not exclude the landed entity, so it is hit by its own explosion as
        // well.
        List<LivingEntity> caught = level.m_6443_(LivingEntity.class, box,
            e -> e.m_6084_() && e.m_20275_(x, y, z) <= (LANDING_IMPACT_RADIUS * LANDING_IMPACT_RADIUS));

        // The flag is switched on only around these hurt calls; the finally block resets it even
        // if one of them throws.
        TimeFreezeHandler.setInternalDamageAllowed(true);
        try {
            for (LivingEntity e : caught) {
                e.m_6469_(e.m_269291_().m_269264_(), damage);
            }
        } finally {
            TimeFreezeHandler.setInternalDamageAllowed(false);
        }

        if (level instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123812_,
                x, y + 0.5, z, 1, 0, 0, 0, 0);
            server.m_6263_(null, x, y, z,
                SoundEvents.f_11913_,
                SoundSource.PLAYERS, 2.5f, 0.9f);
        }
    }

    // Omniframe: each equipped piece adds +1x XP, capped at 5x.
    @SubscribeEvent
    public void onXpChange(PlayerXpEvent.XpChange event) {
        // Zero and negative amounts pass through unchanged, so XP loss is never multiplied.
        if (event.getAmount() <= 0) return;
        String[] cores = coresBySlot(event.getEntity());
        int pieces = omniframePieceCount(cores);
        if (pieces <= 0) return;
        // One piece doubles XP and four give 5x: 10 XP with three pieces becomes 40.
        int multiplier = Math.min(5, 1 + pieces); // 2x,3x,4x,5x (cap)
        event.setAmount(event.getAmount() * multiplier);
    }

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        // When this flag is set, the percentage effects below and the Repel and Astralis i-frames
        // are all skipped.
        if (BossMitigationEventHandler.BYPASS_PERCENT_REDUCTION.get()) return;
        if (!(event.getEntity() instanceof Player player)) return;

        // Armor Break disables all core damage effects
        if (player.m_21023_(ModEffects.ARMOR_BREAK.get())) return;

        // Active i-frames (Repel / Astralis)
        long now = player.m_9236_().m_46467_();
        // Runs before the Astralis roll, so a new Astralis window can only be written when no
        // window is active and never shortens a Repel window.
        Long until = IFRAME_UNTIL.get(player.m_20148_());
        if (until != null && until > now) {
            event.setCanceled(true);
            return;
        }

        // Per-piece scan: environmental immunity if any Nexus+ piece is
        // present, toxic immunity if any Astralis+ piece is present, and
        // reduction stacks additively across pieces up to the cap.
        String[] cores = coresBySlot(player);

        // Immunity needs a single qualifying piece anywhere, unlike the reduction below, which
        // counts pieces.
        boolean envImmune = false;
        boolean toxicImmune = false;
        for (String c : cores) {
            if (isEnvironmentalImmuneCore(c)) envImmune = true;
            if (isToxicImmuneCore(c)) toxicImmune = true;
        }
        // Damage is matched by the string id from damageKey, so only the exact ids listed below
        // are blocked.
        String dsId = damageKey(event.getSource());
        if (envImmune && isEnvironmentalDamage(dsId)) { event.setCanceled(true); return; }
        if (toxicImmune && isToxicDamage(dsId)) { event.setCanceled(true); return; }

        // Multi-piece reduction: Zenith +25%/piece cap 55%,
        // Omniframe +75%/piece cap 75% (Omniframe is strongest).
        double reduction = 0.0;
        // The cap is the largest cap among worn types: Zenith plus Omniframe sums to 1.0 and is
        // capped at 0.75, so 10 damage becomes 2.5.
        double cap = 0.0;
        boolean anyAstralis = false;
        for (String c : cores) {
            if ("zenith".equals(c)) {
                reduction += ZENITH_REDUCTION_PER_PIECE;
                cap = Math.max(cap, ZENITH_REDUCTION_CAP);
            } else if ("omniframe".equals(c)) {
                reduction += OMNIFRAME_REDUCTION_PER_PIECE;
                cap = Math.max(cap, OMNIFRAME_REDUCTION_CAP);
            } else if ("astralis".equals(c)) {
                anyAstralis = true;
            }
        }
        // With no Zenith or Omniframe piece the amount is left unchanged.
        if (reduction > 0.0) {
            reduction = Math.min(reduction, cap);
            // The roll below reads this reduced amount, so it only needs the reduced hit to be
            // above zero.
            event.setAmount((float) (event.getAmount() * (1.0 - reduction)));
        }

        // Astralis i-frame roll fires once per hit regardless of how many pieces
        if (anyAstralis && event.getAmount() > 0 && RANDOM.nextDouble() < ASTRALIS_IFRAME_CHANCE) {
            // Plain put is enough here because this line only runs when no i-frame window was
            // active.
            IFRAME_UNTIL.put(player.m_20148_(), now + ASTRALIS_IFRAME_TICKS);
        }
    }

    // Core id sets for the immunity scans above (nexus = environmental
    // only, astralis+ also block toxic types).
    private static boolean isEnvironmentalImmuneCore(String core) {
        // Any core above flux grants environmental immunity; flux grants none.
        return "nexus".equals(core) || "astralis".equals(core)
            || "zenith".equals(core) || "omniframe".equals(core);
    }

    private static boolean isToxicImmuneCore(String core) {
        return "astralis".equals(core) || "zenith".equals(core) || "omniframe".equals(core);
    }

    /**
     * Exact string matches against namespaced ids; damage types from other namespaces never match.
     */
    private static boolean isEnvironmentalDamage(String id) {
        return id.equals("minecraft:fall")
            || id.equals("minecraft:fly_into_wall")
            || id.equals("minecraft:in_fire")
            || id.equals("minecraft:on_fire")
            || id.equals("minecraft:lava")
            || id.equals("minecraft:hot_floor")
            || id.equals("minecraft:drown");
    }

    private static boolean isToxicDamage(String id) {
        return id.equals("minecraft:magic")
            || id.equals("minecraft:wither")
            || id.equals("minecraft:indirect_magic");
    }

    /**
     * Uses the registry key of the damage type when present, and falls back to m_19385_ on the
     * source otherwise.
     */
    private static String damageKey(DamageSource source) {
        return source.m_269150_().m_203543_()
            .map(k -> k.m_135782_().toString())
            .orElseGet(source::m_19385_);
    }
}
