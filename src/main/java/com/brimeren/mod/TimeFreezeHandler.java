/*
 * Runs the server side of a set of weapon abilities chosen by the held weapon core or an active
 * Almighty Sword: a server-wide time freeze, slashes, queued terrain-carving blasts, an undead
 * companion, a periodic freezing pulse and the channeled Calamity, plus damage interception and
 * adaptation-based mitigation. useAbility turns a key index into one ability, and each ability
 * claims a per-player cooldown from its own map before it acts. All state is static and shared by
 * every player: a single freeze owner with its source, level and expiry, per-entity frozen
 * snapshots keyed by entity id, and queues for Calamity charges, crater jobs, sky-beam phases and
 * carve columns. The server tick handler ends an expired freeze and drains those queues under
 * per-tick budgets. The living-tick, attack, hurt and interact handlers pin frozen entities,
 * shield companions and apply adaptation, and dealTrueDamage sets a thread-local flag so the
 * handler's own damage passes an active freeze.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.joml.Vector3f;

public class TimeFreezeHandler {
    /**
     * 300 ticks at 20 ticks per second is the 15 seconds promised in activate's chat message; it
     * applies only to the celestial freeze, since Law of Time reads its duration from config.
     */
    private static final int FREEZE_DURATION_TICKS = 300;
    /**
     * Per-event probability that an attack on a celestial-core holder is cancelled; 0.25 lets
     * through about three attacks in four.
     */
    private static final double CELESTIAL_PHASE_CHANCE = 0.25;
    /**
     * Amount by which the player's bounding box is grown on every side when looking for an undead
     * mob to bind, so the search area is a box, not a sphere.
     */
    private static final double COMPANION_BIND_RADIUS = 4.0;
    /**
     * Compared with squared distances, so this is 6 blocks: only a bound companion that close to
     * its owner is released by a toggle.
     */
    private static final double COMPANION_DISBAND_RANGE_SQ = 36.0;
    /**
     * Speed multiplier given to the companion's navigation when it is more than 4 but at most 25
     * blocks from its owner.
     */
    private static final double COMPANION_FOLLOW_SPEED = 1.25;
    /**
     * Twelve ticks, about 0.6 seconds; a toggle inside this window is ignored without any message.
     */
    private static final int COMPANION_TOGGLE_COOLDOWN_TICKS = 12;
    /**
     * Each dust option pairs an RGB colour, with channels from 0 to 1, with a particle size; the
     * visual helpers below pick between these shared instances, often alternating two by loop
     * index.
     */
    private static final DustParticleOptions FREEZE_BLUE = new DustParticleOptions(new Vector3f(0.25f, 0.9f, 1.0f), 1.5f);
    private static final DustParticleOptions FREEZE_PURPLE = new DustParticleOptions(new Vector3f(0.75f, 0.35f, 1.0f), 1.35f);
    private static final DustParticleOptions CELESTIAL_WHITE = new DustParticleOptions(new Vector3f(0.95f, 1.0f, 1.0f), 1.1f);
    private static final DustParticleOptions CELESTIAL_CYAN = new DustParticleOptions(new Vector3f(0.1f, 0.95f, 1.0f), 1.2f);
    private static final DustParticleOptions RED_DUST = new DustParticleOptions(new Vector3f(1.0f, 0.05f, 0.03f), 1.6f);
    private static final DustParticleOptions CRIMSON_DUST = new DustParticleOptions(new Vector3f(0.65f, 0.0f, 0.0f), 1.8f);
    private static final DustParticleOptions BLACK_DUST = new DustParticleOptions(new Vector3f(0.02f, 0.0f, 0.0f), 1.4f);
    private static final DustParticleOptions GOLD_DUST = new DustParticleOptions(new Vector3f(1.0f, 0.78f, 0.08f), 1.8f);
    private static final DustParticleOptions PALE_GOLD_DUST = new DustParticleOptions(new Vector3f(1.0f, 0.95f, 0.55f), 1.4f);

    /**
     * Game tick at which each player may next use the celestial time freeze; activate writes it
     * directly rather than through tryCooldown, and it is the only map pruned by cleanupCooldowns.
     */
    private static final Map<UUID, Long> COOLDOWNS = new HashMap<>();
    /**
     * Shared by Divide and Demonic Claw, so using either starts the wait for both.
     */
    private static final Map<UUID, Long> SLASH_COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Long> SHOCKWAVE_COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Long> GODFATHER_SLASH_COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Long> GODFATHER_PUSH_COOLDOWNS = new HashMap<>();
    /**
     * Read and written only by toggleUndeadCompanion, with the fixed 12-tick window instead of a
     * config value.
     */
    private static final Map<UUID, Long> COMPANION_TOGGLE_COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Long> LAW_OF_TIME_COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Long> CALAMITY_COOLDOWNS = new HashMap<>();
    /**
     * Plain clicks counted toward the next Almighty slash; reset to 0 when the threshold is
     * reached, and removed on logout.
     */
    private static final Map<UUID, Integer> ALMIGHTY_CLICK_COUNTS = new HashMap<>();
    /**
     * Tick of the last click that was counted, used to drop clicks that arrive fewer than
     * ALMIGHTY_CLICK_MIN_INTERVAL_TICKS later.
     */
    private static final Map<UUID, Long> ALMIGHTY_CLICK_LAST_TICK = new HashMap<>();
    /**
     * The channel in progress for each caster; while an entry exists useCalamity refuses to start
     * another, and tickCalamityCharges removes it on detonation, interruption, death or logout.
     */
    private static final Map<UUID, CalamityCharge> CALAMITY_CHARGES = new HashMap<>();
    /**
     * A click exactly 2 ticks after the last counted one is accepted; a click 1 tick after is
     * discarded and does not update the last tick.
     */
    private static final int ALMIGHTY_CLICK_MIN_INTERVAL_TICKS = 2;
    // Calamity's crater grows outward from the caster in square rings, a bounded number of columns
    // per server tick, instead of being carved all at once.
    private static final List<CalamityGrowthJob> CALAMITY_GROWTH_JOBS = new ArrayList<>();
    // After a crater finishes forming, Calamity keeps raining from the sky over it for a while.
    private static final List<CalamitySkyBeamPhase> CALAMITY_SKY_BEAM_PHASES = new ArrayList<>();
    // Draconic Shockwave and Almighty Push queue their columns here, and the server tick carves
    // them at the shared 300 per tick that calamityGrowthColumnsPerTick's comment names.
    private static final Deque<CarveColumn> CARVE_COLUMNS = new ArrayDeque<>();
    /**
     * Fixed budget: the roughly 502,700 columns one Almighty Push queues at full scale take about
     * 1,676 ticks, or about 84 seconds, to carve when nothing else is queued.
     */
    private static final int CARVE_COLUMNS_PER_TICK = 300;
    /**
     * Next tick at which tickAlmightyPulse may fire again for each player; it is written before
     * the pulse takes effect.
     */
    private static final Map<UUID, Long> ALMIGHTY_PULSE_COOLDOWNS = new HashMap<>();
    /**
     * Snapshot taken the first time a pulse catches an entity, keyed by entity id; it supplies the
     * pinned position and the original NoAI flag, and onEntityRemoved discards it.
     */
    private static final Map<Integer, FrozenEntity> PULSE_FROZEN = new HashMap<>();
    /**
     * Expiry tick per caught entity; the presence of a key is what onLivingTick tests and what
     * FrozenEntity.restore checks to decide whether the pulse still holds a mob.
     */
    private static final Map<Integer, Long> PULSE_FROZEN_UNTIL = new HashMap<>();
    /**
     * Time-stop snapshots, created lazily on each entity's first living tick during a freeze and
     * emptied all at once by deactivate.
     */
    private static final Map<Integer, FrozenEntity> FROZEN = new HashMap<>();
    /**
     * Bound mob id to owner UUID; nothing limits an owner to one entry, because when no own
     * companion is within disband range the toggle goes on to bind another mob.
     */
    private static final Map<Integer, UUID> COMPANIONS = new HashMap<>();
    private static final Random RANDOM = new Random();
    /**
     * The one player exempt from the freeze; null means no freeze is active, and only one freeze
     * exists server-wide at a time.
     */
    private static UUID activeFreezer;
    /**
     * Lets activate refuse while Law of Time holds the freeze; useLawOfTime instead refuses
     * whenever any freeze is active.
     */
    private static FreezeSource activeSource;
    /**
     * Level whose game time decides expiry, and where deactivate looks up the freezer to draw the
     * release burst.
     */
    private static Level activeLevel;
    /**
     * Absolute game tick at which onServerTick ends the freeze; reset to 0 on deactivate.
     */
    private static long activeUntil;
    /**
     * Per-thread switch read by onLivingAttack: while true, damage skips the freeze cancellation,
     * and dealTrueDamage raises it only around its own hurt call.
     */
    private static final ThreadLocal<Boolean> INTERNAL_DAMAGE_ALLOWED = ThreadLocal.withInitial(() -> false);

    private enum FreezeSource {
        CELESTIAL,
        LAW_OF_TIME
    }

    /**
     * Clears all nine ability cooldown maps for one player; click counts and an ongoing Calamity
     * channel are left alone, so an active channel keeps running.
     */
    public static void resetCooldowns(UUID playerId) {
        COOLDOWNS.remove(playerId);
        SLASH_COOLDOWNS.remove(playerId);
        SHOCKWAVE_COOLDOWNS.remove(playerId);
        GODFATHER_SLASH_COOLDOWNS.remove(playerId);
        GODFATHER_PUSH_COOLDOWNS.remove(playerId);
        COMPANION_TOGGLE_COOLDOWNS.remove(playerId);
        LAW_OF_TIME_COOLDOWNS.remove(playerId);
        CALAMITY_COOLDOWNS.remove(playerId);
        ALMIGHTY_PULSE_COOLDOWNS.remove(playerId);
    }

    /**
     * Must be called when an entity goes away, because these maps are keyed by numeric id and
     * would otherwise keep its snapshot and companion binding; entries are dropped without calling
     * restore.
     */
    public static void onEntityRemoved(int entityId) {
        FROZEN.remove(entityId);
        COMPANIONS.remove(entityId);
        PULSE_FROZEN.remove(entityId);
        PULSE_FROZEN_UNTIL.remove(entityId);
    }

    /**
     * Dropping the charge here ends a channel silently, without the interrupt message, while the
     * Calamity cooldown it already claimed stays in place.
     */
    public static void onPlayerLoggedOut(UUID playerId) {
        ALMIGHTY_CLICK_COUNTS.remove(playerId);
        ALMIGHTY_CLICK_LAST_TICK.remove(playerId);
        CALAMITY_CHARGES.remove(playerId);
    }

    /**
     * Reports only time-stop snapshots, so an entity held only by the Almighty pulse returns
     * false.
     */
    public static boolean isFrozen(int entityId) {
        return FROZEN.containsKey(entityId);
    }

    /**
     * The caller has to set this back to false itself; until it does, every attack on this thread
     * skips the freeze check in onLivingAttack.
     */
    public static void setInternalDamageAllowed(boolean allowed) {
        INTERNAL_DAMAGE_ALLOWED.set(allowed);
    }

    public static boolean hasCelestialCore(Player player) {
        return "celestial".equals(CombatHandler.readWeaponCore(player));
    }

    /**
     * Config percent to a multiplier: 100 gives 1.0 and 50 gives 0.5.
     */
    private static double destructionScale() {
        return ItemAttrConfig.DESTRUCTION_SCALE_PERCENT.get() / 100.0;
    }

    private static boolean terrainEnabled() {
        return ItemAttrConfig.TERRAIN_DESTRUCTION_ENABLED.get();
    }

    // Scales a block-count quantity by the configured destruction strength.
    private static int scaled(int blocks) {
        // Rounds to the nearest block; at 50% scale scaled(200) is 100 and scaled(3) is round(1.5)
        // = 2.
        return (int) Math.round(blocks * destructionScale());
    }

    // Converts a duration in seconds to server ticks.
    private static int secondsToTicks(int seconds) {
        return seconds * 20;
    }

    /**
     * An active Almighty Sword takes priority over whatever core is read: key 0 is Law of Time,
     * key 2 is Calamity and key 1 does nothing. Otherwise the core string picks the ability set,
     * and an unknown core or key does nothing.
     */
    public static void useAbility(ServerPlayer player, int key) {
        if (AlmightySwordUtil.isActive(player.m_21205_())) {
            if (key == 0) useLawOfTime(player);
            else if (key == 2) useCalamity(player);
            return;
        }
        String core = CombatHandler.readWeaponCore(player);
        // Celestial core: key 0 starts a freeze, key 1 ends the player's own freeze, key 2 is
        // Divide.
        if ("celestial".equals(core)) {
            if (key == 0) activate(player);
            else if (key == 1) stop(player);
            else if (key == 2) useSlashAbility(player, (float) ItemAttrConfig.CELESTIAL_DIVIDE_DAMAGE.get().doubleValue(), false);
        } else if ("primordial".equals(core)) {
            // Primordial core: key 0 is Demonic Claw, key 1 toggles the companion, key 2 is
            // Draconic Shockwave.
            if (key == 0) useSlashAbility(player, (float) ItemAttrConfig.PRIMORDIAL_CLAW_DAMAGE.get().doubleValue(), true);
            else if (key == 1) toggleUndeadCompanion(player);
            else if (key == 2) useShockwaveAbility(player);
        } else if ("godfather".equals(core)) {
            // Godfather core has no key 1 ability.
            if (key == 0) useGodfatherSlash(player);
            else if (key == 2) useGodfatherPush(player);
        }
    }

    /**
     * The demonic flag chooses both the cooldown length and the name in the recharge message, but
     * both variants write to SLASH_COOLDOWNS.
     */
    private static void useSlashAbility(ServerPlayer player, float damage, boolean demonic) {
        int cooldownTicks = secondsToTicks(demonic ? ItemAttrConfig.PRIMORDIAL_CLAW_COOLDOWN_SECONDS.get() : ItemAttrConfig.CELESTIAL_DIVIDE_COOLDOWN_SECONDS.get());
        if (tryCooldown(player, SLASH_COOLDOWNS, cooldownTicks, demonic ? "Demonic Claw" : "Divide")) divide(player, damage, demonic);
    }

    /**
     * The cooldown is claimed before the health cost, so a refused use costs no health.
     */
    private static void useShockwaveAbility(ServerPlayer player) {
        int cooldownTicks = secondsToTicks(ItemAttrConfig.PRIMORDIAL_SHOCKWAVE_COOLDOWN_SECONDS.get());
        if (!tryCooldown(player, SHOCKWAVE_COOLDOWNS, cooldownTicks, "Draconic Shockwave")) return;
        float health = player.m_21223_();
        // Halves current health with a floor of 1: 10 becomes 5, and 1.5 becomes 1 rather than
        // 0.75.
        player.m_21153_(Math.max(1.0f, health * 0.5f));
        draconicShockwave(player);
    }

    /**
     * Returns true and stores now plus the cooldown when the ability is ready; a zero or negative
     * cooldown returns true without storing anything. A player with no entry is treated as ready
     * from tick 0.
     */
    private static boolean tryCooldown(ServerPlayer player, Map<UUID, Long> cooldowns, int cooldownTicks, String name) {
        if (cooldownTicks <= 0) return true; // 0 = no cooldown
        long now = player.m_9236_().m_46467_();
        long ready = cooldowns.getOrDefault(player.m_20148_(), 0L);
        if (ready > now) {
            // Remaining ticks are rounded up to whole seconds: 21 ticks left shows (21 + 19) / 20
            // = 2s, and 20 ticks shows 1s.
            player.m_213846_(Component.m_237113_("§c" + name + " recharging: " + ((ready - now + 19) / 20) + "s left."));
            return false;
        }
        cooldowns.put(player.m_20148_(), now + cooldownTicks);
        return true;
    }

    /**
     * The title goes to every online player only when the cooldown was free.
     */
    private static void useGodfatherSlash(ServerPlayer player) {
        int cooldownTicks = secondsToTicks(ItemAttrConfig.GODFATHER_SLASH_COOLDOWN_SECONDS.get());
        if (tryCooldown(player, GODFATHER_SLASH_COOLDOWNS, cooldownTicks, "ALMIGHTY SLASH")) { announce(player, "ALMIGHTY SLASH"); almightySlash(player); }
    }

    private static void useGodfatherPush(ServerPlayer player) {
        int cooldownTicks = secondsToTicks(ItemAttrConfig.GODFATHER_PUSH_COOLDOWN_SECONDS.get());
        if (tryCooldown(player, GODFATHER_PUSH_COOLDOWNS, cooldownTicks, "ALMIGHTY PUSH")) { announce(player, "ALMIGHTY PUSH"); almightyPush(player); }
    }

    /**
     * Counts debounced plain clicks and fires the Almighty slash on every threshold-th one. With
     * threshold 3 and clicks at ticks 100, 101, 103 and 106, tick 101 is dropped, 103 makes the
     * count 2 and 106 reaches 3 and fires. A threshold of 1 or less fires on every accepted click.
     */
    public static void onAlmightySwordPlainClick(ServerPlayer player) {
        if (!AlmightySwordUtil.isActive(player.m_21205_())) return;
        long now = player.m_9236_().m_46467_();
        Long lastTick = ALMIGHTY_CLICK_LAST_TICK.get(player.m_20148_());
        if (lastTick != null && now - lastTick < ALMIGHTY_CLICK_MIN_INTERVAL_TICKS) return;
        ALMIGHTY_CLICK_LAST_TICK.put(player.m_20148_(), now);
        int threshold = ItemAttrConfig.ALMIGHTY_PLAIN_CLICK_COUNT_THRESHOLD.get();
        int count = ALMIGHTY_CLICK_COUNTS.getOrDefault(player.m_20148_(), 0) + 1;
        // The count is reset even if the slash is still recharging, in which case only the
        // recharge message appears.
        if (count >= threshold) {
            ALMIGHTY_CLICK_COUNTS.put(player.m_20148_(), 0);
            useGodfatherSlash(player);
        } else {
            ALMIGHTY_CLICK_COUNTS.put(player.m_20148_(), count);
        }
    }

    /**
     * Does nothing until this player's interval has passed, then claims the next interval before
     * acting, so it can be called every tick. Example: an interval of 0.5 s gives 10 ticks, and
     * any interval that rounds to 0 is raised to 1 tick.
     */
    public static void tickAlmightyPulse(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        long now = level.m_46467_();
        long ready = ALMIGHTY_PULSE_COOLDOWNS.getOrDefault(player.m_20148_(), 0L);
        if (ready > now) return;
        ALMIGHTY_PULSE_COOLDOWNS.put(player.m_20148_(), now + Math.max(1L, Math.round(ItemAttrConfig.ALMIGHTY_PULSE_INTERVAL_SECONDS.get() * 20.0)));

        double radius = ItemAttrConfig.ALMIGHTY_PULSE_RADIUS.get();
        double radiusSq = radius * radius;
        // A freeze time of 0 makes the expiry equal to now, so a caught entity is released on its
        // next living tick.
        long freezeUntil = now + Math.max(0L, Math.round(ItemAttrConfig.ALMIGHTY_PULSE_FREEZE_SECONDS.get() * 20.0));
        int regenDenyTicks = (int) Math.max(0L, Math.round(ItemAttrConfig.ALMIGHTY_PULSE_REGEN_DENY_SECONDS.get() * 20.0));
        // The box is the player's bounding box grown by the radius; the squared-distance test in
        // the filter then trims it to a sphere around the player's position.
        AABB box = player.m_20191_().m_82400_(radius);

        // Freezes every living entity in range except the user and the active time freezer.
        boolean caughtAny = false;
        for (LivingEntity entity : level.m_6443_(LivingEntity.class, box, e -> e != player && e.m_6084_() && !(activeFreezer != null && activeFreezer.equals(e.m_20148_())) && e.m_20275_(player.m_20185_(), player.m_20186_(), player.m_20189_()) <= radiusSq)) {
            caughtAny = true;
            int entityId = entity.m_19879_();
            // A repeat pulse keeps the first snapshot and moves the expiry to the new freezeUntil.
            PULSE_FROZEN.putIfAbsent(entityId, new FrozenEntity(entity));
            PULSE_FROZEN_UNTIL.put(entityId, freezeUntil);
            // Denies regeneration for the configured time.
            entity.m_7292_(new MobEffectInstance(ModEffects.HEART_ATTACK.get(), regenDenyTicks, 0, false, true, true));
        }

        // Visuals and sound play on every firing even if nothing was caught; only the chat line
        // depends on caughtAny.
        almightyPulseVisual(level, player);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11738_, SoundSource.PLAYERS, 4.0f, 0.5f);

        if (caughtAny) player.m_213846_(Component.m_237113_("§4§lPrimal God's presence freezes all who stand before you.").m_130940_(ChatFormatting.DARK_RED));
    }

    /**
     * Six concentric rings at radius/6 steps, ring k with 24 + 10k points, so 34 to 84 points per
     * ring and 354 particles in all.
     */
    private static void almightyPulseVisual(ServerLevel level, Player player) {
        double cx = player.m_20185_(), cy = player.m_20186_() + 0.1, cz = player.m_20189_();
        double radius = ItemAttrConfig.ALMIGHTY_PULSE_RADIUS.get();
        int rings = 6;
        for (int ring = 1; ring <= rings; ring++) {
            double r = radius * ring / rings;
            int points = 24 + ring * 10;
            for (int i = 0; i < points; i++) {
                double angle = Math.PI * 2 * i / points;
                level.m_8767_(i % 2 == 0 ? RED_DUST : BLACK_DUST, cx + Math.cos(angle) * r, cy, cz + Math.sin(angle) * r, 1, 0.0, 0.02, 0.0, 0.0);
            }
        }
    }

    /**
     * Checks run in order: core held, no Law of Time freeze, own cooldown. A celestial freeze
     * owned by someone else is not refused; deactivate(false) releases its snapshots without a
     * burst and this player becomes the freezer.
     */
    public static void activate(ServerPlayer player) {
        if (!hasCelestialCore(player)) { player.m_213846_(Component.m_237113_("§cYou need a celestial flux core held to freeze time.")); return; }
        if (activeFreezer != null && activeSource == FreezeSource.LAW_OF_TIME) { player.m_213846_(Component.m_237113_("§cTime is already frozen by an even greater power.")); return; }
        long now = player.m_9236_().m_46467_();
        long ready = COOLDOWNS.getOrDefault(player.m_20148_(), 0L);
        if (ready > now) { player.m_213846_(Component.m_237113_("§bTime freeze recharging: " + ((ready - now + 19) / 20) + "s left.")); return; }
        // Releasing old snapshots before the fields are overwritten restores their AI; the next
        // living ticks then take fresh snapshots for the new freeze.
        deactivate(false);
        activeFreezer = player.m_20148_(); activeSource = FreezeSource.CELESTIAL; activeLevel = player.m_9236_(); activeUntil = now + FREEZE_DURATION_TICKS;
        // The cooldown starts when the freeze starts, not when it ends; a config of 0 stores now,
        // which counts as ready on the next check.
        COOLDOWNS.put(player.m_20148_(), now + secondsToTicks(ItemAttrConfig.CELESTIAL_FREEZE_COOLDOWN_SECONDS.get()));
        player.m_213846_(Component.m_237113_("§bTime is frozen for 15 seconds. Shift-right-click to release it."));
        playFreezeSound(player); burst(player); timeStopVisual(player);
    }

    /**
     * Refuses while any freeze exists, including the caller's own, and only then claims its
     * cooldown, so a refused use does not start the timer.
     */
    private static void useLawOfTime(ServerPlayer player) {
        if (activeFreezer != null) { player.m_213846_(Component.m_237113_("§cTime is already frozen.")); return; }
        int cooldownTicks = secondsToTicks(ItemAttrConfig.LAW_OF_TIME_COOLDOWN_SECONDS.get());
        if (!tryCooldown(player, LAW_OF_TIME_COOLDOWNS, cooldownTicks, "LAW OF TIME")) return;
        long now = player.m_9236_().m_46467_();
        deactivate(false);
        activeFreezer = player.m_20148_(); activeSource = FreezeSource.LAW_OF_TIME; activeLevel = player.m_9236_();
        activeUntil = now + secondsToTicks(ItemAttrConfig.LAW_OF_TIME_DURATION_SECONDS.get());
        announce(player, "LAW OF TIME");
        player.m_213846_(Component.m_237113_("§4§lTime itself obeys you. Every other soul is frozen for " + ItemAttrConfig.LAW_OF_TIME_DURATION_SECONDS.get() + " seconds.").m_130940_(ChatFormatting.DARK_RED));
        playFreezeSound(player); lawOfTimeVisual(player);
    }

    /**
     * Only the current freezer can end the freeze; anyone else's call does nothing and sends no
     * message.
     */
    public static void stop(ServerPlayer player) {
        if (activeFreezer != null && activeFreezer.equals(player.m_20148_())) {
            deactivate(true);
            player.m_213846_(Component.m_237113_("§7Time flows again."));
            playFreezeSound(player);
        }
    }

    /**
     * Runs on the END phase only, so once per server tick. Expiry is judged on activeLevel's own
     * clock. The queues are drained in a fixed order: a charge that detonates here queues its
     * crater job, and tickCalamityGrowthJobs starts carving it in the same tick.
     */
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (activeFreezer != null) {
            // A missing level also ends the freeze, so a freeze can never outlive its level
            // reference.
            if (activeLevel == null || activeLevel.m_46467_() >= activeUntil) deactivate(true);
            // COOLDOWNS is pruned only while a freeze is active; stale entries otherwise stay
            // until then.
            cleanupCooldowns(activeLevel == null ? 0L : activeLevel.m_46467_());
        }
        // Advance channeled Calamity charges, crater growth and sky beams, and the queued columns.
        tickCalamityCharges();
        tickCalamityGrowthJobs();
        tickCalamitySkyBeams();
        tickCarveColumns();
    }

    /**
     * Three independent parts run for each living entity on the server: the time-stop hold, the
     * pulse hold, and companion and undead target handling for mobs.
     */
    @SubscribeEvent
    public void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // Applies in every level, not only activeLevel, and to every living entity except the
        // freezer, players included.
        if (activeFreezer != null && !entity.m_9236_().f_46443_ && !activeFreezer.equals(entity.m_20148_())) {
            // The snapshot is taken on the entity's first tick after the freeze starts, and the
            // entity is pinned to that spot on each later tick.
            FrozenEntity frozen = FROZEN.computeIfAbsent(entity.m_19879_(), id -> new FrozenEntity(entity));
            frozen.hold(entity);
            // Uses the entity's own tick counter, so shimmers land every 10 ticks but out of step
            // between entities.
            if (entity.f_19797_ % 10 == 0) freezeShimmer(entity);
        }

        // Holds entities caught by the Almighty pulse until their freeze expires.
        if (!entity.m_9236_().f_46443_ && PULSE_FROZEN_UNTIL.containsKey(entity.m_19879_())) {
            // Once the expiry tick is reached the snapshot is removed and restored with
            // fromTimeStop false, so AI stays off if the time stop still holds the same entity.
            long until = PULSE_FROZEN_UNTIL.get(entity.m_19879_());
            if (entity.m_9236_().m_46467_() >= until) {
                FrozenEntity frozenState = PULSE_FROZEN.remove(entity.m_19879_());
                if (frozenState != null) frozenState.restore(false);
                PULSE_FROZEN_UNTIL.remove(entity.m_19879_());
            } else {
                FrozenEntity frozenState = PULSE_FROZEN.get(entity.m_19879_());
                if (frozenState != null) frozenState.hold(entity);
            }
        }

        // Companion upkeep runs first; then any undead mob targeting a player who holds the
        // primordial or godfather core drops that target.
        if (!entity.m_9236_().f_46443_ && entity instanceof Mob mob) {
            tickCompanion(mob);
            LivingEntity target = mob.m_5448_();
            if (target instanceof Player targetPlayer && (hasHeldRank(targetPlayer, "primordial") || hasHeldRank(targetPlayer, "godfather")) && mob.m_6336_() == MobType.f_21641_) mob.m_6710_(null);
        }
    }

    /**
     * HIGHEST priority lets the cancellations here happen before lower-priority handlers see the
     * attack. Either bypass flag returns at once and skips every protection below.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingAttack(LivingAttackEvent event) {
        if (BossMitigationEventHandler.BYPASS_ALL_MITIGATION.get()) return;
        if (CombatHandler.isInRankDamage()) return;
        LivingEntity victim = event.getEntity();
        Entity attacker = event.getSource().m_7639_();
        Entity direct = event.getSource().m_7640_();
        // During a freeze, anything the freezer causes lands. Everything else is cancelled unless
        // the victim is the freezer and no frozen entity is the cause: a frozen zombie hitting the
        // freezer is cancelled, while damage with no attacker and no direct entity reaches the
        // freezer.
        if (activeFreezer != null && !INTERNAL_DAMAGE_ALLOWED.get()) {
            boolean fromFreezer = (attacker != null && activeFreezer.equals(attacker.m_20148_())) || (direct != null && activeFreezer.equals(direct.m_20148_()));
            if (!fromFreezer) {
                boolean victimIsFreezer = activeFreezer.equals(victim.m_20148_());
                boolean attackerFrozen = (attacker != null && isFrozen(attacker.m_19879_())) || (direct != null && isFrozen(direct.m_19879_()));
                if (!victimIsFreezer || attackerFrozen) { event.setCanceled(true); return; }
            }
        }

        if (victim instanceof ServerPlayer sp && hasHeldRank(sp, "godfather")) {
            // Sources the player is already fully adapted to never land.
            if (shouldNullifyBeforeImpact(sp, event.getSource())) { event.setCanceled(true); return; }
        }

        if (victim instanceof Player defender && (hasHeldRank(defender, "primordial") || hasHeldRank(defender, "godfather")) && (isUndead(attacker) || isUndead(direct))) {
            event.setCanceled(true);
            if (attacker instanceof Mob e) e.m_6710_(null);
            if (direct instanceof Mob d) d.m_6710_(null);
            return;
        }

        // The roll happens on each attack event for a celestial-core holder, and there is no
        // return afterwards, so the companion check below still runs.
        if (victim instanceof Player defender && (hasCelestialCore(defender) && RANDOM.nextDouble() < CELESTIAL_PHASE_CHANCE)) {
            event.setCanceled(true);
            phaseVisual(defender);
            if (!defender.m_9236_().f_46443_) defender.m_213846_(Component.m_237113_("§bThe damage phased through you."));
        }
        // A bound companion cannot be hurt by its owner, whether the owner is the attacker or the
        // direct entity.
        if (victim instanceof Mob tamed) {
            UUID owner = COMPANIONS.get(tamed.m_19879_());
            if (owner != null && ((attacker != null && owner.equals(attacker.m_20148_())) || (direct != null && owner.equals(direct.m_20148_())))) event.setCanceled(true);
        }
    }

    /**
     * Only snapshots from the time stop block interaction, so a player held only by the Almighty
     * pulse can still interact.
     */
    @SubscribeEvent
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (event.isCancelable() && activeFreezer != null && isFrozen(event.getEntity().m_19879_()) && !event.getEntity().m_20148_().equals(activeFreezer)) event.setCanceled(true);
    }

    /**
     * Runs the Calamity interruption first, even when mitigation is bypassed, then the godfather
     * adaptation. With 20 max health and a 25% threshold, hits of 2, 2 and 1.5 total 5.5 and
     * interrupt on the third.
     */
    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        // Cumulative damage beyond a share of max health interrupts a channeling Calamity.
        if (event.getEntity() instanceof ServerPlayer caster && event.getAmount() > 0) {
            CalamityCharge charge = CALAMITY_CHARGES.get(caster.m_20148_());
            if (charge != null) {
                charge.cumulativeDamageTaken += event.getAmount();
                double thresholdPercent = ItemAttrConfig.CALAMITY_INTERRUPT_DAMAGE_PERCENT_OF_MAX_HP.get();
                // Damage is counted before any adaptation below reduces it, since this block runs
                // first.
                if (charge.cumulativeDamageTaken >= caster.m_21233_() * (thresholdPercent / 100.0)) {
                    CALAMITY_CHARGES.remove(caster.m_20148_());
                    interruptCalamity(caster, "hurt too badly to keep channeling");
                }
            }
        }

        if (BossMitigationEventHandler.BYPASS_ALL_MITIGATION.get()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!hasHeldRank(player, "godfather") || event.getAmount() <= 0.0f) return;
        DamageSource source = event.getSource();
        String typeKey = damageKey(source);
        // An environmental category goes only to environment adaptation. Any other source gets
        // damage-source and then defense adaptation, so their reductions multiply: 10 damage with
        // a 0.4 source reduction becomes 6, and 0.5 defense progress then makes it 3.
        EnvironmentDamageCategory envCategory = EnvironmentDamageCategory.categoryFor(typeKey);
        if (envCategory != null) {
            // Environmental damage is reduced by adaptation progress and cancelled once fully adapted.
            handleEnvironmentAdaptation(player, envCategory, event);
            return;
        }
        // When this cancels the event the amount is left unchanged, so the defense step below
        // still runs and records an exposure.
        handleDamageSourceAdaptation(player, source, typeKey, event);
        handleDefenseAdaptation(player, source, event);
    }

    /**
     * Applies only while the Almighty Sword is active. The attacker's entity type id is the
     * adaptation key, so all mobs of one type share progress.
     */
    private void handleDefenseAdaptation(ServerPlayer player, DamageSource source, LivingHurtEvent event) {
        if (!AlmightySwordUtil.isActive(player.m_21205_()) || event.getAmount() <= 0.0f) return;
        // Prefer the direct entity when it is living, else the attacker (e.g. a projectile's shooter).
        Entity attackerEntity = source.m_7640_() instanceof LivingEntity ? source.m_7640_() : source.m_7639_();
        if (attackerEntity instanceof LivingEntity attacker) {
            String key = BuiltInRegistries.f_256780_.m_7981_(attacker.m_6095_()).toString();
            double baseSeconds = ItemAttrConfig.DEFENSE_ADAPTATION_BASE_SECONDS.get();
            // The exposure is recorded before progress is read, so this very hit can take part in
            // the reduction it triggers. Example: progress 0.3 turns 10 damage into 7.
            AdaptationManager.ExposureResult result = AdaptationManager.onExposure(player, AdaptationManager.Category.DEFENSE, key, baseSeconds);
            double progress = AdaptationManager.getProgress(player, AdaptationManager.Category.DEFENSE, key);
            if (progress >= 1.0) {
                // Fully adapted: reduce their damage by 100% -> deal none.
                event.setAmount(0.0f);
            } else if (progress > 0.0) {
                // Partial adaptation reduces damage in proportion to progress.
                event.setAmount((float) (event.getAmount() * (1.0 - progress)));
            }
            // The announcement is made on every hit, including partial and full adaptation; the
            // result passed in decides what it says.
            String sourceDisplayName = attacker.m_6095_().m_20676_().getString();
            SublimeAdaptationHandler.announce(player, AdaptationManager.Category.DEFENSE, key, result, sourceDisplayName, true);
        }
    }

    /**
     * Picks the attacker the same way as handleDefenseAdaptation, so the pre-impact check and the
     * post-hurt reduction use the same key; it only reads progress and records no exposure.
     */
    private static boolean isDefenseFullyAdapted(ServerPlayer player, DamageSource source) {
        if (!AlmightySwordUtil.isActive(player.m_21205_())) return false;
        Entity attackerEntity = source.m_7640_() instanceof LivingEntity ? source.m_7640_() : source.m_7639_();
        if (attackerEntity instanceof LivingEntity attacker) {
            String key = BuiltInRegistries.f_256780_.m_7981_(attacker.m_6095_()).toString();
            return AdaptationManager.isFullyAdapted(player, AdaptationManager.Category.DEFENSE, key);
        }
        return false;
    }

    /**
     * The key is the category constant's name. At full progress the event is cancelled and nothing
     * is announced; otherwise damage shrinks in proportion, so progress 0.25 turns 8 damage into
     * 6.
     */
    private void handleEnvironmentAdaptation(ServerPlayer player, EnvironmentDamageCategory category, LivingHurtEvent event) {
        String key = category.name();
        double baseSeconds = ItemAttrConfig.ENVIRONMENT_ADAPTATION_BASE_SECONDS.get();
        AdaptationManager.ExposureResult result = AdaptationManager.onExposure(player, AdaptationManager.Category.ENVIRONMENT, key, baseSeconds);
        double progress = AdaptationManager.getProgress(player, AdaptationManager.Category.ENVIRONMENT, key);
        if (progress >= 1.0) {
            event.setCanceled(true);
            if (category == EnvironmentDamageCategory.FALL) {
                // Clear the accumulated fall distance along with the cancelled fall damage.
                player.f_19789_ = 0.0f;
            }
            return;
        }

        double reduction = progress;
        event.setAmount((float) (event.getAmount() * (1.0 - reduction)));
        AdaptationManager.announce(player, AdaptationManager.Category.ENVIRONMENT, key, result, category.displayName(), true);
    }

    /**
     * Reduction is cap times progress. With an 80% cap and progress 0.5, 10 damage becomes 6. A
     * non-true source at full progress is cancelled whatever the cap, while true damage is never
     * cancelled: at full progress with a 50% cap it still deals half.
     */
    private void handleDamageSourceAdaptation(ServerPlayer player, DamageSource source, String key, LivingHurtEvent event) {
        boolean trueDamage = isTrueDamage(source, key);
        // Holding the Almighty Sword switches the true-damage cap to its own stabilization percent.
        boolean holdingAlmighty = AlmightySwordUtil.isActive(player.m_21205_());
        double baseSeconds = ItemAttrConfig.DAMAGE_SOURCE_ADAPTATION_BASE_SECONDS.get();
        AdaptationManager.ExposureResult result = AdaptationManager.onExposure(player, AdaptationManager.Category.DAMAGE_SOURCE, key, baseSeconds);
        double progress = AdaptationManager.getProgress(player, AdaptationManager.Category.DAMAGE_SOURCE, key);

        // True damage keeps its own cap; everything else uses the general one.
        double defaultOrAlmightyCapPercent = holdingAlmighty ? ItemAttrConfig.ALMIGHTY_TRUE_DAMAGE_STABILIZE_PERCENT.get() : ItemAttrConfig.DAMAGE_SOURCE_TRUE_DAMAGE_MAX_REDUCTION_PERCENT.get();
        // The Almighty stabilization percent replaces only the true-damage cap; other sources use
        // the general cap whatever is held.
        double cap = trueDamage ? defaultOrAlmightyCapPercent / 100.0 : ItemAttrConfig.DAMAGE_SOURCE_MAX_REDUCTION_PERCENT.get() / 100.0;
        double reduction = cap * progress;

        if (!trueDamage && progress >= 1.0) {
            event.setCanceled(true);
            return;
        }

        event.setAmount((float) (event.getAmount() * (1.0 - reduction)));
        // The stabilization line shows the cap floored to a whole percent, so 0.755 reads as 75%.
        if (trueDamage && result == AdaptationManager.ExposureResult.FULLY_ADAPTED) {
            String prefix = holdingAlmighty ? "§cSublime Adaptation: " : "§6Divine Adaptation: ";
            player.m_213846_(Component.m_237113_(prefix + key + " (true damage) stabilized at " + (int) Math.floor(cap * 100) + "% reduction."));
        } else {
            AdaptationManager.announce(player, AdaptationManager.Category.DAMAGE_SOURCE, key, result, key, true);
        }
    }

    /**
     * Builds a horizontal unit facing vector and its perpendicular, then carves a trench and
     * damages every living target in a strip ahead. When the look vector is almost vertical its
     * horizontal part is under 0.001 long, so yaw is used instead; yaw 0 gives (0, 1).
     */
    private static void divide(ServerPlayer player, float damage, boolean demonic) {
        Level level = player.m_9236_();
        if (!(level instanceof ServerLevel server)) return;
        Vec3 lookVec = player.m_20154_();
        double dx = lookVec.f_82479_;
        double dz = lookVec.f_82481_;
        double length = Math.sqrt(dx * dx + dz * dz);
        if (length < 1.0E-3) { double yaw = Math.toRadians(player.m_146908_()); dx = -Math.sin(yaw); dz = Math.cos(yaw); }
        else { dx /= length; dz /= length; }
        // Rotating the facing vector by 90 degrees gives the sideways axis: facing (1, 0) gives
        // (0, 1).
        double px = -dz;
        double pz = dx;
        int baseY = (int) Math.floor(player.m_20186_());
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        // The windup particles are spawned before any blocks change, at the player's position.
        slashWindup(player, demonic);

        // A trench carved straight ahead in the facing direction, with a matching true-damage hitbox.
        int length_ = scaled(200);
        int halfDepth = scaled(2);
        for (int i = 1; i <= length_; i++) {
            int centerX = (int) Math.floor(player.m_20185_() + dx * i);
            int centerZ = (int) Math.floor(player.m_20189_() + dz * i);
            if (terrainEnabled()) {
                for (int offset = -halfDepth; offset <= halfDepth; offset++) {
                    int x = (int) Math.floor(centerX + px * offset); int z = (int) Math.floor(centerZ + pz * offset);
                    // Clears from a few blocks above the player's feet to a few below.
                    for (int y = baseY + scaled(3); y >= baseY - scaled(4); y--) { pos.m_122178_(x, y, z); server.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2); }
                }
            }
            // Dust every fifth step and the trail every fourth step, drawn even when terrain
            // destruction is off.
            if (i % 5 == 0) server.m_8767_(demonic ? RED_DUST : FREEZE_PURPLE, centerX + 0.5, baseY + 1.0, centerZ + 0.5, 2, 0.15, 0.2, 0.15, 0.0);
            if (i % 4 == 0) slashTrail(server, centerX + 0.5, baseY + 1.0, centerZ + 0.5, px, pz, i, demonic);
        }

        // The box is only a coarse filter. The hit test projects each target onto the facing and
        // side axes and keeps along from 0 to 200 and side up to 3, so a target 50 ahead and 2 to
        // the side is hit. These limits are fixed and do not follow the destruction scale.
        AABB box = new AABB(player.m_20185_() - 205, player.m_20186_() - 12, player.m_20189_() - 205, player.m_20185_() + 205, player.m_20186_() + 12, player.m_20189_() + 205);
        for (LivingEntity target : server.m_6443_(LivingEntity.class, box, e -> e != player && e.m_6084_())) {
            double relX = target.m_20185_() - player.m_20185_(); double relZ = target.m_20189_() - player.m_20189_();
            double along = relX * dx + relZ * dz; double side = Math.abs(relX * px + relZ * pz);
            if (along >= 0 && along <= 200 && side <= 3) { dealTrueDamage(target, damage); slashImpact(server, target, demonic); }
        }
        // The finisher is drawn a fixed 200 blocks ahead, matching the hit strip, not the scaled
        // trench.
        slashFinisher(server, player, dx, dz, demonic);
        server.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), demonic ? SoundEvents.f_12563_ : SoundEvents.f_12317_, SoundSource.PLAYERS, 4.0f, demonic ? 0.45f : 1.4f);
    }

    /**
     * Queues the crater's columns for tickCarveColumns but deals its damage at once, so targets
     * are hit before the ground is gone.
     */
    private static void draconicShockwave(ServerPlayer player) {
        Level level = player.m_9236_();
        if (!(level instanceof ServerLevel server)) return;
        int centerX = (int) Math.floor(player.m_20185_());
        int centerZ = (int) Math.floor(player.m_20189_());
        int topY = (int) Math.floor(player.m_20186_()) + 5;
        // At 100% scale this clears a disc of radius 200, about 125,700 columns, queued in one call.
        // Depth falls off linearly from 32 at the center to a floor of 6: a column 100 blocks out
        // is 16 deep, counted down from 5 above the feet, inclusive.
        int radius = scaled(200);
        int radiusSq = radius * radius;
        int holeDepth = scaled(32);

        // The charge visual plays whether or not terrain destruction is enabled.
        shockwaveCharge(player);

        if (terrainEnabled()) {
            for (int x = -radius; x <= radius; x++) for (int z = -radius; z <= radius; z++) {
                int distanceSq = x * x + z * z;
                if (distanceSq > radiusSq) continue;
                double ratio = 1.0 - Math.sqrt(distanceSq) / Math.max(1, radius);
                int depth = Math.max(6, (int) Math.round(ratio * holeDepth));
                CARVE_COLUMNS.add(new CarveColumn(server, centerX + x, centerZ + z, topY, depth));
            }
        }

        // 40000 is 200 squared: targets within 200 blocks in three dimensions of the player's
        // position, further limited to 80 up or down by the box, take the configured damage.
        AABB box = new AABB(player.m_20185_() - 200, player.m_20186_() - 80, player.m_20189_() - 200, player.m_20185_() + 200, player.m_20186_() + 80, player.m_20189_() + 200);
        for (LivingEntity target : server.m_6443_(LivingEntity.class, box, e -> e != player && e.m_6084_() && e.m_20275_(player.m_20185_(), player.m_20186_(), player.m_20189_()) <= 40000.0)) { dealTrueDamage(target, (float) ItemAttrConfig.PRIMORDIAL_SHOCKWAVE_DAMAGE.get().doubleValue()); slashImpact(server, target, true); }
        shockwaveVisual(server, player);
        server.m_8767_(ParticleTypes.f_123813_, player.m_20185_(), player.m_20186_(), player.m_20189_(), 4, 0.5, 0.1, 0.5, 0.0);
        server.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 6.0f, 0.35f);
    }

    /**
     * Same facing setup as divide but wider and longer: at full scale 400 steps of 11 offsets,
     * each cleared from baseY + 5 down to baseY - 6, is 52,800 block sets in one call. The hit
     * strip is along 0 to 400 and side up to 7.
     */
    private static void almightySlash(ServerPlayer player) {
        Level level = player.m_9236_();
        if (!(level instanceof ServerLevel server)) return;
        Vec3 lookVec = player.m_20154_();
        double dx = lookVec.f_82479_;
        double dz = lookVec.f_82481_;
        double length = Math.sqrt(dx * dx + dz * dz);
        if (length < 1.0E-3) { double yaw = Math.toRadians(player.m_146908_()); dx = -Math.sin(yaw); dz = Math.cos(yaw); }
        else { dx /= length; dz /= length; }
        double px = -dz;
        double pz = dx;
        int baseY = (int) Math.floor(player.m_20186_());
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        int length_ = scaled(400);
        int halfWidth = scaled(5);
        for (int i = 1; i <= length_; i++) {
            int centreX = (int) Math.floor(player.m_20185_() + dx * i);
            int centreZ = (int) Math.floor(player.m_20189_() + dz * i);
            if (terrainEnabled()) {
                for (int offset = -halfWidth; offset <= halfWidth; offset++) {
                    int x = (int) Math.floor(centreX + px * offset);
                    int z = (int) Math.floor(centreZ + pz * offset);
                    for (int y = baseY + scaled(5); y >= baseY - scaled(6); y--) { pos.m_122178_(x, y, z); server.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2); }
                }
            }
            // Only every third step draws particles, and the gold colour alternates with i's
            // parity: step 3 is pale, step 6 is gold.
            if (i % 3 == 0) {
                slashTrail(server, centreX + 0.5, baseY + 1.3, centreZ + 0.5, px, pz, i, false);
                server.m_8767_(i % 2 == 0 ? GOLD_DUST : PALE_GOLD_DUST, centreX + 0.5, baseY + 2.0, centreZ + 0.5, 3, 0.2, 0.08, 0.2, 0.0);
            }
        }

        AABB box = new AABB(player.m_20185_() - 410, player.m_20186_() - 18, player.m_20189_() - 410, player.m_20185_() + 410, player.m_20186_() + 18, player.m_20189_() + 410);
        for (LivingEntity target : server.m_6443_(LivingEntity.class, box, e -> e != player && e.m_6084_())) {
            double relX = target.m_20185_() - player.m_20185_();
            double relZ = target.m_20189_() - player.m_20189_();
            double along = relX * dx + relZ * dz;
            double side = Math.abs(relX * px + relZ * pz);
            if (along >= 0 && along <= 400 && side <= 7) { dealTrueDamage(target, (float) ItemAttrConfig.GODFATHER_SLASH_DAMAGE.get().doubleValue()); slashImpact(server, target, false); }
        }
        server.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 6.0f, 1.7f);
    }

    /**
     * Like Draconic Shockwave, the columns are queued while the damage is immediate; a column 200
     * blocks out at full scale gets round(0.5 * 48) = 24 depth, and none less than 8.
     */
    private static void almightyPush(ServerPlayer player) {
        Level level = player.m_9236_();
        if (!(level instanceof ServerLevel server)) return;
        int centerX = (int) Math.floor(player.m_20185_());
        int centerZ = (int) Math.floor(player.m_20189_());
        int topY = (int) Math.floor(player.m_20186_()) + 8;
        // At 100% scale the radius is 400, about 502,700 columns queued in a single call. Each
        // column is 8 to 48 deep, counted down from 8 above the feet.
        int radius = scaled(400);
        int radiusSq = radius * radius;
        int depth = scaled(48);
        if (terrainEnabled()) {
            for (int x = -radius; x <= radius; x++) for (int z = -radius; z <= radius; z++) {
                int distanceSq = x * x + z * z;
                if (distanceSq > radiusSq) continue;
                double ratio = 1.0 - Math.sqrt(distanceSq) / Math.max(1, radius);
                int columnDepth = Math.max(8, (int) Math.round(ratio * depth));
                CARVE_COLUMNS.add(new CarveColumn(server, centerX + x, centerZ + z, topY, columnDepth));
            }
        }

        // 160000 is 400 squared, so targets within 400 blocks of the player in three dimensions,
        // and within 120 up or down, are hit.
        AABB box = new AABB(player.m_20185_() - 400, player.m_20186_() - 120, player.m_20189_() - 400, player.m_20185_() + 400, player.m_20186_() + 120, player.m_20189_() + 400);
        for (LivingEntity target : server.m_6443_(LivingEntity.class, box, e -> e != player && e.m_6084_() && e.m_20275_(player.m_20185_(), player.m_20186_(), player.m_20189_()) <= 160000.0)) {
            dealTrueDamage(target, (float) ItemAttrConfig.GODFATHER_PUSH_DAMAGE.get().doubleValue());
            slashImpact(server, target, false);
        }

        // Expanding rings of gold dust.
        for (int radiusParticle = 10; radiusParticle <= 400; radiusParticle += 10) {
            // Forty rings from 10 to 400 blocks; points grow with radius but never drop below 24,
            // so radius 10 has 24 and radius 400 has 200.
            int points = Math.max(24, radiusParticle / 2);
            for (int i = 0; i < points; i++) {
                double angle = Math.PI * 2 * i / points;
                server.m_8767_(i % 2 == 0 ? GOLD_DUST : PALE_GOLD_DUST, player.m_20185_() + Math.cos(angle) * radiusParticle, player.m_20186_() + 1.0, player.m_20189_() + Math.sin(angle) * radiusParticle, 1, Math.cos(angle) * 0.08, 0.16, Math.sin(angle) * 0.08, 0.0);
            }
        }
        server.m_8767_(ParticleTypes.f_123813_, player.m_20185_(), player.m_20186_(), player.m_20189_(), 8, 1.0, 0.2, 1.0, 0.0);
        server.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 8.0f, 0.25f);
    }

    /**
     * The channel check comes before the cooldown, so pressing again while channeling does not
     * claim another cooldown. The cooldown is claimed before the channel starts, so an interrupted
     * channel still costs it.
     */
    private static void useCalamity(ServerPlayer player) {
        if (CALAMITY_CHARGES.containsKey(player.m_20148_())) { player.m_213846_(Component.m_237113_("§cYou are already channeling Calamity.")); return; }
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        int cooldownTicks = secondsToTicks(ItemAttrConfig.CALAMITY_COOLDOWN_SECONDS.get());
        if (!tryCooldown(player, CALAMITY_COOLDOWNS, cooldownTicks, "CALAMITY")) return;
        long now = level.m_46467_();
        long channelTicks = secondsToTicks(ItemAttrConfig.CALAMITY_CHARGE_SECONDS.get());
        // The charge records the current position and level; the channel ends at now plus the
        // configured seconds times 20.
        CALAMITY_CHARGES.put(player.m_20148_(), new CalamityCharge(player, now, now + channelTicks));
        announce(player, "CALAMITY");
        player.m_213846_(Component.m_237113_("§4§lCalamity begins to gather. You must stand perfectly still - the cooldown has already begun.").m_130940_(ChatFormatting.DARK_RED));
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12554_, SoundSource.PLAYERS, 4.0f, 0.4f);
    }

    /**
     * For each charge, in order: change of level interrupts with a message, death or logout drops
     * it silently, drift beyond the tolerance interrupts, and otherwise the caster is pinned,
     * repelled on schedule, drawn, and finally detonated. Example: 5 charge seconds from tick 1000
     * detonates on the tick processed at 1100.
     */
    private void tickCalamityCharges() {
        if (CALAMITY_CHARGES.isEmpty()) return;
        Iterator<Map.Entry<UUID, CalamityCharge>> iterator = CALAMITY_CHARGES.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, CalamityCharge> entry = iterator.next();
            CalamityCharge charge = entry.getValue();
            MinecraftServer server = charge.level.m_7654_();
            // The server is found through the charge's level, so the caster is looked up by UUID
            // among all online players.
            ServerPlayer caster = server == null ? null : server.m_6846_().m_11259_(entry.getKey());
            // Changing dimension abandons the Calamity; the ritual needs the same ServerLevel throughout.
            if (caster != null && caster.m_6084_() && caster.m_9236_() != charge.level) {
                iterator.remove();
                interruptCalamity(caster, "left the area");
                continue;
            }
            // A dead or offline caster loses the charge without interruptCalamity being called.
            if (caster == null || !caster.m_6084_()) {
                iterator.remove();
                continue;
            }
            // Compared as squares: a tolerance of 1.5 blocks allows a squared drift of 2.25.
            // Because the caster is put back on the start spot every tick, this measures only
            // movement within one tick.
            double toleranceBlocks = ItemAttrConfig.CALAMITY_INTERRUPT_KNOCKBACK_TOLERANCE_BLOCKS.get();
            double movedSq = caster.m_20275_(charge.startX, charge.startY, charge.startZ);
            if (movedSq > toleranceBlocks * toleranceBlocks) {
                iterator.remove();
                interruptCalamity(caster, "knocked out of position");
                continue;
            }
            // Keep the caster locked to their exact starting spot, discarding any velocity.
            caster.m_6034_(charge.startX, charge.startY, charge.startZ);
            // Clearing velocity and fall distance as well as position stops one tick's motion from
            // carrying into the next.
            caster.m_20256_(Vec3.f_82478_);
            caster.f_19789_ = 0.0f;

            long gameTime = charge.level.m_46467_();
            // nextShockwaveTick starts at startTick, so the first repel fires on the first tick
            // processed; the interval is never below 1 tick.
            if (gameTime >= charge.nextShockwaveTick) {
                charge.nextShockwaveTick = gameTime + Math.max(1L, Math.round(ItemAttrConfig.CALAMITY_SHOCKWAVE_INTERVAL_SECONDS.get() * 20.0));
                calamityShockwaveRepel(caster);
            }

            // The charge visual is still drawn on the detonation tick, just before the charge is
            // removed.
            calamityChargeVisual(caster, gameTime - charge.startTick, charge.endTick - charge.startTick);
            if (gameTime >= charge.endTick) {
                iterator.remove();
                detonateCalamity(caster);
            }
        }
    }

    /**
     * Only messages and draws; the caller must already have removed the charge, as every call site
     * does.
     */
    private static void interruptCalamity(ServerPlayer caster, String reason) {
        caster.m_213846_(Component.m_237113_("§cCalamity interrupted - " + reason + ". The cooldown still burns.").m_130940_(ChatFormatting.RED));
        calamityFizzleVisual(caster);
    }

    /**
     * A cube of half-width radius is the coarse filter and squared distance the exact one, so only
     * entities inside the sphere around the caster are knocked back with the configured strength
     * along the horizontal offset between them.
     */
    private static void calamityShockwaveRepel(ServerPlayer caster) {
        if (!(caster.m_9236_() instanceof ServerLevel level)) return;
        double radius = ItemAttrConfig.CALAMITY_SHOCKWAVE_RADIUS.get();
        double radiusSq = radius * radius;
        double strength = ItemAttrConfig.CALAMITY_SHOCKWAVE_KNOCKBACK_STRENGTH.get();
        double cx = caster.m_20185_(), cy = caster.m_20186_(), cz = caster.m_20189_();
        AABB box = new AABB(cx - radius, cy - radius, cz - radius, cx + radius, cy + radius, cz + radius);
        for (LivingEntity entity : level.m_6443_(LivingEntity.class, box, e -> e != caster && e.m_6084_() && e.m_20275_(cx, cy, cz) <= radiusSq)) {
            entity.m_147240_(strength, cx - entity.m_20185_(), cz - entity.m_20189_());
        }
        calamityShockwaveVisual(level, caster);
        level.m_6263_(null, cx, cy, cz, SoundEvents.f_11913_, SoundSource.PLAYERS, 2.0f, 1.6f);
    }

    /**
     * The crater is centred on the caster's block position at detonation, which the channel pinned
     * to the start spot. Its radius comes straight from config and is not scaled; only the depth
     * follows the destruction scale.
     */
    private static void detonateCalamity(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        int radius = (int) Math.round(ItemAttrConfig.CALAMITY_RADIUS.get());
        int maxHoleDepth = scaled(64);

        calamityDetonationVisual(level, player);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 10.0f, 0.15f);
        player.m_213846_(Component.m_237113_("§4§lCALAMITY. The ground itself turns against your enemies.").m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));

        // Nothing is carved or damaged here; the growth job does both over the following ticks.
        CALAMITY_GROWTH_JOBS.add(new CalamityGrowthJob(level, player.m_20148_(), player.m_20183_(), radius, maxHoleDepth));
    }

    // Carves one column of the crater, deeper the closer the column is to the center.
    private static void calamityColumn(ServerLevel level, int x, int z, int centerX, int centerZ, int topY, int radius, int maxDepth) {
        // Depth falls off with straight-line distance: with radius 100 and max depth 64 a column
        // 50 out gets 32. Square rings reach corners up to radius times the square root of 2 away,
        // where the ratio goes negative and the floor of 8 applies.
        double distance = Math.sqrt((double) (x - centerX) * (x - centerX) + (double) (z - centerZ) * (z - centerZ));
        int depth = Math.max(8, (int) Math.round((1.0 - distance / Math.max(1, radius)) * maxDepth));
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // The loop is inclusive, so depth d clears d + 1 blocks from topY down.
        for (int y = topY; y >= topY - depth; y--) { pos.m_122178_(x, y, z); level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2); }
    }

    // Ring r of a square expanding outward: ring 0 is just the center, every ring after has 8*r perimeter cells.
    private static long calamityRingSize(int ring) {
        // Summing through ring R gives (2R + 1) squared cells: rings 0 to 2 give 1 + 8 + 16 = 25.
        return ring == 0 ? 1L : 8L * ring;
    }

    // Maps an index within a ring's perimeter back to its (x, z) offset, in a fixed order
    // that visits every perimeter cell exactly once - matching calamityRingSize's cell count.
    private static int[] calamityRingCell(int ring, long index) {
        // Walks the four sides, each 2 * ring cells long. For ring 1 the order is (-1,-1), (-1,0),
        // (-1,1), (0,1), (1,1), (1,0), (1,-1), (0,-1): eight distinct cells.
        if (ring == 0) return new int[]{0, 0};
        long side = 2L * ring;
        if (index < side) return new int[]{-ring, (int) (-ring + index)};
        index -= side;
        if (index < side) return new int[]{(int) (-ring + index), ring};
        index -= side;
        if (index < side) return new int[]{ring, (int) (ring - index)};
        index -= side;
        return new int[]{(int) (ring - index), -ring};
    }

    // Spreads Calamity's crater work across server ticks: at most CALAMITY_GROWTH_COLUMNS_PER_TICK
    // columns per tick, growing outward ring by ring from the caster.
    private void tickCalamityGrowthJobs() {
        // The budget is shared by all jobs in list order, so a later job gets columns only after
        // earlier ones finish or run dry. Every visited cell costs one unit even if it is not
        // carved, while moving to the next ring is free. A job of radius 50 covers 101 squared =
        // 10,201 cells, about 21 ticks at a budget of 500.
        if (CALAMITY_GROWTH_JOBS.isEmpty()) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        int budget = ItemAttrConfig.CALAMITY_GROWTH_COLUMNS_PER_TICK.get();
        boolean carveTerrain = terrainEnabled();

        Iterator<CalamityGrowthJob> iterator = CALAMITY_GROWTH_JOBS.iterator();
        while (iterator.hasNext() && budget > 0) {
            CalamityGrowthJob job = iterator.next();
            ServerLevel level = server.m_129880_(job.dimension);
            // A job whose level is gone is dropped without damage or sky beams.
            if (level == null) { iterator.remove(); continue; }

            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
            while (budget > 0 && job.ring <= job.radius) {
                // Damage is applied as each ring is entered, so it lines up with the crater's current edge.
                if (job.ring != job.lastDamagedRing) { damageCalamityRing(level, job); job.lastDamagedRing = job.ring; }
                long ringSize = calamityRingSize(job.ring);
                // Ring advancement happens inside the loop, so the loop condition ends the job
                // once ring passes radius; damageCalamityRing is never called for a ring beyond
                // the radius.
                if (job.ringCursor >= ringSize) { job.ring++; job.ringCursor = 0L; continue; }

                // The cursor is advanced after the cell is read, so the next call resumes at the
                // following perimeter cell, even across ticks.
                int[] offset = calamityRingCell(job.ring, job.ringCursor++);
                int x = job.centerX + offset[0], z = job.centerZ + offset[1];
                // Only carve loaded chunks -- never load one just to dig a hole in it.
                pos.m_122178_(x, job.centerY, z);
                // Damage still runs with terrain destruction off; only carving depends on it.
                // Columns start 10 blocks above the crater centre.
                if (carveTerrain && level.m_46805_(pos)) calamityColumn(level, x, z, job.centerX, job.centerZ, job.centerY + 10, job.radius, job.maxDepth);

                budget--;
            }
            // The last ring may end exactly as the budget runs out; the job then completes on a
            // later tick when the loop moves past the radius.
            if (job.ring > job.radius) {
                iterator.remove();
                onCalamityGrowthComplete(level, job);
            }
        }
    }

    // Carves queued columns from topY down to topY - depth inclusive. Like Calamity's crater, only
    // loaded chunks are carved, and only while terrain destruction is on; any other column is
    // dropped and costs no budget.
    private static void tickCarveColumns() {
        // Columns are taken in the order they were queued, so a later blast waits until every
        // earlier column is done. Each column keeps its own level reference.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int budget = CARVE_COLUMNS_PER_TICK;
        while (budget > 0 && !CARVE_COLUMNS.isEmpty()) {
            CarveColumn column = CARVE_COLUMNS.poll();
            pos.m_122178_(column.x(), column.topY(), column.z());
            if (!terrainEnabled() || !column.level().m_46805_(pos)) continue;
            for (int y = column.topY(); y >= column.topY() - column.depth(); y--) { pos.m_122178_(column.x(), y, column.z()); column.level().m_7731_(pos, Blocks.f_50016_.m_49966_(), 2); }
            budget--;
        }
    }

    // One new ring of crater entered for the first time -- hits everything inside it not yet hit by this job.
    private static void damageCalamityRing(ServerLevel level, CalamityGrowthJob job) {
        // The 0.5 offsets centre the square on the block, and the box spans the whole build
        // height.
        double cx = job.centerX + 0.5, cz = job.centerZ + 0.5, r = job.ring + 0.5;
        AABB box = new AABB(cx - r, level.m_141937_(), cz - r, cx + r, level.m_151558_(), cz + r);
        float damage = (float) ItemAttrConfig.CALAMITY_DAMAGE.get().doubleValue();
        // The filter uses the larger of the x and z offsets, matching the square rings. Any entity
        // inside the square, not only on its edge, is hit once per job; a mob that walks into the
        // finished middle is hit when the next ring is entered.
        for (LivingEntity entity : level.m_6443_(LivingEntity.class, box, e -> !e.m_20148_().equals(job.casterId) && e.m_6084_()
                && !job.damagedEntities.contains(e.m_20148_())
                && Math.max(Math.abs(e.m_20185_() - cx), Math.abs(e.m_20189_() - cz)) <= r)) {
            job.damagedEntities.add(entity.m_20148_());
            dealTrueDamage(entity, damage);
        }
    }

    // The crater is fully formed -- kick off the sky-beam barrage that keeps hammering it for the
    // configured duration, then tell the caster if they are online.
    private void onCalamityGrowthComplete(ServerLevel level, CalamityGrowthJob job) {
        // The beam phase uses the configured radius as a double, not the job's rounded radius, and
        // starts at the moment the crater finishes.
        long now = level.m_46467_();
        long durationTicks = secondsToTicks(ItemAttrConfig.CALAMITY_SKY_BEAM_DURATION_SECONDS.get());
        CALAMITY_SKY_BEAM_PHASES.add(new CalamitySkyBeamPhase(level, job.casterId, job.centerX, job.centerZ, ItemAttrConfig.CALAMITY_RADIUS.get(), now, now + durationTicks));

        MinecraftServer server = level.m_7654_();
        ServerPlayer caster = server == null ? null : server.m_6846_().m_11259_(job.casterId);
        if (caster != null) caster.m_213846_(Component.m_237113_("§4§lThe sky itself turns against your enemies. Death rains down.").m_130940_(ChatFormatting.DARK_RED));
    }

    /**
     * Each phase keeps its own beam timer. A phase is dropped once its end tick is reached, even
     * if a beam is due, and a phase whose level is gone is also dropped.
     */
    private void tickCalamitySkyBeams() {
        if (CALAMITY_SKY_BEAM_PHASES.isEmpty()) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        Iterator<CalamitySkyBeamPhase> iterator = CALAMITY_SKY_BEAM_PHASES.iterator();
        while (iterator.hasNext()) {
            CalamitySkyBeamPhase phase = iterator.next();
            ServerLevel level = server.m_129880_(phase.dimension);
            if (level == null) { iterator.remove(); continue; }
            long now = level.m_46467_();
            if (now >= phase.endTick) { iterator.remove(); continue; }
            if (now < phase.nextBeamTick) continue;
            // The next beam is scheduled before firing; an interval that rounds to 0 ticks becomes
            // 1.
            phase.nextBeamTick = now + Math.max(1L, Math.round(ItemAttrConfig.CALAMITY_SKY_BEAM_INTERVAL_SECONDS.get() * 20.0));
            fireCalamitySkyBeam(level, phase);
        }
    }

    /**
     * Drops one beam at a random point in the crater and damages everything near where it lands,
     * sparing the caster.
     */
    private static void fireCalamitySkyBeam(ServerLevel level, CalamitySkyBeamPhase phase) {
        double angle = RANDOM.nextDouble() * Math.PI * 2;
        // The square root makes the points spread evenly over the disc's area instead of
        // clustering at the centre: a draw of 0.25 lands at half the radius.
        double distance = Math.sqrt(RANDOM.nextDouble()) * phase.radius;
        double x = phase.centerX + 0.5 + Math.cos(angle) * distance;
        double z = phase.centerZ + 0.5 + Math.sin(angle) * distance;
        // The beam lands on the top blocking surface of that column, so it strikes whatever is
        // uppermost.
        int groundY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(x), (int) Math.floor(z));

        // Drawn from 80 above the ground down in steps of 2, which gives 41 layers of five
        // particles.
        calamitySkyBeamVisual(level, x, groundY + 80, groundY, z);
        double radius = ItemAttrConfig.CALAMITY_SKY_BEAM_RADIUS.get();
        double radiusSq = radius * radius;
        float damage = (float) ItemAttrConfig.CALAMITY_SKY_BEAM_DAMAGE.get().doubleValue();
        AABB box = new AABB(x - radius, level.m_141937_(), z - radius, x + radius, level.m_151558_(), z + radius);
        // The distance is measured in three dimensions to the ground point, so an entity high
        // above the landing spot, beyond the radius, is not hit although the box spans full
        // height.
        for (LivingEntity entity : level.m_6443_(LivingEntity.class, box, e -> !e.m_20148_().equals(phase.casterId) && e.m_6084_() && e.m_20275_(x, groundY, z) <= radiusSq)) {
            dealTrueDamage(entity, damage);
        }
        level.m_6263_(null, x, groundY, z, SoundEvents.f_12090_, SoundSource.PLAYERS, 6.0f, 0.6f);
    }

    /**
     * The cooldown is claimed before anything else, even if nothing ends up bound. A toggle first
     * releases an own companion within 6 blocks and returns; a companion not found or farther away
     * stays bound, and the toggle binds the closest free undead mob instead.
     */
    private static void toggleUndeadCompanion(ServerPlayer player) {
        Level level = player.m_9236_();
        if (!(level instanceof ServerLevel server)) return;
        long now = server.m_46467_();
        long ready = COMPANION_TOGGLE_COOLDOWNS.getOrDefault(player.m_20148_(), 0L);
        if (ready > now) return;
        COMPANION_TOGGLE_COOLDOWNS.put(player.m_20148_(), now + COMPANION_TOGGLE_COOLDOWN_TICKS);
        Iterator<Map.Entry<Integer, UUID>> iterator = COMPANIONS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, UUID> entry = iterator.next();
            if (!entry.getValue().equals(player.m_20148_())) continue;
            Entity old = server.m_6815_(entry.getKey());
            if (old instanceof Mob mob && mob.m_20275_(player.m_20185_(), player.m_20186_(), player.m_20189_()) <= COMPANION_DISBAND_RANGE_SQ) { mob.m_6710_(null); iterator.remove(); companionVisual(server, mob, false); player.m_213846_(Component.m_237113_("§cUndead companion disbanded.")); return; }
        }
        AABB box = player.m_20191_().m_82400_(COMPANION_BIND_RADIUS);
        Mob closest = null;
        double best = Double.MAX_VALUE;
        // Only undead mobs not already bound, including bound to other players, can be chosen; the
        // smallest squared distance wins.
        for (Mob mob : server.m_6443_(Mob.class, box, m -> m.m_6084_() && m.m_6336_() == MobType.f_21641_ && !COMPANIONS.containsKey(m.m_19879_()))) {
            double distance = mob.m_20275_(player.m_20185_(), player.m_20186_(), player.m_20189_());
            if (distance < best) { best = distance; closest = mob; }
        }
        if (closest == null) { player.m_213846_(Component.m_237113_("§7No undead mob close enough to bind.")); return; }
        COMPANIONS.put(closest.m_19879_(), player.m_20148_()); closest.m_6710_(null); companionVisual(server, closest, true); player.m_213846_(Component.m_237113_("§4Undead companion bound."));
    }

    /**
     * Called from onLivingTick for every mob, so unbound mobs return at once. The owner is looked
     * up in the mob's own level, so an owner in another level unbinds the mob.
     */
    private void tickCompanion(Mob mob) {
        UUID ownerId = COMPANIONS.get(mob.m_19879_());
        if (ownerId == null) return;
        Level level = mob.m_9236_();
        if (!(level instanceof ServerLevel server)) { COMPANIONS.remove(mob.m_19879_()); return; }
        Entity entity = server.m_46003_(ownerId);
        if (!(entity instanceof ServerPlayer owner) || !owner.m_6084_()) { COMPANIONS.remove(mob.m_19879_()); return; }
        if (mob.m_5448_() == owner) mob.m_6710_(null);
        double distance = mob.m_20275_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
        // Squared distances: beyond 25 blocks the mob is moved onto its owner keeping its
        // rotation, beyond 4 blocks it paths toward the owner, and within 4 it is left alone.
        if (distance > 625) mob.m_7678_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), mob.m_146908_(), mob.m_146909_());
        else if (distance > 16) mob.m_21573_().m_5624_(owner, COMPANION_FOLLOW_SPEED);
    }

    /**
     * Six rising layers of 36 points, each layer rotated by 0.22 radians and wider by 0.85, plus
     * 18 spokes of 7 points: 342 particles. Every third index, by i plus layer, is white, and the
     * rest alternate blue and purple.
     */
    private static void timeStopVisual(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel server)) return;
        double cx = player.m_20185_(), cy = player.m_20186_() + 0.1, cz = player.m_20189_();
        for (int layer = 1; layer <= 6; layer++) {
            double radius = 0.85 * layer;
            double y = cy + 0.25 + layer * 0.24;
            for (int i = 0; i < 36; i++) {
                double angle = Math.PI * 2 * i / 36.0 + layer * 0.22;
                DustParticleOptions color = (i + layer) % 3 == 0 ? CELESTIAL_WHITE : ((i + layer) % 2 == 0 ? FREEZE_BLUE : FREEZE_PURPLE);
                server.m_8767_(color, cx + Math.cos(angle) * radius, y, cz + Math.sin(angle) * radius, 1, 0, 0.018, 0, 0.0);
            }
        }
        // Radial spokes spreading out from the player.
        for (int spoke = 0; spoke < 18; spoke++) {
            double angle = Math.PI * 2 * spoke / 18.0;
            double dx = Math.cos(angle); double dz = Math.sin(angle);
            for (int d = 1; d <= 7; d++) server.m_8767_(spoke % 2 == 0 ? CELESTIAL_CYAN : FREEZE_PURPLE, cx + dx * d * 0.8, cy + 1.55, cz + dz * d * 0.8, 1, dx * 0.02, 0, dz * 0.02, 0.0);
        }
    }

    /**
     * Eight rising rings of 40 points, 320 particles, plus one centre particle.
     */
    private static void lawOfTimeVisual(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel server)) return;
        double cx = player.m_20185_(), cy = player.m_20186_() + 0.1, cz = player.m_20189_();
        for (int ring = 1; ring <= 8; ring++) {
            double r = ring * 0.9; double y = cy + 0.2 + ring * 0.22;
            for (int i = 0; i < 40; i++) {
                double angle = Math.PI * 2 * i / 40.0 + ring * 0.2;
                server.m_8767_((i + ring) % 2 == 0 ? RED_DUST : BLACK_DUST, cx + Math.cos(angle) * r, y, cz + Math.sin(angle) * r, 1, 0.0, 0.02, 0.0, 0.0);
            }
        }
        server.m_8767_(ParticleTypes.f_123812_, cx, cy + 1.0, cz, 1, 0, 0, 0, 0.0);
    }

    /**
     * Progress is elapsed over total, capped at 1, and taken as 1 when total is 0 or less. Rings
     * grow from 3 to 12: halfway gives 3 + round(4.5) = 8 rings.
     */
    private static void calamityChargeVisual(ServerPlayer player, long elapsed, long total) {
        if (!(player.m_9236_() instanceof ServerLevel server)) return;
        double progress = total <= 0 ? 1.0 : Math.min(1.0, (double) elapsed / total);
        double cx = player.m_20185_(), cy = player.m_20186_() + 0.1, cz = player.m_20189_();
        int rings = 3 + (int) Math.round(progress * 9);
        for (int ring = 0; ring < rings; ring++) {
            double radius = 1.0 + ring * 0.4;
            int points = 16 + ring * 4;
            for (int i = 0; i < points; i++) {
                double angle = Math.PI * 2 * i / points + elapsed * 0.05 + ring * 0.3;
                server.m_8767_((i + ring) % 2 == 0 ? RED_DUST : BLACK_DUST, cx + Math.cos(angle) * radius, cy + 0.2 + ring * 0.15, cz + Math.sin(angle) * radius, 1, 0.0, 0.02, 0.0, 0.0);
            }
        }
        // The sound plays on every twentieth elapsed tick, with its pitch rising from 0.4 at the
        // start to 1.5 at the end.
        if (elapsed % 20 == 0) server.m_6263_(null, cx, cy, cz, SoundEvents.f_12554_, SoundSource.PLAYERS, 3.0f, (float) (0.4 + progress * 1.1));
    }

    /**
     * Twenty-four points spiral inward and downward as the index rises, with a downward drift.
     */
    private static void calamityFizzleVisual(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel server)) return;
        double cx = player.m_20185_(), cy = player.m_20186_() + 1.0, cz = player.m_20189_();
        for (int i = 0; i < 24; i++) {
            double angle = Math.PI * 2 * i / 24.0;
            double radius = 1.4 - i * 0.02;
            server.m_8767_(i % 2 == 0 ? BLACK_DUST : CRIMSON_DUST, cx + Math.cos(angle) * radius, cy - i * 0.02, cz + Math.sin(angle) * radius, 1, 0.0, -0.02, 0.0, 0.0);
        }
        server.m_6263_(null, cx, cy, cz, SoundEvents.f_11937_, SoundSource.PLAYERS, 3.0f, 0.6f);
    }

    private static void calamityDetonationVisual(ServerLevel level, ServerPlayer player) {
        double cx = player.m_20185_(), cy = player.m_20186_() + 0.5, cz = player.m_20189_();
        // Expanding shockwave rings whose height undulates with the radius.
        for (int radius = 10; radius <= 400; radius += 10) {
            // Same 40 ring sizes as Almighty Push, with each ring's height varying by the sine of
            // its radius.
            int points = Math.max(24, radius / 2);
            for (int i = 0; i < points; i++) {
                double angle = Math.PI * 2 * i / points;
                DustParticleOptions color = ((radius / 10) + i) % 2 == 0 ? RED_DUST : BLACK_DUST;
                level.m_8767_(color, cx + Math.cos(angle) * radius, cy + Math.sin(radius * 0.05) * 1.2, cz + Math.sin(angle) * radius, 1, Math.cos(angle) * 0.05, 0.2, Math.sin(angle) * 0.05, 0.0);
            }
        }
        // An inner burst rising around the caster.
        for (int i = 0; i < 96; i++) {
            double angle = Math.PI * 2 * i / 96.0;
            double radius = 3.0 + (i % 12) * 0.6;
            level.m_8767_(i % 3 == 0 ? CRIMSON_DUST : RED_DUST, cx + Math.cos(angle) * radius, cy + 1.6, cz + Math.sin(angle) * radius, 1, Math.cos(angle) * 0.1, 0.22, Math.sin(angle) * 0.1, 0.0);
        }
        level.m_8767_(ParticleTypes.f_123812_, cx, cy, cz, 6, 2.0, 1.0, 2.0, 0.0);
    }

    private static void calamityShockwaveVisual(ServerLevel level, ServerPlayer caster) {
        double cx = caster.m_20185_(), cy = caster.m_20186_() + 0.2, cz = caster.m_20189_();
        double radius = ItemAttrConfig.CALAMITY_SHOCKWAVE_RADIUS.get();
        int points = 48;
        for (int i = 0; i < points; i++) {
            double angle = Math.PI * 2 * i / points;
            level.m_8767_(i % 2 == 0 ? RED_DUST : BLACK_DUST, cx + Math.cos(angle) * radius, cy, cz + Math.sin(angle) * radius, 1, Math.cos(angle) * 0.1, 0.05, Math.sin(angle) * 0.1, 0.0);
        }
    }

    /**
     * Draws the beam's column and a ground burst only; damage is applied by the caller.
     */
    private static void calamitySkyBeamVisual(ServerLevel level, double x, double topY, double groundY, double z) {
        for (double y = topY; y >= groundY; y -= 2.0) {
            level.m_8767_(RED_DUST, x, y, z, 3, 0.3, 0.0, 0.3, 0.0);
            level.m_8767_(BLACK_DUST, x, y, z, 2, 0.5, 0.0, 0.5, 0.0);
        }
        level.m_8767_(ParticleTypes.f_123813_, x, groundY + 0.5, z, 2, 1.0, 0.3, 1.0, 0.0);
    }

    /**
     * The phase of the particle circle rotates with the entity's tick count, so successive
     * shimmers turn.
     */
    private static void freezeShimmer(LivingEntity entity) {
        if (!(entity.m_9236_() instanceof ServerLevel level)) return;
        double x = entity.m_20185_(), y = entity.m_20186_() + 0.15, z = entity.m_20189_();
        for (int i = 0; i < 8; i++) {
            double angle = Math.PI * 2 * i / 8.0 + entity.f_19797_ * 0.08;
            double climb = 0.25 + (i % 4) * 0.42;
            level.m_8767_(i % 2 == 0 ? FREEZE_BLUE : CELESTIAL_WHITE, x + Math.cos(angle) * 0.45, y + climb, z + Math.sin(angle) * 0.45, 1, 0, 0.012, 0, 0.0);
        }
    }

    private static void phaseVisual(Player player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        double x = player.m_20185_(), y = player.m_20186_() + 1.0, z = player.m_20189_();
        for (int i = 0; i < 24; i++) {
            double angle = Math.PI * 2 * i / 24.0;
            double radius = 0.45 + (i % 4) * 0.08;
            level.m_8767_(i % 2 == 0 ? CELESTIAL_CYAN : FREEZE_PURPLE, x + Math.cos(angle) * radius, y + Math.sin(i) * 0.35, z + Math.sin(angle) * radius, 1, 0, 0.02, 0, 0.0);
        }
    }

    private static void slashWindup(ServerPlayer player, boolean demonic) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        double x = player.m_20185_(), y = player.m_20186_() + 0.1, z = player.m_20189_();
        for (int ring = 0; ring < 3; ring++) {
            double radius = 0.65 + ring * 0.35;
            for (int i = 0; i < 24; i++) {
                double angle = Math.PI * 2 * i / 24.0 + ring * 0.35;
                DustParticleOptions color = demonic ? (i % 2 == 0 ? RED_DUST : BLACK_DUST) : (i % 2 == 0 ? FREEZE_BLUE : CELESTIAL_WHITE);
                level.m_8767_(color, x + Math.cos(angle) * radius, y + 0.25 + ring * 0.25, z + Math.sin(angle) * radius, 1, 0, 0.025, 0, 0.0);
            }
        }
    }

    /**
     * curve traces half a sine wave over 200 steps: 0 at step 0, 2.2 blocks up at step 100, and
     * back to 0 at 200. The Almighty slash runs to 400, so from step 200 the curve dips below the
     * line, reaching -2.2 at step 300.
     */
    private static void slashTrail(ServerLevel level, double x, double y, double z, double px, double pz, int i, boolean demonic) {
        DustParticleOptions core = demonic ? CRIMSON_DUST : CELESTIAL_WHITE;
        DustParticleOptions edge = demonic ? BLACK_DUST : FREEZE_PURPLE;
        double curve = Math.sin((i / 200.0) * Math.PI) * 2.20;
        level.m_8767_(core, x, y + curve, z, 2, 0.08, 0.04, 0.08, 0.0);
        for (int side = -1; side <= 1; side += 2) {
            double offset = side * 2.80;
            level.m_8767_(edge, x + px * offset, y + 0.35 + curve * 0.4, z + pz * offset, 1, 0.06, 0.03, 0.06, 0.0);
        }
        // A single extra particle every twelfth step.
        if (i % 12 == 0) level.m_8767_(ParticleTypes.f_123813_, x, y + 0.25, z, 1, 0, 0, 0, 0.0);
    }

    private static void slashImpact(ServerLevel level, LivingEntity target, boolean demonic) {
        double x = target.m_20185_(), y = target.m_20186_() + 1.0, z = target.m_20189_();
        for (int i = 0; i < 16; i++) {
            double angle = Math.PI * 2 * i / 16.0;
            DustParticleOptions color = demonic ? (i % 2 == 0 ? RED_DUST : BLACK_DUST) : (i % 2 == 0 ? CELESTIAL_CYAN : FREEZE_PURPLE);
            level.m_8767_(color, x + Math.cos(angle) * 0.55, y + (i % 3) * 0.18, z + Math.sin(angle) * 0.55, 1, Math.cos(angle) * 0.03, 0.02, Math.sin(angle) * 0.03, 0.0);
        }
    }

    /**
     * Always 200 blocks along the facing, whatever the scaled trench length.
     */
    private static void slashFinisher(ServerLevel level, ServerPlayer player, double dx, double dz, boolean demonic) {
        double x = player.m_20185_() + dx * 200.0;
        double y = player.m_20186_() + 1.0;
        double z = player.m_20189_() + dz * 200.0;
        for (int i = 0; i < 32; i++) {
            double angle = Math.PI * 2 * i / 32.0;
            DustParticleOptions color = demonic ? (i % 2 == 0 ? RED_DUST : BLACK_DUST) : (i % 2 == 0 ? CELESTIAL_WHITE : FREEZE_BLUE);
            level.m_8767_(color, x + Math.cos(angle) * 1.4, y + Math.sin(i * 0.5) * 0.45, z + Math.sin(angle) * 1.4, 1, 0.0, 0.03, 0.0, 0.0);
        }
    }

    /**
     * Velocities point inward, so the 64 particles gather toward the player as a charge-up.
     */
    private static void shockwaveCharge(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        double x = player.m_20185_(), y = player.m_20186_() + 0.1, z = player.m_20189_();
        for (int i = 0; i < 64; i++) {
            double angle = Math.PI * 2 * i / 64.0;
            double radius = 1.0 + (i % 8) * 0.18;
            level.m_8767_(i % 2 == 0 ? RED_DUST : BLACK_DUST, x + Math.cos(angle) * radius, y + 0.25 + (i % 6) * 0.22, z + Math.sin(angle) * radius, 1, -Math.cos(angle) * 0.02, 0.04, -Math.sin(angle) * 0.02, 0.0);
        }
    }

    private static void shockwaveVisual(ServerLevel level, ServerPlayer player) {
        double x = player.m_20185_(), y = player.m_20186_() + 0.35, z = player.m_20189_();
        // Twenty-five rings from 8 to 200 blocks, 18 points minimum, then an inner burst of 80
        // particles.
        for (int radius = 8; radius <= 200; radius += 8) {
            int points = Math.max(18, radius / 2);
            for (int i = 0; i < points; i++) {
                double angle = Math.PI * 2 * i / points;
                DustParticleOptions color = ((radius / 8) + i) % 2 == 0 ? RED_DUST : BLACK_DUST;
                level.m_8767_(color, x + Math.cos(angle) * radius, y + Math.sin(radius * 0.08) * 0.7, z + Math.sin(angle) * radius, 1, Math.cos(angle) * 0.04, 0.12, Math.sin(angle) * 0.04, 0.0);
            }
        }
        for (int i = 0; i < 80; i++) {
            double angle = Math.PI * 2 * i / 80.0;
            double radius = 2.5 + (i % 10) * 0.45;
            level.m_8767_(i % 3 == 0 ? CRIMSON_DUST : RED_DUST, x + Math.cos(angle) * radius, y + 1.4, z + Math.sin(angle) * radius, 1, Math.cos(angle) * 0.08, 0.18, Math.sin(angle) * 0.08, 0.0);
        }
    }

    /**
     * A binding spiral widens and rises; a release spiral narrows and sinks.
     */
    private static void companionVisual(ServerLevel level, Entity entity, boolean bind) {
        double x = entity.m_20185_(), y = entity.m_20186_() + 0.25, z = entity.m_20189_();
        for (int i = 0; i < 40; i++) {
            double angle = Math.PI * 2 * i / 40.0;
            double radius = bind ? 0.35 + i * 0.018 : 1.10 - i * 0.012;
            level.m_8767_(i % 2 == 0 ? RED_DUST : BLACK_DUST, x + Math.cos(angle) * radius, y + (i % 8) * 0.18, z + Math.sin(angle) * radius, 1, 0.0, bind ? 0.035 : -0.01, 0.0, 0.0);
        }
    }

    /**
     * Sends a title and subtitle to every online player, with timing of 10 ticks fade in, 70 shown
     * and 20 fade out, and also puts the title in each player's chat.
     */
    private static void announce(ServerPlayer player, String name) {
        MutableComponent title = Component.m_237113_(name).m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD);
        MutableComponent subtitle = Component.m_237113_("used by " + player.m_7755_().getString()).m_130940_(ChatFormatting.DARK_RED);
        for (ServerPlayer online : player.f_8924_.m_6846_().m_11314_()) {
            online.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(10, 70, 20));
            // The timing and subtitle are sent before the title text that brings the title up on
            // screen.
            online.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(subtitle));
            online.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(title));
            online.m_213846_(title);
        }
    }

    /**
     * The flag lets onLivingAttack pass this hit through an active freeze. The finally block drops
     * it to false even if hurting throws, which means it ends false rather than going back to its
     * earlier value.
     */
    private static void dealTrueDamage(LivingEntity target, float amount) {
        INTERNAL_DAMAGE_ALLOWED.set(true);
        try { target.m_6469_(target.m_269291_().m_269264_(), amount); }
        finally { INTERNAL_DAMAGE_ALLOWED.set(false); }
    }

    /**
     * An exact string match on the core read for the player.
     */
    private static boolean hasHeldRank(Player player, String rank) { return rank.equals(CombatHandler.readWeaponCore(player)); }
    private static boolean isUndead(Entity entity) { return entity instanceof Mob mob && mob.m_6336_() == MobType.f_21641_; }

    /**
     * Uses the damage type's registry key when the source has one, otherwise the string the source
     * itself supplies, so callers may see namespaced or plain keys.
     */
    private static String damageKey(DamageSource source) {
        return source.m_269150_().m_203543_().map(key -> key.m_135782_().toString()).orElseGet(source::m_19385_);
    }

    /**
     * Both spellings are checked because damageKey can return either form.
     */
    private static boolean isTrueDamage(DamageSource source, String key) {
        // Generic damage with no entity attribution counts as true damage.
        return ("generic".equals(key) || "minecraft:generic".equals(key)) && source.m_7639_() == null && source.m_7640_() == null;
    }

    /**
     * Decides, before any damage lands, whether a godfather holder is already fully adapted.
     * Environmental categories are judged only by environment adaptation.
     */
    private static boolean shouldNullifyBeforeImpact(ServerPlayer player, DamageSource source) {
        String key = damageKey(source);
        EnvironmentDamageCategory envCategory = EnvironmentDamageCategory.categoryFor(key);
        if (envCategory != null) return AdaptationManager.isFullyAdapted(player, AdaptationManager.Category.ENVIRONMENT, envCategory.name());
        // True damage is never nullified here, so it always reaches onLivingHurt's capped
        // reduction.
        if (isTrueDamage(source, key)) return false;
        if (AdaptationManager.isFullyAdapted(player, AdaptationManager.Category.DAMAGE_SOURCE, key)) return true;
        return isDefenseFullyAdapted(player, source);
    }

    /**
     * The burst is drawn only when releasing and the freezer is still found in activeLevel.
     * Snapshots are restored before the fields are cleared; restore(true) checks only the pulse
     * map, so mobs still held by a pulse keep their AI off.
     */
    private static void deactivate(boolean releaseBurst) {
        if (releaseBurst && activeLevel instanceof ServerLevel && activeFreezer != null) { Entity freezer = ((ServerLevel) activeLevel).m_46003_(activeFreezer); if (freezer instanceof ServerPlayer sp) burst(sp); }
        for (FrozenEntity frozen : FROZEN.values()) frozen.restore(true);
        FROZEN.clear(); activeFreezer = null; activeSource = null; activeLevel = null; activeUntil = 0L;
    }

    /**
     * Removes celestial freeze cooldowns that have already run out; no other cooldown map is
     * pruned.
     */
    private static void cleanupCooldowns(long now) { COOLDOWNS.entrySet().removeIf(entry -> entry.getValue() <= now); }

    private static void playFreezeSound(Player player) { player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 3.0f, 0.55f); }

    /**
     * A ring of 36 alternating blue and purple points at chest height, plus one centre particle.
     */
    private static void burst(Player player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        double x = player.m_20185_(), y = player.m_20186_() + 1.0, z = player.m_20189_();
        for (int i = 0; i < 36; i++) {
            double angle = Math.PI * 2 * i / 36.0;
            level.m_8767_(i % 2 == 0 ? FREEZE_BLUE : FREEZE_PURPLE, x + Math.cos(angle) * 0.9, y, z + Math.sin(angle) * 0.9, 1, 0.0, 0.02, 0.0, 0.0);
        }
        level.m_8767_(ParticleTypes.f_123813_, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
    }

    /**
     * Snapshot of an entity's position, rotation and NoAI flag when it was first caught. hold puts
     * it back to that state every tick; restore only affects living mobs, so players and dead
     * entities are left as they are.
     */
    private static class FrozenEntity {
        final LivingEntity entity; final double x, y, z; final float yRot, xRot; final boolean wasNoAi;
        FrozenEntity(LivingEntity entity) {
            this.entity = entity; x = entity.m_20185_(); y = entity.m_20186_(); z = entity.m_20189_(); yRot = entity.m_146908_(); xRot = entity.m_146909_();
            // Kept so a mob that already had AI disabled before the freeze stays disabled after
            // release.
            wasNoAi = entity instanceof Mob mob && mob.m_21525_();
        }
        /**
         * Besides pinning position and rotation, zeroing velocity and fall distance keeps a frozen
         * entity from building up falls or motion, and turning AI off and clearing the target
         * stops it from acting.
         */
        void hold(LivingEntity entity) {
            entity.m_6034_(x, y, z); entity.m_146922_(yRot); entity.m_146926_(xRot); entity.m_20256_(new Vec3(0, 0, 0)); entity.f_19789_ = 0.0f;
            if (entity instanceof Mob mob) { mob.m_21557_(true); mob.m_6710_(null); }
        }
        /**
         * fromTimeStop says which freeze is releasing, so the check looks at the other one's map.
         */
        void restore(boolean fromTimeStop) {
            if (!entity.m_6084_() || !(entity instanceof Mob mob)) return;
            int entityId = mob.m_19879_();
            // Leave AI off while the other freeze source still holds this entity.
            boolean heldByOtherFreezeSource = fromTimeStop
                    ? PULSE_FROZEN_UNTIL.containsKey(entityId)
                    : activeFreezer != null && FROZEN.containsKey(entityId);
            if (!heldByOtherFreezeSource) mob.m_21557_(wasNoAi);
        }
    }

    /**
     * Keeps the start spot, level and timing of one channel plus its running totals; damage taken
     * grows in onLivingHurt and the next repel tick is moved forward in tickCalamityCharges.
     */
    private static final class CalamityCharge {
        final ServerLevel level; final double startX, startY, startZ; final long startTick, endTick;
        double cumulativeDamageTaken; long nextShockwaveTick;
        CalamityCharge(ServerPlayer caster, long startTick, long endTick) {
            this.level = (ServerLevel) caster.m_9236_();
            this.startX = caster.m_20185_(); this.startY = caster.m_20186_(); this.startZ = caster.m_20189_();
            // Starting nextShockwaveTick at startTick makes the first repel fire on the first tick
            // processed.
            this.startTick = startTick; this.endTick = endTick; this.nextShockwaveTick = startTick;
        }
    }

    // Everything needed to finish growing the crater incrementally. `damagedEntities` tracks which
    // living entities have already been hit by a ring's expanding damage wave so each mob only
    // takes Calamity's per-entity hit once, on the first ring it actually steps into.
    private static final class CalamityGrowthJob {
        /**
         * Stores the level key rather than the level, so the job looks the level up again each
         * tick and is dropped if it is gone.
         */
        final ResourceKey<Level> dimension;
        final UUID casterId;
        final int centerX, centerY, centerZ, radius, maxDepth;
        final Set<UUID> damagedEntities = new HashSet<>();
        int ring = 0;
        long ringCursor = 0L;
        /**
         * Starting at -1 makes ring 0 count as newly entered, so the first step damages the
         * centre.
         */
        int lastDamagedRing = -1;
        CalamityGrowthJob(ServerLevel level, UUID casterId, BlockPos centerPos, int radius, int maxDepth) {
            this.dimension = level.m_46472_();
            this.casterId = casterId;
            this.centerX = centerPos.m_123341_(); this.centerY = centerPos.m_123342_(); this.centerZ = centerPos.m_123343_();
            this.radius = radius; this.maxDepth = maxDepth;
        }
    }

    /**
     * One queued column: the level it belongs to, its x and z, and how far down from topY to
     * clear.
     */
    private record CarveColumn(ServerLevel level, int x, int z, int topY, int depth) {}

    // One dropped location per beam firing, spread at random across the whole crater. `nextBeamTick`
    // starts at phase start, so the first beam fires as soon as the phase is ticked.
    private static final class CalamitySkyBeamPhase {
        /**
         * Like the growth job, holds a level key and looks the level up on each tick.
         */
        final ResourceKey<Level> dimension;
        final UUID casterId;
        final int centerX, centerZ;
        final double radius;
        final long endTick;
        long nextBeamTick;
        CalamitySkyBeamPhase(ServerLevel level, UUID casterId, int centerX, int centerZ, double radius, long startTick, long endTick) {
            this.dimension = level.m_46472_();
            this.casterId = casterId;
            this.centerX = centerX; this.centerZ = centerZ;
            this.radius = radius; this.endTick = endTick;
            this.nextBeamTick = startTick;
        }
    }
}
