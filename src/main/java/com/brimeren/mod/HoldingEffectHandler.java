/*
 * Runs on each server-side player tick and turns the player's gear and weapon core into lasting
 * effects, particle visuals, flight and area attacks. onPlayerTick first reapplies effects stored
 * in item NBT, then the fixed passives for the core id that CombatHandler.readWeaponCore returns,
 * and then branches on that id. The celestial, primordial and godfather cores get flight and
 * visuals on set tick cadences; godfather adds area effects, geysers, and either orb volleys or
 * the death beam. Angelic, reaper and the three flight cores also push pressure effects onto
 * nearby entities. Per-player state lives in static collections keyed by UUID and shared by every
 * instance: setDeathBeamHeld and resetDeathBeamCharge drive the beam from outside, and
 * onPlayerLoggedOut drops a player's entries.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;

public class HoldingEffectHandler {
    /**
     * Reapplied every tick, so effects on the player stay topped up while their source remains and
     * run out at most 240 ticks after it goes; pressure targets get the same length, refreshed
     * every 20 ticks.
     */
    private static final int EFFECT_DURATION_TICKS = 240; // 12 seconds
    /**
     * Inflates the bounding box for the query and, squared to 1406.25, sets the spherical distance
     * check that trims the box's corners.
     */
    private static final double GODLY_PRESSURE_RADIUS = 37.5;
    /**
     * Divisor used in fluxAmplifier; with 2, ranks 3 and 4 both give amplifier 1 and rank 9 gives
     * 4.
     */
    private static final int FLUX_EFFECT_LEVEL_DIVISOR = 2;
    private static final float FLUX_FLIGHT_SPEED = 0.14F;
    private static final float GODFATHER_FLIGHT_SPEED = 0.21F;
    private static final int GODFATHER_ORB_INTERVAL_TICKS = 20;
    /**
     * Parallel to GODFATHER_ORB_HEIGHT_OFFSETS, with index i as one orb's sideways offset along
     * the right vector. Both arrays must keep the same length, because the loops take their length
     * from this array and use it to index the other.
     */
    private static final double[] GODFATHER_ORB_SIDE_OFFSETS = { 0.0, -1.25, 1.25, -1.75, 1.75, -1.45, 1.45, 0.0 };
    private static final double[] GODFATHER_ORB_HEIGHT_OFFSETS = { 1.55, 1.05, 1.05, 0.25, 0.25, -0.55, -0.55, -1.08 };
    /**
     * The dust options are built once and shared; each holds an RGB colour and a particle size.
     * They are used in pairs (blue/purple, red/black, gold/pale gold), chosen by core and by
     * whether AlmightySwordUtil.isActive holds for the m_21205_ stack.
     */
    private static final net.minecraft.core.particles.DustParticleOptions WING_BLUE =
            new net.minecraft.core.particles.DustParticleOptions(
                    new org.joml.Vector3f(0.25F, 0.85F, 1.0F), 1.25F);
    private static final net.minecraft.core.particles.DustParticleOptions WING_PURPLE =
            new net.minecraft.core.particles.DustParticleOptions(
                    new org.joml.Vector3f(0.70F, 0.35F, 1.0F), 1.10F);
    private static final net.minecraft.core.particles.DustParticleOptions WING_RED =
            new net.minecraft.core.particles.DustParticleOptions(
                    new org.joml.Vector3f(1.0F, 0.02F, 0.02F), 1.3F);
    private static final net.minecraft.core.particles.DustParticleOptions WING_BLACK =
            new net.minecraft.core.particles.DustParticleOptions(
                    new org.joml.Vector3f(0.02F, 0.00F, 0.00F), 1.15F);
    private static final net.minecraft.core.particles.DustParticleOptions WING_GOLD =
            new net.minecraft.core.particles.DustParticleOptions(
                    new org.joml.Vector3f(1.0F, 0.76F, 0.08F), 1.65F);
    private static final net.minecraft.core.particles.DustParticleOptions WING_PALE_GOLD =
            new net.minecraft.core.particles.DustParticleOptions(
                    new org.joml.Vector3f(1.0F, 0.96F, 0.52F), 1.35F);
    /**
     * Height above the player's feet for the death beam orbs, the ring and the ray origin, so the
     * ray starts inside the ring.
     */
    private static final double DEATH_BEAM_PORTAL_HEIGHT = 3.0;
    private static final String NBT_HOLD_EFFECTS = "HoldEffects";
    private static final String NBT_ARMOR_EFFECTS = "ArmorEffects";
    private static final String NBT_GODLY_PRESSURE = "GodlyPressure";
    /**
     * Players this handler has granted flight to; revokeCelestialFlight acts only on members, so
     * players never granted flight here are left alone.
     */
    private static final java.util.Set<java.util.UUID> celestialFlight = new java.util.HashSet<>();
    /**
     * The locked death beam target per player, stored as the int from m_19879_ and resolved again
     * each tick by resolveDeathBeamTarget.
     */
    private static final java.util.Map<java.util.UUID, Integer> DEATH_BEAM_TARGETS = new java.util.HashMap<>();
    /**
     * Completed charge steps, each of which doubles beam damage. They are cleared only by
     * resetDeathBeamCharge or logout, so releasing the beam keeps the charge already reached.
     */
    private static final java.util.Map<java.util.UUID, Integer> DEATH_BEAM_CHARGE_STEPS = new java.util.HashMap<>();
    /**
     * The m_46467_ time at which the next charge step lands. An entry exists only while the beam
     * is held, and without one tickDeathBeamCharge does nothing.
     */
    private static final java.util.Map<java.util.UUID, Long> DEATH_BEAM_NEXT_CHARGE_TICK = new java.util.HashMap<>();

    /**
     * Drops all four per-player entries so the static collections keep nothing for departed
     * players; a player who returns starts with no flight record, lock or charge.
     */
    public static void onPlayerLoggedOut(java.util.UUID uuid) {
        celestialFlight.remove(uuid);
        DEATH_BEAM_TARGETS.remove(uuid);
        DEATH_BEAM_CHARGE_STEPS.remove(uuid);
        DEATH_BEAM_NEXT_CHARGE_TICK.remove(uuid);
    }

    // Held with Almighty: begin charging death beam. No-op otherwise.
    public static void setDeathBeamHeld(net.minecraft.server.level.ServerPlayer player, boolean held) {
        // Charging only starts while the sword is active; a release always stops it, whatever
        // the main-hand stack is.
        if (held && !AlmightySwordUtil.isActive(player.m_21205_())) return;
        // The first step is scheduled one full interval ahead. For example, with a 1.5 second
        // config, holding at time 1000 sets the next step at 1030. Calling again with held true
        // reschedules, which pushes the next step further out.
        java.util.UUID uuid = player.m_20148_();
        if (held) {
            DEATH_BEAM_NEXT_CHARGE_TICK.put(uuid, player.m_9236_().m_46467_() + chargeIntervalTicks());
        } else {
            DEATH_BEAM_NEXT_CHARGE_TICK.remove(uuid);
        }
    }

    /**
     * Clears the charge and any pending step but not the locked target, so the multiplier drops
     * back to 2^0 = 1 on the next beam tick.
     */
    public static void resetDeathBeamCharge(java.util.UUID uuid) {
        DEATH_BEAM_CHARGE_STEPS.remove(uuid);
        DEATH_BEAM_NEXT_CHARGE_TICK.remove(uuid);
    }

    /**
     * Converts the configured seconds to ticks at 20 per second, rounded. The floor of 1 keeps
     * tickDeathBeamCharge's catch-up loop advancing for zero, negative or tiny values: 0.01 s
     * rounds to 0 and becomes 1.
     */
    private static long chargeIntervalTicks() {
        return Math.max(1L, Math.round(
                ItemAttrConfig.DEATH_BEAM_CHARGE_INTERVAL_SECONDS.get() * 20.0));
    }

    // Each charge step doubles per-tick damage: 2^steps.
    private static double deathBeamMultiplier(java.util.UUID uuid) {
        // With no entry the exponent is 0 and the factor is 1; 3 steps give 8.
        return Math.pow(2.0, DEATH_BEAM_CHARGE_STEPS.getOrDefault(uuid, 0));
    }

    /**
     * Acts only at the END phase on the logical server, and skips players that fail m_6084_ or
     * pass m_5833_. All work below happens in this one call per tick, with cadences set by
     * f_19797_ modulo 2, 3, 10 and 20.
     */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.side != LogicalSide.SERVER) return;
        Player player = event.player;
        if (!player.m_6084_() || player.m_5833_()) return;

        applyHoldEffects(player, player.m_21205_());
        applyHoldEffects(player, player.m_21206_());
        applyArmorEffects(player);
        // An empty id means no core: it skips the passives and makes every core check below false,
        // which leads to revokeCelestialFlight.
        String weaponId = CombatHandler.readWeaponCore(player);
        if (!weaponId.isEmpty()) applyRankPassives(player, weaponId);
        boolean hasCelestialCore = weaponId.equals("celestial");
        boolean hasPrimordialCore = weaponId.equals("primordial");
        boolean hasGodfatherCore = weaponId.equals("godfather");
        // Read once per tick and shared by the aura particles, the ground cracking and both
        // pressure emitters.
        boolean godlyPressureEnabled = isGodlyPressureEnabled(weaponId, player);

        if (hasCelestialCore || hasPrimordialCore || hasGodfatherCore) {
            grantCelestialFlight(player, hasGodfatherCore);
            // Beam mode needs the godfather core, an active sword and the player's death beam
            // toggle. It swaps the orb visuals for the beam portal and the orb volley for the beam
            // itself.
            boolean deathBeamActive = hasGodfatherCore
                    && AlmightySwordUtil.isActive(player.m_21205_())
                    && com.brimeren.mod.PlayerToggleUtil.isDeathBeamEnabled(player);
            // Wings, halo, orbs and aura run on even ticks only, halving their particle cost, and
            // each is gated by its own toggle.
            if (player.f_19797_ % 2 == 0) {
                if (hasGodfatherCore) {
                    if (com.brimeren.mod.PlayerToggleUtil.isEnabled(player, "Wings")) {
                        emitGodFatherWings(player);
                    }
                    if (com.brimeren.mod.PlayerToggleUtil.isEnabled(player, "Halo")) {
                        emitGodFatherHalo(player);
                    }
                    if (com.brimeren.mod.PlayerToggleUtil.isEnabled(player, "TruthOrbsParticles")) {
                        if (deathBeamActive) emitDeathBeamOrbs(player, deathBeamVisualScale(player.m_20148_()));
                        else emitGodFatherOrbs(player);
                    }
                } else {
                    if (com.brimeren.mod.PlayerToggleUtil.isEnabled(player, "Wings")) {
                        emitFluxWings(player, hasPrimordialCore);
                    }
                }
                if (godlyPressureEnabled && com.brimeren.mod.PlayerToggleUtil.isEnabled(player, "GodlyPressureParticles")) {
                    emitFluxAura(player, hasPrimordialCore, hasGodfatherCore);
                }
            }
            // Runs every third tick, so sparks and the even-tick visuals coincide on multiples of
            // 6.
            if (player.f_19797_ % 3 == 0 && com.brimeren.mod.PlayerToggleUtil.isEnabled(player, "Sparks")) {
                emitOutwardFluxSparks(player, hasPrimordialCore, hasGodfatherCore);
            }
            // Runs every 10 ticks while m_20096_ holds, and only for the primordial core with
            // pressure enabled; the terrain config switch is checked inside.
            if (hasPrimordialCore && godlyPressureEnabled && player.m_20096_() && player.f_19797_ % 10 == 0) {
                crackPrimordialGround(player);
            }
            // Runs once per 20 ticks; the pulse also needs a ServerPlayer whose m_21205_ stack is
            // active.
            if (hasGodfatherCore && player.f_19797_ % 20 == 0) {
                applyGodFatherVision(player);
                forceDivineDay(player);
                if (player.m_20096_()) emitDivineGeysers(player);
                if (player instanceof net.minecraft.server.level.ServerPlayer serverPlayer
                        && AlmightySwordUtil.isActive(player.m_21205_())) {
                    TimeFreezeHandler.tickAlmightyPulse(serverPlayer);
                }
            }
            // Runs every tick with no cadence because the death beam deals per-tick damage; the
            // orb volley path keeps its own 20-tick gate. Leaving beam mode while the attack
            // toggle is on clears the lock, so a later beam picks the nearest enemy again.
            if (hasGodfatherCore
                    && com.brimeren.mod.PlayerToggleUtil.isEnabled(player, "TruthOrbsAttack")) {
                if (deathBeamActive) {
                    tickDeathBeam(player);
                } else {
                    DEATH_BEAM_TARGETS.remove(player.m_20148_());
                    if (player.f_19797_ % GODFATHER_ORB_INTERVAL_TICKS == 0) {
                        fireGodFatherOrbs(player);
                    }
                }
            }
        } else {
            // Reached for every other id, including empty, juggernaut, angelic, reaper and
            // everchosen.
            revokeCelestialFlight(player);
        }

        // Angelic and reaper get the two-effect pressure, and the three flight cores get the
        // five-effect version below; both run every 20 ticks.
        if (godlyPressureEnabled && (weaponId.equals("angelic") || weaponId.equals("reaper"))
                && player.f_19797_ % 20 == 0) {
            emitGodlyPressure(player);
        }

        if (godlyPressureEnabled && (weaponId.equals("celestial") || weaponId.equals("godfather")
                || weaponId.equals("primordial")) && player.f_19797_ % 20 == 0) {
            emitCelestialPressure(player);
        }
    }

    private void applyHoldEffects(Player player, ItemStack stack) {
        applyEffectList(player, stack, NBT_HOLD_EFFECTS);
    }

    /**
     * All four armour slots are read with the same ArmorEffects key, so an effect listed on two
     * pieces is applied twice in the same tick.
     */
    private void applyArmorEffects(Player player) {
        applyEffectList(player, player.m_6844_(EquipmentSlot.HEAD), NBT_ARMOR_EFFECTS);
        applyEffectList(player, player.m_6844_(EquipmentSlot.CHEST), NBT_ARMOR_EFFECTS);
        applyEffectList(player, player.m_6844_(EquipmentSlot.LEGS), NBT_ARMOR_EFFECTS);
        applyEffectList(player, player.m_6844_(EquipmentSlot.FEET), NBT_ARMOR_EFFECTS);
    }

    /**
     * Expects ItemAttrMod to be a compound (tag type 10) holding, under key, a list (type 9) of
     * compounds. Each compound names an effect by id string and gives an Amplifier. A missing or
     * mistyped piece returns early, so bad data costs nothing but the effect.
     */
    private void applyEffectList(Player player, ItemStack stack, String key) {
        if (stack.m_41619_() || !stack.m_41782_()) return;
        CompoundTag root = stack.m_41783_();
        if (!root.m_128425_("ItemAttrMod", 10)) return;
        CompoundTag tag = root.m_128469_("ItemAttrMod");
        if (!tag.m_128425_(key, 9)) return;

        ListTag effectsTag = tag.m_128437_(key, 10);
        for (int i = 0; i < effectsTag.size(); i++) {
            CompoundTag entry = effectsTag.m_128728_(i);
            ResourceLocation effectId = ResourceLocation.m_135820_(entry.m_128461_("Effect"));
            // A null id, or an id with no registered effect, skips only that entry and the rest of
            // the list still applies.
            if (effectId == null) continue;
            MobEffect effect = BuiltInRegistries.f_256974_.m_7745_(effectId);
            if (effect == null) continue;
            int amp = entry.m_128451_("Amplifier");
            // Duration is the fixed 240 ticks whatever the entry says; Amplifier is used as
            // stored, where 0 is the first level.
            player.m_7292_(new MobEffectInstance(effect, EFFECT_DURATION_TICKS, amp, true, false, true));
        }
    }

    /**
     * Applies a fixed effect set for each core, with amplifiers from fluxAmplifier; rank 14, for
     * example, gives (15 / 2) - 1 = 6. An unknown core id matches no case and applies nothing.
     * These effects use the same duration and flag triple as the item effects.
     */
    private void applyRankPassives(Player player, String core) {
        int d = EFFECT_DURATION_TICKS;
        switch (core) {
            case "juggernaut" -> {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, d, fluxAmplifier(3), true, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19616_, d, fluxAmplifier(4), true, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, d, fluxAmplifier(3), true, false, true));
            }
            case "angelic", "everchosen" -> player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, d, fluxAmplifier(4), true, false, true));
            case "reaper" -> {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, d, fluxAmplifier(9), true, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, d, fluxAmplifier(9), true, false, true));
            }
            case "celestial", "primordial" -> {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, d, fluxAmplifier(9), true, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, d, fluxAmplifier(3), true, false, true));
            }
            case "godfather" -> {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, d, fluxAmplifier(3), true, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, d, fluxAmplifier(3), true, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, d, fluxAmplifier(14), true, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, d, fluxAmplifier(14), true, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, d, fluxAmplifier(14), true, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, d, fluxAmplifier(4), true, false, true));
            }
        }
    }

    /**
     * Called every tick while a flight core is equipped, so it sets f_35936_ and the speed again
     * each time and calls m_6885_ each time. Godfather gets 0.21 and the other two cores get 0.14.
     */
    private void grantCelestialFlight(Player player, boolean fastFlight) {
        net.minecraft.world.entity.player.Abilities abilities = player.m_150110_();
        abilities.f_35936_ = true;
        abilities.m_35943_(fastFlight ? GODFATHER_FLIGHT_SPEED : FLUX_FLIGHT_SPEED);
        celestialFlight.add(player.m_20148_());
        player.m_6885_();
    }

    private void revokeCelestialFlight(Player player) {
        // Removing the record first makes the revoke happen once per grant. Players passing
        // m_7500_ or m_5833_ still lose the record, but their abilities are left as they are.
        if (!celestialFlight.remove(player.m_20148_())) return;
        if (player.m_7500_() || player.m_5833_()) return;
        net.minecraft.world.entity.player.Abilities abilities = player.m_150110_();
        abilities.f_35936_ = false;
        abilities.f_35935_ = false;
        // Writes a fixed 0.05 rather than any value saved at grant time.
        abilities.m_35943_(0.05F);
        player.m_6885_();
    }

    /**
     * With no core, pressure counts as enabled. Otherwise the core's mod tag disables it only when
     * GodlyPressure is present and false, so a missing key means on.
     */
    private boolean isGodlyPressureEnabled(String core, Player player) {
        if (core.isEmpty()) return true;
        CompoundTag mod = CombatHandler.readOnlyModTagOf(core, player);
        return !mod.m_128441_(NBT_GODLY_PRESSURE) || mod.m_128471_(NBT_GODLY_PRESSURE);
    }

    /**
     * Hits every other living entity, players included, whose squared distance from the player's
     * position is within 37.5 squared; the box query narrows the search and the predicate makes
     * the area a sphere. Amplifiers: rank 9 gives 4 and rank 4 gives 1.
     */
    private void emitGodlyPressure(Player player) {
        Level level = player.m_9236_();
        AABB area = player.m_20191_().m_82400_(GODLY_PRESSURE_RADIUS);
        double distanceSq = GODLY_PRESSURE_RADIUS * GODLY_PRESSURE_RADIUS;
        double px = player.m_20185_(), py = player.m_20186_(), pz = player.m_20189_();

        for (LivingEntity target : level.m_6443_(LivingEntity.class, area, e ->
                e != player && e.m_6084_() && e.m_20275_(px, py, pz) <= distanceSq)) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, EFFECT_DURATION_TICKS, fluxAmplifier(9), false, true, true));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, EFFECT_DURATION_TICKS, fluxAmplifier(4), false, true, true));
        }
    }

    /**
     * Uses the same sphere as emitGodlyPressure with five effects: rank 24 gives amplifier 11,
     * rank 9 gives 4, rank 4 gives 1 and rank 2 gives 0.
     */
    private void emitCelestialPressure(Player player) {
        Level level = player.m_9236_();
        AABB area = player.m_20191_().m_82400_(GODLY_PRESSURE_RADIUS);
        double distanceSq = GODLY_PRESSURE_RADIUS * GODLY_PRESSURE_RADIUS;
        double px = player.m_20185_(), py = player.m_20186_(), pz = player.m_20189_();

        for (LivingEntity target : level.m_6443_(LivingEntity.class, area, e ->
                e != player && e.m_6084_() && e.m_20275_(px, py, pz) <= distanceSq)) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, EFFECT_DURATION_TICKS, fluxAmplifier(9), false, true, true));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, EFFECT_DURATION_TICKS, fluxAmplifier(24), false, true, true));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, EFFECT_DURATION_TICKS, fluxAmplifier(9), false, true, true));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19599_, EFFECT_DURATION_TICKS, fluxAmplifier(4), false, true, true));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, EFFECT_DURATION_TICKS, fluxAmplifier(2), false, true, true));
        }
    }

    /**
     * Draws two mirrored wings from the yaw: (cos, sin) is the sideways axis and (sin, -cos) the
     * axis the wings sweep along. In each of 10 segments per side, width and sweep grow linearly,
     * while lift follows a sine arch that peaks mid-wing at 0.85. Three points at t = 1/3, 2/3 and
     * 1 run from near the body out to the segment tip, each 0.12 lower than the last. That makes
     * 60 particles per call, with colours alternating by the parity of i + j.
     */
    private void emitFluxWings(Player player, boolean primordialCore) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        double px = player.m_20185_();
        double py = player.m_20186_() + 1.15D;
        double pz = player.m_20189_();
        double yaw = Math.toRadians(player.m_146908_());
        double rightX = Math.cos(yaw);
        double rightZ = Math.sin(yaw);
        double backX = Math.sin(yaw);
        double backZ = -Math.cos(yaw);

        for (int side = -1; side <= 1; side += 2) {
            for (int i = 0; i < 10; i++) {
                double width = (0.35D + i * 0.22D) * side;
                double back = 0.28D + i * 0.08D;
                double lift = Math.sin((i / 9.0D) * Math.PI) * 0.85D;
                for (int j = 0; j < 3; j++) {
                    double t = (j + 1) / 3.0D;
                    double x = px + rightX * width * t + backX * back * t;
                    double y = py + lift * t - j * 0.12D;
                    double z = pz + rightZ * width * t + backZ * back * t;
                    net.minecraft.core.particles.ParticleOptions particle =
                            ((i + j) % 2 == 0 ? (primordialCore ? WING_RED : WING_BLUE) : (primordialCore ? WING_BLACK : WING_PURPLE));
                    serverLevel.m_8767_(particle, x, y, z, 1, 0.0D, 0.01D, 0.0D, 0.0D);
                }
            }
        }
    }

    /**
     * Places eight particles on a rising helix, 0.32 apart vertically, with the radius widening
     * from 0.45 to 0.625. The phase advances 0.45 rad per tick, so the helix spins. Taking the
     * angle modulo 2π leaves the positions unchanged and only keeps the value small.
     */
    private void emitFluxAura(Player player, boolean primordialCore, boolean godfatherCore) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        boolean almighty = godfatherCore && AlmightySwordUtil.isActive(player.m_21205_());
        double px = player.m_20185_();
        double py = player.m_20186_() + 0.1D;
        double pz = player.m_20189_();
        for (int i = 0; i < 8; i++) {
            double y = i * 0.32D;
            double angle = player.f_19797_ * 0.45D + i * 0.85D;
            angle %= Math.PI * 2.0D;
            double radius = 0.45D + i * 0.025D;
            double x = px + Math.cos(angle) * radius;
            double z = pz + Math.sin(angle) * radius;
            net.minecraft.core.particles.ParticleOptions particle =
                    (i % 2 == 0 ? (godfatherCore ? (almighty ? WING_RED : WING_GOLD) : (primordialCore ? WING_RED : WING_BLUE)) : (godfatherCore ? (almighty ? WING_BLACK : WING_PALE_GOLD) : (primordialCore ? WING_BLACK : WING_PURPLE)));
            serverLevel.m_8767_(particle, x, py + y, z, 1, 0.0D, 0.025D, 0.0D, 0.0D);
        }
    }

    /**
     * Ten spokes turn 0.11 rad per tick, and each launches one particle outward at 0.18 along its
     * spoke. backAngle is the yaw in radians minus π/2; atan2 of the sine and cosine wraps the
     * difference into a signed angle. Spokes within 0.55 rad of backAngle are dropped, which
     * leaves a gap on that side. The radius cycles 0.72, 0.80, 0.88 by i mod 3, and the height
     * steps 0.27 by i mod 5.
     */
    private void emitOutwardFluxSparks(Player player, boolean primordialCore, boolean godfatherCore) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        boolean almighty = godfatherCore && AlmightySwordUtil.isActive(player.m_21205_());
        double px = player.m_20185_();
        double py = player.m_20186_() + 0.65D;
        double pz = player.m_20189_();
        double backAngle = Math.toRadians(player.m_146908_()) - Math.PI / 2.0D;

        for (int i = 0; i < 10; i++) {
            double angle = (Math.PI * 2.0D * i / 10.0D) + player.f_19797_ * 0.11D;
            double delta = Math.atan2(Math.sin(angle - backAngle), Math.cos(angle - backAngle));
            if (Math.abs(delta) < 0.55D) continue;

            double radius = 0.72D + (i % 3) * 0.08D;
            double y = py + (i % 5) * 0.27D;
            double dx = Math.cos(angle);
            double dz = Math.sin(angle);
            net.minecraft.core.particles.ParticleOptions particle =
                    (i % 2 == 0 ? (godfatherCore ? (almighty ? WING_RED : WING_GOLD) : (primordialCore ? WING_RED : WING_BLUE)) : (godfatherCore ? (almighty ? WING_BLACK : WING_PALE_GOLD) : (primordialCore ? WING_BLACK : WING_PURPLE)));
            serverLevel.m_8767_(particle, px + dx * radius, y, pz + dz * radius, 1,
                    dx * 0.18D, 0.035D, dz * 0.18D, 0.08D);
        }
    }

    /**
     * A larger form of emitFluxWings: 15 segments of 4 points per side, lift arching to 1.3,
     * starting 1.3 above the feet, for 120 particles per call. An active sword swaps gold for red
     * and black.
     */
    private void emitGodFatherWings(Player player) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        boolean almighty = AlmightySwordUtil.isActive(player.m_21205_());
        double px = player.m_20185_();
        double py = player.m_20186_() + 1.3D;
        double pz = player.m_20189_();
        double yaw = Math.toRadians(player.m_146908_());
        double rightX = Math.cos(yaw);
        double rightZ = Math.sin(yaw);
        double backX = Math.sin(yaw);
        double backZ = -Math.cos(yaw);

        for (int side = -1; side <= 1; side += 2) {
            for (int i = 0; i < 15; i++) {
                double width = (0.5D + i * 0.28D) * side;
                double back = 0.45D + i * 0.11D;
                double lift = Math.sin((i / 14.0D) * Math.PI) * 1.3D;
                for (int j = 0; j < 4; j++) {
                    double t = (j + 1) / 4.0D;
                    double x = px + rightX * width * t + backX * back * t;
                    double y = py + lift * t - j * 0.1D;
                    double z = pz + rightZ * width * t + backZ * back * t;
                    net.minecraft.core.particles.ParticleOptions particle =
                            ((i + j) % 2 == 0 ? (almighty ? WING_RED : WING_GOLD) : (almighty ? WING_BLACK : WING_PALE_GOLD));
                    serverLevel.m_8767_(particle, x, y, z, 1, 0.0D, 0.015D, 0.0D, 0.0D);
                }
            }
        }
    }

    /**
     * Places 24 evenly spaced particles on a 0.52-radius ring 2.45 above the feet, turning 0.06
     * rad per tick.
     */
    private void emitGodFatherHalo(Player player) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        boolean almighty = AlmightySwordUtil.isActive(player.m_21205_());
        double px = player.m_20185_();
        double py = player.m_20186_() + 2.45D;
        double pz = player.m_20189_();
        for (int i = 0; i < 24; i++) {
            double angle = (Math.PI * 2.0D * i / 24.0D) + player.f_19797_ * 0.06D;
            double x = px + Math.cos(angle) * 0.52D;
            double z = pz + Math.sin(angle) * 0.52D;
            net.minecraft.core.particles.ParticleOptions particle =
                    (i % 2 == 0 ? (almighty ? WING_RED : WING_GOLD) : (almighty ? WING_BLACK : WING_PALE_GOLD));
            serverLevel.m_8767_(particle, x, py, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * Eight orbs sit 2.45 out along the (sin, -cos) yaw axis, spread by the offset arrays and
     * bobbing by 0.06. Each orb is a ring of 8 particles of radius 0.18; cos drives x while sin
     * drives both y and z, so the ring is tilted. On ticks divisible by 20, the same ticks
     * fireGodFatherOrbs fires on, the colours flip to the other member of the pair.
     */
    private void emitGodFatherOrbs(Player player) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        boolean almighty = AlmightySwordUtil.isActive(player.m_21205_());
        double yaw = Math.toRadians(player.m_146908_());
        double rightX = Math.cos(yaw);
        double rightZ = Math.sin(yaw);
        double dirX = Math.sin(yaw);
        double dirZ = -Math.cos(yaw);
        double px = player.m_20185_();
        double py = player.m_20186_() + 1.55D;
        double pz = player.m_20189_();

        for (int i = 0; i < GODFATHER_ORB_SIDE_OFFSETS.length; i++) {
            double side = GODFATHER_ORB_SIDE_OFFSETS[i];
            double y = GODFATHER_ORB_HEIGHT_OFFSETS[i];
            double x = px + dirX * 2.45D + rightX * side;
            double z = pz + dirZ * 2.45D + rightZ * side;
            double orbitY = py + y + Math.sin(player.f_19797_ * 0.08D + i) * 0.06D;
            net.minecraft.core.particles.ParticleOptions particle = (player.f_19797_ % 20 == 0 ? (almighty ? WING_BLACK : WING_PALE_GOLD) : (almighty ? WING_RED : WING_GOLD));
            for (int j = 0; j < 8; j++) {
                double a = Math.PI * 2.0D * j / 8.0D;
                serverLevel.m_8767_(particle, x + Math.cos(a) * 0.18D, orbitY + Math.sin(a) * 0.18D, z + Math.sin(a) * 0.18D, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
        }
    }

    /**
     * Every other living entity within a 200-block sphere (40000 is 200 squared) gets
     * MobEffects.f_19619_ for 60 ticks. Because this runs every 20 ticks, the effect is refreshed
     * before it runs out while the core stays equipped.
     */
    private void applyGodFatherVision(Player player) {
        Level level = player.m_9236_();
        AABB area = player.m_20191_().m_82400_(200.0D);
        double px = player.m_20185_();
        double py = player.m_20186_();
        double pz = player.m_20189_();
        for (LivingEntity target : level.m_6443_(LivingEntity.class, area, e ->
                e != player && e.m_6084_() && e.m_20275_(px, py, pz) <= 40000.0D)) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 60, 0, true, false, true));
        }
    }

    /**
     * Passes the fixed value 6000 to m_8615_ on each call, which happens every 20 ticks while the
     * godfather core is equipped.
     */
    private void forceDivineDay(Player player) {
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8615_(6000L);
        }
    }

    /**
     * Places 28 particles on a slowly turning circle at scattered radii of 8 + (i * 37 mod 192): i
     * = 0 gives 8, i = 1 gives 45, i = 5 gives 193, and i = 6 wraps to 38. Every radius stays
     * between 8 and 199. The 0.55 and 0.12 arguments set each burst's vertical spread and speed.
     */
    private void emitDivineGeysers(Player player) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        boolean almighty = AlmightySwordUtil.isActive(player.m_21205_());
        double px = player.m_20185_();
        double py = player.m_20186_();
        double pz = player.m_20189_();
        for (int i = 0; i < 28; i++) {
            double angle = (Math.PI * 2.0D * i / 28.0D) + player.f_19797_ * 0.015D;
            double radius = 8.0D + ((i * 37) % 192);
            double x = px + Math.cos(angle) * radius;
            double z = pz + Math.sin(angle) * radius;
            net.minecraft.core.particles.ParticleOptions particle =
                    (i % 2 == 0 ? (almighty ? WING_RED : WING_GOLD) : (almighty ? WING_BLACK : WING_PALE_GOLD));
            serverLevel.m_8767_(particle, x, py + 0.05D, z, 1, 0.0D, 0.55D, 0.0D, 0.12D);
        }
    }

    /**
     * Targets every other living entity within 120 blocks (14400 is 120 squared), in the order the
     * query returns them, and stops after 8. The running count also serves as the orb index, so
     * each shot starts from a different orb.
     */
    private void fireGodFatherOrbs(Player player) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        AABB area = player.m_20191_().m_82400_(120.0D);
        double px = player.m_20185_();
        double py = player.m_20186_();
        double pz = player.m_20189_();
        int fired = 0;
        for (LivingEntity target : serverLevel.m_6443_(LivingEntity.class, area, e ->
                e != player && e.m_6084_() && e.m_20275_(px, py, pz) <= 14400.0D)) {
            if (fired >= 8) break;
            fireOrbBeam(serverLevel, player, target, fired);
            fired++;
        }
    }

    /**
     * Recomputes the same origin as emitGodFatherOrbs, without the bob, so the 19-point line (t
     * from 0 to 1 in eighteenths) leaves from the matching orb. Damage is dealt whether or not
     * particles are enabled; the toggle controls only the line and the impact particle.
     */
    private void fireOrbBeam(ServerLevel serverLevel, Player player, LivingEntity target, int index) {
        double yaw = Math.toRadians(player.m_146908_());
        double rightX = Math.cos(yaw);
        double rightZ = Math.sin(yaw);
        double dirX = Math.sin(yaw);
        double dirZ = -Math.cos(yaw);
        int orbIndex = Math.floorMod(index, GODFATHER_ORB_SIDE_OFFSETS.length);
        double orbSide = GODFATHER_ORB_SIDE_OFFSETS[orbIndex];
        double startX = player.m_20185_() + dirX * 2.45D + rightX * orbSide;
        double startY = player.m_20186_() + 1.55D + GODFATHER_ORB_HEIGHT_OFFSETS[orbIndex];
        double startZ = player.m_20189_() + dirZ * 2.45D + rightZ * orbSide;
        double targetX = target.m_20185_();
        double targetY = target.m_20186_() + 0.8D;
        double targetZ = target.m_20189_();
        boolean orbParticlesEnabled = com.brimeren.mod.PlayerToggleUtil.isEnabled(player, "TruthOrbsParticles");
        boolean almighty = AlmightySwordUtil.isActive(player.m_21205_());

        if (orbParticlesEnabled) {
            for (int i = 0; i <= 18; i++) {
                double t = i / 18.0D;
                double x = startX + (targetX - startX) * t;
                double y = startY + (targetY - startY) * t;
                double z = startZ + (targetZ - startZ) * t;
                serverLevel.m_8767_(i % 2 == 0 ? (almighty ? WING_RED : WING_GOLD) : (almighty ? WING_BLACK : WING_PALE_GOLD),
                        x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
        }
        // The internal-damage flag is raised only around this one m_6469_ call, and the finally
        // block lowers it even if the call throws, so it never stays on for other damage.
        TimeFreezeHandler.setInternalDamageAllowed(true);
        try {
            target.m_6469_(target.m_269291_().m_269264_(), ItemAttrConfig.GODFATHER_ORB_DAMAGE.get().floatValue());
        } finally {
            TimeFreezeHandler.setInternalDamageAllowed(false);
        }
        if (orbParticlesEnabled) {
            serverLevel.m_8767_(ParticleTypes.f_123813_, targetX, targetY, targetZ, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * Each tick the charge advances first, so a step landing this tick already multiplies this
     * tick's damage; then the target is resolved and locked, then hit. Damage is the per-second
     * config over 20 times 2^steps: 40 per second at 2 steps gives 2 * 4 = 8 per tick. With no
     * target the lock is cleared and nothing is hit.
     */
    private void tickDeathBeam(Player player) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        tickDeathBeamCharge(player);
        LivingEntity target = resolveDeathBeamTarget(player, serverLevel);
        if (target == null) {
            DEATH_BEAM_TARGETS.remove(player.m_20148_());
            return;
        }
        DEATH_BEAM_TARGETS.put(player.m_20148_(), target.m_19879_());
        double multiplier = deathBeamMultiplier(player.m_20148_());
        float damage = (float) ((ItemAttrConfig.DEATH_BEAM_DAMAGE_PER_SECOND.get() / 20.0D) * multiplier);
        TimeFreezeHandler.setInternalDamageAllowed(true);
        try {
            // The beam hits every tick; the hurt cooldown of the last tick's hit would swallow this one.
            target.f_19802_ = 0;
            target.m_6469_(target.m_269291_().m_269264_(), damage);
        } finally {
            TimeFreezeHandler.setInternalDamageAllowed(false);
        }
        if (player.f_19797_ % 2 == 0 && com.brimeren.mod.PlayerToggleUtil.isEnabled(player, "TruthOrbsParticles")) {
            emitDeathBeamRay(serverLevel, player, target, deathBeamVisualScale(player.m_20148_()));
        }
    }

    /**
     * Runs only while a next-tick entry exists, that is, while the beam is held. The loop catches
     * up on missed intervals: with a 20-tick interval, next = 100 and now = 145, it adds three
     * steps and leaves next at 160. Steps and time are written back, and the player is messaged,
     * only when at least one step landed.
     */
    private void tickDeathBeamCharge(Player player) {
        java.util.UUID uuid = player.m_20148_();
        Long nextTick = DEATH_BEAM_NEXT_CHARGE_TICK.get(uuid);
        if (nextTick == null) return;
        long now = player.m_9236_().m_46467_();
        long next = nextTick;
        int steps = DEATH_BEAM_CHARGE_STEPS.getOrDefault(uuid, 0);
        boolean advanced = false;
        while (now >= next) {
            steps++;
            next += chargeIntervalTicks();
            advanced = true;
        }
        if (advanced) {
            DEATH_BEAM_CHARGE_STEPS.put(uuid, steps);
            DEATH_BEAM_NEXT_CHARGE_TICK.put(uuid, next);
            if (player instanceof net.minecraft.server.level.ServerPlayer sp) {
                // The message shows the total multiplier 2^steps, not the size of this step.
                sp.m_213846_(net.minecraft.network.chat.Component.m_237113_("§4§lDeath Beam surges - x" + (long) Math.pow(2, steps) + " damage.")
                        .m_130940_(net.minecraft.ChatFormatting.DARK_RED));
            }
        }
    }

    /**
     * Grows 0.35 per step from 1 and caps at 4, reached from 9 steps on (8 steps give 3.8). It
     * sizes the portal orbs and ring and sets the ray's band count.
     */
    private double deathBeamVisualScale(java.util.UUID uuid) {
        int steps = DEATH_BEAM_CHARGE_STEPS.getOrDefault(uuid, 0);
        return Math.min(4.0D, 1.0D + steps * 0.35D);
    }

    /**
     * Keeps the locked entity while it still resolves to a LivingEntity that passes m_6084_ and is
     * within range, even if it is not an Enemy. Otherwise it picks the nearest Enemy inside the
     * range sphere, or returns null. Ties keep the first candidate found, because the comparison
     * is strict.
     */
    private LivingEntity resolveDeathBeamTarget(Player player, ServerLevel serverLevel) {
        double range = ItemAttrConfig.DEATH_BEAM_RANGE.get();
        double rangeSq = range * range;
        Integer lockedId = DEATH_BEAM_TARGETS.get(player.m_20148_());
        if (lockedId != null) {
            net.minecraft.world.entity.Entity locked = serverLevel.m_6815_(lockedId);
            if (locked instanceof LivingEntity living && living.m_6084_() && living.m_20280_(player) <= rangeSq) {
                return living;
            }
        }
        AABB area = player.m_20191_().m_82400_(range);
        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (LivingEntity candidate : serverLevel.m_6443_(LivingEntity.class, area,
                e -> e != player && e.m_6084_() && e instanceof net.minecraft.world.entity.monster.Enemy && e.m_20280_(player) <= rangeSq)) {
            double dist = candidate.m_20280_(player);
            if (dist < bestDist) {
                bestDist = dist;
                best = candidate;
            }
        }
        return best;
    }

    /**
     * Builds the beam portal: 8 red and black points orbit at 1.3 × scale with a double-frequency
     * bob of 0.2, above a flat ring of round(24 × scale) points at 1.6 × scale that turns the
     * other way 1.5 times as fast. Scale 1 gives 24 ring points and scale 4 gives 96.
     */
    private void emitDeathBeamOrbs(Player player, double scale) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        double px = player.m_20185_();
        double py = player.m_20186_() + DEATH_BEAM_PORTAL_HEIGHT;
        double pz = player.m_20189_();
        double phase = player.f_19797_ * 0.12D;
        double orbRadius = 1.3D * scale;
        double ringRadius = 1.6D * scale;
        for (int i = 0; i < GODFATHER_ORB_SIDE_OFFSETS.length; i++) {
            double angle = phase + (Math.PI * 2.0D * i / GODFATHER_ORB_SIDE_OFFSETS.length);
            double x = px + Math.cos(angle) * orbRadius;
            double z = pz + Math.sin(angle) * orbRadius;
            double y = py + Math.sin(angle * 2.0D) * 0.2D;
            serverLevel.m_8767_(i % 2 == 0 ? WING_RED : WING_BLACK, x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
        int ring = (int) Math.round(24.0D * scale);
        for (int i = 0; i < ring; i++) {
            double angle = (Math.PI * 2.0D * i / ring) - phase * 1.5D;
            double x = px + Math.cos(angle) * ringRadius;
            double z = pz + Math.sin(angle) * ringRadius;
            serverLevel.m_8767_(i % 2 == 0 ? WING_RED : WING_BLACK, x, py, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * Draws a straight 25-point ray from portal height to 0.8 above the target's feet, flanked by
     * round(scale) bands on each side. The side vector (-dz, dx), divided by the 3D distance, is
     * horizontal and perpendicular to the ray's horizontal direction; when the two ends nearly
     * coincide it falls back to (1, 0) to avoid dividing by almost zero. At scale 4 the bands sit
     * 0.18, 0.36, 0.54 and 0.72 out on both sides; at scale 1.7 there are two, at 0.153 and 0.306.
     */
    private void emitDeathBeamRay(ServerLevel serverLevel, Player player, LivingEntity target, double scale) {
        double sx = player.m_20185_();
        double sy = player.m_20186_() + DEATH_BEAM_PORTAL_HEIGHT;
        double sz = player.m_20189_();
        double tx = target.m_20185_();
        double ty = target.m_20186_() + 0.8D;
        double tz = target.m_20189_();
        double dx = tx - sx;
        double dy = ty - sy;
        double dz = tz - sz;
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double px = dist < 0.001D ? 1.0D : -dz / dist;
        double pz = dist < 0.001D ? 0.0D : dx / dist;
        int bands = (int) Math.round(scale);
        double band = 0.18D * scale;
        for (int i = 0; i <= 24; i++) {
            double t = i / 24.0D;
            double x = sx + dx * t;
            double y = sy + dy * t;
            double z = sz + dz * t;
            serverLevel.m_8767_(i % 2 == 0 ? WING_RED : WING_BLACK, x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            for (int b = 1; b <= bands; b++) {
                double off = band * b / bands;
                net.minecraft.core.particles.DustParticleOptions side =
                        b % 2 == 0 ? WING_BLACK : WING_RED;
                serverLevel.m_8767_(side, x + px * off, y, z + pz * off, 1, 0.0D, 0.0D, 0.0D, 0.0D);
                serverLevel.m_8767_(side, x - px * off, y, z - pz * off, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
        }
        serverLevel.m_8767_(ParticleTypes.f_123813_, tx, ty, tz, 1, 0.0D, 0.0D, 0.0D, 0.0D);
    }

    /**
     * Removes one block under the player per call when the terrain config allows it. The caller
     * runs only on ticks that are multiples of 10, so for a non-negative count phase % 5 is 0 and
     * xOff is -2, while phase / 5 is even and zOff cycles through -2, 0, 2, -1, 1. A block that
     * passes m_60795_ is left alone with no particles; any other block becomes the default state
     * of Blocks.f_50016_ with flag 2, and three dust particles mark the spot.
     */
    private void crackPrimordialGround(Player player) {
        if (!ItemAttrConfig.TERRAIN_DESTRUCTION_ENABLED.get()) return;
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        int phase = player.f_19797_;
        int xOff = (phase % 5) - 2;
        int zOff = ((phase / 5) % 5) - 2;
        BlockPos.MutableBlockPos target = new BlockPos.MutableBlockPos(
                (int) Math.floor(player.m_20185_()) + xOff,
                (int) Math.floor(player.m_20186_()) - 1,
                (int) Math.floor(player.m_20189_()) + zOff);
        BlockState state = serverLevel.m_8055_(target);
        if (state.m_60795_()) return;
        serverLevel.m_7731_(target, Blocks.f_50016_.m_49966_(), 2);
        serverLevel.m_8767_(WING_BLACK, target.m_123341_() + 0.5D, target.m_123342_() + 1.0D,
                target.m_123343_() + 0.5D, 3, 0.25D, 0.1D, 0.25D, 0.0D);
    }

    /**
     * Maps a rank to max(1, (rank + 1) / 2) - 1 using integer division: ranks 3 and 4 give 1, rank
     * 9 gives 4, rank 14 gives 6, rank 24 gives 11, and ranks 0 to 2 give 0. The floor of 1 stops
     * the result from going below 0, even for negative ranks.
     */
    private int fluxAmplifier(int rank) {
        int effectRank = rank + 1;
        return Math.max(1, effectRank / FLUX_EFFECT_LEVEL_DIVISOR) - 1;
    }
}
