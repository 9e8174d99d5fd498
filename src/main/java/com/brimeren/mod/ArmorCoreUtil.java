package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * ArmorCoreUtil — manages the five armour cores stored on armour pieces.
 *
 * <p>NBT key: "ArmorRank" on the "ItemAttrMod" sub-tag.
 *
 * <p>BANNED SET: Per-core blacklist split into two tiers:
 *
 * <ul>
 *   <li>Config — ItemAttrConfig.ARMOR_CORE_BANNED
 *   <li>Runtime — held in memory for the server session
 * </ul>
 *
 * <p>Weighted rolls never produce a blocked core. Applying a blocked core requires {@code forceIgnoreBlock}.
 */
public final class ArmorCoreUtil {

    // ── NBT key ───────────────────────────────────────────────────────────
    /** NBT key for this item attribute. */
    public static final String NBT_ARMOR_RANK = "ArmorRank";

    // ── Core identifiers ──────────────────────────────────────────────────
    /** Core identifier: {@value}. */
    public static final String FLUX = "flux";
    /** Core identifier: {@value}. */
    public static final String NEXUS = "nexus";
    /** Core identifier: {@value}. */
    public static final String ASTRALIS = "astralis";
    /** Core identifier: {@value}. */
    public static final String ZENITH = "zenith";
    /** Core identifier: {@value}. */
    public static final String OMNIFRAME = "omniframe";

    /**
     * Order matters: roll() fills its cumulative weights in this order, and
     * mostCommonUnblockedIndex() breaks weight ties in favour of the earlier entry.
     */
    public static final String[] CORES = {FLUX, NEXUS, ASTRALIS, ZENITH, OMNIFRAME};

    // ── Banned set (runtime, in memory only) ──────────────────────────────
    private static final Set<String> RUNTIME_BLOCKED = new HashSet<>();

    // ── Per-player pity tracking ──────────────────────────────────────────
    /**
     * Counts jackpot rolls per player. Cleared on logout via onPlayerLoggedOut to prevent unbounded growth.
     */
    private static final Map<UUID, Integer> PITY_ROLL_COUNTS = new HashMap<>();

    /**
     * The counter runs 1 to 5; the 5th jackpot roll uses the pity pool and resets it to 0, so pity
     * lands on the 5th, 10th, 15th jackpot roll.
     */
    private static final int PITY_ROLL_INTERVAL = 5; // every 5th jackpot roll draws from the pity pool

    /** Clean up pity tracking for a player when they log out to prevent unbounded growth. */
    public static void onPlayerLoggedOut(java.util.UUID playerId) {
        PITY_ROLL_COUNTS.remove(playerId);
    }

    private ArmorCoreUtil() {}

    // ── Normalisation ─────────────────────────────────────────────────────

    /** Normalises a core identifier to lowercase with no separators. */
    public static String normalize(String input) {
        if (input == null) {
            return "";
        }
        // Example: "Omni-Frame" and "OMNI_FRAME" both become "omniframe". A null input becomes "",
        // which matches no core.
        return input.toLowerCase().replace("_", "").replace("-", "").replace(" ", "");
    }

    /** Validates that a core identifier belongs to this mod. */
    public static boolean isValid(String value) {
        String n = normalize(value);
        for (String c : CORES) {
            if (c.equals(n)) {
                return true;
            }
        }
        return false;
    }

    // ── Block management ──────────────────────────────────────────────────

    /** Returns whether a core is currently blocked. */
    public static boolean isBlocked(String value) {
        String n = normalize(value);
        // The config list is compared against the normalised form, so config entries take effect
        // only if written in lowercase with no separators.
        return RUNTIME_BLOCKED.contains(n) || ItemAttrConfig.ARMOR_CORE_BANNED.get().contains(n);
    }

    /** Adds a core to the session block list. */
    public static boolean block(String value) {
        String n = normalize(value);
        // Only the five known cores can be added. unblock() accepts any string and returns false
        // when it is not in the list.
        if (!isValid(n)) {
            return false;
        }
        RUNTIME_BLOCKED.add(n);
        return true;
    }

    /** Removes a core from the session block list. */
    public static boolean unblock(String value) {
        // Affects only the session list; a core banned in config stays blocked.
        return RUNTIME_BLOCKED.remove(normalize(value));
    }

    /** Returns a summary of currently blocked cores for display. */
    public static String blockedSummary() {
        Set<String> all = new HashSet<>(RUNTIME_BLOCKED);
        all.addAll(ItemAttrConfig.ARMOR_CORE_BANNED.get());
        // A core banned in both tiers is listed once, in HashSet order, which is unspecified.
        return all.isEmpty() ? "none" : String.join(", ", all);
    }

    /**
     * Whether a core can be granted in survival contexts. False if invalid or blocked.
     */
    public static boolean canSurvivalGrant(String value) {
        String n = normalize(value);
        return isValid(n) && !isBlocked(n);
    }

    // ── Roll weighting ────────────────────────────────────────────────────

    private static double weightOf(String core) {
        return switch (core) {
            case FLUX -> ItemAttrConfig.WEIGHT_FLUX.get();
            case NEXUS -> ItemAttrConfig.WEIGHT_NEXUS.get();
            case ASTRALIS -> ItemAttrConfig.WEIGHT_ASTRALIS.get();
            case ZENITH -> ItemAttrConfig.WEIGHT_ZENITH.get();
            case OMNIFRAME -> ItemAttrConfig.WEIGHT_OMNIFRAME.get();
            default -> 0.0;
        };
    }

    /**
     * Stochastically assigns a core based on the config-defined weights. The most common unblocked core absorbs any
     * weight from blocked cores. If all cores are blocked — {@link #mostCommonUnblockedIndex()} returns -1 — an empty
     * string is returned.
     */
    public static String roll(Random rng) {
        return roll(rng, false);
    }

    /**
     * Jackpot-aware weighted roll. When {@code isJackpot==true}, rare cores are boosted to the configured rare weight.
     */
    public static String roll(Random rng, boolean isJackpot) {
        // Find the most-common unblocked core — it absorbs all blocked weight
        int commonIdx = mostCommonUnblockedIndex();
        // An empty result fails isValid, so passing it to applyArmorCore() returns false.
        if (commonIdx < 0) {
            return ""; // all cores blocked
        }

        // Calculate effective weights
        double[] w = new double[CORES.length];
        for (int i = 0; i < CORES.length; i++) {
            w[i] = weightOf(CORES[i]);
        }

        // On jackpot, rare cores are boosted at the expense of common ones
        if (isJackpot) {
            // The boost runs before blocking, so a blocked rare core hands its boosted weight to
            // commonIdx.
            applyJackpotWeights(w);
        }

        // Blocked cores forfeit their weight to the most-common core
        double blockedWeight = 0;
        for (int i = 0; i < CORES.length; i++) {
            if (isBlocked(CORES[i])) {
                blockedWeight += w[i];
                w[i] = 0;
            }
        }
        // commonIdx was picked by base config weights, not by jackpot-adjusted ones.
        w[commonIdx] += blockedWeight;

        double total = 0;
        for (double x : w) {
            total += x;
        }
        // nextDouble() is in [0, 1), so roll < total and some core is normally returned. Example:
        // weights 50/30/15/4/1 with Zenith blocked give Flux 54 out of 100.
        double roll = rng.nextDouble() * total;
        double acc = 0;
        for (int i = 0; i < CORES.length; i++) {
            acc += w[i];
            if (roll < acc) {
                return CORES[i];
            }
        }
        // Reached when every weight is 0: roll and acc are both 0, and 0 < 0 is false.
        return CORES[commonIdx];
    }

    /**
     * Raises every core with a weight at or below the jackpot threshold to the configured rare weight, and takes the
     * added weight proportionally from the cores above the threshold.
     */
    private static void applyJackpotWeights(double[] w) {
        double threshold = ItemAttrConfig.JACKPOT_ARMOR_WEIGHT_THRESHOLD.get();
        double excessTotal = 0;
        double nonRareTotal = 0;
        // The weights before the boost: only those above the threshold give weight up below.
        final double[] base = w.clone();

        // Identify rare cores and calculate excess weight
        for (int i = 0; i < CORES.length; i++) {
            // Zero-weight cores stay at zero, so a jackpot cannot bring back a core that config
            // disabled.
            if (w[i] <= 0) {
                continue; // skip zero-weight cores
            }

            // The threshold is inclusive: a weight equal to it counts as rare.
            if (w[i] <= threshold) {
                // Rare core — boost it but track excess to redistribute
                double boost = ItemAttrConfig.JACKPOT_ARMOR_WEIGHT_RARE.get();
                // If the rare weight is below a core's current weight, the core is lowered and
                // nothing is added to excessTotal.
                excessTotal += Math.max(0, boost - w[i]);
                w[i] = boost;
            } else {
                // Common core — counted for redistribution
                nonRareTotal += w[i];
            }
        }

        // Redistribute excess to non-rare cores proportionally
        if (excessTotal > 0 && nonRareTotal > 0) {
            for (int i = 0; i < CORES.length; i++) {
                if (base[i] > threshold) {
                    // This is a non-rare core — take proportional share of excess
                    double proportion = w[i] / nonRareTotal;
                    // Example: threshold 5, rare weight 10, weights 50/30/15/4/1. Zenith gains 6
                    // and Omniframe 9, so excessTotal is 15 and nonRareTotal is 95. Flux loses
                    // about 7.89, Nexus 4.74 and Astralis 2.37, and the total stays 100.
                    double subtraction = excessTotal * proportion;
                    // The clamp stops a weight going negative when the excess is larger than that
                    // core's weight. In that case the total grows.
                    w[i] = Math.max(0, w[i] - subtraction);
                }
                // Rare cores stay at boosted value
            }
        }
    }

    /**
     * Pity system: every 5th jackpot roll is GUARANTEED Nexus+ (never Flux). Per-player tracking, cleared on logout.
     * Non-jackpot rolls are not counted.
     */
    public static String rollWithPity(Random rng, java.util.UUID playerId, boolean isJackpot) {
        if (!isJackpot) {
            // Non-jackpot: normal weighted roll
            return roll(rng, false);
        }

        // merge() starts a new player at 1 and adds 1 otherwise.
        int rollCount = PITY_ROLL_COUNTS.merge(playerId, 1, Integer::sum);

        if (rollCount < PITY_ROLL_INTERVAL) {
            // Regular jackpot roll: boosted rare weights, any core possible
            return roll(rng, true);
        } else {
            // Guaranteed pity roll: guaranteed Nexus+, never Flux
            PITY_ROLL_COUNTS.put(playerId, 0);
            // The pity pool uses fixed percentages and reads neither the config weights nor the
            // block list.
            return rollPityPool(rng);
        }
    }

    /**
     * Guaranteed pity roll: ONLY Nexus/Astralis/Zenith/Omniframe — NEVER Flux.
     */
    private static String rollPityPool(Random rng) {
        // 0–30 gives Nexus, 30–60 Astralis, 60–85 Zenith, 85–100 Omniframe.
        double roll = rng.nextDouble() * 100.0;
        if (roll < 30.0) return NEXUS; // 30%
        if (roll < 60.0) return ASTRALIS; // 30%
        if (roll < 85.0) return ZENITH; // 25%
        return OMNIFRAME; // 15%
    }

    /** Convenience: returns the % chance of a given core from a full (non-jackpot) roll. */
    public static double weightPercent(String core) {
        double total = 0;
        for (String c : CORES) {
            total += weightOf(c);
        }
        // Uses base weights only: blocking and jackpot boosts are ignored. A zero total gives 0
        // rather than dividing by zero.
        return total <= 0 ? 0 : weightOf(core) / total * 100.0;
    }

    /**
     * The strict > keeps the earliest core on ties. Starting bestW at -1 lets an unblocked
     * zero-weight core still be chosen, so -1 is returned only when all cores are blocked.
     */
    private static int mostCommonUnblockedIndex() {
        int best = -1;
        double bestW = -1;
        for (int i = 0; i < CORES.length; i++) {
            if (!isBlocked(CORES[i])) {
                double w = weightOf(CORES[i]);
                if (w > bestW) {
                    bestW = w;
                    best = i;
                }
            }
        }
        return best;
    }

    // ── Read / Write ──────────────────────────────────────────────────────

    /**
     * Sets the armour core on a stack. Invalid values are ignored; blocked cores are applied only when
     * {@code forceIgnoreBlock} is true (OP path).
     */
    public static boolean applyArmorCore(ItemStack stack, String coreValue, boolean forceIgnoreBlock) {
        String n = normalize(coreValue);
        if (!isValid(n)) {
            return false;
        }
        // Invalid identifiers are rejected even on the forced path.
        if (!forceIgnoreBlock && isBlocked(n)) {
            return false;
        }
        CompoundTag mod = ItemAttrCommand.getOrCreateModTag(stack);
        // The normalised form is what gets stored.
        mod.m_128359_(NBT_ARMOR_RANK, n);
        // Must run after every write or removal so the unbreakable state follows the current core.
        CompactingUtil.recomputeUnbreakable(stack);
        return true;
    }

    /** Removes the armour core from a stack. */
    public static void clearArmorCore(ItemStack stack) {
        // 10 is the NBT compound tag type. Stacks without the sub-tag are left untouched.
        if (stack.m_41782_() && stack.m_41783_().m_128425_("ItemAttrMod", 10)) {
            stack.m_41783_().m_128469_("ItemAttrMod").m_128473_(NBT_ARMOR_RANK);
            CompactingUtil.recomputeUnbreakable(stack);
        }
    }

    /**
     * Reads the stored core from a stack, or an empty string if none. Falls back to the global item template's armour
     * core if no NBT value exists.
     */
    public static String readArmorCore(ItemStack stack) {
        if (!stack.m_41619_() && stack.m_41782_() && stack.m_41783_().m_128425_("ItemAttrMod", 10)) {
            CompoundTag mod = stack.m_41783_().m_128469_("ItemAttrMod");
            if (mod.m_128441_(NBT_ARMOR_RANK)) {
                // The stored string is returned as is, without normalising it again.
                return mod.m_128461_(NBT_ARMOR_RANK);
            }
        }
        // Template fallback
        GlobalItemTemplateUtil.Template tpl = GlobalItemTemplateUtil.templateFor(stack);
        // Because of this fallback, a stack cleared with clearArmorCore() can still report the
        // template's core.
        return (tpl != null && tpl.armorCore != null) ? tpl.armorCore : "";
    }

    // ── Helpers ───────────────────────────────────────────────────────────

    /** Determines whether an item stack is part of an armor slot. */
    public static boolean isArmorSlotItem(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        // Only the four armour slots count; main-hand and off-hand items return false.
        var slot = LivingEntity.m_147233_(stack);
        return slot == EquipmentSlot.HEAD
                || slot == EquipmentSlot.CHEST
                || slot == EquipmentSlot.LEGS
                || slot == EquipmentSlot.FEET;
    }
}
