/*
 * Tracks a fixed list of weapon core ranks and which of them are blocked, either at runtime or by
 * config, and picks a core for an item stack by weighted random choice. roll builds a weight array
 * from config and can reshape it for jackpot rolls. It then moves the weight of blocked cores onto
 * the most common unblocked core and walks the cumulative sum. The godfather core can be held by
 * one stack at a time: godFatherClaimed is loaded at server start, set or cleared when a stack's
 * Rank changes to or from godfather, and written back through GodfatherClaimData. A per-player
 * counter turns every fifth jackpot roll into a draw from a separate pity pool.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;

public final class FluxCoreUtil {

    public static final String GODFATHER = "godfather";
    /**
     * Order matters here: weightOf and the weight arrays index by position, and the cumulative
     * walk picks earlier entries for lower random values. Entries are already in normalized form,
     * so isValid compares against them directly.
     */
    public static final String[] CORES = {
        "everchosen",
        "juggernaut",
        "angelic",
        "reaper",
        "celestial",
        "primordial",
        GODFATHER
    };

    /**
     * Normalized core names blocked for this run only; the set is never persisted, and it is
     * merged with the config ban list wherever blocking is checked.
     */
    private static final Set<String> RUNTIME_BLOCKED = new HashSet<>();

    /**
     * Until onServerStarting runs, this is false and serverRef is null, so persistGodFatherClaim
     * does nothing and claim changes stay in memory.
     */
    private static boolean godFatherClaimed;
    private static MinecraftServer serverRef;

    // ── Pity roll counter ───────────────────────────────────────────────────
    private static final Map<UUID, Integer> PITY_ROLL_COUNTS = new HashMap<>();
    private static final int PITY_ROLL_INTERVAL = 5; // every Nth jackpot roll draws from the pity pool

    /** Call when a player logs out to clean up their pity counter. */
    public static void onPlayerLoggedOut(UUID playerId) {
        PITY_ROLL_COUNTS.remove(playerId);
    }

    private FluxCoreUtil() {}

    static void onServerStarting(MinecraftServer server) {
        serverRef = server;
        GodfatherClaimData data = GodfatherClaimData.get(server);
        godFatherClaimed = data.claimed;
    }

    private static void persistGodFatherClaim() {
        if (serverRef == null) return;
        GodfatherClaimData data = GodfatherClaimData.get(serverRef);
        data.claimed = godFatherClaimed;
        data.m_77762_();
    }

    /**
     * Lowercases the name and strips underscores, hyphens and spaces, so "Ever_Chosen" and
     * "ever-chosen" both become "everchosen"; null becomes an empty string, which matches no core.
     */
    public static String normalize(String value) {
        if (value == null) return "";
        return value.toLowerCase().replace("_", "").replace("-", "").replace(" ", "");
    }

    public static boolean isValid(String value) {
        String v = normalize(value);
        for (String c : CORES) {
            if (c.equals(v)) return true;
        }
        return false;
    }

    public static boolean isBlocked(String value) {
        String v = normalize(value);
        // The config ban list is compared as stored, so its entries only match if they are written
        // in normalized form.
        return RUNTIME_BLOCKED.contains(v) || ItemAttrConfig.WEAPON_CORE_BANNED.get().contains(v);
    }

    public static boolean block(String value) {
        String v = normalize(value);
        // Only names from CORES can be blocked; an unknown name is rejected rather than added.
        if (!isValid(v)) return false;
        RUNTIME_BLOCKED.add(v);
        return true;
    }

    public static boolean unblock(String value) {
        // Removes only runtime blocks; a core banned in config stays blocked even when this
        // returns true.
        return RUNTIME_BLOCKED.remove(normalize(value));
    }

    public static String blockedSummary() {
        // The runtime set is copied first so the summary never mutates RUNTIME_BLOCKED; a name
        // present in both lists appears once.
        Set<String> merged = new HashSet<>(RUNTIME_BLOCKED);
        merged.addAll(ItemAttrConfig.WEAPON_CORE_BANNED.get());
        return merged.isEmpty() ? "none" : String.join(", ", merged);
    }

    public static boolean canSurvivalGrant(String value) {
        String v = normalize(value);
        if (!isValid(v) || isBlocked(v)) return false;
        // Godfather is refused while another stack holds the claim, even when the core itself is
        // unblocked.
        if (GODFATHER.equals(v) && godFatherClaimed) return false;
        return true;
    }

    public static boolean isGodFatherStack(ItemStack stack) {
        // An empty stack, a stack without a tag, or a tag without an ItemAttrMod compound all
        // count as not godfather.
        if (stack.m_41619_() || !stack.m_41782_() || !stack.m_41783_().m_128425_("ItemAttrMod", 10)) return false;
        CompoundTag mod = stack.m_41783_().m_128469_("ItemAttrMod");
        String rank = mod.m_128441_("Rank") ? mod.m_128461_("Rank") : "";
        return GODFATHER.equals(rank);
    }

    /**
     * Clears the claim without touching any stack, so a stack still ranked godfather keeps its
     * Rank while another stack can now claim godfather.
     */
    public static void forceResetGodFatherClaim() {
        godFatherClaimed = false;
        persistGodFatherClaim();
    }

    // ── Weight helpers ───────────────────────────────────────────────────────

    private static double weightOf(String core) {
        // Expects a normalized name; any unrecognized name weighs 0.0.
        return switch (core) {
            case "everchosen" -> ItemAttrConfig.WEIGHT_EVERCHOSEN.get();
            case "juggernaut"   -> ItemAttrConfig.WEIGHT_JUGGERNAUT.get();
            case "angelic"      -> ItemAttrConfig.WEIGHT_ANGELIC.get();
            case "reaper"       -> ItemAttrConfig.WEIGHT_REAPER.get();
            case "celestial"    -> ItemAttrConfig.WEIGHT_CELESTIAL.get();
            case "primordial"   -> ItemAttrConfig.WEIGHT_PRIMORDIAL.get();
            case GODFATHER      -> ItemAttrConfig.WEIGHT_GODFATHER.get();
            default -> 0.0;
        };
    }

    /** Returns each core's weight as a percentage of the total pool. */
    public static double weightPercent(String core) {
        // For example, if the seven config weights sum to 200 and reaper is 10, reaper gets 10 /
        // 200 * 100 = 5.0; a total of zero or below returns 0.0 rather than dividing.
        double total = 0.0;
        for (String c : CORES) total += weightOf(c);
        return total <= 0 ? 0.0 : (weightOf(core) / total) * 100.0;
    }

    /**
     * Raises weights at or below the threshold to the jackpot values and takes the
     * increase proportionally from the weights above the threshold.
     */
    private static void applyJackpotWeights(double[] weights) {
        final double threshold = ItemAttrConfig.JACKPOT_FLUX_WEIGHT_THRESHOLD.get();

        double freedWeight = 0.0;
        double commonTotal = 0.0;
        // The weights before the boost: only those above the threshold give weight up below.
        final double[] base = weights.clone();

        for (int i = 0; i < CORES.length; i++) {
            // Cores with no weight are skipped: they are neither boosted nor asked to give weight
            // up.
            if (weights[i] <= 0) continue;
            if (weights[i] <= threshold) {
                double target = GODFATHER.equals(CORES[i])
                        ? ItemAttrConfig.JACKPOT_FLUX_WEIGHT_GODFATHER.get()
                        : ItemAttrConfig.JACKPOT_FLUX_WEIGHT_RARE.get();
                // Only the increase is counted; a rare weight already above its jackpot target is
                // still set down to the target but frees nothing.
                freedWeight += Math.max(0, target - weights[i]);
                weights[i] = target;
            } else {
                commonTotal += weights[i];
            }
        }

        // If nothing was freed, or there is no weight above the threshold to take it from, the
        // boosted weights are left as they are.
        if (freedWeight <= 0 || commonTotal <= 0) return;

        // For example, with threshold 5 and weights 60, 30, 4: the 4 is raised to a rare target of
        // 10, freeing 6. commonTotal is 90, so 60 loses 6 × 60/90 = 4 to become 56, and 30 loses 2
        // to become 28.
        for (int i = 0; i < CORES.length; i++) {
            if (base[i] > threshold) {
                double share = weights[i] / commonTotal;
                // Clamped at zero so a large freed amount cannot drive a weight negative.
                weights[i] = Math.max(0.0, weights[i] - freedWeight * share);
            }
        }
    }

    public static String roll(Random random) {
        return roll(random, false);
    }

    public static String roll(Random random, boolean jackpot) {
        // The fallback is chosen from the unboosted config weights. If no core survives the
        // blocked and claimed checks, there is no fallback and an empty string is returned.
        int fallbackIndex = mostCommonUnblockedIndex();
        if (fallbackIndex < 0) return "";

        double[] weights = new double[CORES.length];
        for (int i = 0; i < CORES.length; i++) weights[i] = weightOf(CORES[i]);

        // Boosting runs before blocking, so a blocked rare core is raised first and then its
        // boosted weight is moved to the fallback.
        if (jackpot) applyJackpotWeights(weights);

        double blockedWeight = 0.0;
        for (int i = 0; i < CORES.length; i++) {
            if (isBlocked(CORES[i]) || (GODFATHER.equals(CORES[i]) && godFatherClaimed)) {
                blockedWeight += weights[i];
                weights[i] = 0.0;
            }
        }
        // Moving blocked weight onto the fallback keeps the total unchanged; for example, weights
        // 50, 30, 20 with the 20 blocked and the 50 as fallback become 70, 30, 0.
        weights[fallbackIndex] += blockedWeight;

        double total = 0.0;
        for (double w : weights) total += w;

        // nextDouble is in [0, 1), so roll lies in [0, total); a core with weight 0 adds nothing
        // to accumulated and can never be returned by the loop.
        double roll = random.nextDouble() * total;
        double accumulated = 0.0;
        for (int i = 0; i < CORES.length; i++) {
            accumulated += weights[i];
            if (roll < accumulated) return CORES[i];
        }
        // Reached only if rounding leaves roll at or above the final sum, or if the total is zero.
        return CORES[fallbackIndex];
    }

    // ── Pity Roll System ────────────────────────────────────────────────────

    /**
     * Pity-aware weapon core roll. Every Nth jackpot roll draws from the pity pool.
     * Non-jackpot rolls use standard weighted RNG and do NOT increment the counter.
     */
    public static String rollWeaponCoreWithPity(Random random, UUID playerId, boolean jackpot) {
        if (!jackpot) {
            return roll(random, false);
        }
        // merge starts an absent player at 1 and adds 1 otherwise. With an interval of 5, jackpot
        // rolls one to four use the boosted weights, and the fifth resets the count to 0 and draws
        // from the pity pool.
        int count = PITY_ROLL_COUNTS.merge(playerId, 1, Integer::sum);
        if (count >= PITY_ROLL_INTERVAL) {
            PITY_ROLL_COUNTS.put(playerId, 0);
            // Pity roll from the top tiers
            return rollPityPool(random);
        }
        return roll(random, true);
    }

    /**
     * Picks a core from the pity pool (Angelic and above).
     * If Godfather is claimed, its share goes to Celestial and Primordial.
     */
    private static String rollPityPool(Random random) {
        double wAngelic     = 25.0;
        double wReaper      = 25.0;
        double wCelestial;
        double wPrimordial;
        double wGodfather;

        // Both branches sum to 100: 25+25+25+25 when godfather is claimed, or 25+25+20+20+10
        // otherwise, so an unclaimed godfather comes up on one pity draw in ten.
        if (godFatherClaimed) {
            wCelestial  = 25.0;
            wPrimordial = 25.0;
            wGodfather  = 0.0;
        } else {
            wCelestial  = 20.0;
            wPrimordial = 20.0;
            wGodfather  = 10.0;
        }

        double total = wAngelic + wReaper + wCelestial + wPrimordial + wGodfather;
        double roll = random.nextDouble() * total;
        // When godfather is unclaimed, the cumulative bounds are 25, 50, 70 and 90; a roll of 72.0
        // passes 70 but stays under 90, so it returns primordial. When claimed, the last bound is
        // 100, so godfather is never reached.
        double cumulative = wAngelic;
        if (roll < cumulative) return "angelic";
        cumulative += wReaper;
        if (roll < cumulative) return "reaper";
        cumulative += wCelestial;
        if (roll < cumulative) return "celestial";
        cumulative += wPrimordial;
        if (roll < cumulative) return "primordial";
        return GODFATHER;
    }

    /**
     * Scans in CORES order with a strict greater-than, so when weights are equal the earlier core
     * wins; returns -1 when every core is excluded.
     */
    private static int mostCommonUnblockedIndex() {
        int best = -1;
        double bestWeight = -1.0;
        for (int i = 0; i < CORES.length; i++) {
            if (isBlocked(CORES[i])) continue;
            if (GODFATHER.equals(CORES[i]) && godFatherClaimed) continue;
            double w = weightOf(CORES[i]);
            if (w > bestWeight) {
                bestWeight = w;
                best = i;
            }
        }
        return best;
    }

    public static boolean applyFluxCore(ItemStack stack, String value, boolean forceIgnoreBlock) {
        String v = normalize(value);
        if (!isValid(v)) return false;
        // forceIgnoreBlock lets a caller apply a blocked core, but the single godfather claim is
        // still enforced below.
        if (!forceIgnoreBlock && isBlocked(v)) return false;

        CompoundTag mod = ItemAttrCommand.getOrCreateModTag(stack);
        String previousCore = mod.m_128441_("Rank") ? mod.m_128461_("Rank") : "";

        // Replacing a godfather rank with another core releases the claim and drops this stack's
        // GodFatherId, so another stack can then take godfather.
        if (GODFATHER.equals(previousCore) && !GODFATHER.equals(v)) {
            godFatherClaimed = false;
            persistGodFatherClaim();
            mod.m_128473_("GodFatherId");
        }

        if (GODFATHER.equals(v) && !GODFATHER.equals(previousCore)) {
            // If another stack holds the claim, the method fails here before Rank is written.
            // Reapplying godfather to a stack that already has it skips this whole block, issuing
            // no new GodFatherId.
            if (godFatherClaimed) return false;
            godFatherClaimed = true;
            persistGodFatherClaim();
            mod.m_128359_("GodFatherId", UUID.randomUUID().toString());
        }

        mod.m_128359_("Rank", v);
        return true;
    }

    public static void clearFluxCore(ItemStack stack) {
        // A stack with no ItemAttrMod compound has nothing to clear, and the claim is left as it
        // is.
        if (!stack.m_41782_() || !stack.m_41783_().m_128425_("ItemAttrMod", 10)) return;
        CompoundTag mod = stack.m_41783_().m_128469_("ItemAttrMod");
        String previousCore = mod.m_128441_("Rank") ? mod.m_128461_("Rank") : "";

        if (GODFATHER.equals(previousCore)) {
            godFatherClaimed = false;
            persistGodFatherClaim();
        }

        mod.m_128473_("Rank");
        mod.m_128473_("GodFatherId");
    }
}
