package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;

/**
 * Centralizes all XP-level cost calculations.
 * <p>
 * Effect cost scaling:
 * - Vanilla effects cost the base cost.
 * - Modded effects cost base cost * moddedMultiplier.
 * - Higher tiers multiply cost exponentially via tierMultiplier.
 */
public final class CostUtil {

    private CostUtil() {}

    // ---- Effect cost ----

    public static int effectCost(MobEffect effect, int tier) {
        // Tier 1 is the base cost, and each further tier multiplies it by EFFECT_TIER_MULTIPLIER.
        // With base 5 and multiplier 2, tier 3 gives 5*2*2 = 20 before scaleCost.
        if (tier < 1) throw new IllegalArgumentException("tier must be >= 1");
        ResourceLocation id = BuiltInRegistries.f_256974_.m_7981_(effect);
        // An effect with a null id is priced as vanilla.
        boolean modded = id != null && !id.m_135827_().equals("minecraft");
        double multiplier = modded ? ItemAttrConfig.MODDED_EFFECT_MULTIPLIER.get() : 1.0;
        double vanillaBase = ItemAttrConfig.VANILLA_EFFECT_BASE_COST.get() * multiplier;
        double scaled = vanillaBase;
        for (int i = 1; i < tier; i++) {
            scaled *= ItemAttrConfig.EFFECT_TIER_MULTIPLIER.get();
            // Returns before the int cast below could overflow.
            if (scaled > Integer.MAX_VALUE) {
                return scaleCost(Integer.MAX_VALUE);
            }
        }
        return scaleCost((int) scaled);
    }

    // ---- Level thresholds (configurable divisor per kind) ----

    public static int damageLevelThreshold(double damage) {
        return levelThreshold(damage, ItemAttrConfig.DAMAGE_LEVEL_THRESHOLD_DIVISOR.get());
    }

    public static int speedLevelThreshold(double speed) {
        return levelThreshold(speed, ItemAttrConfig.SPEED_LEVEL_THRESHOLD_DIVISOR.get());
    }

    public static int rangeLevelThreshold(double value) {
        return levelThreshold(value, ItemAttrConfig.RANGE_LEVEL_THRESHOLD_DIVISOR.get());
    }

    public static int armorLevelThreshold(double armor) {
        return levelThreshold(armor, ItemAttrConfig.ARMOR_LEVEL_THRESHOLD_DIVISOR.get());
    }

    private static int levelThreshold(double value, double divisor) {
        // Rounds up and never goes below 0. For example, 7.5 with divisor 2 needs 4 levels, and
        // any negative value needs 0.
        return Math.max(0, (int) Math.ceil(value / divisor));
    }

    // ---- XP threshold and point cost for leveling ----
    //
    // Total XP points needed to reach a level, per vanilla's piecewise formula:
    //   - Levels 0-16:  level^2 + 6*level
    //   - Levels 17-31: 2.5*level^2 - 40.5*level + 360
    //   - Level 32+:    4.5*level^2 - 162.5*level + 2220

    public static long cumulativeXpForLevel(int level) {
        if (level <= 0) return 0L;
        double lvl = level;
        double xp;
        if (level <= 16) {
            xp = lvl * lvl + 6.0 * lvl;
        } else if (level <= 31) {
            xp = 2.5 * lvl * lvl - 40.5 * lvl + 360.0;
        } else {
            xp = 4.5 * lvl * lvl - 162.5 * lvl + 2220.0;
        }
        // Example: level 10 needs 160 points, level 20 needs 550, and level 32 needs 1628.
        return Math.round(xp);
    }

    public static int xpPointCostForLevel(int level) {
        // A percent of the cumulative total: at 10 percent, level 20 costs 55 points before
        // scaleCost. The cost is never less than 1.
        double cost = (double) cumulativeXpForLevel(level) * (ItemAttrConfig.LEVEL_THRESHOLD_COST_PERCENT.get() / 100.0);
        return scaleCost(Math.max(1, (int) Math.round(cost)));
    }

    // ---- Fixed costs for consumables ----

    public static int weaponFluxCoreCost() {
        return scaleCost(ItemAttrConfig.WEAPON_FLUX_CORE_COST.get());
    }

    public static int armorFluxCoreCost() {
        return scaleCost(ItemAttrConfig.ARMOR_FLUX_CORE_COST.get());
    }

    public static int randomFluxCoreCost() {
        return scaleCost(ItemAttrConfig.RANDOM_FLUX_CORE_COST.get());
    }

    public static String formatCost(int levels) {
        return levels + " lvl";
    }

    /**
     * Shared helper so modules applying the global multiplier still respect the
     * optional cost cap in one place.
     */
    public static int scaleCost(int base) {
        double multiplied = base * ItemAttrConfig.COST_MULTIPLIER.get();
        int cap = ItemAttrConfig.MAX_LEVEL_COST_CAP.get();
        // A negative cap disables capping. The multiplier applies first, so the cap bounds the
        // final cost.
        if (cap >= 0 && multiplied > cap) {
            multiplied = cap;
        }
        if (multiplied > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        return (int) multiplied;
    }
}
