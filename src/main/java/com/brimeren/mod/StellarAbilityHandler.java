/*
 * Runs five player abilities on the server: Summit, Solar Ray, Hellfire, Aether Beam and the
 * Absolute Zero ultimate. Each use* entry point checks the linked orb string and a per-player
 * cooldown map, then calls an execute*At method that affects living entities in range and queues
 * terrain changes. Block edits are spread over ticks: terrain jobs wait in a FIFO deque and
 * advance up to 300 columns per tick, and a single Ice Age job is walked ring by ring.
 * onServerTick drives the Solar Ray, the terrain queue, Aether Beam channels and the Ice Age job,
 * while onLivingTick steers Hellfire pet Blazes. All state sits in static fields, so it is shared
 * by every player and handler instance and is lost when the JVM stops.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.joml.Vector3f;

/**
 * Holds no instance state: every field is static, and only the two event handlers are instance
 * methods.
 */
public class StellarAbilityHandler {
    /**
     * Maps a player UUID to the value of now (in ticks, since seconds are multiplied by 20) at
     * which Summit may be used again; a missing entry reads as 0, which means ready.
     */
    private static final Map<UUID, Long> SUMMIT_COOLDOWNS = new HashMap<>();
    /**
     * Same layout as the Summit map, read and written only by useHellfireAbility and cleared by
     * resetCooldowns.
     */
    private static final Map<UUID, Long> HELLFIRE_COOLDOWNS = new HashMap<>();
    /** Cooldowns for the Absolute Zero ultimate. */
    private static final Map<UUID, Long> ABSOLUTE_ZERO_ULTIMATE_COOLDOWNS = new HashMap<>();

    /**
     * In-memory registry of Hellfire's Blaze pets, keyed by entity id, with their owner and expiry tick.
     */
    private record PetBlaze(UUID owner, long expiry) {}
    /**
     * Keyed by the Blaze's int entity id rather than its UUID; entries are added in
     * executeHellfireAt and removed in onLivingTick when the pet expires, dies or loses its owner.
     */
    private static final Map<Integer, PetBlaze> HELLFIRE_PETS = new HashMap<>();

    /** How far out a Hellfire pet looks for a nearby enemy to target. */
    private static final double PET_SEARCH_RADIUS = 24.0;
    /** If the owner gets further than this from their pet, the pet teleports back to them. */
    private static final double PET_LEASH_RADIUS = 40.0;
    /** Entity tag carried by Hellfire pets, so a saved pet can be recognised after a reload. */
    private static final String HELLFIRE_PET_TAG = "stellar_hellfire_pet";

    /**
     * A job that walks the area around the Absolute Zero ultimate ring by ring, turning the blocks of each
     * column within the height band into ice, spread over several ticks.
     */
    private static final class IceAgeJob {
        /**
         * Only the dimension key is stored, and the level is looked up again each tick; if that
         * lookup fails, onServerTick drops the job.
         */
        final ResourceKey<Level> dimension;
        final int centerX;
        final int centerY;
        final int centerZ;
        final int radius;
        final int halfHeight;
        /**
         * Current ring, measured as Chebyshev distance from the center column; ring 0 is the
         * center alone, and the job ends once ring exceeds radius.
         */
        int ring = 0;
        /**
         * Index of the next cell within the current ring, in [0, ringSize(ring)); it resets to 0
         * whenever the ring advances.
         */
        long ringCursor = 0;

        IceAgeJob(ServerLevel level, BlockPos center, int radius, int height) {
            this.dimension = level.m_46472_();
            this.centerX = center.m_123341_();
            this.centerY = center.m_123342_();
            this.centerZ = center.m_123343_();
            this.radius = radius;
            // Integer division, so height 9 gives 4 and freezes 9 layers (centerY-4..centerY+4),
            // while height 10 gives 5 and freezes 11 layers.
            this.halfHeight = height / 2;
        }
    }

    /** Maximum number of Ice Age columns processed per server tick. */
    private static final int ICE_AGE_COLUMNS_PER_TICK = 300;

    /**
     * Single slot: each new ultimate overwrites any unfinished job, and the old job's remaining
     * rings are never processed.
     */
    private static IceAgeJob pendingIceAgeJob = null;

    // --- Solar Ray state ---
    private static final Map<UUID, Long> SOLAR_RAY_COOLDOWNS = new HashMap<>();

    /** State of the active Solar Ray: sun position, owner, and per-target beam damage timers. */
    private static final class SolarRayJob {
        final ResourceKey<Level> dimension;
        final UUID owner;
        final int groundX, groundY, groundZ;
        final int sunY;
        final long startTick;
        final double beamDamagePerSecond;
        /**
         * Its keys are the current beam targets, so size() is the live beam count that
         * SOLAR_RAY_MAX_BEAMS caps; each value is the tick when that target next takes beam
         * damage.
         */
        final Map<UUID, Long> beamNextDamageTick = new HashMap<>();
        /**
         * The first scan waits for the configured delay, and after that scans come every 20 ticks.
         */
        long nextScanTick;
        long nextBeaconSoundTick;

        SolarRayJob(ServerLevel level, BlockPos ground, int sunHeight, UUID owner, long now, double beamDamagePerSecond) {
            this.dimension = level.m_46472_();
            this.owner = owner;
            this.groundX = ground.m_123341_();
            this.groundY = ground.m_123342_();
            this.groundZ = ground.m_123343_();
            // The sun's height is fixed at cast time relative to the cast block and is not re-read
            // from terrain later.
            this.sunY = ground.m_123342_() + sunHeight;
            this.startTick = now;
            this.beamDamagePerSecond = beamDamagePerSecond;
            this.nextScanTick = now + ItemAttrConfig.SOLAR_RAY_DELAY_SECONDS.get() * 20L;
            // Set to now so the beacon sound plays on the first tick the job runs.
            this.nextBeaconSoundTick = now;
        }
    }

    /** The active Solar Ray, if any — only one pending at a time. */
    private static SolarRayJob pendingSolarRay = null;

    /** Charge start time per player for Aether Beam (server game-tick) — read every server tick to emit buildup
     *  particles and auto-fire once the channel duration elapses. */
    private static final Map<UUID, Long> AETHER_BEAM_CHANNEL_START = new HashMap<>();

    /**
     * One shared generator for particle scatter, secondary detonation spots and magma rim
     * skipping, so those results are not reproducible.
     */
    private static final Random RANDOM = new Random();

    // Sun palette dust particles (red/orange/yellow).
    private static final DustParticleOptions SUN_RED = new DustParticleOptions(new Vector3f(1.0F, 0.15F, 0.05F), 2.2F);
    /**
     * All three sun colours feed the random picks in emitSunParticles; red also marks beams and
     * detonations.
     */
    private static final DustParticleOptions SUN_ORANGE = new DustParticleOptions(new Vector3f(1.0F, 0.5F, 0.05F), 2.2F);
    private static final DustParticleOptions SUN_YELLOW = new DustParticleOptions(new Vector3f(1.0F, 0.85F, 0.15F), 2.0F);

    /** Maximum number of terrain columns processed per server tick. */
    private static final int TERRAIN_JOB_COLUMNS_PER_TICK = 300;

    /**
     * Called once for each (x, z) column inside a terrain job's circle; a lambda that needs a y
     * level must capture it, because the job passes only x and z.
     */
    @FunctionalInterface
    interface ColumnAction {
        void apply(ServerLevel level, int x, int z);
    }

    /**
     * Ring r is the perimeter of a square with side 2r+1, so it holds (2r+1)^2 - (2r-1)^2 = 8r
     * cells; for example r=2 gives 16, and ring 0 is the single center cell.
     */
    private static long ringSize(int r) { return r == 0 ? 1 : 8L * r; }

    /**
     * Turns an index k in [0, 8r) into an (x, z) offset by walking the four sides, 2r cells each,
     * so every corner is visited exactly once; for r=1, k=0..7 gives (-1,-1), (-1,0), (-1,1),
     * (0,1), (1,1), (1,0), (1,-1), (0,-1).
     */
    private static int[] ringCell(int r, long k) {
        if (r == 0) return new int[]{0, 0};
        long side = 2L * r;
        if (k < side) return new int[]{-r, (int) (-r + k)};
        k -= side;
        if (k < side) return new int[]{(int) (-r + k), r};
        k -= side;
        if (k < side) return new int[]{r, (int) (r - k)};
        k -= side;
        return new int[]{(int) (r - k), -r};
    }

    /**
     * FIFO queue: only the head job advances, so later jobs such as several secondary-detonation
     * craters wait until earlier ones finish.
     */
    private static final Deque<TerrainColumnJob> pendingTerrainJobs = new ArrayDeque<>();

    /**
     * Scans the square [-radius, radius]^2 with dx in the outer loop and dz in the inner one;
     * cells outside the circle are skipped but still use up the per-tick budget.
     */
    private static final class TerrainColumnJob {
        final ResourceKey<Level> dimension;
        final int centerX;
        final int centerZ;
        final int radius;
        final int radiusSq;
        final ColumnAction action;
        int dx;
        int dz;

        TerrainColumnJob(ServerLevel level, int centerX, int centerZ, int radius, ColumnAction action) {
            this.dimension = level.m_46472_();
            this.centerX = centerX;
            this.centerZ = centerZ;
            // A negative radius is clamped to 0, which makes the job touch only the center column.
            this.radius = Math.max(0, radius);
            this.radiusSq = this.radius * this.radius;
            this.action = action;
            this.dx = -this.radius;
            this.dz = -this.radius;
        }

        /**
         * dx goes past radius only after advance steps off the last dz of the last row, so the
         * final column is always processed before this returns true.
         */
        boolean isDone() {
            return this.dx > this.radius;
        }

        /**
         * With radius 1 the visit order is (-1,-1), (-1,0), (-1,1), (0,-1), and so on through
         * (1,1): 9 cells, after which dx becomes 2.
         */
        void advance() {
            this.dz++;
            if (this.dz > this.radius) {
                this.dz = -this.radius;
                this.dx++;
            }
        }
    }

    /**
     * Only the center's x and z are kept, so the center's y does not reach the action unless the
     * lambda captures it.
     */
    static void enqueueTerrainJob(ServerLevel level, BlockPos center, int radius, ColumnAction action) {
        pendingTerrainJobs.add(new TerrainColumnJob(level, center.m_123341_(), center.m_123343_(), radius, action));
    }

    /**
     * Advances just the head job each tick; budget left over after a job finishes is not passed to
     * the next job until the following tick.
     */
    private static void tickTerrainJobs() {
        if (pendingTerrainJobs.isEmpty()) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        TerrainColumnJob job = pendingTerrainJobs.peek();
        ServerLevel level = server.m_129880_(job.dimension);
        // If the job's dimension cannot be resolved, the whole job is dropped rather than retried.
        if (level == null) {
            pendingTerrainJobs.poll();
            return;
        }

        int processed = 0;
        // The budget counts square cells, so a radius of 20 (41*41 = 1681 cells) takes six ticks
        // even though only about 1257 columns lie inside the circle.
        while (processed < TERRAIN_JOB_COLUMNS_PER_TICK && !job.isDone()) {
            // The inclusive comparison keeps the four axis tips, for example (radius, 0).
            if (job.dx * job.dx + job.dz * job.dz <= job.radiusSq) {
                job.action.apply(level, job.centerX + job.dx, job.centerZ + job.dz);
            }
            job.advance();
            processed++;
        }
        // The finished job is polled here, and the next queued job starts on the following tick.
        if (job.isDone()) {
            pendingTerrainJobs.poll();
        }
    }

    /** Clears the player's ability cooldowns. */
    public static void resetCooldowns(UUID uuid) {
        // Clears only the four cooldown maps; an Aether Beam charge in progress and an active
        // Solar Ray are left alone.
        SUMMIT_COOLDOWNS.remove(uuid);
        HELLFIRE_COOLDOWNS.remove(uuid);
        ABSOLUTE_ZERO_ULTIMATE_COOLDOWNS.remove(uuid);
        SOLAR_RAY_COOLDOWNS.remove(uuid);
    }

    /**
     * Fraction of the configured radii used for terrain changes, from the destruction scale percent config.
     */
    static double destructionScale() {
        // Converts a percentage to a factor, for example 50 becomes 0.5; it scales block radii and
        // heights, and for Solar Ray secondary detonations it also scales the damage area.
        return ItemAttrConfig.DESTRUCTION_SCALE_PERCENT.get() / 100.0;
    }

    // --- Summit ---

    public static void useSummitAbility(ServerPlayer player) {
        // The orb check runs before the cooldown check, and because equals is called on the
        // literal, a null orb result simply fails the check.
        if (!"absolute_zero".equals(StellarOrbUtil.readLinkedOrb(player))) {
            player.m_213846_(Component.m_237113_("§cYou need Absolute Zero linked on your weapon to use Summit."));
            return;
        }
        // Outside a ServerLevel this returns without a message and before any cooldown is set.
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        long now = serverLevel.m_46467_();
        long ready = SUMMIT_COOLDOWNS.getOrDefault(player.m_20148_(), 0L);
        if (ready > now) {
            // Rounds the remaining ticks up to whole seconds: 21 ticks gives (21+19)/20 = 2 s, and
            // 20 ticks gives 1 s.
            player.m_213846_(Component.m_237113_("§cSummit recharging: " + ((ready - now + 19) / 20) + "s left."));
            return;
        }
        // The cooldown is recorded before the effect runs, so if the effect fails partway the
        // cooldown still stands.
        SUMMIT_COOLDOWNS.put(player.m_20148_(), now + ItemAttrConfig.SUMMIT_COOLDOWN_SECONDS.get() * 20L);
        executeSummitAt(serverLevel, player.m_20182_(), player.m_20183_(), player);
        player.m_213846_(Component.m_237113_("§bSummit unleashed."));
    }

    /**
     * Runs Summit at the given position without the linked-orb and cooldown checks.
     */
    public static void executeSummitAt(ServerLevel serverLevel, Vec3 center, BlockPos blockCenter, Entity excluded) {
        serverLevel.m_8606_(0, 24000, true, false); // start a day of precipitation

        double radius = ItemAttrConfig.SUMMIT_RADIUS.get();

        if (ItemAttrConfig.TERRAIN_DESTRUCTION_ENABLED.get()) {
            // Only the block radius is scaled; the entity freeze below uses the full configured
            // radius, so at 50% with radius 30 ice covers 15 blocks while freezing reaches 30.
            int blockRadius = (int) Math.round(radius * destructionScale());
            int blockHeight = (int) Math.round(ItemAttrConfig.SUMMIT_ICE_HEIGHT.get() * destructionScale());
            int centerY = blockCenter.m_123342_();
            int halfHeight = blockHeight / 2;
            // centerY and halfHeight are captured because the job supplies only x and z; each
            // column is frozen from centerY-halfHeight to centerY+halfHeight.
            enqueueTerrainJob(serverLevel, blockCenter, blockRadius,
                    (lvl, x, z) -> iceColumn(lvl, x, z, centerY, halfHeight));
        }

        int freezeTicks = ItemAttrConfig.SUMMIT_FREEZE_SECONDS.get() * 20;
        int shatterTicks = ItemAttrConfig.SUMMIT_SHATTER_SECONDS.get() * 20;
        double shatterMultiplier = ItemAttrConfig.SUMMIT_SHATTER_MULTIPLIER.get();

        double px = center.f_82479_;
        double py = center.f_82480_;
        double pz = center.f_82481_;

        AABB box = new AABB(px - radius, py - radius, pz - radius, px + radius, py + radius, pz + radius);
        // The cube query is narrowed to a sphere by the distance check; a null excluded entity
        // matches nobody, so everyone in range is affected.
        List<LivingEntity> caught = serverLevel.m_6443_(LivingEntity.class, box,
                e -> e != excluded && e.m_6084_() && !e.m_5833_()
                        && e.m_20275_(px, py, pz) <= radius * radius);
        for (LivingEntity target : caught) {
            // Every caught entity gets the same freeze and shatter timing and multiplier; unlike
            // the ultimate, there is no split for bosses here.
            StellarEffectHandler.applyForcedFreezeAndShatter(target, freezeTicks, shatterTicks, shatterMultiplier);
        }

        // Ring of snowflakes at varying distances and heights around the center.
        for (int i = 0; i < 80; i++) {
            double angle = 2 * Math.PI * i / 80.0;
            // i%5 spreads the snowflakes over 0.2, 0.36, 0.52, 0.68 and 0.84 of the radius, and
            // i%4 stacks them at heights of 1, 2.5, 4 and 5.5 above the center.
            double r = radius * (0.2 + 0.8 * (i % 5) / 5.0);
            serverLevel.m_8767_(ParticleTypes.f_175821_,
                    px + Math.cos(angle) * r, py + 1 + (i % 4) * 1.5, pz + Math.sin(angle) * r,
                    1, 0.1, 0.1, 0.1, 0.02);
        }
        serverLevel.m_8767_(ParticleTypes.f_123813_, px, py + 1, pz, 3, 0.5, 0.5, 0.5, 0.0);

        serverLevel.m_6263_(null, px, py, pz, SoundEvents.f_11983_, SoundSource.PLAYERS, 4.0F, 0.6F);
        serverLevel.m_6263_(null, px, py, pz, SoundEvents.f_215771_, SoundSource.PLAYERS, 3.0F, 1.6F);
    }

    // --- Solar Ray (Sacred Flame / HellScape ability) ---

    public static void useSolarRayAbility(ServerPlayer player) {
        if (!"sacred_flame".equals(StellarOrbUtil.readLinkedOrb(player))) {
            player.m_213846_(Component.m_237113_("§cYou need HellScape linked on your weapon to use Solar Ray."));
            return;
        }
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        // Only one Solar Ray may exist at a time across all players, so one player's active ray
        // blocks everyone else.
        if (pendingSolarRay != null) {
            player.m_213846_(Component.m_237113_("§cA Solar Ray is already searing the sky."));
            return;
        }
        long now = serverLevel.m_46467_();
        long ready = SOLAR_RAY_COOLDOWNS.getOrDefault(player.m_20148_(), 0L);
        if (ready > now) {
            long secondsLeft = (ready - now + 19) / 20;
            // Shows hours and whole minutes only: 3725 s reads "1h 2m", and anything under 60 s
            // reads "0h 0m".
            player.m_213846_(Component.m_237113_("§cSolar Ray recharging: " + (secondsLeft / 3600) + "h " + ((secondsLeft / 60) % 60) + "m left."));
            return;
        }
        SOLAR_RAY_COOLDOWNS.put(player.m_20148_(), now + ItemAttrConfig.SOLAR_RAY_COOLDOWN_SECONDS.get() * 20L);
        // The beam damage is read once from one of the player's attributes at cast time and stored
        // in the job, so later gear changes do not alter it.
        final double beamDamage = player.m_21133_(Attributes.f_22281_);
        executeSolarRayAt(serverLevel, player.m_20183_(), player.m_20148_(), beamDamage);
        player.m_213846_(Component.m_237113_("§6A burning sun rises above..."));
    }

    public static void executeSolarRayAt(ServerLevel serverLevel, BlockPos groundPos, UUID ownerId, double beamDamagePerSecond) {
        // Direct callers get a silent no-op while a ray is active; the player path above has
        // already set its cooldown by this point.
        if (pendingSolarRay != null) return;
        long now = serverLevel.m_46467_();
        // The configured height is rounded to whole blocks, for example 40.6 becomes a sun 41
        // blocks above the ground position.
        int sunHeight = (int) Math.round(ItemAttrConfig.SOLAR_RAY_SUN_HEIGHT.get());
        pendingSolarRay = new SolarRayJob(serverLevel, groundPos, sunHeight, ownerId, now, beamDamagePerSecond);
        serverLevel.m_6263_(null, groundPos.m_123341_(), groundPos.m_123342_(), groundPos.m_123343_(),
                SoundEvents.f_215771_, SoundSource.PLAYERS, 6.0F, 0.1F);
    }

    /**
     * Each tick: particles, then the beacon sound, then the end check, then the delay gate, then
     * target scans and beam damage, in that order.
     */
    private static void tickSolarRay() {
        SolarRayJob job = pendingSolarRay;
        if (job == null) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        ServerLevel level = server.m_129880_(job.dimension);
        // An unresolvable dimension cancels the ray without a detonation.
        if (level == null) {
            pendingSolarRay = null;
            return;
        }

        long now = level.m_46467_();
        long elapsed = now - job.startTick;
        long delayTicks = ItemAttrConfig.SOLAR_RAY_DELAY_SECONDS.get() * 20L;
        long totalTicks = ItemAttrConfig.SOLAR_RAY_TOTAL_DURATION_SECONDS.get() * 20L;

        // Particles are drawn before the end check, so the sun is still visible on the detonation
        // tick.
        emitSunParticles(level, job, elapsed);

        if (now >= job.nextBeaconSoundTick) {
            level.m_6263_(null, job.groundX + 0.5, job.groundY, job.groundZ + 0.5,
                    SoundEvents.f_11737_, SoundSource.HOSTILE, 4.0F, 1.0F);
            // The next sound is scheduled 40 ticks ahead, so the beacon sound repeats every two
            // seconds for the whole lifetime of the ray.
            job.nextBeaconSoundTick = now + 40L;
        }

        // The duration is checked before the delay, so if the total duration is no longer than the
        // delay, the ray detonates without ever firing beams.
        if (elapsed >= totalTicks) {
            detonateSolarRay(level, job);
            pendingSolarRay = null;
            return;
        }

        if (elapsed < delayTicks) return;

        // New targets are picked up once a second, while beams on existing targets are drawn and
        // timed every tick.
        if (now >= job.nextScanTick) {
            acquireNewBeamTargets(level, job, now);
            job.nextScanTick = now + 20L;
        }
        tickBeams(level, job, now);
    }

    private static void emitSunParticles(ServerLevel level, SolarRayJob job, long elapsed) {
        // Every 5 ticks, a random spherical shell of sun-colored dust; count grows with the sun radius.
        if (elapsed % 5L != 0) return;

        double cx = job.groundX + 0.5;
        double cy = job.sunY;
        double cz = job.groundZ + 0.5;
        double baseRadius = ItemAttrConfig.SOLAR_RAY_SUN_RADIUS.get();
        // Scales with the radius above 7 only: radius 14 gives 40*2 = 80 particles, and any radius
        // up to 7 gives 40.
        int particleCount = (int) Math.round(40 * Math.max(1.0, baseRadius / 7.0));

        for (int i = 0; i < particleCount; i++) {
            double theta = RANDOM.nextDouble() * Math.PI * 2;
            // Taking acos of a uniform value in [-1, 1] spreads points evenly over the sphere
            // instead of bunching them at the poles.
            double phi = Math.acos(2 * RANDOM.nextDouble() - 1);
            // Each particle lies between 1.0 and 1.25 times the radius, which gives the shell a
            // fuzzy thickness.
            double r = baseRadius + RANDOM.nextDouble() * (baseRadius * 0.25);
            double x = cx + r * Math.sin(phi) * Math.cos(theta);
            double y = cy + r * Math.cos(phi);
            double z = cz + r * Math.sin(phi) * Math.sin(theta);

            ParticleOptions particle = switch (RANDOM.nextInt(3)) {
                case 0 -> SUN_RED;
                case 1 -> SUN_ORANGE;
                default -> SUN_YELLOW;
            };
            level.m_8767_(particle, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    private static void acquireNewBeamTargets(ServerLevel level, SolarRayJob job, long now) {
        int maxBeams = ItemAttrConfig.SOLAR_RAY_MAX_BEAMS.get();
        // Once the cap is reached, scanning is skipped until dead or lost targets free a slot in
        // tickBeams.
        if (job.beamNextDamageTick.size() >= maxBeams) return;

        double gx = job.groundX + 0.5;
        double gz = job.groundZ + 0.5;
        double radius = ItemAttrConfig.SOLAR_RAY_TARGET_RADIUS.get();
        // The box's vertical extent comes from two level bounds and the predicate tests horizontal
        // distance only, so targets are picked from a vertical cylinder.
        AABB box = new AABB(gx - radius, level.m_141937_(), gz - radius,
                gx + radius, level.m_151558_(), gz + radius);
        // The owner and entities that already have a beam are excluded, so no target ever holds
        // two beams.
        List<LivingEntity> candidates = level.m_6443_(LivingEntity.class, box,
                e -> e.m_6084_() && !e.m_20148_().equals(job.owner) && !job.beamNextDamageTick.containsKey(e.m_20148_())
                        && ((e.m_20185_() - gx) * (e.m_20185_() - gx) + (e.m_20189_() - gz) * (e.m_20189_() - gz)) <= radius * radius);
        for (LivingEntity candidate : candidates) {
            // Candidates are taken in the order the query returns them until the cap is reached;
            // they are not sorted by distance.
            if (job.beamNextDamageTick.size() >= maxBeams) break;
            // The first damage comes 20 ticks after a target is acquired, not right away.
            job.beamNextDamageTick.put(candidate.m_20148_(), now + 20L);
        }
    }

    private static void tickBeams(ServerLevel level, SolarRayJob job, long now) {
        if (job.beamNextDamageTick.isEmpty()) return;

        List<UUID> finished = new ArrayList<>();
        // Iterates a copy of the keys and defers removals to the finished list, so the map is
        // never changed structurally while it is being walked.
        for (UUID targetId : new ArrayList<>(job.beamNextDamageTick.keySet())) {
            Entity entity = level.m_8791_(targetId);
            // A target that the lookup no longer finds as a living entity, for example one that
            // left the dimension or was unloaded, loses its beam without a finale.
            if (!(entity instanceof LivingEntity target)) { finished.add(targetId); continue; }
            // A target that died gets the finale at its last position, and freeing its slot lets
            // the next scan acquire a new target.
            if (!target.m_6084_()) {
                triggerBeamFinale(level, target.m_20185_(), target.m_20186_(), target.m_20189_());
                finished.add(targetId);
                continue;
            }

            drawBeam(level, job, target);
            // Scorch is applied every tick, while damage below is applied only once per 20-tick
            // interval.
            StellarEffectHandler.applyForcedScorch(target);

            long nextDamage = job.beamNextDamageTick.get(targetId);
            // Damage lands once per 20 ticks at the full per-second amount, then the next hit is
            // rescheduled 20 ticks ahead.
            if (now >= nextDamage) {
                dealTrueDamage(target, (float) job.beamDamagePerSecond);
                job.beamNextDamageTick.put(targetId, now + 20L);
            }
        }
        for (UUID id : finished) job.beamNextDamageTick.remove(id);
    }

    /** Draws a vertical sun-palette beam from the sun down to the target, redrawn every other tick. */
    private static void drawBeam(ServerLevel level, SolarRayJob job, LivingEntity target) {
        // Uses the target's own tick counter, so beams on different targets may redraw on
        // alternating ticks.
        if (target.f_19797_ % 2 != 0) return;

        double tx = target.m_20185_();
        double ty = target.m_20186_();
        double tz = target.m_20189_();
        // 20 steps give 21 points from the sun's height down to the target's feet, both ends
        // included.
        int steps = 20;
        for (int i = 0; i <= steps; i++) {
            double frac = (double) i / steps;
            double y = job.sunY + (ty - job.sunY) * frac;
            level.m_8767_(ParticleTypes.f_123744_, tx, y, tz, 2, 0.1, 0.1, 0.1, 0.01);
            level.m_8767_(SUN_RED, tx, y, tz, 1, 0.08, 0.08, 0.08, 0.0);
        }
    }

    private static void triggerBeamFinale(ServerLevel level, double x, double y, double z) {
        if (ItemAttrConfig.TERRAIN_DESTRUCTION_ENABLED.get()) {
            // The lava sphere is scaled by the destruction percentage and is not drawn at all when
            // terrain destruction is off.
            meltGroundToLava(level, BlockPos.m_274561_(x, y, z), ItemAttrConfig.SOLAR_RAY_METEOR_LAVA_RADIUS.get() * destructionScale());
        }
        level.m_8767_(ParticleTypes.f_123812_, x, y + 0.5, z, 2, 0.5, 0.5, 0.5, 0.0);
        level.m_8767_(ParticleTypes.f_123756_, x, y + 0.5, z, 20, 0.6, 0.6, 0.6, 0.05);
        level.m_6263_(null, x, y, z, SoundEvents.f_11913_, SoundSource.HOSTILE, 3.0F, 0.9F);
    }

    private static void meltGroundToLava(ServerLevel level, BlockPos center, double radius) {
        // Math.round rounds half up, so a radius of 2.4 becomes 2 and 2.5 becomes 3; the loops
        // then cover the sphere dx^2+dy^2+dz^2 <= r^2.
        int r = (int) Math.round(radius);
        int radiusSq = r * r;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (dx * dx + dy * dy + dz * dz > radiusSq) continue;
                    cursor.m_122178_(center.m_123341_() + dx, center.m_123342_() + dy, center.m_123343_() + dz);
                    BlockState state = level.m_8055_(cursor);
                    // Skips air, bedrock and blocks that already match the placed type, so
                    // rerunning over the same spot changes nothing.
                    if (state.m_60795_() || state.m_60713_(Blocks.f_50752_) || state.m_60713_(Blocks.f_49991_)) continue;
                    // Blocks that carry any fluid, including waterlogged ones, are left as they
                    // are.
                    if (!state.m_60819_().m_76178_()) continue;
                    level.m_7731_(cursor, Blocks.f_49991_.m_49966_(), 2);
                }
            }
        }
    }

    private static void detonateSolarRay(ServerLevel level, SolarRayJob job) {
        double gx = job.groundX + 0.5;
        double gz = job.groundZ + 0.5;
        // The surface is read from the heightmap at detonation time, so it may differ from the
        // cast position's y if the terrain has changed.
        int surfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, job.groundX, job.groundZ);

        // 61 points from the sun down to the surface form the final falling column.
        for (int i = 0; i <= 60; i++) {
            double frac = i / 60.0;
            double y = job.sunY + (surfaceY - job.sunY) * frac;
            level.m_8767_(ParticleTypes.f_123744_, gx, y, gz, 6, 0.6, 0.3, 0.6, 0.05);
            level.m_8767_(SUN_RED, gx, y, gz, 4, 0.5, 0.2, 0.5, 0.05);
        }

        double finalRadius = ItemAttrConfig.SOLAR_RAY_FINAL_RADIUS.get();
        float finalDamage = (float) ItemAttrConfig.SOLAR_RAY_FINAL_DAMAGE.get().doubleValue();

        AABB box = new AABB(gx - finalRadius, surfaceY - finalRadius, gz - finalRadius,
                gx + finalRadius, surfaceY + finalRadius, gz + finalRadius);
        List<LivingEntity> caught = level.m_6443_(LivingEntity.class, box,
                e -> e.m_6084_() && !e.m_20148_().equals(job.owner)
                        && e.m_20275_(gx, surfaceY, gz) <= finalRadius * finalRadius);
        // Adds the main blast and every secondary hit into one sum per entity, so each entity
        // takes a single hit that a hurt cooldown cannot partly swallow.
        Map<LivingEntity, Float> pendingDamage = new HashMap<>();
        for (LivingEntity target : caught) {
            StellarEffectHandler.applyForcedScorch(target);
            pendingDamage.merge(target, finalDamage, Float::sum);
        }

        // The void shaft and the magma crater are queued as terrain jobs instead of running inline.
        if (ItemAttrConfig.TERRAIN_DESTRUCTION_ENABLED.get()) {
            // Clamped to zero, so a tiny scaled radius still clears the single center column.
            int shaftRadius = Math.max(0, (int) Math.round(ItemAttrConfig.SOLAR_RAY_SHAFT_RADIUS.get() * destructionScale()));
            // Each shaft column is cleared from the detonation surface all the way down, and the
            // job's y only matters to the lambda through the captured surfaceY.
            enqueueTerrainJob(level, new BlockPos(job.groundX, surfaceY, job.groundZ), shaftRadius,
                    (lvl, x, z) -> voidShaftColumn(lvl, x, z, surfaceY));

            // The exact double radius goes to magmaColumn for the distance test, while the job's
            // scan square uses the rounded value.
            double magmaRadius = ItemAttrConfig.SOLAR_RAY_MAGMA_RADIUS.get() * destructionScale();
            int mgx = job.groundX;
            int mgz = job.groundZ;
            // The magma job is queued behind the shaft, so the crater forms only after the shaft
            // is fully cleared.
            enqueueTerrainJob(level, new BlockPos(job.groundX, surfaceY, job.groundZ), (int) Math.round(magmaRadius),
                    (lvl, x, z) -> magmaColumn(lvl, x, z, mgx, mgz, surfaceY, magmaRadius));
        }
        level.m_8767_(ParticleTypes.f_123812_, gx, surfaceY + 1, gz, 4, 2.0, 1.0, 2.0, 0.0);
        level.m_6263_(null, gx, surfaceY, gz, SoundEvents.f_12563_, SoundSource.HOSTILE, 8.0F, 0.2F);
        level.m_6263_(null, gx, surfaceY, gz, SoundEvents.f_11913_, SoundSource.HOSTILE, 8.0F, 0.5F);

        // Randomized secondary detonations around the target area; their damage is added to pendingDamage.
        scatterSecondaryDetonations(level, job, pendingDamage);

        // Damage is dealt only after all secondary detonations have been added, and only to
        // entities that are still alive.
        for (Map.Entry<LivingEntity, Float> entry : pendingDamage.entrySet()) {
            if (entry.getKey().m_6084_()) dealTrueDamage(entry.getKey(), entry.getValue());
        }

        // The owner is looked up in this level only, so an owner in another dimension does not get
        // the message.
        Player ownerEntity = level.m_46003_(job.owner);
        if (ownerEntity instanceof ServerPlayer ownerPlayer) {
            ownerPlayer.m_213846_(Component.m_237113_("§4SOLAR RAY detonates."));
        }
    }

    private static void scatterSecondaryDetonations(ServerLevel level, SolarRayJob job, Map<LivingEntity, Float> pendingDamage) {
        double targetRadius = ItemAttrConfig.SOLAR_RAY_TARGET_RADIUS.get();
        // Each detonation is independent, and with a count of 0 only the main blast happens.
        int count = ItemAttrConfig.SOLAR_RAY_DETONATION_COUNT.get();
        double secondaryRadius = ItemAttrConfig.SOLAR_RAY_SECONDARY_DETONATION_RADIUS.get() * destructionScale();
        float secondaryDamage = (float) ItemAttrConfig.SOLAR_RAY_SECONDARY_DETONATION_DAMAGE.get().doubleValue();

        for (int i = 0; i < count; i++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            // Taking the square root of a uniform value spreads points evenly over the disc's area
            // instead of clustering them near the center.
            double dist = Math.sqrt(RANDOM.nextDouble()) * targetRadius;
            int x = job.groundX + (int) Math.round(Math.cos(angle) * dist);
            int z = job.groundZ + (int) Math.round(Math.sin(angle) * dist);
            // Each detonation sits on the surface of its own column, not at the main surfaceY.
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            double cx = x + 0.5;
            double cz = z + 0.5;

            // secondaryRadius already includes destructionScale, so lowering the destruction
            // percentage also shrinks the damage area of these blasts.
            AABB box = new AABB(cx - secondaryRadius, y - secondaryRadius, cz - secondaryRadius,
                    cx + secondaryRadius, y + secondaryRadius, cz + secondaryRadius);
            List<LivingEntity> caught = level.m_6443_(LivingEntity.class, box,
                    e -> e.m_6084_() && !e.m_20148_().equals(job.owner)
                            && e.m_20275_(cx, y, cz) <= secondaryRadius * secondaryRadius);
            for (LivingEntity target : caught) {
                StellarEffectHandler.applyForcedScorch(target);
                pendingDamage.merge(target, secondaryDamage, Float::sum);
            }

            if (ItemAttrConfig.TERRAIN_DESTRUCTION_ENABLED.get()) {
                // x, y and z are fresh locals on each iteration, so each queued crater lambda
                // keeps its own center.
                enqueueTerrainJob(level, new BlockPos(x, y, z), (int) Math.round(secondaryRadius),
                        (lvl, cx2, cz2) -> magmaColumn(lvl, cx2, cz2, x, z, y, secondaryRadius));
            }

            level.m_8767_(ParticleTypes.f_123812_, cx, y + 1, cz, 1, 0.0, 0.0, 0.0, 0.0);
            level.m_8767_(SUN_RED, cx, y + 1, cz, 20, secondaryRadius * 0.3, 1.5, secondaryRadius * 0.3, 0.05);
            // The pitch varies randomly between 0.8 and 1.2 so that overlapping blasts sound
            // distinct.
            level.m_6263_(null, cx, y, cz, SoundEvents.f_11913_, SoundSource.HOSTILE, 4.0F, 0.8F + RANDOM.nextFloat() * 0.4F);
        }
    }

    /** Clears one column to air from topY down to the world's minimum height, leaving bedrock in place. */
    private static void voidShaftColumn(ServerLevel level, int x, int z, int topY) {
        int minY = level.m_141937_();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int y = topY; y >= minY; y--) {
            cursor.m_122178_(x, y, z);
            // Bedrock is skipped and never turned to air, so the shaft stops being a hole at the
            // bedrock layers.
            if (level.m_8055_(cursor).m_60713_(Blocks.f_50752_)) continue;
            level.m_7731_(cursor, Blocks.f_50016_.m_49966_(), 2);
        }
    }

    /** Turns the blocks around topY in one column into magma; columns nearer the edge are more likely
     *  to be skipped, giving a ragged rim. */
    private static void magmaColumn(ServerLevel level, int x, int z, int cx, int cz, int topY, double baseRadius) {
        // Casting to double before multiplying keeps large offsets from overflowing int.
        double dist = Math.sqrt((x - cx) * (double) (x - cx) + (z - cz) * (double) (z - cz));
        // The job's square scan uses the rounded radius, so this exact test trims the corners and
        // any columns beyond the real radius.
        if (dist > baseRadius) return;

        // The chance of skipping a column rises linearly to 60% at the rim: at distance 5 of
        // radius 10 it is 0.5*0.6 = 30%, and at the center it is 0; Math.max keeps radii below 1
        // from dividing by a tiny number.
        double edgeFactor = dist / Math.max(1.0, baseRadius);
        if (RANDOM.nextDouble() < edgeFactor * 0.6) return;

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Six layers, from topY-3 up to topY+2, are converted in each kept column.
        for (int dy = -3; dy <= 2; dy++) {
            cursor.m_122178_(x, topY + dy, z);
            BlockState state = level.m_8055_(cursor);
            if (state.m_60795_() || state.m_60713_(Blocks.f_50752_)) continue;
            // Skips blocks that already match the placed type and the block that Hellfire's
            // fireColumn places, so fire laid by Hellfire is not replaced.
            if (state.m_60713_(Blocks.f_50450_) || state.m_60713_(Blocks.f_50083_)) continue;
            if (!state.m_60819_().m_76178_()) continue;
            level.m_7731_(cursor, Blocks.f_50450_.m_49966_(), 2);
        }
    }

    /**
     * Every ability damage path wraps its hurt call in this flag toggle; the finally block resets
     * the flag even if hurt throws.
     */
    private static void dealTrueDamage(LivingEntity target, float amount) {
        TimeFreezeHandler.setInternalDamageAllowed(true);
        try {
            target.m_6469_(target.m_269291_().m_269264_(), amount);
        } finally {
            TimeFreezeHandler.setInternalDamageAllowed(false);
        }
    }

    // --- Hellfire (Sacred Flame ability) ---

    public static void useHellfireAbility(ServerPlayer player) {
        // Uses the same orb value as Solar Ray and Aether Beam, so a single linked orb unlocks all
        // three.
        if (!"sacred_flame".equals(StellarOrbUtil.readLinkedOrb(player))) {
            player.m_213846_(Component.m_237113_("§cYou need HellScape linked on your weapon to use Hellfire."));
            return;
        }
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        long now = serverLevel.m_46467_();
        long ready = HELLFIRE_COOLDOWNS.getOrDefault(player.m_20148_(), 0L);
        if (ready > now) {
            player.m_213846_(Component.m_237113_("§cHellfire recharging: " + ((ready - now + 19) / 20) + "s left."));
            return;
        }
        // The cooldown is set before execution, as in the other entry points.
        HELLFIRE_COOLDOWNS.put(player.m_20148_(), now + ItemAttrConfig.HELLFIRE_COOLDOWN_SECONDS.get() * 20L);
        executeHellfireAt(serverLevel, player.m_20182_(), player.m_20183_(), player.m_20148_(), player);
        player.m_213846_(Component.m_237113_("§6Hellfire unleashed."));
    }

    /**
     * Runs Hellfire at the given position without the linked-orb and cooldown checks: sets fire to the
     * surface, scorches entities in range and spawns pet Blazes for the owner.
     */
    public static void executeHellfireAt(ServerLevel serverLevel, Vec3 center, BlockPos blockCenter, UUID ownerId, Entity excluded) {
        // The unscaled radius is used for scorching, and only the fire circle is scaled below.
        double radius = ItemAttrConfig.HELLFIRE_RADIUS.get();

        if (ItemAttrConfig.TERRAIN_DESTRUCTION_ENABLED.get()) {
            int blockRadius = (int) Math.round(radius * destructionScale());
            // A new fire state is fetched per column; fireColumn decides whether the column takes
            // it.
            enqueueTerrainJob(serverLevel, blockCenter, blockRadius, (lvl, x, z) -> {
                BlockState fire = Blocks.f_50083_.m_49966_();
                fireColumn(lvl, x, z, fire);
            });
        }

        double px = center.f_82479_;
        double py = center.f_82480_;
        double pz = center.f_82481_;

        AABB box = new AABB(px - radius, py - radius, pz - radius, px + radius, py + radius, pz + radius);
        List<LivingEntity> caught = serverLevel.m_6443_(LivingEntity.class, box,
                e -> e != excluded && e.m_6084_() && !e.m_5833_()
                        && e.m_20275_(px, py, pz) <= radius * radius);
        for (LivingEntity target : caught) {
            StellarEffectHandler.applyForcedScorch(target);
        }

        // Spawn helper Blazes in a circle, registered in-memory in HELLFIRE_PETS
        long now = serverLevel.m_46467_();
        // All pets from one cast share the same expiry tick.
        long expiry = now + ItemAttrConfig.HELLFIRE_PET_DURATION_SECONDS.get() * 20L;
        int petCount = ItemAttrConfig.HELLFIRE_PET_COUNT.get();
        for (int i = 0; i < petCount; i++) {
            // Pets are spaced evenly on a 2.5-block circle one block above the center: with 4 pets
            // they sit at 0, 90, 180 and 270 degrees.
            double angle = 2 * Math.PI * i / Math.max(1, petCount);
            Blaze blaze = EntityType.f_20551_.m_20615_(serverLevel);
            // If entity creation returns null, that pet is skipped and nothing is registered for
            // it.
            if (blaze == null) continue;
            blaze.m_7678_(px + Math.cos(angle) * 2.5, py + 1, pz + Math.sin(angle) * 2.5, 0.0F, 0.0F);
            blaze.m_21530_();
            // The tag survives saving while the registry does not, which is how onLivingTick spots
            // pets reloaded after a restart.
            blaze.m_20049_(HELLFIRE_PET_TAG);
            serverLevel.m_7967_(blaze);
            // The int id is used only for the current session, which matches the registry's
            // in-memory lifetime.
            HELLFIRE_PETS.put(blaze.m_19879_(), new PetBlaze(ownerId, expiry));
        }

        serverLevel.m_8767_(ParticleTypes.f_123744_, px, py + 1, pz, 40, radius * 0.1, 1.0, radius * 0.1, 0.05);
        serverLevel.m_8767_(ParticleTypes.f_123756_, px, py + 1, pz, 6, 0.5, 0.5, 0.5, 0.0);
        serverLevel.m_6263_(null, px, py, pz, SoundEvents.f_11705_, SoundSource.PLAYERS, 4.0F, 0.7F);
        serverLevel.m_6263_(null, px, py, pz, SoundEvents.f_11913_, SoundSource.PLAYERS, 3.0F, 0.8F);
    }

    // --- Aether Beam (Sacred Flame) — charge, auto-fire, one hit + explosion at the impact point ---

    /** Starts (or, with start == false, cancels) charging Aether Beam for the player. */
    public static void setAetherBeamChanneling(ServerPlayer player, boolean start) {
        // Cancelling skips every check, so it works even after the orb is unlinked.
        if (!start) {
            AETHER_BEAM_CHANNEL_START.remove(player.m_20148_());
            return;
        }
        // A denied player returns silently, with no chat message.
        if (ItemAttrConfig.rpgAbilityDenied(player)) return;
        if (!"sacred_flame".equals(StellarOrbUtil.readLinkedOrb(player))) {
            player.m_213846_(Component.m_237113_("§cYou need HellScape linked on your weapon to use Aether Beam."));
            return;
        }
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        // Calling start again overwrites the entry, which restarts the charge from zero.
        AETHER_BEAM_CHANNEL_START.put(player.m_20148_(), serverLevel.m_46467_());
    }

    private static void tickAetherBeamChannels() {
        if (AETHER_BEAM_CHANNEL_START.isEmpty()) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // Read on each tick, so a config change affects charges already in progress.
        long totalTicks = ItemAttrConfig.AETHER_BEAM_CHANNEL_SECONDS.get() * 20L;
        List<UUID> toCancel = new ArrayList<>();
        List<ServerPlayer> toFire = new ArrayList<>();

        // Cancellations and firings are only collected here, because removing entries while
        // iterating the map would break the iteration.
        for (Map.Entry<UUID, Long> entry : AETHER_BEAM_CHANNEL_START.entrySet()) {
            ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
            // A charge is cancelled if the player is offline, dead, unlinked from the orb, or
            // outside a ServerLevel.
            if (player == null || !player.m_6084_()
                    || !"sacred_flame".equals(StellarOrbUtil.readLinkedOrb(player))
                    || !(player.m_9236_() instanceof ServerLevel serverLevel)) {
                toCancel.add(entry.getKey());
                continue;
            }
            // Elapsed time is measured against the player's current level, so a charge started in
            // one dimension and continued in another compares two different tick counters.
            long elapsed = serverLevel.m_46467_() - entry.getValue();
            emitAetherBeamChargeParticles(serverLevel, player, elapsed, totalTicks);
            if (elapsed >= totalTicks) toFire.add(player);
        }
        for (UUID id : toCancel) AETHER_BEAM_CHANNEL_START.remove(id);
        for (ServerPlayer player : toFire) {
            // The entry is removed before firing, so each completed charge fires exactly once.
            AETHER_BEAM_CHANNEL_START.remove(player.m_20148_());
            fireAetherBeam(player);
        }
    }

    /** Shrinks a rotating ring of fire particles onto the player as the charge completes. */
    private static void emitAetherBeamChargeParticles(ServerLevel serverLevel, ServerPlayer player, long elapsed, long totalTicks) {
        // Progress is capped at 1: halfway through there are 6+5 = 11 particles at radius
        // 1.6*0.5+0.3 = 1.1, and at the end there are 16 particles at radius 0.3.
        double progress = Math.min(1.0, elapsed / (double) totalTicks);
        double px = player.m_20185_();
        double py = player.m_20186_() + 1.0;
        double pz = player.m_20189_();
        int count = 6 + (int) (progress * 10);
        double radius = 1.6 * (1.0 - progress) + 0.3;
        for (int i = 0; i < count; i++) {
            // Adding 0.3 radians per tick of the level counter spins the ring over time.
            double angle = 2 * Math.PI * i / count + serverLevel.m_46467_() * 0.3;
            double x = px + Math.cos(angle) * radius;
            double z = pz + Math.sin(angle) * radius;
            ParticleOptions particle = (i % 2 == 0) ? SUN_RED : SUN_ORANGE;
            serverLevel.m_8767_(particle, x, py, z, 1, 0.0, 0.02, 0.0, 0.0);
        }
        if (elapsed % 5L == 0) {
            // Plays every 5 ticks with the pitch rising from 0.5 to 1.5 as progress goes from 0 to
            // 1.
            serverLevel.m_6263_(null, px, py, pz, SoundEvents.f_11737_, SoundSource.PLAYERS, 1.0F, 0.5F + (float) progress);
        }
    }

    /** Fires a straight beam along the player's look direction: damages the first living entity in its
     *  path (before any block hit), draws the beam, and explodes at the impact point. */
    private static void fireAetherBeam(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;

        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        double range = ItemAttrConfig.AETHER_BEAM_RANGE.get();
        // The beam's far end is eye + look * range, the farthest point either search can reach.
        Vec3 end = eye.m_82549_(look.m_82490_(range));

        // The ray is clipped against block colliders and ignores fluids, so water does not stop
        // the beam.
        BlockHitResult blockHit = serverLevel.m_45547_(new ClipContext(eye, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // With no block hit, the impact defaults to the full range end, and the explosion happens
        // there in mid-air.
        Vec3 impactPoint = blockHit.m_6662_() != HitResult.Type.MISS ? blockHit.m_82450_() : end;
        // Only entities closer than the block hit, or closer than the best entity found so far,
        // can win.
        double closestDistSq = eye.m_82557_(impactPoint);

        // Nearest entity whose slightly inflated hitbox the beam crosses.
        LivingEntity hitEntity = null;
        // The segment's box is grown by 1 so that entities near the line but outside its exact
        // bounds are still tested.
        for (LivingEntity candidate : serverLevel.m_6443_(LivingEntity.class,
                new AABB(eye, end).m_82400_(1.0),
                e -> e != player && e.m_6084_() && !e.m_5833_())) {
            // Each hitbox is grown by 0.3 and clipped against the segment; the returned point is
            // where the beam enters, and that point becomes the impact point.
            var clip = candidate.m_20191_().m_82400_(0.3).m_82371_(eye, end);
            if (clip.isEmpty()) continue;
            double distSq = eye.m_82557_(clip.get());
            if (distSq < closestDistSq) {
                closestDistSq = distSq;
                impactPoint = clip.get();
                hitEntity = candidate;
            }
        }
        // At most one entity takes the direct hit, and it takes the explosion below as well.
        if (hitEntity != null) {
            TimeFreezeHandler.setInternalDamageAllowed(true);
            try {
                hitEntity.m_6469_(hitEntity.m_269291_().m_269264_(), (float) (double) ItemAttrConfig.AETHER_BEAM_DAMAGE.get());
                // It takes the explosion's splash too, which this hit's hurt cooldown would swallow.
                hitEntity.f_19802_ = 0;
            } finally {
                TimeFreezeHandler.setInternalDamageAllowed(false);
            }
        }

        double distance = eye.m_82554_(impactPoint);
        // Four particles per block: a 10.3-block beam gives ceil(41.2) = 42 steps and 43 points,
        // and at least 1 step even at distance 0.
        int steps = Math.max(1, (int) Math.ceil(distance * 4));
        for (int i = 0; i <= steps; i++) {
            Vec3 pos = eye.m_165921_(impactPoint, (double) i / steps);
            serverLevel.m_8767_(ModParticles.MALGORATH_SONIC_BOOM.get(), pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
        }
        serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_215771_, SoundSource.PLAYERS, 4.0F, 1.0F);

        // The explosion fires whether or not an entity was hit.
        aetherBeamExplosion(serverLevel, player, impactPoint);
        player.m_213846_(Component.m_237113_("§6Aether Beam unleashed."));
    }

    /** The Aether Beam's explosion at the impact point: optional magma crater, falloff damage and
     *  knockback to every living entity in range except the source. */
    private static void aetherBeamExplosion(ServerLevel serverLevel, Entity source, Vec3 center) {
        double radius = ItemAttrConfig.AETHER_BEAM_EXPLOSION_RADIUS.get();
        double radiusSq = radius * radius;

        if (ItemAttrConfig.TERRAIN_DESTRUCTION_ENABLED.get()) {
            // Rounding the impact point to whole blocks gives the crater's center and surface
            // level.
            int cx = (int) Math.round(center.f_82479_);
            int cz = (int) Math.round(center.f_82481_);
            int topY = (int) Math.round(center.f_82480_);
            enqueueTerrainJob(serverLevel, BlockPos.m_274446_(center), (int) Math.round(radius),
                    (lvl, x, z) -> magmaColumn(lvl, x, z, cx, cz, topY, radius));
        }

        double explosionDamage = ItemAttrConfig.AETHER_BEAM_EXPLOSION_DAMAGE.get();
        double knockback = ItemAttrConfig.AETHER_BEAM_EXPLOSION_KNOCKBACK.get();

        // The source is excluded, so the caster never takes explosion damage or knockback, even at
        // point blank.
        for (LivingEntity target : serverLevel.m_6443_(LivingEntity.class,
                aabbAround(center, radius),
                e -> e != source && e.m_6084_() && !e.m_5833_()
                        && e.m_20275_(center.f_82479_, center.f_82480_, center.f_82481_) <= radiusSq)) {
            double dist = Math.sqrt(target.m_20275_(center.f_82479_, center.f_82480_, center.f_82481_));
            // Linear falloff: a target at the center takes full damage, one at half the radius
            // takes 50%, and one at the edge takes 0.
            double falloff = Math.max(0.0, 1.0 - (dist / radius));
            // Zero-damage hits are skipped, but knockback is still applied below.
            if (explosionDamage * falloff > 0.0) {
                TimeFreezeHandler.setInternalDamageAllowed(true);
                try {
                    target.m_6469_(target.m_269291_().m_269264_(), (float) (explosionDamage * falloff));
                } finally {
                    TimeFreezeHandler.setInternalDamageAllowed(false);
                }
            }
            double dx = target.m_20185_() - center.f_82479_;
            double dz = target.m_20189_() - center.f_82481_;
            // A floor of 0.5 avoids dividing by zero; a target directly above the center has dx =
            // dz = 0 and gets only the vertical push.
            double d = Math.max(0.5, Math.sqrt(dx * dx + dz * dz));
            double power = knockback * falloff;
            // The vertical push ranges from 0.4 at the center down to 0.1 at the edge, while the
            // horizontal push scales with the knockback config times falloff.
            target.m_5997_((dx / d) * power, 0.3 * falloff + 0.1, (dz / d) * power);
        }

        serverLevel.m_8767_(ParticleTypes.f_123812_, center.f_82479_, center.f_82480_, center.f_82481_, 3, 1.0, 1.0, 1.0, 0.0);
        serverLevel.m_8767_(ModParticles.MALGORATH_SONIC_BOOM.get(), center.f_82479_, center.f_82480_, center.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
        serverLevel.m_8767_(ParticleTypes.f_123756_, center.f_82479_, center.f_82480_, center.f_82481_, 30,
                radius * 0.15, radius * 0.15, radius * 0.15, 0.15);
        serverLevel.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_, SoundEvents.f_11913_, SoundSource.PLAYERS, 6.0F, 0.5F);
        serverLevel.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_, SoundEvents.f_215771_, SoundSource.PLAYERS, 4.0F, 0.15F);
    }

    /**
     * Returns the cube bounding a sphere of the given radius; callers still apply their own
     * distance test.
     */
    private static AABB aabbAround(Vec3 center, double radius) {
        return new AABB(center.f_82479_ - radius, center.f_82480_ - radius, center.f_82481_ - radius,
                center.f_82479_ + radius, center.f_82480_ + radius, center.f_82481_ + radius);
    }

    // --- Absolute Zero ultimate (Ice Age columns are queued, not run on a single tick) ---

    public static void useAbsoluteZeroUltimate(ServerPlayer player) {
        // Same orb as Summit, but with its own separate cooldown map.
        if (!"absolute_zero".equals(StellarOrbUtil.readLinkedOrb(player))) {
            player.m_213846_(Component.m_237113_("§cYou need Absolute Zero linked on your weapon to use this ability."));
            return;
        }
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        long now = serverLevel.m_46467_();
        long ready = ABSOLUTE_ZERO_ULTIMATE_COOLDOWNS.getOrDefault(player.m_20148_(), 0L);
        if (ready > now) {
            long secondsLeft = (ready - now + 19) / 20;
            // Displayed in hours and minutes, like Solar Ray; any remainder under a minute is
            // hidden.
            player.m_213846_(Component.m_237113_("§cAbsolute Zero recharging: " + (secondsLeft / 3600) + "h " + ((secondsLeft / 60) % 60) + "m left."));
            return;
        }
        ABSOLUTE_ZERO_ULTIMATE_COOLDOWNS.put(player.m_20148_(), now + ItemAttrConfig.ABSOLUTE_ZERO_ULTIMATE_COOLDOWN_SECONDS.get() * 20L);
        executeAbsoluteZeroUltimateAt(serverLevel, player.m_20182_(), player.m_20183_(), player);
        player.m_213846_(Component.m_237113_("§bABSOLUTE ZERO. The world grows cold and still."));
    }

    /**
     * Runs the Absolute Zero ultimate at the given position without the linked-orb and cooldown checks:
     * starts the Ice Age terrain job and freezes every living entity in range except the excluded one.
     */
    public static void executeAbsoluteZeroUltimateAt(ServerLevel serverLevel, Vec3 center, BlockPos blockCenter, Entity excluded) {
        double radius = ItemAttrConfig.ABSOLUTE_ZERO_ULTIMATE_RADIUS.get();
        double height = ItemAttrConfig.ABSOLUTE_ZERO_ULTIMATE_HEIGHT.get();

        // Replaces any Ice Age job that is still running.
        if (ItemAttrConfig.TERRAIN_DESTRUCTION_ENABLED.get()) {
            // Unlike the queued terrain jobs, this overwrites the single Ice Age slot, and its
            // area is a square of side 2r+1 instead of a circle.
            int blockRadius = (int) Math.round(radius * destructionScale());
            int blockHeight = (int) Math.round(height * destructionScale());
            pendingIceAgeJob = new IceAgeJob(serverLevel, blockCenter, blockRadius, blockHeight);
        }

        double px = center.f_82479_;
        double py = center.f_82480_;
        double pz = center.f_82481_;

        // A target's max-health value above this cap picks the boss branch below; a value exactly
        // equal to the cap gets Permafrost.
        double bossThreshold = ItemAttrConfig.FROZEN_IMMUNITY_MAX_HEALTH.get();
        int bossFreezeTicks = ItemAttrConfig.ABSOLUTE_ZERO_ULTIMATE_BOSS_FROZEN_SECONDS.get() * 20;
        int bossShatterTicks = ItemAttrConfig.ABSOLUTE_ZERO_ULTIMATE_BOSS_SHATTER_SECONDS.get() * 20;
        double bossShatterMultiplier = ItemAttrConfig.ABSOLUTE_ZERO_ULTIMATE_BOSS_SHATTER_MULTIPLIER.get();

        AABB box = new AABB(px - radius, py - radius, pz - radius, px + radius, py + radius, pz + radius);
        List<LivingEntity> caught = serverLevel.m_6443_(LivingEntity.class, box,
                e -> e != excluded && e.m_6084_() && !e.m_5833_()
                        && e.m_20275_(px, py, pz) <= radius * radius);
        for (LivingEntity target : caught) {
            // Malgorath and wearers of frost-category armor get the ultimate's exception effect instead.
            if (target instanceof MalgorathBossEntity || GearUtil.hasArmorGearCategory(target, "frost")) {
                StellarEffectHandler.applyUltimateFreezeException(target);
                continue;
            }
            // Anyone above the Frozen Immunity health cap gets Frozen + Forced Shatter; everyone else
            // is held in Permafrost.
            if (target.m_21233_() > bossThreshold) {
                StellarEffectHandler.applyForcedFreezeAndShatter(target, bossFreezeTicks, bossShatterTicks, bossShatterMultiplier);
            } else {
                StellarEffectHandler.applyPermafrost(target);
            }
        }

        int bursts = 120;
        for (int i = 0; i < bursts; i++) {
            double angle = 2 * Math.PI * i / bursts;
            // i%10 places each burst at 0 to 0.9 of the radius, so the min never clamps for a
            // positive radius.
            double r = Math.min(radius, radius * 0.1 * (i % 10));
            serverLevel.m_8767_(ParticleTypes.f_175821_,
                    px + Math.cos(angle) * r, py + 1 + (i % 6) * 2.0, pz + Math.sin(angle) * r,
                    1, 0.2, 0.2, 0.2, 0.03);
        }
        serverLevel.m_8767_(ParticleTypes.f_123812_, px, py + 1, pz, 2, 1.0, 1.0, 1.0, 0.0);
        serverLevel.m_6263_(null, px, py, pz, SoundEvents.f_215771_, SoundSource.PLAYERS, 6.0F, 0.2F);
        serverLevel.m_6263_(null, px, py, pz, SoundEvents.f_11983_, SoundSource.PLAYERS, 6.0F, 0.5F);
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Ticks fire at both START and END; filtering on END runs all the work once per server
        // tick.
        if (event.phase != TickEvent.Phase.END) return;

        // Solar Ray runs before the terrain queue, so craters it enqueues on detonation can start
        // on that same tick.
        tickSolarRay();
        tickTerrainJobs();
        tickAetherBeamChannels();

        // The Ice Age job is handled inline here after the other three; it is separate from the
        // terrain queue and does not wait behind it.
        if (pendingIceAgeJob == null) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        IceAgeJob job = pendingIceAgeJob;
        ServerLevel level = server.m_129880_(job.dimension);
        if (level == null) {
            pendingIceAgeJob = null;
            return;
        }

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int processed = 0;
        // Only processed cells use up the budget, while moving to the next ring does not; for
        // radius 10 the 21*21 = 441 columns take two ticks.
        while (processed < ICE_AGE_COLUMNS_PER_TICK && job.ring <= job.radius) {
            long size = ringSize(job.ring);
            // A finished ring advances and loops again without processing a cell, which also
            // carries the job through ring 0's single cell.
            if (job.ringCursor >= size) {
                job.ring++;
                job.ringCursor = 0;
                continue;
            }
            // The post-increment moves the cursor to the next cell in the ring, so the work stays
            // in place from one tick to the next.
            int[] cell = ringCell(job.ring, job.ringCursor++);
            int i = cell[0];
            int j = cell[1];

            // Every non-air, fluid-free block within ±halfHeight of the center (except bedrock) becomes ice.
            for (int k = -job.halfHeight; k <= job.halfHeight; k++) {
                cursor.m_122178_(job.centerX + i, job.centerY + k, job.centerZ + j);
                BlockState state = level.m_8055_(cursor);
                // Skips air, bedrock and blocks already of the placed type, so overlapping passes
                // leave those alone.
                if (state.m_60795_() || state.m_60713_(Blocks.f_50752_)
                        || state.m_60713_(Blocks.f_50568_)) continue;
                if (!state.m_60819_().m_76178_()) continue;
                level.m_7731_(cursor, Blocks.f_50568_.m_49966_(), 2);
            }
            processed++;
        }

        // The job is cleared only after the last ring is complete, so the next tick sees null and
        // returns early.
        if (job.ring > job.radius) {
            pendingIceAgeJob = null;
        }
    }

    private static void iceColumn(ServerLevel level, int x, int z, int centerY, int halfHeight) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int k = -halfHeight; k <= halfHeight; k++) {
            cursor.m_122178_(x, centerY + k, z);
            BlockState state = level.m_8055_(cursor);
            // Skips air, bedrock, the placed block itself, and one further excluded block type.
            if (state.m_60795_() || state.m_60713_(Blocks.f_50752_) || state.m_60713_(Blocks.f_50126_) || state.m_60713_(Blocks.f_50354_)) continue;
            if (!state.m_60819_().m_76178_()) continue;
            level.m_7731_(cursor, Blocks.f_50126_.m_49966_(), 2);
        }
    }

    private static void fireColumn(ServerLevel level, int x, int z, BlockState fireBlock) {
        // The heightmap gives the first y above the top motion-blocking, non-leaf block, so the
        // block below it is the surface.
        int topY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos surfacePos = new BlockPos(x, topY - 1, z);
        BlockPos abovePos = new BlockPos(x, topY, z);
        BlockState surfaceState = level.m_8055_(surfacePos);
        // An air or fluid-bearing surface, for example water, gets no fire.
        if (surfaceState.m_60795_() || !surfaceState.m_60819_().m_76178_()) return;
        // Fire is placed only into air, so grass, snow layers and other blocks above the surface
        // block it.
        if (!level.m_8055_(abovePos).m_60795_()) return;
        level.m_7731_(abovePos, fireBlock, 2);
    }

    // --- Hellfire Blaze pet targeting ---

    /**
     * Keeps Hellfire pets alive only while unexpired and while their owner is online and alive; targets the
     * nearest other living entity around the owner and teleports the pet back when it strays too far.
     */
    @SubscribeEvent
    public void onLivingTick(LivingEvent.LivingTickEvent event) {
        // Only Blazes continue, so the handler's per-entity cost stays small for every other
        // living entity.
        if (!(event.getEntity() instanceof Blaze blaze) || blaze.m_9236_().f_46443_) return;
        PetBlaze pet = HELLFIRE_PETS.get(blaze.m_19879_());
        // Any Blaze not in the registry is left alone unless it carries the pet tag.
        if (pet == null) {
            // A tagged pet missing from the registry was reloaded from disk, so it is despawned.
            if (blaze.m_19880_().contains(HELLFIRE_PET_TAG)) blaze.m_146870_();
            return;
        }

        if (!(blaze.m_9236_() instanceof ServerLevel serverLevel)) return;

        long now = serverLevel.m_46467_();
        // Expired or dead pets are removed from the registry before they are discarded, so the map
        // does not keep stale ids.
        if (now >= pet.expiry() || !blaze.m_6084_()) {
            HELLFIRE_PETS.remove(blaze.m_19879_());
            blaze.m_146870_();
            return;
        }

        // The owner is looked up in the pet's own level, so an owner in another dimension also
        // despawns the pet. Any living caster owns pets (a player, or Malgorath his own).
        Entity owner = serverLevel.m_8791_(pet.owner());
        // Any living entity can be an owner; if the lookup finds nothing alive in this level, the
        // pet is removed.
        if (!(owner instanceof LivingEntity ownerPlayer) || !ownerPlayer.m_6084_()) {
            // Owner offline/dead — despawn.
            HELLFIRE_PETS.remove(blaze.m_19879_());
            blaze.m_146870_();
            return;
        }

        if (blaze.m_5448_() == ownerPlayer) blaze.m_6710_(null); // clear any stale friendly targeting

        // A new target is chosen only when there is none or the old one is dead, so a live target
        // is kept even if something closer appears.
        if (blaze.m_5448_() == null || !blaze.m_5448_().m_6084_()) {
            double ox = ownerPlayer.m_20185_();
            double oy = ownerPlayer.m_20186_();
            double oz = ownerPlayer.m_20189_();
            AABB searchBox = new AABB(ox - PET_SEARCH_RADIUS, oy - PET_SEARCH_RADIUS, oz - PET_SEARCH_RADIUS,
                    ox + PET_SEARCH_RADIUS, oy + PET_SEARCH_RADIUS, oz + PET_SEARCH_RADIUS);
            // The search is centered on the owner and excludes only the owner, this pet and
            // registered pets, so other players and non-hostile mobs can be targeted.
            List<LivingEntity> nearby = serverLevel.m_6443_(LivingEntity.class, searchBox,
                    e -> e.m_6084_() && e != ownerPlayer && e != blaze && !(e instanceof Blaze b && HELLFIRE_PETS.containsKey(b.m_19879_())));

            LivingEntity nearest = null;
            double bestDist = Double.MAX_VALUE;
            for (LivingEntity candidate : nearby) {
                // Nearness is measured from the Blaze, not from the owner whose area was searched.
                double dist = candidate.m_20275_(blaze.m_20185_(), blaze.m_20186_(), blaze.m_20189_());
                if (dist < bestDist) {
                    bestDist = dist;
                    nearest = candidate;
                }
            }
            if (nearest != null) blaze.m_6710_(nearest);
        }

        // Distances are compared squared, so the leash trips beyond 40 blocks (1600 squared).
        if (blaze.m_20275_(ownerPlayer.m_20185_(), ownerPlayer.m_20186_(), ownerPlayer.m_20189_()) > PET_LEASH_RADIUS * PET_LEASH_RADIUS) {
            // The pet is moved one block above the owner's feet; its target is kept.
            blaze.m_6021_(ownerPlayer.m_20185_(), ownerPlayer.m_20186_() + 1.0, ownerPlayer.m_20189_());
        }
    }
}
