package com.brimeren.mod.config;
import java.util.List;
import net.minecraftforge.common.ForgeConfigSpec;

/*
 * Configuration entries for the mod's balance values: weights, damage, cooldowns,
 * adaptation timers, boss abilities and compact-item settings.
 */
public final class ItemAttrConfig {
    /**
     * The builder is initialized at its declaration so it already exists when the entries are
     * defined. Static fields are set up in textual order, so code placed above this line would see
     * it as null.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * This field has no initializer, so Java requires it to be assigned exactly once while the
     * class initializes. Anything that reads it during that initialization, before the assignment,
     * sees null.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * Each field holds a value holder, not a setting. The holder never changes, but what its get()
     * returns follows the loaded config file. Callers should call get() where the value is used
     * rather than copy it into their own static fields, because a copy taken early would not
     * follow a reload.
     */
    public static final ForgeConfigSpec.BooleanValue SERVER_UTILITY_ONLY;

    public static final ForgeConfigSpec.DoubleValue COST_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue MODDED_EFFECT_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue EFFECT_TIER_MULTIPLIER;
    /**
     * This base cost is an IntValue, while the multipliers above it are DoubleValue. Any
     * arithmetic that mixes them works in double.
     */
    public static final ForgeConfigSpec.IntValue    VANILLA_EFFECT_BASE_COST;

    public static final ForgeConfigSpec.DoubleValue DAMAGE_LEVEL_THRESHOLD_DIVISOR;
    public static final ForgeConfigSpec.DoubleValue SPEED_LEVEL_THRESHOLD_DIVISOR;
    public static final ForgeConfigSpec.DoubleValue RANGE_LEVEL_THRESHOLD_DIVISOR;
    public static final ForgeConfigSpec.DoubleValue ARMOR_LEVEL_THRESHOLD_DIVISOR;
    public static final ForgeConfigSpec.DoubleValue LEVEL_THRESHOLD_COST_PERCENT;

    public static final ForgeConfigSpec.IntValue WEAPON_FLUX_CORE_COST;
    public static final ForgeConfigSpec.IntValue ARMOR_FLUX_CORE_COST;
    public static final ForgeConfigSpec.IntValue RANDOM_FLUX_CORE_COST;
    public static final ForgeConfigSpec.IntValue MAX_LEVEL_COST_CAP;
    public static final ForgeConfigSpec.BooleanValue ALLOW_SURVIVAL_MENU;

    /**
     * The wildcard element type means elements can be read as String through this reference but
     * not added. Any change to the list goes through the config rather than through this field.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> WEAPON_CORE_BANNED;

    public static final ForgeConfigSpec.DoubleValue WEIGHT_EVERCHOSEN;
    public static final ForgeConfigSpec.DoubleValue WEIGHT_JUGGERNAUT;
    public static final ForgeConfigSpec.DoubleValue WEIGHT_ANGELIC;
    public static final ForgeConfigSpec.DoubleValue WEIGHT_REAPER;
    public static final ForgeConfigSpec.DoubleValue WEIGHT_CELESTIAL;
    public static final ForgeConfigSpec.DoubleValue WEIGHT_PRIMORDIAL;
    public static final ForgeConfigSpec.DoubleValue WEIGHT_GODFATHER;

    /**
     * This uses the same read-only wildcard list type as the weapon list above, kept as a separate
     * entry so the two lists are set independently.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ARMOR_CORE_BANNED;

    public static final ForgeConfigSpec.DoubleValue WEIGHT_FLUX;
    public static final ForgeConfigSpec.DoubleValue WEIGHT_NEXUS;
    public static final ForgeConfigSpec.DoubleValue WEIGHT_ASTRALIS;
    public static final ForgeConfigSpec.DoubleValue WEIGHT_ZENITH;
    public static final ForgeConfigSpec.DoubleValue WEIGHT_OMNIFRAME;

    public static final ForgeConfigSpec.DoubleValue REAPER_DAMAGE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue GODFATHER_DAMAGE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue PRIMORDIAL_RAGE_PERCENT_PER_KILL;
    public static final ForgeConfigSpec.DoubleValue PRIMORDIAL_RAGE_MAX_PERCENT;

    public static final ForgeConfigSpec.DoubleValue JUGGERNAUT_EXPLOSION_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue JUGGERNAUT_EXPLOSION_RADIUS;
    public static final ForgeConfigSpec.DoubleValue CELESTIAL_DIVIDE_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue PRIMORDIAL_CLAW_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue PRIMORDIAL_SHOCKWAVE_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue GODFATHER_SLASH_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue GODFATHER_PUSH_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue GODFATHER_ORB_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue OMNIFRAME_REPEL_IMPACT_DAMAGE;

    /**
     * Destruction is controlled by an on/off switch plus a separate scale, so the scale can stay
     * set while the switch is off.
     */
    public static final ForgeConfigSpec.BooleanValue  TERRAIN_DESTRUCTION_ENABLED;
    public static final ForgeConfigSpec.DoubleValue   DESTRUCTION_SCALE_PERCENT;

    public static final ForgeConfigSpec.IntValue CELESTIAL_FREEZE_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.IntValue CELESTIAL_DIVIDE_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.IntValue PRIMORDIAL_CLAW_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.IntValue PRIMORDIAL_SHOCKWAVE_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.IntValue GODFATHER_SLASH_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.IntValue GODFATHER_PUSH_COOLDOWN_SECONDS;
    /**
     * The plain cooldown and the minimum cooldown are separate whole-second entries, each set on
     * its own.
     */
    public static final ForgeConfigSpec.IntValue OMNIFRAME_REPEL_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.IntValue OMNIFRAME_REPEL_COOLDOWN_MIN_SECONDS;

    public static final ForgeConfigSpec.DoubleValue FROSTBITE_1_DEFENSE_REDUCTION_PERCENT;
    public static final ForgeConfigSpec.DoubleValue FROSTBITE_2_DEFENSE_REDUCTION_PERCENT;
    public static final ForgeConfigSpec.IntValue FROZEN_DURATION_SECONDS;
    public static final ForgeConfigSpec.DoubleValue FROZEN_IMMUNITY_MAX_HEALTH;
    public static final ForgeConfigSpec.IntValue SHATTER_DURATION_SECONDS;
    public static final ForgeConfigSpec.DoubleValue SHATTER_DAMAGE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue SCORCHED_FIRE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue SCORCHED_FIRE_RESISTANCE_MULTIPLIER;
    public static final ForgeConfigSpec.IntValue SUMMIT_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.DoubleValue SUMMIT_RADIUS;
    public static final ForgeConfigSpec.IntValue SUMMIT_FREEZE_SECONDS;
    public static final ForgeConfigSpec.IntValue SUMMIT_SHATTER_SECONDS;
    public static final ForgeConfigSpec.DoubleValue SUMMIT_SHATTER_MULTIPLIER;
    public static final ForgeConfigSpec.IntValue HELLFIRE_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.DoubleValue HELLFIRE_RADIUS;
    public static final ForgeConfigSpec.IntValue HELLFIRE_PET_COUNT;
    public static final ForgeConfigSpec.IntValue HELLFIRE_PET_DURATION_SECONDS;
    public static final ForgeConfigSpec.IntValue ABSOLUTE_ZERO_ULTIMATE_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.DoubleValue ABSOLUTE_ZERO_ULTIMATE_RADIUS;
    public static final ForgeConfigSpec.DoubleValue ABSOLUTE_ZERO_ULTIMATE_HEIGHT;
    public static final ForgeConfigSpec.IntValue ABSOLUTE_ZERO_ULTIMATE_BOSS_FROZEN_SECONDS;
    public static final ForgeConfigSpec.IntValue ABSOLUTE_ZERO_ULTIMATE_BOSS_SHATTER_SECONDS;
    public static final ForgeConfigSpec.DoubleValue ABSOLUTE_ZERO_ULTIMATE_BOSS_SHATTER_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue PERMAFROST_SHATTER_MULTIPLIER;
    // Combat Adaptation

    // Global adaptation tuning
    public static final ForgeConfigSpec.DoubleValue ADAPTATION_TIMER_VARIANCE_PERCENT;
    public static final ForgeConfigSpec.DoubleValue ADAPTATION_ACCELERATE_SHAVE_PERCENT;
    public static final ForgeConfigSpec.DoubleValue ADAPTATION_STAGE_GAIN_MIN_PERCENT;
    public static final ForgeConfigSpec.DoubleValue ADAPTATION_STAGE_GAIN_MAX_PERCENT;

    // Damage source adaptation
    public static final ForgeConfigSpec.DoubleValue DAMAGE_SOURCE_ADAPTATION_BASE_SECONDS;
    /**
     * True damage has its own maximum reduction entry, separate from the general maximum on the
     * next line, so each can be tuned independently.
     */
    public static final ForgeConfigSpec.DoubleValue DAMAGE_SOURCE_TRUE_DAMAGE_MAX_REDUCTION_PERCENT;
    public static final ForgeConfigSpec.DoubleValue DAMAGE_SOURCE_MAX_REDUCTION_PERCENT;

    // Environment / effect adaptation
    public static final ForgeConfigSpec.DoubleValue ENVIRONMENT_ADAPTATION_BASE_SECONDS;
    public static final ForgeConfigSpec.DoubleValue EFFECT_ADAPTATION_BASE_SECONDS;
    public static final ForgeConfigSpec.DoubleValue CUSTOM_EFFECT_ADAPTATION_BASE_SECONDS;

    public static final ForgeConfigSpec.DoubleValue ALMIGHTY_SWORD_ACTIVATION_RADIUS_BLOCKS;
    public static final ForgeConfigSpec.DoubleValue ALMIGHTY_SWORD_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue ALMIGHTY_SWORD_SPEED;
    public static final ForgeConfigSpec.DoubleValue ALMIGHTY_SWORD_RANGE;
    /**
     * The Law of Time and Calamity timings are whole seconds (IntValue), while the Calamity radius
     * and damage values are DoubleValue.
     */
    public static final ForgeConfigSpec.IntValue    LAW_OF_TIME_DURATION_SECONDS;
    public static final ForgeConfigSpec.IntValue    LAW_OF_TIME_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.IntValue    CALAMITY_CHARGE_SECONDS;
    public static final ForgeConfigSpec.IntValue    CALAMITY_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.DoubleValue CALAMITY_RADIUS;
    public static final ForgeConfigSpec.DoubleValue CALAMITY_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue CALAMITY_INTERRUPT_KNOCKBACK_TOLERANCE_BLOCKS;
    public static final ForgeConfigSpec.DoubleValue CALAMITY_INTERRUPT_DAMAGE_PERCENT_OF_MAX_HP;
    public static final ForgeConfigSpec.IntValue    ALMIGHTY_PLAIN_CLICK_COUNT_THRESHOLD;
    /**
     * Interval entries are DoubleValue, unlike the whole-second IntValue cooldowns and durations
     * around them, so fractional seconds such as 0.5 are accepted. At Minecraft's 20 ticks per
     * second, 0.5 seconds is 10 ticks. Changing an entry between IntValue and DoubleValue also
     * changes the type that callers unbox from get().
     */
    public static final ForgeConfigSpec.DoubleValue CALAMITY_SHOCKWAVE_INTERVAL_SECONDS;
    public static final ForgeConfigSpec.DoubleValue CALAMITY_SHOCKWAVE_RADIUS;
    public static final ForgeConfigSpec.DoubleValue CALAMITY_SHOCKWAVE_KNOCKBACK_STRENGTH;
    public static final ForgeConfigSpec.IntValue    CALAMITY_GROWTH_COLUMNS_PER_TICK;
    public static final ForgeConfigSpec.IntValue    CALAMITY_SKY_BEAM_DURATION_SECONDS;
    public static final ForgeConfigSpec.DoubleValue CALAMITY_SKY_BEAM_INTERVAL_SECONDS;
    public static final ForgeConfigSpec.DoubleValue CALAMITY_SKY_BEAM_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue CALAMITY_SKY_BEAM_RADIUS;
    public static final ForgeConfigSpec.DoubleValue ALMIGHTY_PULSE_INTERVAL_SECONDS;
    public static final ForgeConfigSpec.DoubleValue ALMIGHTY_PULSE_RADIUS;
    /**
     * These pulse timings are DoubleValue, while the general frozen duration above is a
     * whole-second IntValue. The same kind of timing therefore accepts fractions here but not
     * there.
     */
    public static final ForgeConfigSpec.DoubleValue ALMIGHTY_PULSE_FREEZE_SECONDS;
    public static final ForgeConfigSpec.DoubleValue ALMIGHTY_PULSE_REGEN_DENY_SECONDS;
    public static final ForgeConfigSpec.DoubleValue DEATH_BEAM_DAMAGE_PER_SECOND;
    public static final ForgeConfigSpec.DoubleValue DEATH_BEAM_RANGE;
    public static final ForgeConfigSpec.DoubleValue DEATH_BEAM_CHARGE_INTERVAL_SECONDS;
    public static final ForgeConfigSpec.DoubleValue ALMIGHTY_TRUE_DAMAGE_STABILIZE_PERCENT;
    public static final ForgeConfigSpec.DoubleValue GODS_GRASP_MAX_RANGE;
    public static final ForgeConfigSpec.DoubleValue GODS_GRASP_PULL_SPEED_BLOCKS_PER_SECOND;
    public static final ForgeConfigSpec.DoubleValue GODS_GRASP_SLAM_DISTANCE_THRESHOLD;
    /**
     * The erosion damage cap is a DoubleValue, unlike the whole-second IntValue crippled durations
     * declared below it.
     */
    public static final ForgeConfigSpec.DoubleValue GODS_GRASP_EROSION_DAMAGE_CAP_PER_TWO_SECONDS;
    public static final ForgeConfigSpec.DoubleValue GODS_GRASP_SLAM_DAMAGE;
    public static final ForgeConfigSpec.IntValue    GODS_GRASP_CRIPPLED_DURATION_SECONDS;
    public static final ForgeConfigSpec.IntValue    GODS_GRASP_CRIPPLED_REGEN_DURATION_SECONDS;
    public static final ForgeConfigSpec.DoubleValue GODS_GRASP_CRIPPLED_DAMAGE_TAKEN_INCREASE_PERCENT;
    public static final ForgeConfigSpec.IntValue    GODS_GRASP_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.DoubleValue DEFENSE_ADAPTATION_BASE_SECONDS;
    public static final ForgeConfigSpec.DoubleValue ATTACK_ADAPTATION_BASE_SECONDS;
    public static final ForgeConfigSpec.DoubleValue ATTACK_ADAPTATION_DAMAGE_BONUS_PERCENT_PER_STAGE;
    public static final ForgeConfigSpec.DoubleValue WEAKNESS_SCAN_BASE_SECONDS;
    // Seal adaptation
    public static final ForgeConfigSpec.DoubleValue SEAL_ADAPTATION_FAST_TIMER_SECONDS;
    public static final ForgeConfigSpec.DoubleValue SEAL_ADAPTATION_SLOW_TIMER_SECONDS;
    public static final ForgeConfigSpec.DoubleValue SEAL_ADAPTATION_PERMANENT_BONUS_PERCENT;

    public static final ForgeConfigSpec.IntValue    SOLAR_RAY_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.DoubleValue SOLAR_RAY_SUN_HEIGHT;
    public static final ForgeConfigSpec.DoubleValue SOLAR_RAY_SUN_RADIUS;
    public static final ForgeConfigSpec.IntValue    SOLAR_RAY_DELAY_SECONDS;
    public static final ForgeConfigSpec.IntValue    SOLAR_RAY_TOTAL_DURATION_SECONDS;
    public static final ForgeConfigSpec.DoubleValue SOLAR_RAY_TARGET_RADIUS;
    public static final ForgeConfigSpec.IntValue    SOLAR_RAY_MAX_BEAMS;
    public static final ForgeConfigSpec.DoubleValue SOLAR_RAY_METEOR_LAVA_RADIUS;
    public static final ForgeConfigSpec.DoubleValue SOLAR_RAY_FINAL_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue SOLAR_RAY_FINAL_RADIUS;
    public static final ForgeConfigSpec.DoubleValue SOLAR_RAY_MAGMA_RADIUS;
    public static final ForgeConfigSpec.DoubleValue SOLAR_RAY_SHAFT_RADIUS;
    public static final ForgeConfigSpec.IntValue    SOLAR_RAY_DETONATION_COUNT;
    public static final ForgeConfigSpec.DoubleValue SOLAR_RAY_SECONDARY_DETONATION_RADIUS;
    public static final ForgeConfigSpec.DoubleValue SOLAR_RAY_SECONDARY_DETONATION_DAMAGE;


    public static final ForgeConfigSpec.IntValue    AETHER_BEAM_CHANNEL_SECONDS;
    public static final ForgeConfigSpec.DoubleValue AETHER_BEAM_DAMAGE;
    // Max beam distance (blocks).
    public static final ForgeConfigSpec.DoubleValue AETHER_BEAM_RANGE;
    public static final ForgeConfigSpec.DoubleValue AETHER_BEAM_EXPLOSION_RADIUS;
    public static final ForgeConfigSpec.DoubleValue AETHER_BEAM_EXPLOSION_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue AETHER_BEAM_EXPLOSION_KNOCKBACK;

    public static final ForgeConfigSpec.DoubleValue SACRED_FLAME_BEAM_RANGE;

    public static final ForgeConfigSpec.DoubleValue SACRED_FLAME_EXPLOSION_RADIUS;
    public static final ForgeConfigSpec.DoubleValue SACRED_FLAME_EXPLOSION_DAMAGE;

    public static final ForgeConfigSpec.DoubleValue FROST_BEAM_RANGE;
    public static final ForgeConfigSpec.DoubleValue FROST_EXPLOSION_RADIUS;

    /**
     * The ice spike switch is declared apart from its duration, so the duration keeps its setting
     * whatever the switch holds.
     */
    public static final ForgeConfigSpec.BooleanValue ICE_SPIKE_ENABLED;
    public static final ForgeConfigSpec.IntValue ICE_SPIKE_DURATION_SECONDS;
    public static final ForgeConfigSpec.DoubleValue SUMMIT_ICE_HEIGHT;

    public static final ForgeConfigSpec.DoubleValue ABSOLUTE_ZERO_AURA_RADIUS;
    public static final ForgeConfigSpec.IntValue ABSOLUTE_ZERO_AURA_FREEZE_SECONDS;

    public static final ForgeConfigSpec.DoubleValue SACRED_FLAME_AURA_RADIUS;

    public static final ForgeConfigSpec.DoubleValue NATURES_CREST_AURA_RADIUS;
    public static final ForgeConfigSpec.DoubleValue NATURES_CREST_BONUS_HEALTH;
    public static final ForgeConfigSpec.DoubleValue NATURES_CREST_LIFE_LEECH_PERCENT;
    public static final ForgeConfigSpec.IntValue NATURES_CREST_MEDITATION_COOLDOWN_SECONDS;

    public static final ForgeConfigSpec.IntValue NATURES_TROVE_SIZE;

    public static final ForgeConfigSpec.IntValue TREE_OF_LIFE_MAX_CHARGES;
    public static final ForgeConfigSpec.IntValue TREE_OF_LIFE_RECHARGE_SECONDS;
    public static final ForgeConfigSpec.IntValue TREE_OF_LIFE_INVULN_SECONDS;

    /**
     * This spells out java.util.List in full even though List is imported above. It is the same
     * type as the other list entries and is read-only through the wildcard in the same way.
     */
    public static final ForgeConfigSpec.ConfigValue<java.util.List<? extends String>> MATERIAL_REQUIREMENTS;
    public static final ForgeConfigSpec.ConfigValue<java.util.List<? extends String>> GLOBAL_ITEM_TEMPLATES;

    // Compact Item tuning values
    public static final ForgeConfigSpec.IntValue    COMPACT_SACRIFICES_REQUIRED;
    /**
     * Each star tier from 1 to 5 is its own field rather than an element of one list. Adding a
     * tier means declaring another field in each per-tier group below.
     */
    public static final ForgeConfigSpec.DoubleValue COMPACT_MULTIPLIER_STAR1;
    public static final ForgeConfigSpec.DoubleValue COMPACT_MULTIPLIER_STAR2;
    public static final ForgeConfigSpec.DoubleValue COMPACT_MULTIPLIER_STAR3;
    public static final ForgeConfigSpec.DoubleValue COMPACT_MULTIPLIER_STAR4;
    public static final ForgeConfigSpec.DoubleValue COMPACT_MULTIPLIER_STAR5;
    /**
     * The armor reductions follow the same five-tier layout as the multipliers above, with the cap
     * declared as a separate entry after them.
     */
    public static final ForgeConfigSpec.DoubleValue COMPACT_ARMOR_REDUCTION_STAR1;
    public static final ForgeConfigSpec.DoubleValue COMPACT_ARMOR_REDUCTION_STAR2;
    public static final ForgeConfigSpec.DoubleValue COMPACT_ARMOR_REDUCTION_STAR3;
    public static final ForgeConfigSpec.DoubleValue COMPACT_ARMOR_REDUCTION_STAR4;
    public static final ForgeConfigSpec.DoubleValue COMPACT_ARMOR_REDUCTION_STAR5;
    public static final ForgeConfigSpec.DoubleValue COMPACT_ARMOR_REDUCTION_CAP;
    // Per-tier weapon true damage values
    public static final ForgeConfigSpec.DoubleValue COMPACT_WEAPON_TRUE_DAMAGE_STAR1;
    public static final ForgeConfigSpec.DoubleValue COMPACT_WEAPON_TRUE_DAMAGE_STAR2;
    public static final ForgeConfigSpec.DoubleValue COMPACT_WEAPON_TRUE_DAMAGE_STAR3;
    public static final ForgeConfigSpec.DoubleValue COMPACT_WEAPON_TRUE_DAMAGE_STAR4;
    public static final ForgeConfigSpec.DoubleValue COMPACT_WEAPON_TRUE_DAMAGE_STAR5;
    // Per-tier player weapon damage bonus
    public static final ForgeConfigSpec.DoubleValue COMPACT_PLAYER_WEAPON_DAMAGE_BONUS_STAR1;
    public static final ForgeConfigSpec.DoubleValue COMPACT_PLAYER_WEAPON_DAMAGE_BONUS_STAR2;
}
