package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Divine Adaptation: core accumulation engine.
 *
 * No event hooks are registered here. Callers elsewhere simply call into this class.
 * The manager knows nothing about WHY something happened upstream - it only knows
 * "this entity was exposed to <key> in <category>".
 *
 * Each exposure starts or accelerates a timer for the key. When the timer elapses, the
 * stage advances by a random percent within the configured [min, max] range.
 */
public final class AdaptationManager {

    private AdaptationManager() {}

    /**
     * Categories are saved by name(), so renaming a constant drops its stored progress. The same
     * key in different categories never shares an entry.
     */
    public enum Category {
        EFFECT,
        ENVIRONMENT,
        DAMAGE_SOURCE,
        CUSTOM_EFFECT,
        ATTACK,
        DEFENSE,
        WEAKNESS_SCAN,
        SEAL,
    }

    /** Result of an exposure attempt, so callers know which (if any) announcements to fire. */
    public enum ExposureResult {
        /** Nothing worth announcing changed. */
        NO_CHANGE,
        /** The exact key was seen for the first time and its timer started. */
        FIRST_EXPOSURE_TO_KEY,
        /** A timer elapsed and the stage advanced, but not yet to 100. */
        STAGE_UP,
        /** This exposure is the one that pushed the stage all the way to 100. */
        FULLY_ADAPTED,
    }

    /** A single tracked adaptation: how far along, and when the current timer will fire. */
    static final class Entry {
        /** 0.0 (none) through 100.0 (fully adapted). */
        double stage = 0.0;
        /** Game time at which the current timer ends; -1 if no timer is running. */
        long timerEnd = -1;
    }

    /**
     * Shared and unseeded. It drives both the timer jitter and the stage gains.
     */
    private static final Random RANDOM = new Random();

    /**
     * Null when no server is running. Every public method then returns its default (NO_CHANGE, 0,
     * false) or does nothing.
     */
    private static AdaptationSavedData data() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server == null ? null : AdaptationSavedData.get(server);
    }

    /**
     * Attempts to adapt to {@code key} in {@code category}.
     *
     * If no timer is running for the key, one is started. If one is already running, it is
     * never reset - it is accelerated by a fixed percentage of what's left. Stage advances
     * when the timer actually elapses, gaining a random percentage within a configured range.
     * Different categories/keys always track independently.
     *
     * @param baseSeconds the intended full wait before accelerations.
     */
    public static ExposureResult onExposure(LivingEntity target, Category category, String key, double baseSeconds) {
        AdaptationSavedData data = data();
        if (data == null) return ExposureResult.NO_CHANGE;

        // While the player holds an active Almighty Sword in the main hand, the base wait is halved.
        baseSeconds = adjustBaseSeconds(target, baseSeconds);

        Map<String, Entry> entries = data.entriesFor(target.m_20148_(), category);
        // Checked before computeIfAbsent below inserts the entry. A key removed by resetKey counts
        // as first again.
        boolean firstEverForKey = !entries.containsKey(key);
        Entry entry = entries.computeIfAbsent(key, k -> new Entry());

        // Already fully adapted to this exact mechanic - no more updates.
        if (entry.stage >= 100.0) return ExposureResult.NO_CHANGE;

        // timerEnd holds absolute game time in ticks from the target's level, so a running timer
        // stays meaningful across saves.
        long now = target.m_9236_().m_46467_();
        // 20 ticks per second, e.g. 10 seconds gives 200 ticks.
        long baseTicks = Math.round(baseSeconds * 20.0);

        if (entry.timerEnd < 0) {
            // No timer running: start one, randomly varied by up to the configured
            // percentage in either direction.
            double variancePercent = ItemAttrConfig.ADAPTATION_TIMER_VARIANCE_PERCENT.get();
            long varianceTicks = Math.round(baseTicks * (variancePercent / 100.0));
            // e.g. 200 ticks at 10% variance gives varianceTicks 20 and a jitter in [-20, 20], so
            // the timer lands 180 to 220 ticks out.
            long jitter = varianceTicks > 0 ? Math.round((RANDOM.nextDouble() * 2.0 - 1.0) * varianceTicks) : 0;
            // At least 1 tick, so a freshly started timer can never elapse in the same call. This
            // also covers a variance above 100% that pushes the sum to zero or below.
            entry.timerEnd = now + Math.max(1, baseTicks + jitter);
        } else {
            // Timer running: never reroll or reset it - shave a fixed percentage
            // off what's left instead. Repeated exposure always pulls the wait closer.
            double shavePercent = ItemAttrConfig.ADAPTATION_ACCELERATE_SHAVE_PERCENT.get();
            // e.g. 100 ticks left at 25% moves timerEnd 25 ticks earlier, leaving 75. A very short
            // remainder can round to no shave at all.
            long remaining = entry.timerEnd - now;
            // An overdue timer is left alone and fires in the check below.
            if (remaining > 0) {
                entry.timerEnd -= Math.round(remaining * (shavePercent / 100.0));
            }
        }
        data.m_77762_();

        // Stage only advances inside an exposure call. A timer that passes with no further
        // exposure waits for the next one.
        if (now >= entry.timerEnd) {
            double gainMin = ItemAttrConfig.ADAPTATION_STAGE_GAIN_MIN_PERCENT.get();
            double gainMax = ItemAttrConfig.ADAPTATION_STAGE_GAIN_MAX_PERCENT.get();

            // e.g. min 5 and max 15 give a gain in [5, 15). If max is below min, the gain is
            // exactly min.
            double gain = gainMin + RANDOM.nextDouble() * Math.max(0.0, gainMax - gainMin);
            entry.stage = Math.min(100.0, entry.stage + gain);

            entry.timerEnd = -1; // clear; the next exposure starts a new timer

            data.m_77762_();
            return entry.stage >= 100.0 ? ExposureResult.FULLY_ADAPTED : ExposureResult.STAGE_UP;
        }

        // A first exposure never reaches STAGE_UP, because its timer is at least 1 tick out.
        return firstEverForKey ? ExposureResult.FIRST_EXPOSURE_TO_KEY : ExposureResult.NO_CHANGE;
    }

    /**
     * Halves a caller-supplied base wait while {@code target} is a {@link Player} with an
     * active Almighty Sword in the main hand.
     */
    private static double adjustBaseSeconds(LivingEntity target, double baseSeconds) {
        if (target instanceof Player player
                && AlmightySwordUtil.isActive(player.m_21205_())) {
            return baseSeconds / 2.0;
        }
        return baseSeconds;
    }

    /**
     * Returns 0 for an unknown key or when no server is running. The lookup creates empty
     * per-player maps, which saving skips.
     */
    public static double getStage(LivingEntity target, Category category, String key) {
        AdaptationSavedData data = data();
        if (data == null) return 0.0;
        Entry entry = data.entriesFor(target.m_20148_(), category).get(key);
        return entry == null ? 0.0 : entry.stage;
    }

    public static double getProgress(LivingEntity target, Category category, String key) {
        return getStage(target, category, key) / 100.0;
    }

    public static boolean isFullyAdapted(LivingEntity target, Category category, String key) {
        return getStage(target, category, key) >= 100.0;
    }

    /**
     * Removing the entry restarts the key from stage 0. Its next exposure reports
     * FIRST_EXPOSURE_TO_KEY, and a fully adapted key can adapt again.
     */
    public static void resetKey(LivingEntity target, Category category, String key) {
        AdaptationSavedData data = data();
        if (data == null) return;
        data.entriesFor(target.m_20148_(), category).remove(key);
        data.m_77762_();
    }

    /**
     * Remaining ticks until the current timer for a key fires, or 0 if none is running.
     */
    public static long getRemainingTicks(LivingEntity target, Category category, String key) {
        AdaptationSavedData data = data();
        if (data == null) return 0;
        Entry entry = data.entriesFor(target.m_20148_(), category).get(key);
        if (entry == null || entry.timerEnd < 0) return 0;
        // Clamped because a timer can be overdue until the next exposure clears it.
        return Math.max(0, entry.timerEnd - target.m_9236_().m_46467_());
    }

    /**
     * Returns true exactly once per entity (their very first Divine Adaptation exposure),
     * and marks it announced so subsequent calls return false.
     */
    public static boolean announceFirstEverExposureIfNeeded(LivingEntity target) {
        AdaptationSavedData data = data();
        if (data == null) return false;
        // Keyed by the UUID of any living entity, not only players. The flag covers all categories
        // and keys together.
        UUID playerId = target.m_20148_();
        if (data.hasAnnouncedFirstExposure(playerId)) return false;
        data.markAnnouncedFirstExposure(playerId);
        return true;
    }

    /**
     * Posts a chat line for an exposure result, but only to an actual ServerPlayer.
     * Wording of the final line differs based on whether the mechanic neutralizes
     * something against the player or empowers their own strikes.
     *
     * On the player's very first exposure ever, a one-time framing line is prepended,
     * unless a caller already consumed it via announceFirstEverExposureIfNeeded().
     */
    public static void announce(LivingEntity target, Category category, String key,
                                 ExposureResult result, String displayName, boolean neutralizesThreat) {
        // Non-player targets still accumulate progress; they just get no chat lines.
        if (!(target instanceof ServerPlayer player)) return;
        if (result == ExposureResult.NO_CHANGE) return;

        // With an active Almighty Sword in the main hand, reporting is handed off to
        // SublimeAdaptationHandler instead.
        if (AlmightySwordUtil.isActive(player.m_21205_())) {
            SublimeAdaptationHandler.announce(player, category, key, result, displayName, neutralizesThreat);
            return;
        }

        switch (result) {
            case FIRST_EXPOSURE_TO_KEY -> {
                // Once the flag is set, a first exposure to any later key never repeats the
                // framing line.
                if (announceFirstEverExposureIfNeeded(target)) {
                    player.m_213846_(Component.m_237113_(PREFIX
                        + "your survival is being prioritized."));
                }
                player.m_213846_(Component.m_237113_(PREFIX
                    + "sensing exposure to " + displayName + ". Beginning adaptation."));
            }
            case STAGE_UP -> {
                // Floored, so a STAGE_UP (stage below 100) never reads as 100%.
                int percent = (int) Math.floor(getStage(target, category, key));
                player.m_213846_(Component.m_237113_(PREFIX
                    + "adapting to " + displayName + "... " + percent + "% complete."));
            }
            case FULLY_ADAPTED -> {
                String phrase = neutralizesThreat
                    ? displayName + " neutralized. You are protected."
                    : displayName + " fully analyzed. Your strikes against it are empowered.";
                player.m_213846_(Component.m_237113_(PREFIX + phrase));
            }
            default -> {}
        }
    }

    /**
     * Shared by every line here, and public so callers can build matching lines.
     */
    public static final String PREFIX = "\u00A76Divine Adaptation: ";
}
