package com.brimeren.mod.config;

import java.util.List;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeConfigSpec.BooleanValue;
import net.minecraftforge.common.ForgeConfigSpec.ConfigValue;
import net.minecraftforge.common.ForgeConfigSpec.DoubleValue;
import net.minecraftforge.common.ForgeConfigSpec.IntValue;

// Config value fields for compact player gear, gear effects, boss behaviour and jackpot drops.
public final class ItemAttrConfig {
    /**
     * Every field is static final with no initializer, so a static initializer must assign each
     * one exactly once before the class can be used. Java refuses to compile the class if any
     * field is left unassigned or is assigned twice. Each field holds a config handle, not a
     * number. Call get() where the value is used so that a reloaded config file is seen. Copying
     * the result into a long-lived field would keep the old value.
     */
    public static final DoubleValue COMPACT_PLAYER_WEAPON_DAMAGE_BONUS_STAR3;
    public static final DoubleValue COMPACT_PLAYER_WEAPON_DAMAGE_BONUS_STAR4;
    public static final DoubleValue COMPACT_PLAYER_WEAPON_DAMAGE_BONUS_STAR5;
    public static final DoubleValue COMPACT_PLAYER_WEAPON_SPEED_BONUS_STAR1;
    public static final DoubleValue COMPACT_PLAYER_WEAPON_SPEED_BONUS_STAR2;
    public static final DoubleValue COMPACT_PLAYER_WEAPON_SPEED_BONUS_STAR3;
    public static final DoubleValue COMPACT_PLAYER_WEAPON_SPEED_BONUS_STAR4;
    public static final DoubleValue COMPACT_PLAYER_WEAPON_SPEED_BONUS_STAR5;
    public static final DoubleValue COMPACT_PLAYER_ARMOR_BONUS_STAR1;
    public static final DoubleValue COMPACT_PLAYER_ARMOR_BONUS_STAR2;
    public static final DoubleValue COMPACT_PLAYER_ARMOR_BONUS_STAR3;
    public static final DoubleValue COMPACT_PLAYER_ARMOR_BONUS_STAR4;
    public static final DoubleValue COMPACT_PLAYER_ARMOR_BONUS_STAR5;
    public static final DoubleValue COMPACT_PLAYER_ARMOR_TOUGHNESS_BONUS_STAR1;
    public static final DoubleValue COMPACT_PLAYER_ARMOR_TOUGHNESS_BONUS_STAR2;
    public static final DoubleValue COMPACT_PLAYER_ARMOR_TOUGHNESS_BONUS_STAR3;
    public static final DoubleValue COMPACT_PLAYER_ARMOR_TOUGHNESS_BONUS_STAR4;
    public static final DoubleValue COMPACT_PLAYER_ARMOR_TOUGHNESS_BONUS_STAR5;
    public static final BooleanValue COMPACT_STAR5_UNBREAKABLE_ENABLED;
    public static final DoubleValue GEAR_ATTACK_GOLDEN_DAMAGE_BONUS_PERCENT;
    public static final DoubleValue GEAR_ATTACK_DIAMOND_DAMAGE_BONUS_PERCENT;
    public static final DoubleValue GEAR_ATTACK_CORRUPTED_DAMAGE_BONUS_PERCENT;
    public static final DoubleValue GEAR_ATTACK_CORRUPTED_LIFESTEAL_PERCENT;
    public static final DoubleValue GEAR_ATTACK_GOLDEN_MOB_DROP_CHANCE_PERCENT;
    public static final DoubleValue GEAR_ATTACK_DIAMOND_MOB_DROP_CHANCE_PERCENT;
    public static final DoubleValue GEAR_ATTACK_GOLDEN_CHEST_DROP_CHANCE_PERCENT;
    public static final DoubleValue GEAR_ATTACK_DIAMOND_CHEST_DROP_CHANCE_PERCENT;
    public static final DoubleValue GEAR_ATTACK_GOLDEN_BOSS_DROP_CHANCE_PERCENT;
    public static final DoubleValue GEAR_ATTACK_DIAMOND_BOSS_DROP_CHANCE_PERCENT;
    public static final DoubleValue GEAR_ATTACK_CORRUPTED_BOSS_DROP_CHANCE_PERCENT;
    public static final DoubleValue GEAR_FROST_DROP_CHANCE_PERCENT;
    public static final DoubleValue GEAR_INFERNO_DROP_CHANCE_PERCENT;
    public static final DoubleValue GEAR_INFERNO_LAVA_SWIM_SPEED_MULTIPLIER;
    public static final DoubleValue RAVAGED_APPLY_CHANCE_PERCENT;
    /**
     * Fields ending in Seconds and fields ending in Ticks share the IntValue type, so nothing in
     * the type system stops a caller from mixing units. At the game's 20 ticks per second, a 3
     * here equals 60 ticks.
     */
    public static final IntValue RAVAGED_TICK_SECONDS;
    public static final DoubleValue RAVAGED_DAMAGE_PERCENT_OF_MAX_HP;
    public static final DoubleValue RAVAGED_MAX_TOTAL_DAMAGE_PERCENT_OF_MAX_HP;
    public static final DoubleValue GEAR_BLOODLUST_LIFESTEAL_PERCENT;
    public static final DoubleValue GEAR_BLOODLUST_CRIT_MULTIPLIER;
    /**
     * Because the element type is a wildcard, entries can be read as String, but code cannot add a
     * String through this type. Callers should handle an empty list rather than assume at least
     * one entry.
     */
    public static final ConfigValue<List<? extends String>> GEAR_BOSS_ENTITY_WHITELIST;
    public static final DoubleValue LYX_MAX_HEALTH;
    public static final DoubleValue LYX_SCALE;
    public static final DoubleValue LYX_MODEL_Y_OFFSET;
    public static final DoubleValue LYX_PROJECTILE_DAMAGE;
    public static final DoubleValue LYX_FREEZE_RADIUS;
    public static final DoubleValue LYX_PROJECTILE_RANGE;
    /**
     * This interval is counted in ticks, unlike the Seconds cooldowns around it. A value of 40
     * fires every 2 seconds.
     */
    public static final IntValue LYX_PROJECTILE_ATTACK_INTERVAL_TICKS;
    public static final DoubleValue LYX_TELEPORT_ON_HIT_CHANCE_PERCENT;
    public static final DoubleValue LYX_TELEPORT_RADIUS;
    public static final DoubleValue LYX_KEEP_DISTANCE;
    public static final IntValue LYX_SUMMON_NETHER_STAR_COUNT;
    public static final DoubleValue LYX_ULTIMATE_TRIGGER_HEALTH_PERCENT;
    public static final DoubleValue LYX_REPEL_RADIUS;
    public static final DoubleValue LYX_REPEL_KNOCKBACK;
    public static final IntValue LYX_ICE_SPIKE_COOLDOWN_SECONDS;
    public static final IntValue LYX_ICE_SPIKE_DURATION_SECONDS;
    /**
     * This cooldown counts ticks while the neighbouring LYX cooldowns count seconds. A value of
     * 200 here lasts as long as a 10 in a Seconds field.
     */
    public static final IntValue LYX_HAIL_STORM_COOLDOWN_TICKS;
    public static final IntValue LYX_HAIL_STORM_BOLT_COUNT;
    public static final IntValue LYX_SUMMIT_COOLDOWN_SECONDS;
    public static final DoubleValue LYX_KEEP_DISTANCE_TOLERANCE;
    public static final DoubleValue LYX_CLOSING_SPEED_THRESHOLD;
    public static final IntValue LYX_STATIONARY_TICKS_THRESHOLD;
    public static final DoubleValue LYX_AGGRESSIVE_CLOSE_TELEPORT_BONUS_PERCENT;
    public static final IntValue LYX_SUNDERING_STRIKE_COOLDOWN_SECONDS;
    /**
     * This telegraph delay is in ticks, although the strike cooldown above it is in seconds. A
     * value of 20 gives one second of warning.
     */
    public static final IntValue LYX_SUNDERING_STRIKE_TELEGRAPH_TICKS;
    public static final DoubleValue LYX_SUNDERING_STRIKE_DAMAGE;
    public static final DoubleValue LYX_SUNDERING_STRIKE_RADIUS;
    /**
     * Moving a declaration in this class does not change the config file layout. The file follows
     * the order in which the spec builder defines its entries.
     */
    public static final DoubleValue GEAR_ATTACK_CORRUPTED_LYX_DROP_CHANCE_PERCENT;
    public static final IntValue LYX_NEBULA_COOLDOWN_SECONDS;
    public static final DoubleValue LYX_NEBULA_BEHIND_DISTANCE;
    public static final DoubleValue LYX_NEBULA_EXPLOSION_RADIUS;
    public static final DoubleValue LYX_NEBULA_LAUNCH_POWER;
    public static final DoubleValue LYX_NEBULA_DAMAGE;
    public static final IntValue LYX_CLONE_COUNT;
    public static final DoubleValue LYX_CLONE_MAX_HEALTH;
    public static final DoubleValue LYX_CLONE_DAMAGE_FRACTION_PERCENT;
    public static final DoubleValue LYX_CLONE_SPAWN_RADIUS;
    public static final DoubleValue LYX_CLONING_TRIGGER_HEALTH_PERCENT;
    public static final DoubleValue MALGORATH_MAX_HEALTH;
    public static final DoubleValue MALGORATH_ATTACK_DAMAGE;
    public static final DoubleValue MALGORATH_FIRE_BURST_RADIUS;
    public static final DoubleValue MALGORATH_FIRE_LIFESTEAL_PERCENT;
    public static final DoubleValue MALGORATH_FIRE_HEAL_AMOUNT;
    public static final DoubleValue MALGORATH_SONIC_BOOM_DAMAGE;
    public static final DoubleValue MALGORATH_AURA_RADIUS;
    public static final IntValue MALGORATH_ULTIMATE_FREEZE_SECONDS;
    public static final IntValue MALGORATH_HELLFIRE_COOLDOWN_SECONDS;
    public static final IntValue MALGORATH_SOLAR_RAY_COOLDOWN_SECONDS;
    public static final DoubleValue MALGORATH_SOLAR_RAY_BEAM_DAMAGE_PER_SECOND;
    public static final IntValue MALGORATH_SUMMON_BLAZE_ROD_COUNT;
    public static final IntValue MALGORATH_SUMMON_NETHER_STAR_COUNT;
    public static final DoubleValue MALGORATH_SCALE;
    public static final DoubleValue MALGORATH_MODEL_Y_OFFSET;
    public static final IntValue MALGORATH_SEISMIC_PULSE_COOLDOWN_SECONDS;
    public static final BooleanValue MALGORATH_SIGHT_BASED_TARGETING_ENABLED;
    public static final IntValue MALGORATH_SUNDERING_STRIKE_COOLDOWN_SECONDS;
    /**
     * This telegraph delay is in ticks while the matching cooldown is in seconds, the same split
     * as the LYX strike fields.
     */
    public static final IntValue MALGORATH_SUNDERING_STRIKE_TELEGRAPH_TICKS;
    public static final DoubleValue MALGORATH_SUNDERING_STRIKE_DAMAGE;
    public static final DoubleValue MALGORATH_SUNDERING_STRIKE_RADIUS;
    public static final IntValue MALGORATH_PHOENIX_BELOW_COOLDOWN_SECONDS;
    public static final DoubleValue MALGORATH_PHOENIX_BELOW_DAMAGE;
    public static final DoubleValue MALGORATH_PHOENIX_BELOW_RADIUS;
    public static final IntValue MALGORATH_FURY_MAX_STACKS;
    public static final DoubleValue MALGORATH_FURY_COOLDOWN_MULTIPLIER_PER_STACK;
    public static final DoubleValue MALGORATH_FURY_DAMAGE_BONUS_PERCENT_PER_STACK;
    public static final DoubleValue KUTAR_MAX_HEALTH;
    public static final DoubleValue KUTAR_SCALE;
    public static final DoubleValue KUTAR_MODEL_Y_OFFSET;
    public static final IntValue BOSS_ENRAGE_WINDOW_SECONDS;
    public static final DoubleValue BOSS_ENRAGE_INEFFECTIVE_DAMAGE_PERCENT_OF_MAX_HP;
    public static final IntValue BOSS_ENRAGE_TRIGGER_STREAK;
    public static final DoubleValue BOSS_ENRAGE_RECOVERY_DAMAGE_PERCENT_OF_MAX_HP;
    public static final IntValue BOSS_ENRAGE_DURATION_SECONDS;
    public static final DoubleValue BOSS_ENRAGE_COOLDOWN_MULTIPLIER;
    public static final IntValue SUNDERED_MAX_AMPLIFIER;
    public static final IntValue SUNDERED_DURATION_SECONDS;
    public static final DoubleValue SUNDERED_PER_HIT_APPLY_CHANCE_PERCENT;
    public static final DoubleValue SUNDERED_HEALING_REDUCTION_PERCENT_PER_STACK;
    public static final DoubleValue SUNDERED_HEALING_REDUCTION_CAP_PERCENT;
    public static final DoubleValue SUNDERED_MITIGATION_BYPASS_PERCENT_PER_STACK;
    public static final DoubleValue SUNDERED_MITIGATION_BYPASS_CAP_PERCENT;
    public static final DoubleValue BOSS_SUNDERING_STRIKE_TRUE_DAMAGE_FRACTION_PERCENT;
    public static final IntValue ARMOR_BREAK_DURATION_SECONDS;
    public static final IntValue HEART_ATTACK_DURATION_SECONDS;
    public static final IntValue ARMOR_BREAK_DURABILITY_DAMAGE;
    public static final DoubleValue GEAR_LOOTING_BONUS_PERCENT_PER_LEVEL;
    public static final IntValue GEAR_FROST_TIER2_FROZEN_SECONDS;
    public static final IntValue GEAR_FROST_TIER3_PERMAFROST_CAP_SECONDS;
    public static final IntValue GEAR_INFERNO_TIER1_SCORCHED_SECONDS;
    public static final IntValue GEAR_INFERNO_TIER2_SCORCHED_SECONDS;
    public static final IntValue GEAR_INFERNO_TIER3_SCORCHED_SECONDS;
    public static final IntValue GEAR_BLOODLUST_KILLS_REQUIRED;
    public static final DoubleValue GEAR_BLOODLUST_UNLOCK_MAX_HEALTH;
    public static final DoubleValue GEAR_IRON_DEFENSE_ARMOR_BONUS;
    public static final DoubleValue GEAR_IRON_DEFENSE_REDUCTION_PERCENT;
    public static final DoubleValue GEAR_IRON_DEFENSE_REDUCTION_CAP_PERCENT;
    public static final DoubleValue GEAR_IRON_DEFENSE_MOB_DROP_CHANCE_PERCENT;
    public static final DoubleValue GEAR_DIAMOND_DEFENSE_ARMOR_BONUS;
    public static final DoubleValue GEAR_DIAMOND_DEFENSE_REDUCTION_PERCENT;
    public static final DoubleValue GEAR_DIAMOND_DEFENSE_REDUCTION_CAP_PERCENT;
    public static final DoubleValue GEAR_ARMOR_CORRUPTED_ARMOR_BONUS;
    public static final DoubleValue GEAR_ARMOR_CORRUPTED_REDUCTION_PERCENT;
    public static final DoubleValue GEAR_ARMOR_CORRUPTED_REDUCTION_CAP_PERCENT;
    public static final DoubleValue GEAR_ARMOR_CORRUPTED_BOSS_DROP_CHANCE_PERCENT;
    public static final DoubleValue GOD_SLAYER_DAMAGE_BONUS_PERCENT;
    public static final DoubleValue GOD_SLAYER_AMPLIFIED_DAMAGE_BONUS_PERCENT;
    public static final DoubleValue GOD_SLAYER_THRESHOLD_HEALTH;
    public static final DoubleValue RAVAGED_AMPLIFIED_DAMAGE_PERCENT_OF_MAX_HP;
    public static final IntValue RAVAGED_AMPLIFIED_DURATION_SECONDS;
    public static final DoubleValue WOUNDED_ARMOR_REDUCTION_PERCENT;
    public static final IntValue WOUNDED_DURATION_SECONDS;
    public static final DoubleValue GEAR_PUNCTURE_BYPASS_CHANCE_PERCENT;
    public static final DoubleValue GEAR_PUNCTURE_BLACKSMITH_CHEST_CHANCE_PERCENT;
    public static final DoubleValue GEAR_AEGIS_DRAGON_DROP_CHANCE_PERCENT;
    public static final IntValue GEAR_AEGIS_MAX_CHARGES;
    public static final IntValue GEAR_AEGIS_RECHARGE_SECONDS;
    public static final DoubleValue GEAR_HOMING_RANGE;
    public static final DoubleValue GEAR_EXPLOSIVE_ARROW_POWER;
    /**
     * This cooldown is in ticks. A value of 10 allows two explosive arrows per second.
     */
    public static final IntValue GEAR_EXPLOSIVE_ARROW_COOLDOWN_TICKS;
    /**
     * This interval is in ticks. A value of 5 gives four shots per second.
     */
    public static final IntValue GEAR_BARRAGE_FIRE_INTERVAL_TICKS;
    public static final DoubleValue JACKPOT_LUCK_ATTRIBUTE_BONUS;
    public static final DoubleValue JACKPOT_MOB_DROP_BONUS_CHANCE_PERCENT;
    public static final DoubleValue JACKPOT_MOB_DROP_MULTIPLIER;
    public static final IntValue JACKPOT_LOOTING_LEVEL_BONUS;
    public static final DoubleValue JACKPOT_CHEST_FORTUNE_MULTIPLIER;
    public static final DoubleValue JACKPOT_CHEST_SUPER_JACKPOT_CHANCE_PERCENT;
    public static final DoubleValue JACKPOT_CHEST_SUPER_JACKPOT_MULTIPLIER;
    public static final IntValue JACKPOT_CHEST_REROLLS;
    public static final DoubleValue JACKPOT_GRASS_BREAK_DROP_CHANCE_PERCENT;
    public static final DoubleValue JACKPOT_BOSS_DROP_CHANCE_PERCENT;
    public static final DoubleValue JACKPOT_FLUX_CORE_BONUS_CHANCE_PERCENT;
    public static final DoubleValue JACKPOT_FLUX_WEIGHT_THRESHOLD;
    public static final DoubleValue JACKPOT_FLUX_WEIGHT_RARE;
    public static final DoubleValue JACKPOT_FLUX_WEIGHT_GODFATHER;
    public static final DoubleValue JACKPOT_ARMOR_WEIGHT_THRESHOLD;
    public static final DoubleValue JACKPOT_ARMOR_WEIGHT_RARE;
    public static final DoubleValue INFINITY_DUPLICATE_RANGE;
    /**
     * This interval is in ticks while INFINITY_DUPLICATE_RANGE is a distance. A value of 20
     * repeats once per second.
     */
    public static final IntValue INFINITY_DUPLICATE_INTERVAL_TICKS;
}
