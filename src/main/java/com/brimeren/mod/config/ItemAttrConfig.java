/*
 * Declares the mod's balance settings as a Forge configuration spec and exposes each setting as a
 * public static handle that other code reads with get(). The static initializer walks one shared
 * builder through nested sections under the itemattributes root, defining each value with its key,
 * default, accepted range and description, and then builds SPEC from that builder as its last
 * step. The order of push, define and pop calls fixes each key's section path and its place in the
 * generated file, while the order of the field declarations has no effect. get() returns whatever
 * is currently loaded from the file, so reads depend on SPEC having been registered and loaded.
 * Two helpers combine the serverUtilityOnly and allowSurvivalMenu switches with a per-player check
 * to decide whether menus and RPG abilities are blocked.
 */
package com.brimeren.mod.config;
import java.util.Arrays;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeConfigSpec.BooleanValue;
import net.minecraftforge.common.ForgeConfigSpec.ConfigValue;
import net.minecraftforge.common.ForgeConfigSpec.DoubleValue;
import net.minecraftforge.common.ForgeConfigSpec.IntValue;

/*
 * Configuration entries for the mod's balance values: weights, damage, cooldowns,
 * adaptation timers, boss abilities and compact-item settings.
 */
public final class ItemAttrConfig {
    /**
     * The one builder used by the whole static block. Java runs this field initializer before the
     * static block because it comes first in the source, so BUILDER already exists when the first
     * define runs. It is private and is used only during class initialization.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Assigned once, from BUILDER.build(), after the outermost section has been popped.
     * Registering this spec with Forge is what ties the handles below to a file; a value defined
     * on the builder after build() would not belong to this spec.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * Both access helpers read this flag. When true it blocks menus and RPG abilities for players
     * who fail the per-player check, whatever allowSurvivalMenu is set to.
     */
    public static final ForgeConfigSpec.BooleanValue SERVER_UTILITY_ONLY;

    /**
     * Effect pricing inputs, stored under itemattributes.costs. At the defaults, and going by the
     * descriptions given in the static block, a tier 1 vanilla effect costs 12 levels and a modded
     * one 12 × 2.0 = 24 levels, each then scaled by the global costMultiplier of 1.0.
     */
    public static final ForgeConfigSpec.DoubleValue COST_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue MODDED_EFFECT_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue EFFECT_TIER_MULTIPLIER;
    public static final ForgeConfigSpec.IntValue    VANILLA_EFFECT_BASE_COST;

    /**
     * Each divisor maps a requested stat value to a level threshold with ceil(value / divisor), so
     * a smaller divisor means a higher threshold. A Damage of 10 at 1.75 gives ceil(5.71) = 6, and
     * a Speed of 10 at 2.25 gives ceil(4.44) = 5. The lower bound of 0.001 keeps every divisor
     * above zero.
     */
    public static final ForgeConfigSpec.DoubleValue DAMAGE_LEVEL_THRESHOLD_DIVISOR;
    public static final ForgeConfigSpec.DoubleValue SPEED_LEVEL_THRESHOLD_DIVISOR;
    public static final ForgeConfigSpec.DoubleValue RANGE_LEVEL_THRESHOLD_DIVISOR;
    public static final ForgeConfigSpec.DoubleValue ARMOR_LEVEL_THRESHOLD_DIVISOR;
    /**
     * The share of the threshold level's cumulative XP that is charged, in raw points. Vanilla's
     * cumulative total for levels up to 16 is L² + 6L, so level 6 needs 72 points and the default
     * 20 percent charges 14.4 of them.
     */
    public static final ForgeConfigSpec.DoubleValue LEVEL_THRESHOLD_COST_PERCENT;

    /**
     * Flat level costs applied before costMultiplier. At the default multiplier of 1.0, a chosen
     * weapon or armor core costs 150 levels and a random roll costs 20; with the multiplier at 2.0
     * these become 300 and 40.
     */
    public static final ForgeConfigSpec.IntValue WEAPON_FLUX_CORE_COST;
    public static final ForgeConfigSpec.IntValue ARMOR_FLUX_CORE_COST;
    public static final ForgeConfigSpec.IntValue RANDOM_FLUX_CORE_COST;
    /**
     * Upper clamp on a single modification's computed level cost. The value -1 sits inside the
     * accepted range and turns the clamp off. With a cap of 100, the 150-level core cost above
     * would be charged as 100.
     */
    public static final ForgeConfigSpec.IntValue MAX_LEVEL_COST_CAP;
    /**
     * Read only by survivalAccessDenied. Turning it off leaves rpgAbilityDenied unchanged, because
     * that helper looks at serverUtilityOnly alone.
     */
    public static final ForgeConfigSpec.BooleanValue ALLOW_SURVIVAL_MENU;

    /**
     * Stored at itemattributes.weaponFluxCores.bannedCores. The validator checks only that each
     * element is a String, so the spec accepts names that match no core.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> WEAPON_CORE_BANNED;

    /**
     * Roll weights for the weapon cores. The defaults add up to exactly 100.00 (37.38 + 26.70 +
     * 16.02 + 15.80 + 2.00 + 2.00 + 0.10), so under a proportional draw each default reads as a
     * percent chance, with godfather at one in a thousand. Raising one weight without lowering
     * others shrinks the share of every other core.
     */
    public static final ForgeConfigSpec.DoubleValue WEIGHT_EVERCHOSEN;
    public static final ForgeConfigSpec.DoubleValue WEIGHT_JUGGERNAUT;
    public static final ForgeConfigSpec.DoubleValue WEIGHT_ANGELIC;
    public static final ForgeConfigSpec.DoubleValue WEIGHT_REAPER;
    public static final ForgeConfigSpec.DoubleValue WEIGHT_CELESTIAL;
    public static final ForgeConfigSpec.DoubleValue WEIGHT_PRIMORDIAL;
    public static final ForgeConfigSpec.DoubleValue WEIGHT_GODFATHER;

    /**
     * Stored at itemattributes.armorFluxCores.bannedCores. It reuses the weapon list's key name;
     * only the different push path keeps the two entries apart in the file.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ARMOR_CORE_BANNED;

    /**
     * Armor core roll weights. The defaults also add up to 100.00 (53.95 + 24.52 + 14.72 + 4.81 +
     * 2.00), so under a proportional draw omniframe comes up about 2 times in 100.
     */
    public static final ForgeConfigSpec.DoubleValue WEIGHT_FLUX;
    public static final ForgeConfigSpec.DoubleValue WEIGHT_NEXUS;
    public static final ForgeConfigSpec.DoubleValue WEIGHT_ASTRALIS;
    public static final ForgeConfigSpec.DoubleValue WEIGHT_ZENITH;
    public static final ForgeConfigSpec.DoubleValue WEIGHT_OMNIFRAME;

    /**
     * Ability multipliers, stored under itemattributes.abilities. At 1.25 percent per kill, the
     * 1000 percent rage cap is reached after 800 kills. If the percent is applied as 1 + percent /
     * 100, the cap amounts to an 11x multiplier.
     */
    public static final ForgeConfigSpec.DoubleValue REAPER_DAMAGE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue GODFATHER_DAMAGE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue PRIMORDIAL_RAGE_PERCENT_PER_KILL;
    public static final ForgeConfigSpec.DoubleValue PRIMORDIAL_RAGE_MAX_PERCENT;

    /**
     * Flat per-ability damage and radius values. Most damage entries accept up to 100000;
     * juggernautExplosionDamage accepts up to 10000 and juggernautExplosionRadius up to 64.
     */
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
     * Both values sit under itemattributes.destruction. The boolean decides whether blocks are
     * touched at all, and the percent scales sizes when they are; at 50 percent a 20-block radius
     * shrinks to 10, and the accepted range tops out at 200 percent, double size.
     */
    public static final ForgeConfigSpec.BooleanValue  TERRAIN_DESTRUCTION_ENABLED;
    public static final ForgeConfigSpec.DoubleValue   DESTRUCTION_SCALE_PERCENT;

    /**
     * Cooldowns are whole seconds, and zero is inside each accepted range. At the normal 20 ticks
     * per second, the 300-second shockwave default equals 6000 ticks.
     */
    public static final ForgeConfigSpec.IntValue CELESTIAL_FREEZE_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.IntValue CELESTIAL_DIVIDE_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.IntValue PRIMORDIAL_CLAW_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.IntValue PRIMORDIAL_SHOCKWAVE_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.IntValue GODFATHER_SLASH_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.IntValue GODFATHER_PUSH_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.IntValue OMNIFRAME_REPEL_COOLDOWN_SECONDS;
    /**
     * Lower end of the repel ramp. On the linear scale the description gives, from 45 seconds with
     * one piece to 5 seconds with four, each extra piece removes 40 / 3 ≈ 13.3 seconds, giving
     * about 31.7 seconds at two pieces and 18.3 at three.
     */
    public static final ForgeConfigSpec.IntValue OMNIFRAME_REPEL_COOLDOWN_MIN_SECONDS;

    public static final ForgeConfigSpec.DoubleValue FROSTBITE_1_DEFENSE_REDUCTION_PERCENT;
    public static final ForgeConfigSpec.DoubleValue FROSTBITE_2_DEFENSE_REDUCTION_PERCENT;
    public static final ForgeConfigSpec.IntValue FROZEN_DURATION_SECONDS;
    /**
     * A threshold on max health. A mob at exactly 55.0 is not above it, so the default leaves such
     * mobs freezable. godSlayerThresholdHealth uses the same default, so both mechanics start with
     * the same dividing line.
     */
    public static final ForgeConfigSpec.DoubleValue FROZEN_IMMUNITY_MAX_HEALTH;
    /**
     * At the defaults Frozen lasts 5 seconds and Shatter 3, an 8-second window in total. During
     * the Shatter part, a 10-damage hit becomes 25 at the 2.5 multiplier.
     */
    public static final ForgeConfigSpec.IntValue SHATTER_DURATION_SECONDS;
    public static final ForgeConfigSpec.DoubleValue SHATTER_DAMAGE_MULTIPLIER;
    /**
     * At the defaults, a 1-damage fire tick deals 10 under Scorched and 5 when the target has Fire
     * Resistance.
     */
    public static final ForgeConfigSpec.DoubleValue SCORCHED_FIRE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue SCORCHED_FIRE_RESISTANCE_MULTIPLIER;
    /**
     * At the defaults Summit's forced sequence is 30 seconds Frozen followed by 25 seconds of
     * Shatter II at 5x, 55 seconds in all, and it can be cast again every 150 seconds.
     */
    public static final ForgeConfigSpec.IntValue SUMMIT_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.DoubleValue SUMMIT_RADIUS;
    public static final ForgeConfigSpec.IntValue SUMMIT_FREEZE_SECONDS;
    public static final ForgeConfigSpec.IntValue SUMMIT_SHATTER_SECONDS;
    public static final ForgeConfigSpec.DoubleValue SUMMIT_SHATTER_MULTIPLIER;
    /**
     * Hellfire settings. The pet count is capped at 16 by its range, unlike the other counts
     * nearby.
     */
    public static final ForgeConfigSpec.IntValue HELLFIRE_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.DoubleValue HELLFIRE_RADIUS;
    public static final ForgeConfigSpec.IntValue HELLFIRE_PET_COUNT;
    public static final ForgeConfigSpec.IntValue HELLFIRE_PET_DURATION_SECONDS;
    /**
     * 1200 seconds at 20 ticks per second is 24000 ticks, one full in-game day. The ultimate's
     * height is a total split evenly around the caster, so the default of 100 reaches 50 blocks up
     * and 50 blocks down.
     */
    public static final ForgeConfigSpec.IntValue ABSOLUTE_ZERO_ULTIMATE_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.DoubleValue ABSOLUTE_ZERO_ULTIMATE_RADIUS;
    public static final ForgeConfigSpec.DoubleValue ABSOLUTE_ZERO_ULTIMATE_HEIGHT;
    /**
     * Boss-tier branch of the ultimate, for entities above frozenImmunityMaxHealth: 150 seconds
     * Frozen, then 30 seconds of Shattering II at 5x.
     */
    public static final ForgeConfigSpec.IntValue ABSOLUTE_ZERO_ULTIMATE_BOSS_FROZEN_SECONDS;
    public static final ForgeConfigSpec.IntValue ABSOLUTE_ZERO_ULTIMATE_BOSS_SHATTER_SECONDS;
    public static final ForgeConfigSpec.DoubleValue ABSOLUTE_ZERO_ULTIMATE_BOSS_SHATTER_MULTIPLIER;
    /**
     * A permanent 10x multiplier, so a 10-damage hit on a Permafrosted entity lands as 100.
     */
    public static final ForgeConfigSpec.DoubleValue PERMAFROST_SHATTER_MULTIPLIER;
    // Combat Adaptation

    // Global adaptation tuning
    public static final ForgeConfigSpec.DoubleValue ADAPTATION_TIMER_VARIANCE_PERCENT;
    /**
     * Shaving works on the time left, not the base length: a timer with 40 seconds remaining loses
     * 4 and carries on at 36. The variance entry above works on the base length instead, so at 25
     * percent a 90-second base lands between 67.5 and 112.5 seconds.
     */
    public static final ForgeConfigSpec.DoubleValue ADAPTATION_ACCELERATE_SHAVE_PERCENT;
    /**
     * Each completed timer adds between the min and max stage, out of 100. With 10 and 40,
     * reaching 100 takes from 3 completions (40 + 40 + 40 = 120) to 10 (ten gains of 10).
     */
    public static final ForgeConfigSpec.DoubleValue ADAPTATION_STAGE_GAIN_MIN_PERCENT;
    public static final ForgeConfigSpec.DoubleValue ADAPTATION_STAGE_GAIN_MAX_PERCENT;

    // Damage source adaptation
    public static final ForgeConfigSpec.DoubleValue DAMAGE_SOURCE_ADAPTATION_BASE_SECONDS;
    /**
     * Two reduction caps, one for true damage and one for everything else. At 75 percent, a
     * 40-damage true hit settles at 10 taken, while the other cap of 100 allows full negation at
     * stage 100.
     */
    public static final ForgeConfigSpec.DoubleValue DAMAGE_SOURCE_TRUE_DAMAGE_MAX_REDUCTION_PERCENT;
    public static final ForgeConfigSpec.DoubleValue DAMAGE_SOURCE_MAX_REDUCTION_PERCENT;

    // Environment / effect adaptation
    public static final ForgeConfigSpec.DoubleValue ENVIRONMENT_ADAPTATION_BASE_SECONDS;
    /**
     * Base timer lengths for effect-based adaptation, each accepted from 1 to 3600 seconds. The
     * custom-effect timer defaults to 60 seconds, shorter than the 90-second defaults of the other
     * categories.
     */
    public static final ForgeConfigSpec.DoubleValue EFFECT_ADAPTATION_BASE_SECONDS;
    public static final ForgeConfigSpec.DoubleValue CUSTOM_EFFECT_ADAPTATION_BASE_SECONDS;

    /**
     * Almighty Sword stats, stored under itemattributes.almightySword. A cube radius of 8 spans 8
     * blocks each way from the center, a 17-block edge.
     */
    public static final ForgeConfigSpec.DoubleValue ALMIGHTY_SWORD_ACTIVATION_RADIUS_BLOCKS;
    /**
     * A base Damage of 2500; with the godfather multiplier of 3.0 described alongside it, the
     * effective figure is 7500.
     */
    public static final ForgeConfigSpec.DoubleValue ALMIGHTY_SWORD_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue ALMIGHTY_SWORD_SPEED;
    public static final ForgeConfigSpec.DoubleValue ALMIGHTY_SWORD_RANGE;
    /**
     * The cooldown starts at cast, so with the 60-second freeze and the 120-second cooldown, the
     * ability is unavailable for another 60 seconds after the freeze ends.
     */
    public static final ForgeConfigSpec.IntValue    LAW_OF_TIME_DURATION_SECONDS;
    public static final ForgeConfigSpec.IntValue    LAW_OF_TIME_COOLDOWN_SECONDS;
    /**
     * Calamity timing. At the defaults, a one-minute charge sits inside a one-hour cooldown that
     * begins at cast, so an interrupted cast still uses up the hour.
     */
    public static final ForgeConfigSpec.IntValue    CALAMITY_CHARGE_SECONDS;
    public static final ForgeConfigSpec.IntValue    CALAMITY_COOLDOWN_SECONDS;
    /**
     * A 1000-block radius covers about π × 1000² ≈ 3.14 million block columns. At 900 columns per
     * tick that is roughly 3491 ticks, about 175 seconds at 20 ticks per second, for the wave to
     * reach its edge.
     */
    public static final ForgeConfigSpec.DoubleValue CALAMITY_RADIUS;
    public static final ForgeConfigSpec.DoubleValue CALAMITY_DAMAGE;
    /**
     * Interrupt conditions checked during the charge. With a 20-max-health caster, 10 percent
     * means 2 points of cumulative damage; a drift of more than 0.5 blocks also ends the charge.
     */
    public static final ForgeConfigSpec.DoubleValue CALAMITY_INTERRUPT_KNOCKBACK_TOLERANCE_BLOCKS;
    public static final ForgeConfigSpec.DoubleValue CALAMITY_INTERRUPT_DAMAGE_PERCENT_OF_MAX_HP;
    /**
     * Counts plain attack clicks. At 5, clicks 5, 10, 15 and so on trigger the slash; at the
     * minimum of 1, every plain click does.
     */
    public static final ForgeConfigSpec.IntValue    ALMIGHTY_PLAIN_CLICK_COUNT_THRESHOLD;
    /**
     * At the defaults, the repelling pulse fires every 5 seconds during the 60-second charge,
     * roughly 12 times per cast.
     */
    public static final ForgeConfigSpec.DoubleValue CALAMITY_SHOCKWAVE_INTERVAL_SECONDS;
    public static final ForgeConfigSpec.DoubleValue CALAMITY_SHOCKWAVE_RADIUS;
    public static final ForgeConfigSpec.DoubleValue CALAMITY_SHOCKWAVE_KNOCKBACK_STRENGTH;
    /**
     * Accepted from 50 to 10000 columns per tick. Raising it shortens the expansion in proportion:
     * 1800 would roughly halve the 175 seconds worked out above.
     */
    public static final ForgeConfigSpec.IntValue    CALAMITY_GROWTH_COLUMNS_PER_TICK;
    /**
     * A 60-second bombardment with a strike every 1.5 seconds gives about 40 strikes, each dealing
     * 2000 true damage within 6 blocks.
     */
    public static final ForgeConfigSpec.IntValue    CALAMITY_SKY_BEAM_DURATION_SECONDS;
    public static final ForgeConfigSpec.DoubleValue CALAMITY_SKY_BEAM_INTERVAL_SECONDS;
    public static final ForgeConfigSpec.DoubleValue CALAMITY_SKY_BEAM_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue CALAMITY_SKY_BEAM_RADIUS;
    /**
     * The pulse freezes for 3 seconds but denies regeneration for 8, so caught entities stay
     * unable to heal for 5 seconds after they can move again.
     */
    public static final ForgeConfigSpec.DoubleValue ALMIGHTY_PULSE_INTERVAL_SECONDS;
    public static final ForgeConfigSpec.DoubleValue ALMIGHTY_PULSE_RADIUS;
    public static final ForgeConfigSpec.DoubleValue ALMIGHTY_PULSE_FREEZE_SECONDS;
    public static final ForgeConfigSpec.DoubleValue ALMIGHTY_PULSE_REGEN_DENY_SECONDS;
    /**
     * Beam tuning. With the multiplier doubling every 5 seconds, holding for 20 seconds doubles it
     * four times (2, 4, 8, 16), so the 120 per-second base becomes 1920.
     */
    public static final ForgeConfigSpec.DoubleValue DEATH_BEAM_DAMAGE_PER_SECOND;
    public static final ForgeConfigSpec.DoubleValue DEATH_BEAM_RANGE;
    public static final ForgeConfigSpec.DoubleValue DEATH_BEAM_CHARGE_INTERVAL_SECONDS;
    /**
     * Used in place of the 75 percent true-damage cap while the sword is held, so a 40-damage true
     * hit settles at 6 taken instead of 10.
     */
    public static final ForgeConfigSpec.DoubleValue ALMIGHTY_TRUE_DAMAGE_STABILIZE_PERCENT;
    /**
     * Grasp tuning. From the 40-block maximum range down to the 2-block slam threshold is 38
     * blocks, which takes 9.5 seconds at 4 blocks per second. The +1-per-block erosion reaches its
     * 20-per-two-seconds cap after 20 blocks.
     */
    public static final ForgeConfigSpec.DoubleValue GODS_GRASP_MAX_RANGE;
    public static final ForgeConfigSpec.DoubleValue GODS_GRASP_PULL_SPEED_BLOCKS_PER_SECOND;
    public static final ForgeConfigSpec.DoubleValue GODS_GRASP_SLAM_DISTANCE_THRESHOLD;
    public static final ForgeConfigSpec.DoubleValue GODS_GRASP_EROSION_DAMAGE_CAP_PER_TWO_SECONDS;
    public static final ForgeConfigSpec.DoubleValue GODS_GRASP_SLAM_DAMAGE;
    /**
     * Crippled lasts 60 seconds, or 5 if the target already has Regeneration. At 50 percent, a
     * 10-damage hit against a Crippled target lands as 15.
     */
    public static final ForgeConfigSpec.IntValue    GODS_GRASP_CRIPPLED_DURATION_SECONDS;
    public static final ForgeConfigSpec.IntValue    GODS_GRASP_CRIPPLED_REGEN_DURATION_SECONDS;
    public static final ForgeConfigSpec.DoubleValue GODS_GRASP_CRIPPLED_DAMAGE_TAKEN_INCREASE_PERCENT;
    /**
     * The cooldown counts from a successful grasp start, so a cast that finds no target does not
     * use up the 180 seconds.
     */
    public static final ForgeConfigSpec.IntValue    GODS_GRASP_COOLDOWN_SECONDS;
    /**
     * Sublime adaptation timers, stored under itemattributes.sublimeAdaptation. Defense is keyed
     * by the attacker's entity type and Attack by the target's, so the two progress independently.
     */
    public static final ForgeConfigSpec.DoubleValue DEFENSE_ADAPTATION_BASE_SECONDS;
    public static final ForgeConfigSpec.DoubleValue ATTACK_ADAPTATION_BASE_SECONDS;
    /**
     * At 1 percent per stage, stage 100 gives +100 percent against that mob type, so a 10-damage
     * hit rises to 20; stage 40 gives 14.
     */
    public static final ForgeConfigSpec.DoubleValue ATTACK_ADAPTATION_DAMAGE_BONUS_PERCENT_PER_STAGE;
    /**
     * Shares Attack Adaptation's hit trigger but grants a one-time bypass per mob type instead of
     * a rising bonus.
     */
    public static final ForgeConfigSpec.DoubleValue WEAKNESS_SCAN_BASE_SECONDS;
    // Seal adaptation
    public static final ForgeConfigSpec.DoubleValue SEAL_ADAPTATION_FAST_TIMER_SECONDS;
    /**
     * Two timer lengths, picked by the cause of the attribute drop: 60 seconds for an outside
     * source, 180 for the mod's own debuffs.
     */
    public static final ForgeConfigSpec.DoubleValue SEAL_ADAPTATION_SLOW_TIMER_SECONDS;
    /**
     * The bonus compounds because the baseline ratchets up: at 50 percent, a baseline of 10
     * becomes 15 after one seal and 22.5 after the next.
     */
    public static final ForgeConfigSpec.DoubleValue SEAL_ADAPTATION_PERMANENT_BONUS_PERCENT;

    /**
     * Solar Ray tuning, stored under itemattributes.stellarAbilities. With the sun hanging for 10
     * seconds out of a 120-second total, beams can fire for up to 110 seconds before the final
     * detonation.
     */
    public static final ForgeConfigSpec.IntValue    SOLAR_RAY_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.DoubleValue SOLAR_RAY_SUN_HEIGHT;
    public static final ForgeConfigSpec.DoubleValue SOLAR_RAY_SUN_RADIUS;
    public static final ForgeConfigSpec.IntValue    SOLAR_RAY_DELAY_SECONDS;
    public static final ForgeConfigSpec.IntValue    SOLAR_RAY_TOTAL_DURATION_SECONDS;
    public static final ForgeConfigSpec.DoubleValue SOLAR_RAY_TARGET_RADIUS;
    /**
     * A cap on simultaneous beams, accepted from 0 to 500. Zero is in range.
     */
    public static final ForgeConfigSpec.IntValue    SOLAR_RAY_MAX_BEAMS;
    public static final ForgeConfigSpec.DoubleValue SOLAR_RAY_METEOR_LAVA_RADIUS;
    /**
     * The final burst deals 300 true damage within 30 blocks. The 12 secondary detonations deal
     * 150 each, so an entity caught in every one of them would take 1800 more.
     */
    public static final ForgeConfigSpec.DoubleValue SOLAR_RAY_FINAL_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue SOLAR_RAY_FINAL_RADIUS;
    public static final ForgeConfigSpec.DoubleValue SOLAR_RAY_MAGMA_RADIUS;
    public static final ForgeConfigSpec.DoubleValue SOLAR_RAY_SHAFT_RADIUS;
    public static final ForgeConfigSpec.IntValue    SOLAR_RAY_DETONATION_COUNT;
    public static final ForgeConfigSpec.DoubleValue SOLAR_RAY_SECONDARY_DETONATION_RADIUS;
    public static final ForgeConfigSpec.DoubleValue SOLAR_RAY_SECONDARY_DETONATION_DAMAGE;


    /**
     * Must be held for 5 seconds, accepted from 1 to 60.
     */
    public static final ForgeConfigSpec.IntValue    AETHER_BEAM_CHANNEL_SECONDS;
    public static final ForgeConfigSpec.DoubleValue AETHER_BEAM_DAMAGE;
    // Max beam distance (blocks).
    public static final ForgeConfigSpec.DoubleValue AETHER_BEAM_RANGE;
    public static final ForgeConfigSpec.DoubleValue AETHER_BEAM_EXPLOSION_RADIUS;
    /**
     * Splash around the impact point: 70 damage at the center falling to 0 at the 32-block edge,
     * separate from the 150 direct-hit true damage.
     */
    public static final ForgeConfigSpec.DoubleValue AETHER_BEAM_EXPLOSION_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue AETHER_BEAM_EXPLOSION_KNOCKBACK;

    /**
     * Sacred Flame's per-hit beam: up to 50 blocks, then a 6-block explosion dealing 40 true
     * damage.
     */
    public static final ForgeConfigSpec.DoubleValue SACRED_FLAME_BEAM_RANGE;

    public static final ForgeConfigSpec.DoubleValue SACRED_FLAME_EXPLOSION_RADIUS;
    public static final ForgeConfigSpec.DoubleValue SACRED_FLAME_EXPLOSION_DAMAGE;

    /**
     * Absolute Zero's per-hit beam, with the same 50-block range and 6-block explosion defaults as
     * Sacred Flame's.
     */
    public static final ForgeConfigSpec.DoubleValue FROST_BEAM_RANGE;
    public static final ForgeConfigSpec.DoubleValue FROST_EXPLOSION_RADIUS;

    /**
     * The spike can be switched off here independently of the terrain master switch. Its duration
     * is in seconds, and zero is in range.
     */
    public static final ForgeConfigSpec.BooleanValue ICE_SPIKE_ENABLED;
    public static final ForgeConfigSpec.IntValue ICE_SPIKE_DURATION_SECONDS;
    /**
     * A total height centered on the player, so the default of 20 reaches 10 blocks above and 10
     * below.
     */
    public static final ForgeConfigSpec.DoubleValue SUMMIT_ICE_HEIGHT;

    /**
     * Proximity aura defaults: a 5-block radius that applies a 3-second Frozen.
     */
    public static final ForgeConfigSpec.DoubleValue ABSOLUTE_ZERO_AURA_RADIUS;
    public static final ForgeConfigSpec.IntValue ABSOLUTE_ZERO_AURA_FREEZE_SECONDS;

    /**
     * The matching fire aura, also 5 blocks by default.
     */
    public static final ForgeConfigSpec.DoubleValue SACRED_FLAME_AURA_RADIUS;

    /**
     * Defined inside the stellarAuras section, not naturesCrest, so its key is
     * itemattributes.stellarAuras.naturesCrestAuraRadius.
     */
    public static final ForgeConfigSpec.DoubleValue NATURES_CREST_AURA_RADIUS;
    /**
     * Stats while Nature's Crest is linked and held. At 50 percent leech, a 40-damage hit heals
     * the wielder for 20.
     */
    public static final ForgeConfigSpec.DoubleValue NATURES_CREST_BONUS_HEALTH;
    public static final ForgeConfigSpec.DoubleValue NATURES_CREST_LIFE_LEECH_PERCENT;
    public static final ForgeConfigSpec.IntValue NATURES_CREST_MEDITATION_COOLDOWN_SECONDS;

    /**
     * Slot count for Nature's Trove, accepted from 9 to 5000.
     */
    public static final ForgeConfigSpec.IntValue NATURES_TROVE_SIZE;

    /**
     * Charges refill one at a time, so with 3 charges at 600 seconds each, an empty bank takes
     * 1800 seconds to fill completely.
     */
    public static final ForgeConfigSpec.IntValue TREE_OF_LIFE_MAX_CHARGES;
    public static final ForgeConfigSpec.IntValue TREE_OF_LIFE_RECHARGE_SECONDS;
    public static final ForgeConfigSpec.IntValue TREE_OF_LIFE_INVULN_SECONDS;

    /**
     * Both lists accept any String element, so a malformed entry passes the spec unchanged.
     * Requirements use four colon-separated fields (action, mod id, item id, count), and templates
     * use an item id followed by semicolon-separated Key=Value pairs.
     */
    public static final ForgeConfigSpec.ConfigValue<java.util.List<? extends String>> MATERIAL_REQUIREMENTS;
    public static final ForgeConfigSpec.ConfigValue<java.util.List<? extends String>> GLOBAL_ITEM_TEMPLATES;

    // Compact Item tuning values
    public static final ForgeConfigSpec.IntValue    COMPACT_SACRIFICES_REQUIRED;
    /**
     * Star multipliers on the item's own stats, each accepted from 1.0 upward so a star never
     * lowers a stat. A Damage of 10 becomes 40 at Star 3 and 100 at Star 5.
     */
    public static final ForgeConfigSpec.DoubleValue COMPACT_MULTIPLIER_STAR1;
    public static final ForgeConfigSpec.DoubleValue COMPACT_MULTIPLIER_STAR2;
    public static final ForgeConfigSpec.DoubleValue COMPACT_MULTIPLIER_STAR3;
    public static final ForgeConfigSpec.DoubleValue COMPACT_MULTIPLIER_STAR4;
    public static final ForgeConfigSpec.DoubleValue COMPACT_MULTIPLIER_STAR5;
    /**
     * Per-piece damage reduction, summed across worn armor and then limited by the cap below. Four
     * Star 1 pieces give 12.5 × 4 = 50, exactly the default cap; two Star 2 pieces already reach
     * it.
     */
    public static final ForgeConfigSpec.DoubleValue COMPACT_ARMOR_REDUCTION_STAR1;
    public static final ForgeConfigSpec.DoubleValue COMPACT_ARMOR_REDUCTION_STAR2;
    public static final ForgeConfigSpec.DoubleValue COMPACT_ARMOR_REDUCTION_STAR3;
    public static final ForgeConfigSpec.DoubleValue COMPACT_ARMOR_REDUCTION_STAR4;
    public static final ForgeConfigSpec.DoubleValue COMPACT_ARMOR_REDUCTION_STAR5;
    /**
     * At the default 50, extra stars or pieces beyond the cap add no further reduction.
     */
    public static final ForgeConfigSpec.DoubleValue COMPACT_ARMOR_REDUCTION_CAP;
    // Per-tier weapon true damage values
    public static final ForgeConfigSpec.DoubleValue COMPACT_WEAPON_TRUE_DAMAGE_STAR1;
    /**
     * The share of dealt damage converted to true damage. A 50-damage hit at Star 2 converts 10;
     * at Star 5 the whole hit converts.
     */
    public static final ForgeConfigSpec.DoubleValue COMPACT_WEAPON_TRUE_DAMAGE_STAR2;
    public static final ForgeConfigSpec.DoubleValue COMPACT_WEAPON_TRUE_DAMAGE_STAR3;
    public static final ForgeConfigSpec.DoubleValue COMPACT_WEAPON_TRUE_DAMAGE_STAR4;
    public static final ForgeConfigSpec.DoubleValue COMPACT_WEAPON_TRUE_DAMAGE_STAR5;
    // Per-tier player weapon damage bonus
    public static final ForgeConfigSpec.DoubleValue COMPACT_PLAYER_WEAPON_DAMAGE_BONUS_STAR1;
    /**
     * Percent bonus to the wielder's Attack Damage attribute; at Star 2, an attribute of 10
     * becomes 11.
     */
    public static final ForgeConfigSpec.DoubleValue COMPACT_PLAYER_WEAPON_DAMAGE_BONUS_STAR2;

    // Config value fields for compact player gear, gear effects, boss behaviour and jackpot drops.
    public static final DoubleValue COMPACT_PLAYER_WEAPON_DAMAGE_BONUS_STAR3;
    /**
     * Star 3 to 5 damage bonuses. Star 5 at 35 percent turns an attribute of 10 into 13.5.
     */
    public static final DoubleValue COMPACT_PLAYER_WEAPON_DAMAGE_BONUS_STAR4;
    public static final DoubleValue COMPACT_PLAYER_WEAPON_DAMAGE_BONUS_STAR5;
    /**
     * Movement Speed bonuses for the wielder, from 4 percent at Star 1 to 30 percent at Star 5.
     */
    public static final DoubleValue COMPACT_PLAYER_WEAPON_SPEED_BONUS_STAR1;
    public static final DoubleValue COMPACT_PLAYER_WEAPON_SPEED_BONUS_STAR2;
    public static final DoubleValue COMPACT_PLAYER_WEAPON_SPEED_BONUS_STAR3;
    public static final DoubleValue COMPACT_PLAYER_WEAPON_SPEED_BONUS_STAR4;
    public static final DoubleValue COMPACT_PLAYER_WEAPON_SPEED_BONUS_STAR5;
    /**
     * Flat per-piece bonuses that stack across pieces. Four Star 5 pieces add 8 × 4 = 32 Armor and
     * 4 × 4 = 16 Armor Toughness.
     */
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
    /**
     * Gates Unbreakable at Star 5.
     */
    public static final BooleanValue COMPACT_STAR5_UNBREAKABLE_ENABLED;
    /**
     * Attack gear bonuses. A 10-damage attack becomes 12.5 with Golden, 15 with Diamond and 20
     * with Corrupted; Corrupted's 25 percent lifesteal on a 20-damage hit heals 5.
     */
    public static final DoubleValue GEAR_ATTACK_GOLDEN_DAMAGE_BONUS_PERCENT;
    public static final DoubleValue GEAR_ATTACK_DIAMOND_DAMAGE_BONUS_PERCENT;
    public static final DoubleValue GEAR_ATTACK_CORRUPTED_DAMAGE_BONUS_PERCENT;
    public static final DoubleValue GEAR_ATTACK_CORRUPTED_LIFESTEAL_PERCENT;
    /**
     * Drop chances for attack gear, in percent from 0 to 100. At 0.05 percent, a Diamond gear
     * drops about once per 2000 qualifying kills or chests.
     */
    public static final DoubleValue GEAR_ATTACK_GOLDEN_MOB_DROP_CHANCE_PERCENT;
    public static final DoubleValue GEAR_ATTACK_DIAMOND_MOB_DROP_CHANCE_PERCENT;
    public static final DoubleValue GEAR_ATTACK_GOLDEN_CHEST_DROP_CHANCE_PERCENT;
    public static final DoubleValue GEAR_ATTACK_DIAMOND_CHEST_DROP_CHANCE_PERCENT;
    public static final DoubleValue GEAR_ATTACK_GOLDEN_BOSS_DROP_CHANCE_PERCENT;
    public static final DoubleValue GEAR_ATTACK_DIAMOND_BOSS_DROP_CHANCE_PERCENT;
    public static final DoubleValue GEAR_ATTACK_CORRUPTED_BOSS_DROP_CHANCE_PERCENT;
    /**
     * Biome-bound drop chances: snowy biomes for Frost and the Nether for Inferno, 1 percent each
     * by default.
     */
    public static final DoubleValue GEAR_FROST_DROP_CHANCE_PERCENT;
    public static final DoubleValue GEAR_INFERNO_DROP_CHANCE_PERCENT;
    /**
     * Lava swim speed multiplier, accepted from 1 to 20; at 1 there is no change.
     */
    public static final DoubleValue GEAR_INFERNO_LAVA_SWIM_SPEED_MULTIPLIER;
    /**
     * Bleed tuning. At 1 percent every 5 seconds with a 10 percent total, the bleed ends after 10
     * ticks, 50 seconds; a 200-max-health target takes 2 per tick, 20 in all.
     */
    public static final DoubleValue RAVAGED_APPLY_CHANCE_PERCENT;
    public static final IntValue RAVAGED_TICK_SECONDS;
    public static final DoubleValue RAVAGED_DAMAGE_PERCENT_OF_MAX_HP;
    public static final DoubleValue RAVAGED_MAX_TOTAL_DAMAGE_PERCENT_OF_MAX_HP;
    /**
     * At 2.5x, an 8-damage critical lands as 20 instead of vanilla's 12. The 50 percent lifesteal
     * on that 20 heals 10.
     */
    public static final DoubleValue GEAR_BLOODLUST_LIFESTEAL_PERCENT;
    public static final DoubleValue GEAR_BLOODLUST_CRIT_MULTIPLIER;
    /**
     * Entity type ids added to the boss set for gear drops. Elements are checked only as Strings.
     */
    public static final ConfigValue<List<? extends String>> GEAR_BOSS_ENTITY_WHITELIST;
    /**
     * Lyx boss settings, stored under itemattributes.lyxBoss.
     */
    public static final DoubleValue LYX_MAX_HEALTH;
    public static final DoubleValue LYX_SCALE;
    public static final DoubleValue LYX_MODEL_Y_OFFSET;
    /**
     * One bolt every 15 ticks is one every 0.75 seconds; at 30 damage each, that is up to 40
     * damage per second from bolts alone. A 5-bolt Hail Storm deals up to 150.
     */
    public static final DoubleValue LYX_PROJECTILE_DAMAGE;
    public static final DoubleValue LYX_FREEZE_RADIUS;
    public static final DoubleValue LYX_PROJECTILE_RANGE;
    public static final IntValue LYX_PROJECTILE_ATTACK_INTERVAL_TICKS;
    /**
     * The base 35 percent plus the 40 percent closing-fast bonus gives a 75 percent teleport
     * chance on a hit while the target is pressing her.
     */
    public static final DoubleValue LYX_TELEPORT_ON_HIT_CHANCE_PERCENT;
    public static final DoubleValue LYX_TELEPORT_RADIUS;
    public static final DoubleValue LYX_KEEP_DISTANCE;
    public static final IntValue LYX_SUMMON_NETHER_STAR_COUNT;
    /**
     * Both triggers are percentages of lyxMaxHealth: at 5000, the ultimate fires at 1500 remaining
     * health (30 percent) and the clones at 3500 (70 percent).
     */
    public static final DoubleValue LYX_ULTIMATE_TRIGGER_HEALTH_PERCENT;
    public static final DoubleValue LYX_REPEL_RADIUS;
    public static final DoubleValue LYX_REPEL_KNOCKBACK;
    public static final IntValue LYX_ICE_SPIKE_COOLDOWN_SECONDS;
    public static final IntValue LYX_ICE_SPIKE_DURATION_SECONDS;
    public static final IntValue LYX_HAIL_STORM_COOLDOWN_TICKS;
    public static final IntValue LYX_HAIL_STORM_BOLT_COUNT;
    public static final IntValue LYX_SUMMIT_COOLDOWN_SECONDS;
    /**
     * With a keep distance of 10 and a tolerance of 2, she holds position anywhere from 8 to 12
     * blocks and moves only outside that band.
     */
    public static final DoubleValue LYX_KEEP_DISTANCE_TOLERANCE;
    public static final DoubleValue LYX_CLOSING_SPEED_THRESHOLD;
    public static final IntValue LYX_STATIONARY_TICKS_THRESHOLD;
    public static final DoubleValue LYX_AGGRESSIVE_CLOSE_TELEPORT_BONUS_PERCENT;
    /**
     * At the 60 percent true fraction, a 90-damage strike splits into 54 unmitigated and 36 normal
     * damage; the 30-tick telegraph gives 1.5 seconds to leave the 3-block radius.
     */
    public static final IntValue LYX_SUNDERING_STRIKE_COOLDOWN_SECONDS;
    public static final IntValue LYX_SUNDERING_STRIKE_TELEGRAPH_TICKS;
    public static final DoubleValue LYX_SUNDERING_STRIKE_DAMAGE;
    public static final DoubleValue LYX_SUNDERING_STRIKE_RADIUS;
    /**
     * Defined in the gearSystem section, so its key is
     * itemattributes.gearSystem.gearAttackCorruptedLyxDropChancePercent despite its place among
     * the Lyx fields.
     */
    public static final DoubleValue GEAR_ATTACK_CORRUPTED_LYX_DROP_CHANCE_PERCENT;
    /**
     * Nebula uses the same true-damage split as Sundering Strike: 80 damage becomes 48 unmitigated
     * and 32 normal.
     */
    public static final IntValue LYX_NEBULA_COOLDOWN_SECONDS;
    public static final DoubleValue LYX_NEBULA_BEHIND_DISTANCE;
    public static final DoubleValue LYX_NEBULA_EXPLOSION_RADIUS;
    public static final DoubleValue LYX_NEBULA_LAUNCH_POWER;
    public static final DoubleValue LYX_NEBULA_DAMAGE;
    /**
     * Three clones at 20 health each is 60 extra health. At 15 percent of a 30-damage bolt, each
     * clone's bolt deals 4.5.
     */
    public static final IntValue LYX_CLONE_COUNT;
    public static final DoubleValue LYX_CLONE_MAX_HEALTH;
    public static final DoubleValue LYX_CLONE_DAMAGE_FRACTION_PERCENT;
    public static final DoubleValue LYX_CLONE_SPAWN_RADIUS;
    public static final DoubleValue LYX_CLONING_TRIGGER_HEALTH_PERCENT;
    /**
     * Malgorath boss settings, stored under itemattributes.malgorathBoss.
     */
    public static final DoubleValue MALGORATH_MAX_HEALTH;
    public static final DoubleValue MALGORATH_ATTACK_DAMAGE;
    public static final DoubleValue MALGORATH_FIRE_BURST_RADIUS;
    public static final DoubleValue MALGORATH_FIRE_LIFESTEAL_PERCENT;
    /**
     * A rate throttled to at most once per second: at 1.0, a minute in fire or lava heals at most
     * 60.
     */
    public static final DoubleValue MALGORATH_FIRE_HEAL_AMOUNT;
    public static final DoubleValue MALGORATH_SONIC_BOOM_DAMAGE;
    public static final DoubleValue MALGORATH_AURA_RADIUS;
    public static final IntValue MALGORATH_ULTIMATE_FREEZE_SECONDS;
    public static final IntValue MALGORATH_HELLFIRE_COOLDOWN_SECONDS;
    /**
     * The cooldown is gated further by his health. At 20 damage per second, a 5-second beam deals
     * 100.
     */
    public static final IntValue MALGORATH_SOLAR_RAY_COOLDOWN_SECONDS;
    public static final DoubleValue MALGORATH_SOLAR_RAY_BEAM_DAMAGE_PER_SECOND;
    /**
     * Summoning costs: 5 Blaze Rods and 5 Nether Stars by default, each accepted from 1 to 64.
     */
    public static final IntValue MALGORATH_SUMMON_BLAZE_ROD_COUNT;
    public static final IntValue MALGORATH_SUMMON_NETHER_STAR_COUNT;
    /**
     * Hitbox and model scaling for Malgorath, with a live-adjustable vertical offset of up to 10
     * blocks either way.
     */
    public static final DoubleValue MALGORATH_SCALE;
    public static final DoubleValue MALGORATH_MODEL_Y_OFFSET;
    /**
     * Targeting aids: a pulse every 15 seconds while he has no target, and an opt-in sight-based
     * mode.
     */
    public static final IntValue MALGORATH_SEISMIC_PULSE_COOLDOWN_SECONDS;
    public static final BooleanValue MALGORATH_SIGHT_BASED_TARGETING_ENABLED;
    /**
     * Same mechanic and split as Lyx's strike: 90 damage gives 54 unmitigated and 36 normal.
     */
    public static final IntValue MALGORATH_SUNDERING_STRIKE_COOLDOWN_SECONDS;
    public static final IntValue MALGORATH_SUNDERING_STRIKE_TELEGRAPH_TICKS;
    public static final DoubleValue MALGORATH_SUNDERING_STRIKE_DAMAGE;
    public static final DoubleValue MALGORATH_SUNDERING_STRIKE_RADIUS;
    /**
     * Phoenix Below uses the same true-damage split: 90 damage gives 54 unmitigated and 36 normal.
     */
    public static final IntValue MALGORATH_PHOENIX_BELOW_COOLDOWN_SECONDS;
    public static final DoubleValue MALGORATH_PHOENIX_BELOW_DAMAGE;
    public static final DoubleValue MALGORATH_PHOENIX_BELOW_RADIUS;
    /**
     * At 5 stacks × 0.08, cooldowns are multiplied by 1 − 0.40 = 0.60; together with the 0.5
     * enrage multiplier that is 0.30, so a 45-second cooldown drops to 13.5 seconds. At 10 percent
     * per stack, 5 stacks add +50 percent damage.
     */
    public static final IntValue MALGORATH_FURY_MAX_STACKS;
    public static final DoubleValue MALGORATH_FURY_COOLDOWN_MULTIPLIER_PER_STACK;
    public static final DoubleValue MALGORATH_FURY_DAMAGE_BONUS_PERCENT_PER_STACK;
    /**
     * Kutar boss settings, stored under itemattributes.kutarBoss.
     */
    public static final DoubleValue KUTAR_MAX_HEALTH;
    public static final DoubleValue KUTAR_SCALE;
    public static final DoubleValue KUTAR_MODEL_Y_OFFSET;
    /**
     * Measured against the target's max health. For a 20-health player, ineffective means under
     * 0.8 applied damage per 10-second window, two such windows in a row (20 seconds) trigger
     * enrage, and 1.6 in one window clears it.
     */
    public static final IntValue BOSS_ENRAGE_WINDOW_SECONDS;
    public static final DoubleValue BOSS_ENRAGE_INEFFECTIVE_DAMAGE_PERCENT_OF_MAX_HP;
    public static final IntValue BOSS_ENRAGE_TRIGGER_STREAK;
    public static final DoubleValue BOSS_ENRAGE_RECOVERY_DAMAGE_PERCENT_OF_MAX_HP;
    public static final IntValue BOSS_ENRAGE_DURATION_SECONDS;
    /**
     * Accepted from 0.05 to 1.0, so enrage can make cooldowns shorter but never longer.
     */
    public static final DoubleValue BOSS_ENRAGE_COOLDOWN_MULTIPLIER;
    /**
     * The amplifier is 0-indexed, so the default of 3 allows 4 stacks.
     */
    public static final IntValue SUNDERED_MAX_AMPLIFIER;
    public static final IntValue SUNDERED_DURATION_SECONDS;
    public static final DoubleValue SUNDERED_PER_HIT_APPLY_CHANCE_PERCENT;
    /**
     * At 15 percent per stack, 4 stacks reduce healing by 60 percent, below the 75 percent cap;
     * reaching the cap needs 5 stacks, which means sunderedMaxAmplifier set to 4.
     */
    public static final DoubleValue SUNDERED_HEALING_REDUCTION_PERCENT_PER_STACK;
    public static final DoubleValue SUNDERED_HEALING_REDUCTION_CAP_PERCENT;
    /**
     * At 20 percent per stack, 4 stacks top up a hit by 80 percent, below the 100 percent cap, so
     * 10 mitigated damage becomes 18.
     */
    public static final DoubleValue SUNDERED_MITIGATION_BYPASS_PERCENT_PER_STACK;
    public static final DoubleValue SUNDERED_MITIGATION_BYPASS_CAP_PERCENT;
    /**
     * Shared by both bosses' Sundering Strike, Nebula and Phoenix Below: at 60 percent, 100 damage
     * becomes 60 unmitigated and 40 normal.
     */
    public static final DoubleValue BOSS_SUNDERING_STRIKE_TRUE_DAMAGE_FRACTION_PERCENT;
    /**
     * Armor Break and Heart Attack both last 8 seconds by default, so mitigation and healing
     * return together.
     */
    public static final IntValue ARMOR_BREAK_DURATION_SECONDS;
    public static final IntValue HEART_ATTACK_DURATION_SECONDS;
    /**
     * Durability is clamped to leave at least 1 point: a piece with 100 durability left loses 99,
     * not 500.
     */
    public static final IntValue ARMOR_BREAK_DURABILITY_DAMAGE;
    /**
     * At 50 percent per level, Looting III multiplies a drop chance by 1 + 3 × 0.5 = 2.5, turning
     * 1 percent into 2.5 percent.
     */
    public static final DoubleValue GEAR_LOOTING_BONUS_PERCENT_PER_LEVEL;
    /**
     * Frost gear tiers, keyed by the number of pieces worn.
     */
    public static final IntValue GEAR_FROST_TIER2_FROZEN_SECONDS;
    public static final IntValue GEAR_FROST_TIER3_PERMAFROST_CAP_SECONDS;
    /**
     * Inferno caps halve with each piece: 60, 30 and then 15 seconds for one, two and three
     * pieces.
     */
    public static final IntValue GEAR_INFERNO_TIER1_SCORCHED_SECONDS;
    public static final IntValue GEAR_INFERNO_TIER2_SCORCHED_SECONDS;
    public static final IntValue GEAR_INFERNO_TIER3_SCORCHED_SECONDS;
    /**
     * The unlock needs 100 consecutive kills at or below 1.0 health, half a heart; the bound of 20
     * is a full vanilla health bar.
     */
    public static final IntValue GEAR_BLOODLUST_KILLS_REQUIRED;
    public static final DoubleValue GEAR_BLOODLUST_UNLOCK_MAX_HEALTH;
    /**
     * Per-piece defense values. Iron gives 5 percent per piece, reaching its 20 percent cap at
     * exactly four pieces; Diamond (15) and Corrupted (25) reach their caps of 30 and 50 with two
     * pieces each.
     */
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
    /**
     * A percent bonus on top of the hit: at 500 percent, a 10-damage hit becomes 60, and at the
     * amplified 1000 percent it becomes 110.
     */
    public static final DoubleValue GOD_SLAYER_DAMAGE_BONUS_PERCENT;
    public static final DoubleValue GOD_SLAYER_AMPLIFIED_DAMAGE_BONUS_PERCENT;
    public static final DoubleValue GOD_SLAYER_THRESHOLD_HEALTH;
    /**
     * Spread over 120 seconds, 25 percent of a 200-max-health target's health is 50 damage in
     * total.
     */
    public static final DoubleValue RAVAGED_AMPLIFIED_DAMAGE_PERCENT_OF_MAX_HP;
    public static final IntValue RAVAGED_AMPLIFIED_DURATION_SECONDS;
    /**
     * Strips 15 percent of Armor, so an Armor of 20 loses 3, for 900 seconds, which is 15 minutes.
     */
    public static final DoubleValue WOUNDED_ARMOR_REDUCTION_PERCENT;
    public static final IntValue WOUNDED_DURATION_SECONDS;
    /**
     * Puncture has a 10 percent bypass chance, about one hit in ten.
     */
    public static final DoubleValue GEAR_PUNCTURE_BYPASS_CHANCE_PERCENT;
    public static final DoubleValue GEAR_PUNCTURE_BLACKSMITH_CHEST_CHANCE_PERCENT;
    /**
     * Charges refill one at a time, so all 5 return 25 seconds after the last one is spent.
     */
    public static final DoubleValue GEAR_AEGIS_DRAGON_DROP_CHANCE_PERCENT;
    public static final IntValue GEAR_AEGIS_MAX_CHARGES;
    public static final IntValue GEAR_AEGIS_RECHARGE_SECONDS;
    /**
     * Bow gear: a cooldown of 20 ticks allows one explosion per second, and a 4-tick interval
     * fires 5 shots per second.
     */
    public static final DoubleValue GEAR_HOMING_RANGE;
    public static final DoubleValue GEAR_EXPLOSIVE_ARROW_POWER;
    public static final IntValue GEAR_EXPLOSIVE_ARROW_COOLDOWN_TICKS;
    public static final IntValue GEAR_BARRAGE_FIRE_INTERVAL_TICKS;
    /**
     * Jackpot Gear settings, stored under itemattributes.jackpotGear.
     */
    public static final DoubleValue JACKPOT_LUCK_ATTRIBUTE_BONUS;
    /**
     * One kill in 20 on average gets drops multiplied by 64 at the defaults.
     */
    public static final DoubleValue JACKPOT_MOB_DROP_BONUS_CHANCE_PERCENT;
    public static final DoubleValue JACKPOT_MOB_DROP_MULTIPLIER;
    /**
     * A fixed Looting level of 50 applied to the wielder's kills.
     */
    public static final IntValue JACKPOT_LOOTING_LEVEL_BONUS;
    /**
     * Chest outcomes at the defaults: a 10 percent chance of the 40x super-jackpot, otherwise the
     * 10x baseline.
     */
    public static final DoubleValue JACKPOT_CHEST_FORTUNE_MULTIPLIER;
    public static final DoubleValue JACKPOT_CHEST_SUPER_JACKPOT_CHANCE_PERCENT;
    public static final DoubleValue JACKPOT_CHEST_SUPER_JACKPOT_MULTIPLIER;
    /**
     * Ten extra rolls plus vanilla's single roll give an 11-roll candidate pool.
     */
    public static final IntValue JACKPOT_CHEST_REROLLS;
    public static final DoubleValue JACKPOT_GRASS_BREAK_DROP_CHANCE_PERCENT;
    public static final DoubleValue JACKPOT_BOSS_DROP_CHANCE_PERCENT;
    public static final DoubleValue JACKPOT_FLUX_CORE_BONUS_CHANCE_PERCENT;
    /**
     * At 2.5, the rare set is celestial, primordial and godfather. Raising them to 8, 8 and 1 adds
     * 17 − 4.1 = 12.9, taken proportionally from the other 95.90, which scales each of those by
     * about 0.8655; everchosen falls from 37.38 to about 32.35.
     */
    public static final DoubleValue JACKPOT_FLUX_WEIGHT_THRESHOLD;
    public static final DoubleValue JACKPOT_FLUX_WEIGHT_RARE;
    public static final DoubleValue JACKPOT_FLUX_WEIGHT_GODFATHER;
    /**
     * At 2.5 only omniframe counts as rare. Raising it from 2 to 8 takes 6 from the other 98,
     * scaling each by about 0.9388; flux falls from 53.95 to about 50.65.
     */
    public static final DoubleValue JACKPOT_ARMOR_WEIGHT_THRESHOLD;
    public static final DoubleValue JACKPOT_ARMOR_WEIGHT_RARE;
    /**
     * Duplicate settings: a 5-tick interval gives 4 grants per second at 20 ticks per second.
     */
    public static final DoubleValue INFINITY_DUPLICATE_RANGE;
    public static final IntValue INFINITY_DUPLICATE_INTERVAL_TICKS;

    /**
     * Private and empty; the class holds only static members and is never instantiated.
     */
    private ItemAttrConfig() {
    }

    /**
     * Whether the given player is blocked from in-game modification/menu access.
     * Players with permission level 2 are never blocked; everyone else is blocked when
     * {@link #ALLOW_SURVIVAL_MENU} is off or {@link #SERVER_UTILITY_ONLY} is on.
     */
    public static boolean survivalAccessDenied(ServerPlayer player) {
        // In pure-utility mode the whole RPG self-service layer is off for players, but
        // never for admins.
        if (((!ALLOW_SURVIVAL_MENU.get()) || SERVER_UTILITY_ONLY.get()) && !player.m_20310_(2)) return true;
        // Reached when the check above does not block. The result is true when allowSurvivalMenu
        // is off or serverUtilityOnly is on, and the player's m_20310_(2) call returns false; with
        // the menu allowed and utility mode off, nobody is blocked.
        return false;
    }

    /**
     * Whether the given player is blocked from RPG-layer abilities. Same admin carve-out as
     * {@link #survivalAccessDenied}.
     */
    public static boolean rpgAbilityDenied(ServerPlayer player) {
        // Depends on serverUtilityOnly alone, so a player blocked from the menu by
        // allowSurvivalMenu can still pass this check.
        return SERVER_UTILITY_ONLY.get() && !player.m_20310_(2);
    }

    static {
        // Opens the root section. Every later key's path starts with itemattributes, and the
        // matching pop just before build() closes it.
        BUILDER.comment("Item Attributes - cost, access, flux core, ability and destruction settings.").push("itemattributes");
        // Defined at the root, so its key is itemattributes.serverUtilityOnly; the two access
        // helpers read it directly.
        SERVER_UTILITY_ONLY = BUILDER
                .comment(
                        "Master switch. When true, this server runs the mod as a pure item-stat-editing utility:",
                        "the survival menu, Stellar Orbs (linking and every ability), Compacting, and the Gear/Infuse",
                        "system (including loot drops) are all disabled for players, and boss summoning rituals no",
                        "longer trigger from natural play. Admins are UNAFFECTED - the /itemattr command and all its",
                        "actions (setting stats, linking orbs, setting compact stars, spawning bosses, etc.) keep",
                        "working exactly as before; this only turns off the self-service RPG layer for players.")
                .define("serverUtilityOnly", false);

        // The pushes and pops that follow nest keys: this block's values land under
        // itemattributes.costs until the pop.
        BUILDER.push("costs");

        // Accepted from 0 to 1000. At 0, every cost this multiplier scales becomes 0.
        COST_MULTIPLIER = BUILDER
                .comment("Global multiplier applied to every XP-level cost computed below. Lowered from 2.0 - vanilla",
                         "XP levels are extremely slow to accumulate, and the old costs made every modification a",
                         "multi-hour grind. Costs should still feel grindy, just not absurd.")
                .defineInRange("costMultiplier", 1.0, 0.0, 1000.0);

        // Modded effects cost twice as much at the default: a 12-level base becomes 24.
        MODDED_EFFECT_MULTIPLIER = BUILDER
                .comment("Multiplier applied to the base effect cost when the effect is from a non-vanilla namespace.")
                .defineInRange("moddedEffectMultiplier", 2.0, 0.0, 1000.0);

        // Accepted from 0 to 1000; the default of 3.0 is applied per tier above 1.
        EFFECT_TIER_MULTIPLIER = BUILDER
                .comment("Multiplier applied per amplifier tier above 1 for hold/armor/hit effects.")
                .defineInRange("effectTierMultiplier", 3.0, 0.0, 1000.0);

        // Accepted up to Integer.MAX_VALUE.
        VANILLA_EFFECT_BASE_COST = BUILDER
                .comment("Base level cost for tier 1 of a vanilla potion effect.")
                .defineInRange("vanillaEffectBaseCost", 12, 0, Integer.MAX_VALUE);

        // The description ties the threshold to the player's current level, and the XP charge
        // follows levelThresholdCostPercent.
        DAMAGE_LEVEL_THRESHOLD_DIVISOR = BUILDER
                .comment("A requested Damage value maps to a level threshold via ceil(value / this) - the player",
                         "must currently BE at least that level to set the stat that high (like an enchanting-table",
                         "level requirement), and pays XP points (not levels) equal to levelThresholdCostPercent of",
                         "the real cumulative XP needed to reach that level from 0. First-pass placeholder value,",
                         "expected to need a live-tuning pass.")
                .defineInRange("damageLevelThresholdDivisor", 1.75, 0.001, 1_000_000.0);
        // Speed and Range share the 2.25 divisor. The higher divisor lowers the threshold, so a
        // value of 10 needs level 5 instead of Damage's 6.
        SPEED_LEVEL_THRESHOLD_DIVISOR = BUILDER
                .comment("Same mapping as damageLevelThresholdDivisor, for Speed. Priced a little cheaper than Damage/Armor.")
                .defineInRange("speedLevelThresholdDivisor", 2.25, 0.001, 1_000_000.0);
        // Same divisor as Speed: a Range of 20 gives ceil(20 / 2.25) = 9.
        RANGE_LEVEL_THRESHOLD_DIVISOR = BUILDER
                .comment("Same mapping as damageLevelThresholdDivisor, for Range. Priced a little cheaper than Damage/Armor.")
                .defineInRange("rangeLevelThresholdDivisor", 2.25, 0.001, 1_000_000.0);
        // Same divisor as Damage: an Armor of 7 gives ceil(7 / 1.75) = 4.
        ARMOR_LEVEL_THRESHOLD_DIVISOR = BUILDER
                .comment("Same mapping as damageLevelThresholdDivisor, for Armor. Priced the same as Damage - both hold more value to players than Speed/Range.")
                .defineInRange("armorLevelThresholdDivisor", 1.75, 0.001, 1_000_000.0);
        // Accepted from 0 to 1000, so values above 100 charge more than the full cumulative XP.
        LEVEL_THRESHOLD_COST_PERCENT = BUILDER
                .comment("Percent of the cumulative XP needed to reach a stat's level threshold that's actually charged, as raw XP points.")
                .defineInRange("levelThresholdCostPercent", 20.0, 0.0, 1000.0);

        // Flat core costs, each accepted up to Integer.MAX_VALUE.
        WEAPON_FLUX_CORE_COST = BUILDER
                .comment("Base level cost to set a specific weapon flux core (before the global multiplier).")
                .defineInRange("weaponFluxCoreCost", 150, 0, Integer.MAX_VALUE);

        ARMOR_FLUX_CORE_COST = BUILDER
                .comment("Base level cost to set a specific armor flux core (before the global multiplier).")
                .defineInRange("armorFluxCoreCost", 150, 0, Integer.MAX_VALUE);

        RANDOM_FLUX_CORE_COST = BUILDER
                .comment("Base level cost to roll a random flux core (before the global multiplier).")
                .defineInRange("randomFluxCoreCost", 20, 0, Integer.MAX_VALUE);

        // The range starts at -1, the value that disables the cap.
        MAX_LEVEL_COST_CAP = BUILDER
                .comment("If a single modification's computed level cost would exceed this, it is clamped down to this value instead. Set to -1 to disable the cap.")
                .defineInRange("maxLevelCostCap", -1, -1, Integer.MAX_VALUE);
        // Closes costs; the next section opens back at the root level.
        BUILDER.pop();

        BUILDER.push("survival");
        // Stored at itemattributes.survival.allowSurvivalMenu.
        ALLOW_SURVIVAL_MENU = BUILDER
                .comment("If false, only players with permission level 2+ (ops) can open /itemattr menu or have modification",
                        "packets processed. If true (default), any survival player can use the menu/upgrade system.")
                .define("allowSurvivalMenu", true);
        BUILDER.pop();

        // Opens weaponFluxCores; the weights section below nests one level deeper and needs its
        // own pop.
        BUILDER.push("weaponFluxCores");

        // The default is an empty list.
        WEAPON_CORE_BANNED = BUILDER
                .comment("Weapon flux cores that cannot be rolled or set by survival players (admins can still force-set via command).")
                .defineList("bannedCores", Arrays.asList(new String[0]), o -> o instanceof String);

        // Weight keys land at itemattributes.weaponFluxCores.weights, each accepted from 0 to
        // 1000000. A weight of 0 is in range.
        BUILDER.push("weights");
        WEIGHT_EVERCHOSEN = BUILDER.defineInRange("everchosen", 37.38, 0.0, 1_000_000.0);
        WEIGHT_JUGGERNAUT = BUILDER.defineInRange("juggernaut", 26.70, 0.0, 1_000_000.0);
        WEIGHT_ANGELIC = BUILDER.defineInRange("angelic", 16.02, 0.0, 1_000_000.0);
        WEIGHT_REAPER = BUILDER.defineInRange("reaper", 15.80, 0.0, 1_000_000.0);
        WEIGHT_CELESTIAL = BUILDER.defineInRange("celestial", 2.00, 0.0, 1_000_000.0);
        WEIGHT_PRIMORDIAL = BUILDER.defineInRange("primordial", 2.00, 0.0, 1_000_000.0);
        // Godfather's 0.10 is the smallest weapon weight.
        WEIGHT_GODFATHER = BUILDER.defineInRange("godfather", 0.10, 0.0, 1_000_000.0);
        // The first pop closes weights and the second closes weaponFluxCores, in that order.
        BUILDER.pop();
        BUILDER.pop();

        BUILDER.push("armorFluxCores");
        // Same key name as the weapon list, kept apart by the push path.
        ARMOR_CORE_BANNED = BUILDER
                .comment("Armor flux cores that cannot be rolled or set by survival players (admins can still force-set via command).")
                .defineList("bannedCores", Arrays.asList(new String[0]), o -> o instanceof String);

        // Armor weights, stored under itemattributes.armorFluxCores.weights.
        BUILDER.push("weights");
        WEIGHT_FLUX = BUILDER.defineInRange("flux", 53.95, 0.0, 1_000_000.0);
        WEIGHT_NEXUS = BUILDER.defineInRange("nexus", 24.52, 0.0, 1_000_000.0);
        WEIGHT_ASTRALIS = BUILDER.defineInRange("astralis", 14.72, 0.0, 1_000_000.0);
        WEIGHT_ZENITH = BUILDER.defineInRange("zenith", 4.81, 0.0, 1_000_000.0);
        // Omniframe's 2.00 is the smallest armor weight and the only one at or below the jackpot
        // threshold.
        WEIGHT_OMNIFRAME = BUILDER.defineInRange("omniframe", 2.00, 0.0, 1_000_000.0);
        BUILDER.pop();
        BUILDER.pop();

        // Values in this section use bare defines without descriptions, apart from the two that
        // call comment().
        BUILDER.push("abilities");
        REAPER_DAMAGE_MULTIPLIER = BUILDER.defineInRange("reaperDamageMultiplier", 1.5, 0.0, 1000.0);
        GODFATHER_DAMAGE_MULTIPLIER = BUILDER.defineInRange("godfatherDamageMultiplier", 3.0, 0.0, 1000.0);
        PRIMORDIAL_RAGE_PERCENT_PER_KILL = BUILDER.defineInRange("primordialRagePercentPerKill", 1.25, 0.0, 1000.0);
        // Accepted up to 1000000.
        PRIMORDIAL_RAGE_MAX_PERCENT = BUILDER
                .comment("Lowered from 5000 (a 51x damage multiplier at the cap) - still a massive scaling reward, just not a literal one-shot-everything button.")
                .defineInRange("primordialRageMaxPercent", 1000.0, 0.0, 1_000_000.0);
        JUGGERNAUT_EXPLOSION_DAMAGE = BUILDER.defineInRange("juggernautExplosionDamage", 4.0, 0.0, 10000.0);
        JUGGERNAUT_EXPLOSION_RADIUS = BUILDER.defineInRange("juggernautExplosionRadius", 2.0, 0.0, 64.0);
        CELESTIAL_DIVIDE_DAMAGE = BUILDER.defineInRange("celestialDivideDamage", 50.0, 0.0, 100000.0);
        PRIMORDIAL_CLAW_DAMAGE = BUILDER.defineInRange("primordialClawDamage", 50.0, 0.0, 100000.0);
        PRIMORDIAL_SHOCKWAVE_DAMAGE = BUILDER.defineInRange("primordialShockwaveDamage", 250.0, 0.0, 100000.0);
        GODFATHER_SLASH_DAMAGE = BUILDER.defineInRange("godfatherSlashDamage", 650.0, 0.0, 100000.0);
        GODFATHER_PUSH_DAMAGE = BUILDER.defineInRange("godfatherPushDamage", 5000.0, 0.0, 100000.0);
        GODFATHER_ORB_DAMAGE = BUILDER.defineInRange("godfatherOrbDamage", 25.0, 0.0, 100000.0);
        // True damage on landing, 30 by default.
        OMNIFRAME_REPEL_IMPACT_DAMAGE = BUILDER
                .comment("True damage dealt when an entity launched by Repel lands back on the ground.")
                .defineInRange("omniframeRepelImpactDamage", 30.0, 0.0, 100000.0);
        BUILDER.pop();

        BUILDER.push("destruction");
        // A bare boolean with no range.
        TERRAIN_DESTRUCTION_ENABLED = BUILDER
                .comment("Master switch for ALL terrain manipulation anywhere in this mod - every ice/magma/lava/fire",
                         "conversion, void-shaft carving, and water<->ice conversion from every ability and passive",
                         "(Divide, Shockwave, Almighty Slash/Push, Summit, Hellfire, Absolute Zero, Solar Ray, the beam",
                         "passives, the proximity auras, etc). If false, none of it touches a single block - only the",
                         "damage/status-effect side of those abilities still applies.")
                .define("terrainDestructionEnabled", true);
        // Accepted from 0 to 200.
        DESTRUCTION_SCALE_PERCENT = BUILDER
                .comment("Scales the radius/length/depth of all terrain-clearing abilities, as a percentage of their base size.",
                         "100 = unchanged, 50 = half size, 0 = no terrain cleared (damage/particles still apply).",
                         "Can also be changed live with /itemattr destruction <percent>.")
                .defineInRange("destructionScalePercent", 100.0, 0.0, 200.0);
        BUILDER.pop();

        BUILDER.push("cooldowns");
        // A one-line comment() then defineInRange per cooldown; chaining them keeps each
        // description attached to its key.
        CELESTIAL_FREEZE_COOLDOWN_SECONDS = BUILDER.comment("Cooldown for Celestial's time freeze ability.").defineInRange("celestialFreezeCooldownSeconds", 120, 0, Integer.MAX_VALUE);
        CELESTIAL_DIVIDE_COOLDOWN_SECONDS = BUILDER.comment("Cooldown for Celestial's Divide slash ability.").defineInRange("celestialDivideCooldownSeconds", 30, 0, Integer.MAX_VALUE);
        PRIMORDIAL_CLAW_COOLDOWN_SECONDS = BUILDER.comment("Cooldown for Primordial's Demonic Claw slash ability.").defineInRange("primordialClawCooldownSeconds", 30, 0, Integer.MAX_VALUE);
        PRIMORDIAL_SHOCKWAVE_COOLDOWN_SECONDS = BUILDER.comment("Cooldown for Primordial's Draconic Shockwave ability.").defineInRange("primordialShockwaveCooldownSeconds", 300, 0, Integer.MAX_VALUE);
        GODFATHER_SLASH_COOLDOWN_SECONDS = BUILDER.comment("Cooldown for Godfather's Almighty Slash ability.").defineInRange("godfatherSlashCooldownSeconds", 20, 0, Integer.MAX_VALUE);
        GODFATHER_PUSH_COOLDOWN_SECONDS = BUILDER.comment("Cooldown for Godfather's Almighty Push ability.").defineInRange("godfatherPushCooldownSeconds", 300, 0, Integer.MAX_VALUE);
        // The one-piece end of the repel ramp; the minimum is defined next.
        OMNIFRAME_REPEL_COOLDOWN_SECONDS = BUILDER
                .comment("Cooldown for Omniframe's Repel ability with only 1 Omniframe piece worn.",
                         "Scales down linearly to omniframeRepelCooldownMinSeconds at 4 pieces worn.")
                .defineInRange("omniframeRepelCooldownSeconds", 45, 0, Integer.MAX_VALUE);
        OMNIFRAME_REPEL_COOLDOWN_MIN_SECONDS = BUILDER
                .comment("Cooldown for Omniframe's Repel ability with a full 4-piece Omniframe set worn.")
                .defineInRange("omniframeRepelCooldownMinSeconds", 5, 0, Integer.MAX_VALUE);
        BUILDER.pop();

        // Opens stellarOrbs for the status effects applied by the orbs.
        BUILDER.push("stellarOrbs");
        FROSTBITE_1_DEFENSE_REDUCTION_PERCENT = BUILDER
                .comment("Armor reduction applied by Frostbite I (Absolute Zero orb, 1st hit on a clean target).")
                .defineInRange("frostbite1DefenseReductionPercent", 10.0, 0.0, 100.0);
        FROSTBITE_2_DEFENSE_REDUCTION_PERCENT = BUILDER
                .comment("Armor reduction applied by Frostbite II (Absolute Zero orb, 2nd consecutive hit).")
                .defineInRange("frostbite2DefenseReductionPercent", 20.0, 0.0, 100.0);
        FROZEN_DURATION_SECONDS = BUILDER
                .comment("How long Frozen (Absolute Zero orb, 3rd consecutive hit) fully immobilizes the target.")
                .defineInRange("frozenDurationSeconds", 5, 0, Integer.MAX_VALUE);
        // Accepted up to 1000000.
        FROZEN_IMMUNITY_MAX_HEALTH = BUILDER
                .comment("Non-player mobs with more max health than this are immune to Frozen (bosses, etc.).")
                .defineInRange("frozenImmunityMaxHealth", 55.0, 0.0, 1_000_000.0);
        SHATTER_DURATION_SECONDS = BUILDER
                .comment("How long the Shatter damage window lasts after Frozen ends.")
                .defineInRange("shatterDurationSeconds", 3, 0, Integer.MAX_VALUE);
        // Accepted from 0 to 1000; values below 1 would lower hit damage.
        SHATTER_DAMAGE_MULTIPLIER = BUILDER
                .comment("Damage multiplier applied to hits landed on a target during its Shatter window.")
                .defineInRange("shatterDamageMultiplier", 2.5, 0.0, 1000.0);
        SCORCHED_FIRE_MULTIPLIER = BUILDER
                .comment("Multiplier on normal fire tick damage applied by Scorched (Sacred Flame orb).")
                .defineInRange("scorchedFireMultiplier", 10.0, 0.0, 1000.0);
        // Used in place of the 10x multiplier while the target has Fire Resistance.
        SCORCHED_FIRE_RESISTANCE_MULTIPLIER = BUILDER
                .comment("Multiplier used instead of scorchedFireMultiplier while the target has Fire Resistance (Scorched still bypasses fire immunity).")
                .defineInRange("scorchedFireResistanceMultiplier", 5.0, 0.0, 1000.0);
        BUILDER.pop();

        // Opens stellarAbilities, which also holds the Solar Ray, Aether Beam and per-hit beam
        // keys further down.
        BUILDER.push("stellarAbilities");
        SUMMIT_COOLDOWN_SECONDS = BUILDER.comment("Cooldown for Absolute Zero's Summit ability.")
                .defineInRange("summitCooldownSeconds", 150, 0, Integer.MAX_VALUE);
        // Accepted up to 1000 blocks.
        SUMMIT_RADIUS = BUILDER
                .comment("Radius (blocks) of Summit's snowstorm, ground-to-snow conversion, and mass freeze. Lowered from 100 - a 100-block AoE mass freeze was absurdly overpowered.")
                .defineInRange("summitRadius", 60.0, 0.0, 1000.0);
        SUMMIT_FREEZE_SECONDS = BUILDER.comment("How long Summit's forced Frozen lasts on caught entities.")
                .defineInRange("summitFreezeSeconds", 30, 0, Integer.MAX_VALUE);
        SUMMIT_SHATTER_SECONDS = BUILDER.comment("How long Summit's forced Shatter window (Shatter II) lasts after its Frozen ends.")
                .defineInRange("summitShatterSeconds", 25, 0, Integer.MAX_VALUE);
        // A 10-damage hit during Summit's Shatter II becomes 50.
        SUMMIT_SHATTER_MULTIPLIER = BUILDER.comment("Damage multiplier during Summit's forced Shatter II window (500% = 5.0).")
                .defineInRange("summitShatterMultiplier", 5.0, 0.0, 1000.0);

        HELLFIRE_COOLDOWN_SECONDS = BUILDER.comment("Cooldown for Sacred Flame's Hellfire ability.")
                .defineInRange("hellfireCooldownSeconds", 150, 0, Integer.MAX_VALUE);
        HELLFIRE_RADIUS = BUILDER
                .comment("Radius (blocks) of Hellfire's ground ignition and mass Scorched application. Lowered from 150 - matches the Summit nerf, same OP-AoE reasoning.")
                .defineInRange("hellfireRadius", 80.0, 0.0, 1000.0);
        // Capped at 16 blazes.
        HELLFIRE_PET_COUNT = BUILDER.comment("Number of pet Blazes summoned by Hellfire.")
                .defineInRange("hellfirePetCount", 3, 0, 16);
        HELLFIRE_PET_DURATION_SECONDS = BUILDER.comment("How long Hellfire's pet Blazes last before disappearing.")
                .defineInRange("hellfirePetDurationSeconds", 60, 0, Integer.MAX_VALUE);

        // Accepted up to Integer.MAX_VALUE seconds.
        ABSOLUTE_ZERO_ULTIMATE_COOLDOWN_SECONDS = BUILDER
                .comment("Cooldown for Absolute Zero's ultimate ability. Defaults to a full Minecraft day (24000 ticks).")
                .defineInRange("absoluteZeroUltimateCooldownSeconds", 1200, 0, Integer.MAX_VALUE);
        ABSOLUTE_ZERO_ULTIMATE_RADIUS = BUILDER
                .comment("Horizontal radius (blocks) of the Absolute Zero ultimate's blue ice conversion and entity effects. Lowered from 500 - a 500-block-radius mass freeze was absurd.")
                .defineInRange("absoluteZeroUltimateRadius", 250.0, 0.0, 2000.0);
        // Accepted up to 400 blocks, which is 200 each way.
        ABSOLUTE_ZERO_ULTIMATE_HEIGHT = BUILDER
                .comment("Total vertical height (blocks) of the ultimate's blue ice conversion, centered on the player (half above, half below).")
                .defineInRange("absoluteZeroUltimateHeight", 100.0, 0.0, 400.0);
        // The boss-tier timing applies to entities above frozenImmunityMaxHealth, 55 by default.
        ABSOLUTE_ZERO_ULTIMATE_BOSS_FROZEN_SECONDS = BUILDER
                .comment("How long entities with more than frozenImmunityMaxHealth max HP are Frozen for by the ultimate (they can't be Permafrosted).")
                .defineInRange("absoluteZeroUltimateBossFrozenSeconds", 150, 0, Integer.MAX_VALUE);
        ABSOLUTE_ZERO_ULTIMATE_BOSS_SHATTER_SECONDS = BUILDER
                .comment("How long the Shattering II window lasts for boss-tier entities after the ultimate's Frozen ends.")
                .defineInRange("absoluteZeroUltimateBossShatterSeconds", 30, 0, Integer.MAX_VALUE);
        ABSOLUTE_ZERO_ULTIMATE_BOSS_SHATTER_MULTIPLIER = BUILDER
                .comment("Damage multiplier during boss-tier Shattering II (500% = 5.0).")
                .defineInRange("absoluteZeroUltimateBossShatterMultiplier", 5.0, 0.0, 1000.0);
        // A 10-damage hit on a Permafrosted entity lands as 100.
        PERMAFROST_SHATTER_MULTIPLIER = BUILDER
                .comment("Damage multiplier applied permanently to Permafrosted entities (Shattering IV, 1000% = 10.0).")
                .defineInRange("permafrostShatterMultiplier", 10.0, 0.0, 1000.0);

        // A 20-minute cooldown by default.
        SOLAR_RAY_COOLDOWN_SECONDS = BUILDER.comment("Cooldown for HellScape's Solar Ray ultimate.")
                .defineInRange("solarRayCooldownSeconds", 1200, 0, Integer.MAX_VALUE);
        SOLAR_RAY_SUN_HEIGHT = BUILDER.comment("How high above the caster Solar Ray's sun forms.")
                .defineInRange("solarRaySunHeight", 40.0, 0.0, 1000.0);
        SOLAR_RAY_SUN_RADIUS = BUILDER.comment("Radius of the sun's particle sphere in the sky.")
                .defineInRange("solarRaySunRadius", 7.0, 0.0, 500.0);
        // Delay before the beams start; the total below is counted from the cast.
        SOLAR_RAY_DELAY_SECONDS = BUILDER
                .comment("How long the sun hangs in the sky before it starts lasering down beams.")
                .defineInRange("solarRayDelaySeconds", 10, 0, Integer.MAX_VALUE);
        // The minimum is 1 second.
        SOLAR_RAY_TOTAL_DURATION_SECONDS = BUILDER
                .comment("Total time (from cast) until the sun detonates in its final cataclysm.")
                .defineInRange("solarRayTotalDurationSeconds", 120, 1, Integer.MAX_VALUE);
        SOLAR_RAY_TARGET_RADIUS = BUILDER
                .comment("Radius (blocks) within which Solar Ray can lock a beam onto living entities, and where the final cataclysm's secondary detonations can land. Lowered from 500 to match Absolute Zero's own base range.")
                .defineInRange("solarRayTargetRadius", 250.0, 0.0, 2000.0);
        // Accepted from 0 to 500 beams.
        SOLAR_RAY_MAX_BEAMS = BUILDER
                .comment("Maximum number of simultaneous laser beams Solar Ray can have locked on at once (protects server performance in mob-dense areas).")
                .defineInRange("solarRayMaxBeams", 40, 0, 500);
        SOLAR_RAY_METEOR_LAVA_RADIUS = BUILDER
                .comment("Radius around a beam-killed target's death spot that melts into Lava.")
                .defineInRange("solarRayMeteorLavaRadius", 4.0, 0.0, 64.0);
        // Accepted up to 1000000.
        SOLAR_RAY_FINAL_DAMAGE = BUILDER
                .comment("True damage dealt by Solar Ray's main final cataclysm to everything caught in solarRayFinalRadius. Lowered from 500.")
                .defineInRange("solarRayFinalDamage", 300.0, 0.0, 1_000_000.0);
        SOLAR_RAY_FINAL_RADIUS = BUILDER.comment("Radius of the main final cataclysm's damage burst.")
                .defineInRange("solarRayFinalRadius", 30.0, 0.0, 500.0);
        SOLAR_RAY_MAGMA_RADIUS = BUILDER
                .comment("Radius around the main impact point converted to Magma Blocks in a natural (irregular) pattern.")
                .defineInRange("solarRayMagmaRadius", 20.0, 0.0, 200.0);
        SOLAR_RAY_SHAFT_RADIUS = BUILDER
                .comment("Radius of the vertical shaft the main cataclysm carves from the surface down to the world's bottom.")
                .defineInRange("solarRayShaftRadius", 6.0, 0.0, 64.0);
        // Accepted from 0 to 500 detonations.
        SOLAR_RAY_DETONATION_COUNT = BUILDER
                .comment("Number of extra detonation spots scattered randomly across solarRayTargetRadius when Solar Ray goes off. Lowered from 24 (24x150 true damage scattered across the map was absurd).")
                .defineInRange("solarRayDetonationCount", 12, 0, 500);
        SOLAR_RAY_SECONDARY_DETONATION_RADIUS = BUILDER
                .comment("Damage/magma-scarring radius of each scattered secondary detonation (these don't carve a void shaft).")
                .defineInRange("solarRaySecondaryDetonationRadius", 12.0, 0.0, 200.0);
        SOLAR_RAY_SECONDARY_DETONATION_DAMAGE = BUILDER
                .comment("True damage dealt by each scattered secondary detonation.")
                .defineInRange("solarRaySecondaryDetonationDamage", 150.0, 0.0, 1_000_000.0);

        // Accepted from 1 to 60 seconds.
        AETHER_BEAM_CHANNEL_SECONDS = BUILDER
                .comment("Seconds you must hold the Aether Beam key before it fires.")
                .defineInRange("aetherBeamChannelSeconds", 5, 1, 60);
        // 150 true damage on a direct hit.
        AETHER_BEAM_DAMAGE = BUILDER
                .comment("True damage dealt by Aether Beam - looks the same as Malgorath's own sonic beam. Lowered to match Malgorath's own sonic boom nerf.")
                .defineInRange("aetherBeamDamage", 150.0, 0.0, 100000.0);
        // Accepted from 4 to 400 blocks.
        AETHER_BEAM_RANGE = BUILDER.comment("Max range of the Aether Beam hitscan attack.")
                .defineInRange("aetherBeamRange", 64.0, 4.0, 400.0);
        AETHER_BEAM_EXPLOSION_RADIUS = BUILDER
                .comment("Radius of the explosion Aether Beam leaves at its impact point - rocket-launcher-style splash, not just a precision hit.")
                .defineInRange("aetherBeamExplosionRadius", 32.0, 0.0, 128.0);
        // 70 damage at the epicenter.
        AETHER_BEAM_EXPLOSION_DAMAGE = BUILDER
                .comment("Max splash damage at the epicenter of the Aether Beam explosion (falls off to 0 at the radius edge) - separate from the direct-hit true damage.")
                .defineInRange("aetherBeamExplosionDamage", 70.0, 0.0, 100000.0);
        AETHER_BEAM_EXPLOSION_KNOCKBACK = BUILDER
                .comment("Knockback strength at the epicenter of the Aether Beam explosion.")
                .defineInRange("aetherBeamExplosionKnockback", 3.0, 0.0, 20.0);

        // Per-hit beam range, up to 400 blocks.
        SACRED_FLAME_BEAM_RANGE = BUILDER
                .comment("Range (blocks) of the explosive beam Sacred Flame fires on every normal melee hit.")
                .defineInRange("sacredFlameBeamRange", 50.0, 0.0, 400.0);
        SACRED_FLAME_EXPLOSION_RADIUS = BUILDER
                .comment("Radius of the explosion where the Sacred Flame beam impacts.")
                .defineInRange("sacredFlameExplosionRadius", 6.0, 0.0, 64.0);
        SACRED_FLAME_EXPLOSION_DAMAGE = BUILDER
                .comment("True damage dealt to living entities caught in the Sacred Flame beam's explosion.")
                .defineInRange("sacredFlameExplosionDamage", 40.0, 0.0, 100000.0);

        FROST_BEAM_RANGE = BUILDER
                .comment("Range (blocks) of the Frost Beam projectile Absolute Zero fires on every normal melee hit.")
                .defineInRange("frostBeamRange", 50.0, 0.0, 400.0);
        FROST_EXPLOSION_RADIUS = BUILDER
                .comment("Radius of the explosion where the Frost Beam projectile impacts (ice conversion + ice spike + frostbite AoE).")
                .defineInRange("frostExplosionRadius", 6.0, 0.0, 64.0);
        // Ice spike toggle, separate from the terrain switch.
        ICE_SPIKE_ENABLED = BUILDER
                .comment("Whether the Frost Beam's explosion erupts a temporary ice spike on impact.")
                .define("iceSpikeEnabled", true);
        ICE_SPIKE_DURATION_SECONDS = BUILDER
                .comment("How long the Frost Beam's ice spike stands before melting away.")
                .defineInRange("iceSpikeDurationSeconds", 10, 0, Integer.MAX_VALUE);

        // Accepted up to 320 blocks.
        SUMMIT_ICE_HEIGHT = BUILDER
                .comment("Height (blocks) of the cylinder, centered on the player, that Summit converts to ice (in addition to summitRadius).")
                .defineInRange("summitIceHeight", 20.0, 0.0, 320.0);
        // Closes stellarAbilities.
        BUILDER.pop();

        // Opens divineAdaptation; the category timers below share the variance, shave and
        // stage-gain values defined first.
        BUILDER.push("divineAdaptation");
        // Bounded to 0..100; at 100 a timer could range from zero to double its base.
        ADAPTATION_TIMER_VARIANCE_PERCENT = BUILDER
                .comment("Random +/- spread applied to every Divine/Sublime Adaptation category's hidden timer,",
                         "as a percentage of its base length, so exposures don't all complete on an identical schedule.")
                .defineInRange("adaptationTimerVariancePercent", 25.0, 0.0, 100.0);
        // At 100, a single repeat exposure would remove all the remaining time.
        ADAPTATION_ACCELERATE_SHAVE_PERCENT = BUILDER
                .comment("How much repeated exposure shaves off an ALREADY-RUNNING adaptation timer's remaining time,",
                         "as a percentage of what's left - it never restarts the timer, only speeds it up.")
                .defineInRange("adaptationAccelerateShavePercent", 10.0, 0.0, 100.0);
        // The min and max are bounded separately, each from 0 to 100.
        ADAPTATION_STAGE_GAIN_MIN_PERCENT = BUILDER
                .comment("Minimum stage (out of 100) gained each time an adaptation timer completes.")
                .defineInRange("adaptationStageGainMinPercent", 10.0, 0.0, 100.0);
        ADAPTATION_STAGE_GAIN_MAX_PERCENT = BUILDER
                .comment("Maximum stage (out of 100) gained each time an adaptation timer completes.")
                .defineInRange("adaptationStageGainMaxPercent", 40.0, 0.0, 100.0);

        // Accepted from 1 to 3600 seconds.
        DAMAGE_SOURCE_ADAPTATION_BASE_SECONDS = BUILDER
                .comment("Base hidden-timer length (seconds) for Damage-Source Adaptation - adapting to a general damage TYPE (melee, arrow, magic, etc.) regardless of which mob dealt it.")
                .defineInRange("damageSourceAdaptationBaseSeconds", 90.0, 1.0, 3600.0);
        // Bounded to 0..100.
        DAMAGE_SOURCE_TRUE_DAMAGE_MAX_REDUCTION_PERCENT = BUILDER
                .comment("Damage-Source Adaptation's reduction cap specifically for true (unmitigated) damage - it never fully negates, only stabilizes at this percent reduction.")
                .defineInRange("damageSourceTrueDamageMaxReductionPercent", 75.0, 0.0, 100.0);
        DAMAGE_SOURCE_MAX_REDUCTION_PERCENT = BUILDER
                .comment("Damage-Source Adaptation's reduction cap for everything else - 100 means full negation at stage 100.")
                .defineInRange("damageSourceMaxReductionPercent", 100.0, 0.0, 100.0);

        // Accepted from 1 to 3600.
        ENVIRONMENT_ADAPTATION_BASE_SECONDS = BUILDER
                .comment("Base hidden-timer length (seconds) for Environment Adaptation - adapting to environmental hazards (fall, fire, drowning, cactus, the void, freezing, lightning, falling blocks, starvation).")
                .defineInRange("environmentAdaptationBaseSeconds", 90.0, 1.0, 3600.0);

        EFFECT_ADAPTATION_BASE_SECONDS = BUILDER
                .comment("Base hidden-timer length (seconds) for Effect Adaptation - adapting to harmful potion effects (vanilla or modded) until they're denied outright.")
                .defineInRange("effectAdaptationBaseSeconds", 90.0, 1.0, 3600.0);

        // Defaults to 60 seconds.
        CUSTOM_EFFECT_ADAPTATION_BASE_SECONDS = BUILDER
                .comment("Base hidden-timer length (seconds) for Custom-Effect Adaptation - adapting to this mod's own",
                         "non-MobEffect status conditions (Frostbite, Frozen, Shattering, Permafrost, Scorched).",
                         "Replaces the old divineAdaptationStellarHitsNeeded hit-counter with the same shared timer model every other category uses.")
                .defineInRange("customEffectAdaptationBaseSeconds", 60.0, 1.0, 3600.0);
        BUILDER.pop();

        // Opens almightySword, holding the awakened stats; the abilities follow in their own
        // section.
        BUILDER.push("almightySword");
        // Accepted from 1 to 64 blocks.
        ALMIGHTY_SWORD_ACTIVATION_RADIUS_BLOCKS = BUILDER
                .comment("How close a Sublime Compactor must be (blocks, cube radius) to a crafting table for",
                         "fusing the locked Almighty Sword with a Godfather-cored item to actually take.")
                .defineInRange("almightySwordActivationRadiusBlocks", 8.0, 1.0, 64.0);
        // Accepted up to one billion.
        ALMIGHTY_SWORD_DAMAGE = BUILDER
                .comment("The Almighty Sword's base Damage stat once awakened (same ItemAttrMod stat every weapon uses) - already effectively x3 on top via the shared godfatherDamageMultiplier true-damage passive every godfather-cored weapon gets.")
                .defineInRange("almightySwordDamage", 2500.0, 0.0, 1_000_000_000.0);
        ALMIGHTY_SWORD_SPEED = BUILDER
                .comment("The Almighty Sword's base Speed stat once awakened.")
                .defineInRange("almightySwordSpeed", 100.0, 0.0, 1_000_000_000.0);
        ALMIGHTY_SWORD_RANGE = BUILDER
                .comment("The Almighty Sword's base Range stat once awakened.")
                .defineInRange("almightySwordRange", 100.0, 0.0, 1_000_000_000.0);
        BUILDER.pop();

        // Opens almightySwordAbilities, which also holds the pulse, Death Beam and God's Grasp
        // keys.
        BUILDER.push("almightySwordAbilities");
        LAW_OF_TIME_DURATION_SECONDS = BUILDER
                .comment("How long Law of Time freezes everyone but the caster (seconds).")
                .defineInRange("lawOfTimeDurationSeconds", 60, 1, 3600);
        LAW_OF_TIME_COOLDOWN_SECONDS = BUILDER
                .comment("Cooldown for Law of Time, starting the moment it's cast.")
                .defineInRange("lawOfTimeCooldownSeconds", 120, 1, 86400);

        // Accepted from 1 to 600 seconds.
        CALAMITY_CHARGE_SECONDS = BUILDER
                .comment("How long Calamity's cinematic charge-up takes before it detonates. Enough incoming damage/knockback during this window interrupts it - see calamityInterrupt* below.")
                .defineInRange("calamityChargeSeconds", 60, 1, 600);
        // Accepted up to 604800 seconds, one week.
        CALAMITY_COOLDOWN_SECONDS = BUILDER
                .comment("Cooldown for Calamity, starting the moment it's cast (whether or not it's later interrupted).")
                .defineInRange("calamityCooldownSeconds", 3600, 1, 604800);
        // Accepted from 1 to 4000 blocks.
        CALAMITY_RADIUS = BUILDER
                .comment("Calamity's damage AND terrain-destruction radius (blocks) - a genuine 1000-block-radius",
                         "ultimate, not a smaller number in disguise. Both terrain and damage now expand ring-by-ring",
                         "outward from the caster over time (see calamityGrowthColumnsPerTick) rather than landing all at",
                         "once - terrain carving still respects terrainDestructionEnabled to skip block edits entirely",
                         "when disabled, but the radius itself is no longer shrunk by destructionScalePercent.")
                .defineInRange("calamityRadius", 1000.0, 1.0, 4000.0);
        // 50000 true damage per entity reached.
        CALAMITY_DAMAGE = BUILDER
                .comment("True damage dealt to a living entity the instant Calamity's expanding wave reaches it.")
                .defineInRange("calamityDamage", 50000.0, 0.0, 1_000_000_000.0);
        // Accepted from 0 to 16 blocks; at 0, any movement interrupts.
        CALAMITY_INTERRUPT_KNOCKBACK_TOLERANCE_BLOCKS = BUILDER
                .comment("How far the caster can be displaced from where the charge started before Calamity is interrupted (small tolerance for incidental drift).")
                .defineInRange("calamityInterruptKnockbackToleranceBlocks", 0.5, 0.0, 16.0);
        // Bounded to 0..100.
        CALAMITY_INTERRUPT_DAMAGE_PERCENT_OF_MAX_HP = BUILDER
                .comment("How much damage (as a percent of the caster's max HP), taken cumulatively during the charge, interrupts Calamity.")
                .defineInRange("calamityInterruptDamagePercentOfMaxHp", 10.0, 0.0, 100.0);
        // Accepted from 0.5 to 60 seconds.
        CALAMITY_SHOCKWAVE_INTERVAL_SECONDS = BUILDER
                .comment("While charging Calamity, a repelling shockwave pulse fires this often, pushing nearby entities away from the completely-still caster (defensive counterplay against melee interrupts).")
                .defineInRange("calamityShockwaveIntervalSeconds", 5.0, 0.5, 60.0);
        CALAMITY_SHOCKWAVE_RADIUS = BUILDER
                .comment("Radius (blocks) of Calamity's charge-phase repelling shockwave pulse.")
                .defineInRange("calamityShockwaveRadius", 10.0, 1.0, 64.0);
        CALAMITY_SHOCKWAVE_KNOCKBACK_STRENGTH = BUILDER
                .comment("Knockback strength of Calamity's charge-phase repelling shockwave pulse (same scale as vanilla's own LivingEntity.knockback strength parameter).")
                .defineInRange("calamityShockwaveKnockbackStrength", 2.5, 0.0, 20.0);
        // Accepted from 50 to 10000 columns per tick.
        CALAMITY_GROWTH_COLUMNS_PER_TICK = BUILDER
                .comment("How many terrain columns Calamity's ring-by-ring expanding destruction processes per server",
                         "tick - its own dedicated rate, decoupled from every other ability's shared 300/tick budget,",
                         "paired with a chunk-loaded check (never forces generation of wilderness just to delete it -",
                         "the dominant lag source of the old raster-order sweep) so a much higher rate is affordable.")
                .defineInRange("calamityGrowthColumnsPerTick", 900, 50, 10000);
        // Accepted from 1 to 3600 seconds.
        CALAMITY_SKY_BEAM_DURATION_SECONDS = BUILDER
                .comment("Once Calamity's destruction finishes expanding to its full radius, giant death beams rain down from the sky across the affected area for this long (seconds).")
                .defineInRange("calamitySkyBeamDurationSeconds", 60, 1, 3600);
        // Accepted from 0.1 to 60 seconds; at 0.1 the 60-second phase would bring about 600
        // strikes.
        CALAMITY_SKY_BEAM_INTERVAL_SECONDS = BUILDER
                .comment("How often (seconds) another sky beam strikes a random point within Calamity's affected radius during the bombardment phase.")
                .defineInRange("calamitySkyBeamIntervalSeconds", 1.5, 0.1, 60.0);
        CALAMITY_SKY_BEAM_DAMAGE = BUILDER
                .comment("True damage dealt by a single sky beam's impact splash.")
                .defineInRange("calamitySkyBeamDamage", 2000.0, 0.0, 1_000_000_000.0);
        CALAMITY_SKY_BEAM_RADIUS = BUILDER
                .comment("Impact splash radius (blocks) of a single sky beam.")
                .defineInRange("calamitySkyBeamRadius", 6.0, 1.0, 64.0);

        // Accepted from 1 to 100 clicks.
        ALMIGHTY_PLAIN_CLICK_COUNT_THRESHOLD = BUILDER
                .comment("Every Nth plain attack-click (no shift/alt) while wielding the awakened Almighty Sword triggers Almighty Slash.")
                .defineInRange("almightyPlainClickCountThreshold", 5, 1, 100);

        // Accepted from 1 to 600 seconds.
        ALMIGHTY_PULSE_INTERVAL_SECONDS = BUILDER
                .comment("How often (seconds) Primal God's passive Almighty Pulse fires while the awakened sword is held.")
                .defineInRange("almightyPulseIntervalSeconds", 30.0, 1.0, 600.0);
        ALMIGHTY_PULSE_RADIUS = BUILDER
                .comment("Radius (blocks) of Primal God's Almighty Pulse.")
                .defineInRange("almightyPulseRadius", 37.5, 1.0, 200.0);
        ALMIGHTY_PULSE_FREEZE_SECONDS = BUILDER
                .comment("How long Almighty Pulse briefly freezes every entity it catches (position/AI pinned, same mechanism as Law of Time but radius-scoped instead of server-wide).")
                .defineInRange("almightyPulseFreezeSeconds", 3.0, 0.0, 60.0);
        // Accepted up to 120 seconds.
        ALMIGHTY_PULSE_REGEN_DENY_SECONDS = BUILDER
                .comment("How long Almighty Pulse denies all regeneration (via Heart Attack) on every entity it catches - deliberately longer than the freeze itself.")
                .defineInRange("almightyPulseRegenDenySeconds", 8.0, 0.0, 120.0);

        // 120 true damage per second.
        DEATH_BEAM_DAMAGE_PER_SECOND = BUILDER
                .comment("True damage per second the Death Beam deals to its single focused target while toggled on.")
                .defineInRange("deathBeamDamagePerSecond", 120.0, 0.0, 1_000_000.0);
        DEATH_BEAM_RANGE = BUILDER
                .comment("Max range (blocks) the Death Beam will auto-target/re-target the nearest hostile.")
                .defineInRange("deathBeamRange", 120.0, 1.0, 1000.0);
        // Accepted from 0.5 to 300 seconds; at 0.5, ten seconds of holding would double the
        // multiplier 20 times.
        DEATH_BEAM_CHARGE_INTERVAL_SECONDS = BUILDER
                .comment("How many seconds of continuously holding the Death Beam key doubles its saved damage",
                         "multiplier (uncapped - grows for as long as the key is held). Releasing keeps whatever",
                         "was gained; only toggling back to Orbs resets it.")
                .defineInRange("deathBeamChargeIntervalSeconds", 5.0, 0.5, 300.0);

        // Bounded to 0..100.
        ALMIGHTY_TRUE_DAMAGE_STABILIZE_PERCENT = BUILDER
                .comment("While the awakened Almighty Sword is held, Damage-Source Adaptation's true-damage",
                         "reduction stabilizes at this percent instead of the base damageSourceTrueDamageMaxReductionPercent (75%).")
                .defineInRange("almightyTrueDamageStabilizePercent", 85.0, 0.0, 100.0);

        // Accepted from 1 to 200 blocks.
        GODS_GRASP_MAX_RANGE = BUILDER
                .comment("Max raycast range (blocks) for God's Grasp to find a target to seize.")
                .defineInRange("godsGraspMaxRange", 40.0, 1.0, 200.0);
        GODS_GRASP_PULL_SPEED_BLOCKS_PER_SECOND = BUILDER
                .comment("How fast (blocks/second) sneaking pulls a grasped target closer.")
                .defineInRange("godsGraspPullSpeedBlocksPerSecond", 4.0, 0.1, 50.0);
        GODS_GRASP_SLAM_DISTANCE_THRESHOLD = BUILDER
                .comment("Once pulled to within this distance (blocks), the target is slammed into the ground - the grasp's finishing blow.")
                .defineInRange("godsGraspSlamDistanceThreshold", 2.0, 0.5, 10.0);
        // Accepted up to 1000 per two seconds.
        GODS_GRASP_EROSION_DAMAGE_CAP_PER_TWO_SECONDS = BUILDER
                .comment("God's Grasp's erosion drain scales +1 damage per block pulled in so far, capped at this",
                         "value per 2 seconds (20.0 = 10 hearts) - unblockable Thou Shall Die damage.")
                .defineInRange("godsGraspErosionDamageCapPerTwoSeconds", 20.0, 0.0, 1000.0);
        GODS_GRASP_SLAM_DAMAGE = BUILDER
                .comment("Thou Shall Die damage dealt by the finishing slam into the ground.")
                .defineInRange("godsGraspSlamDamage", 200.0, 0.0, 1_000_000_000.0);
        GODS_GRASP_CRIPPLED_DURATION_SECONDS = BUILDER
                .comment("How long Crippled (vulnerability - increased damage taken, does not restrict movement) lasts after the slam.")
                .defineInRange("godsGraspCrippledDurationSeconds", 60, 1, 3600);
        // 5 seconds instead of 60 when Regeneration is already active.
        GODS_GRASP_CRIPPLED_REGEN_DURATION_SECONDS = BUILDER
                .comment("Crippled's duration instead, if the target already has Regeneration active at the moment it's applied.")
                .defineInRange("godsGraspCrippledRegenDurationSeconds", 5, 1, 3600);
        GODS_GRASP_CRIPPLED_DAMAGE_TAKEN_INCREASE_PERCENT = BUILDER
                .comment("How much more damage (%) a Crippled target takes from everything.")
                .defineInRange("godsGraspCrippledDamageTakenIncreasePercent", 50.0, 0.0, 500.0);
        GODS_GRASP_COOLDOWN_SECONDS = BUILDER
                .comment("Cooldown for God's Grasp, starting the moment a grasp successfully begins.")
                .defineInRange("godsGraspCooldownSeconds", 180, 1, 86400);
        BUILDER.pop();

        // Opens sublimeAdaptation; the seal timers below are stored here too.
        BUILDER.push("sublimeAdaptation");
        // Accepted from 1 to 3600 seconds.
        DEFENSE_ADAPTATION_BASE_SECONDS = BUILDER
                .comment("Base hidden-timer length (seconds) for Defense Adaptation - Almighty-Sword-exclusive, keyed by the",
                         "ATTACKING MOB's EntityType (not damage type at all - stacks independently with base Damage-Source Adaptation).")
                .defineInRange("defenseAdaptationBaseSeconds", 90.0, 1.0, 3600.0);
        ATTACK_ADAPTATION_BASE_SECONDS = BUILDER
                .comment("Base hidden-timer length (seconds) for Attack Adaptation - keyed by the TARGET mob's EntityType, progressed by landed melee hits.")
                .defineInRange("attackAdaptationBaseSeconds", 90.0, 1.0, 3600.0);
        ATTACK_ADAPTATION_DAMAGE_BONUS_PERCENT_PER_STAGE = BUILDER
                .comment("Outgoing melee damage bonus (%) against a given mob type, per stage point (0-100) of Attack Adaptation against it - grows continuously as it progresses.")
                .defineInRange("attackAdaptationDamageBonusPercentPerStage", 1.0, 0.0, 100.0);
        WEAKNESS_SCAN_BASE_SECONDS = BUILDER
                .comment("Base hidden-timer length (seconds) for Weakness Scanning - shares Attack Adaptation's melee-hit trigger, but grants a one-time 'fully analyzed' bypass per mob type instead of a continuous bonus.")
                .defineInRange("weaknessScanBaseSeconds", 90.0, 1.0, 3600.0);
        // Accepted from 1 to 3600 seconds.
        SEAL_ADAPTATION_FAST_TIMER_SECONDS = BUILDER
                .comment("Seal Adaptation's timer length (seconds) when an attribute reduction comes from an EXTERNAL source.")
                .defineInRange("sealAdaptationFastTimerSeconds", 60.0, 1.0, 3600.0);
        SEAL_ADAPTATION_SLOW_TIMER_SECONDS = BUILDER
                .comment("Seal Adaptation's timer length (seconds) when the reduction is detected as one of this mod's OWN anti-turtle debuffs (Armor Break, Wounded) - deliberately slower than the external-cause timer above.")
                .defineInRange("sealAdaptationSlowTimerSeconds", 180.0, 1.0, 3600.0);
        // Accepted up to 500 percent.
        SEAL_ADAPTATION_PERMANENT_BONUS_PERCENT = BUILDER
                .comment("How much (%) of an attribute's current baseline gets permanently added on top each time Seal Adaptation completes for it - the baseline itself then ratchets up by the same amount, so a later seal stacks further.")
                .defineInRange("sealAdaptationPermanentBonusPercent", 50.0, 0.0, 500.0);
        BUILDER.pop();

        // Opens stellarAuras, which includes the Nature's Crest aura radius.
        BUILDER.push("stellarAuras");
        ABSOLUTE_ZERO_AURA_RADIUS = BUILDER
                .comment("Radius (blocks) of the passive ice-particle aura around an Absolute Zero wielder.",
                         "Water inside it turns to ice, and anything else that enters it is instantly Frozen.")
                .defineInRange("absoluteZeroAuraRadius", 5.0, 0.0, 64.0);
        ABSOLUTE_ZERO_AURA_FREEZE_SECONDS = BUILDER
                .comment("Duration of the instant Frozen applied by the Absolute Zero proximity aura.")
                .defineInRange("absoluteZeroAuraFreezeSeconds", 3, 0, Integer.MAX_VALUE);
        SACRED_FLAME_AURA_RADIUS = BUILDER
                .comment("Radius (blocks) of the passive flame-particle aura around a Sacred Flame wielder.",
                         "Water and ice inside it are cleared away, and anything else that enters it is Scorched.")
                .defineInRange("sacredFlameAuraRadius", 5.0, 0.0, 64.0);
        // Stored under stellarAuras rather than naturesCrest.
        NATURES_CREST_AURA_RADIUS = BUILDER
                .comment("Radius (blocks) of Nature's Crest's toggleable cherry-blossom aura: bonemeals nearby crops/saplings",
                         "and instantly grows nearby baby animals to adults. Toggled per-item via the Stellar Link screen.")
                .defineInRange("naturesCrestAuraRadius", 8.0, 0.0, 64.0);
        BUILDER.pop();

        // Opens naturesCrest for the wielder stats, the storage size and the revive charges.
        BUILDER.push("naturesCrest");
        NATURES_CREST_BONUS_HEALTH = BUILDER
                .comment("Bonus max health granted while Nature's Crest is linked and held.")
                .defineInRange("naturesCrestBonusHealth", 500.0, 0.0, 100000.0);
        NATURES_CREST_LIFE_LEECH_PERCENT = BUILDER
                .comment("Percent of dealt damage instantly healed back to a Nature's Crest wielder on hit.")
                .defineInRange("naturesCrestLifeLeechPercent", 50.0, 0.0, 100.0);
        NATURES_CREST_MEDITATION_COOLDOWN_SECONDS = BUILDER
                .comment("Cooldown between toggling Meditation on or off.")
                .defineInRange("naturesCrestMeditationCooldownSeconds", 5, 0, Integer.MAX_VALUE);
        // Accepted from 9 to 5000 slots.
        NATURES_TROVE_SIZE = BUILDER
                .comment("Number of item stack slots in Nature's Trove, the personal ender-chest-like storage Nature's Crest unlocks.")
                .defineInRange("naturesTroveSize", 500, 9, 5000);
        // Accepted from 0 to 20; at 0 no charges can be banked.
        TREE_OF_LIFE_MAX_CHARGES = BUILDER
                .comment("Number of Tree of Life revive charges (shown as cherry sapling icons) a Nature's Crest wielder can bank at once.")
                .defineInRange("treeOfLifeMaxCharges", 3, 0, 20);
        // At least 1 second per charge.
        TREE_OF_LIFE_RECHARGE_SECONDS = BUILDER
                .comment("Seconds for a single spent Tree of Life charge to recharge (charges refill one at a time, not in parallel).")
                .defineInRange("treeOfLifeRechargeSeconds", 600, 1, Integer.MAX_VALUE);
        TREE_OF_LIFE_INVULN_SECONDS = BUILDER
                .comment("Seconds of invincibility granted immediately after a Tree of Life revive.")
                .defineInRange("treeOfLifeInvulnSeconds", 5, 0, Integer.MAX_VALUE);
        BUILDER.pop();

        // Opens materialRequirements.
        BUILDER.push("materialRequirements");
        // Stored at itemattributes.materialRequirements.requirements; the default is empty.
        MATERIAL_REQUIREMENTS = BUILDER
                .comment("Extra item costs required (in addition to XP levels) to perform a modification action.",
                         "Format per entry: \"ACTION:modid:itemid:count\", e.g. \"SET_FLUX_CORE:minecraft:nether_star:1\".",
                         "Valid ACTION values: SET_DAMAGE, SET_SPEED, SET_RANGE, SET_ARMOR, ADD_HOLD_EFFECT, ADD_ARMOR_EFFECT,",
                         "ADD_HIT_EFFECT, SET_FLUX_CORE, SET_ARMOR_FLUX_CORE, RANDOM_FLUX_CORE, RANDOM_ARMOR_FLUX_CORE.")
                .defineList("requirements", Arrays.asList(new String[0]), o -> o instanceof String);
        BUILDER.pop();

        // Opens globalItemTemplates.
        BUILDER.push("globalItemTemplates");
        // Stored at itemattributes.globalItemTemplates.templates; the default is empty.
        GLOBAL_ITEM_TEMPLATES = BUILDER
                .comment("Server-wide default attributes/cores for every instance of an item type. Do NOT count as a",
                         "'modification' towards rank, and are overridden per-item the moment a player explicitly sets that",
                         "same attribute/core on their specific item. Manage with /itemattr global, or edit directly here.",
                         "Format per entry: \"itemid;Key=Value;Key=Value...\".",
                         "Valid keys: Damage, Speed, Range, Armor (numbers), Core (weapon flux core, godfather not allowed),",
                         "ArmorCore (armor flux core). e.g. \"minecraft:diamond_sword;Damage=15;Core=reaper\".")
                .defineList("templates", Arrays.asList(new String[0]), o -> o instanceof String);
        BUILDER.pop();

        // Opens compacting for the star tier values.
        BUILDER.push("compacting");
        // Accepted from 1 to 64. If each sacrifice must share the target's current tier, a Star N
        // item needs 5^N base items at the default of 4: 5 for Star 1 and 3125 for Star 5.
        COMPACT_SACRIFICES_REQUIRED = BUILDER
                .comment("Number of matching sacrifice items consumed per Compact tier-up (same item, enchants, and custom attributes/effects/core, at the target's current tier).")
                .defineInRange("compactSacrificesRequired", 4, 1, 64);
        // Only Star 1 carries a description; Stars 2 to 5 are bare defines with the same bounds.
        COMPACT_MULTIPLIER_STAR1 = BUILDER
                .comment("Multiplier applied to the item's own Damage/Speed/Range/Armor values at Compact Star 1.")
                .defineInRange("compactMultiplierStar1", 2.0, 1.0, 1000.0);
        // Defaults rise by 1 per star through Star 4.
        COMPACT_MULTIPLIER_STAR2 = BUILDER.defineInRange("compactMultiplierStar2", 3.0, 1.0, 1000.0);
        COMPACT_MULTIPLIER_STAR3 = BUILDER.defineInRange("compactMultiplierStar3", 4.0, 1.0, 1000.0);
        COMPACT_MULTIPLIER_STAR4 = BUILDER.defineInRange("compactMultiplierStar4", 5.0, 1.0, 1000.0);
        // Star 5 at 10x.
        COMPACT_MULTIPLIER_STAR5 = BUILDER
                .comment("Compact Star 5 is a jackpot jump, not a continuation of the +1x/star pattern.")
                .defineInRange("compactMultiplierStar5", 10.0, 1.0, 1000.0);
        // Bounded to 0..100 per piece.
        COMPACT_ARMOR_REDUCTION_STAR1 = BUILDER
                .comment("Percent all-damage reduction granted by a Compacted armor piece, per star.")
                .defineInRange("compactArmorReductionStar1", 12.5, 0.0, 100.0);
        COMPACT_ARMOR_REDUCTION_STAR2 = BUILDER.defineInRange("compactArmorReductionStar2", 25.0, 0.0, 100.0);
        COMPACT_ARMOR_REDUCTION_STAR3 = BUILDER.defineInRange("compactArmorReductionStar3", 37.5, 0.0, 100.0);
        COMPACT_ARMOR_REDUCTION_STAR4 = BUILDER.defineInRange("compactArmorReductionStar4", 50.0, 0.0, 100.0);
        COMPACT_ARMOR_REDUCTION_STAR5 = BUILDER
                .comment("Compact Star 5 is a jackpot jump, not a continuation of the linear ramp.")
                .defineInRange("compactArmorReductionStar5", 80.0, 0.0, 100.0);
        // The cap is bounded to 0..100.
        COMPACT_ARMOR_REDUCTION_CAP = BUILDER
                .comment("Hard cap on total Compacting damage reduction when summed across all 4 worn armor pieces. Lowered from 80 - a full Compacted set was making players nearly unkillable.")
                .defineInRange("compactArmorReductionCap", 50.0, 0.0, 100.0);
        // Bounded to 0..100.
        COMPACT_WEAPON_TRUE_DAMAGE_STAR1 = BUILDER
                .comment("Percent of a Compacted weapon's dealt damage converted to true damage (bypasses armor), per star.")
                .defineInRange("compactWeaponTrueDamageStar1", 10.0, 0.0, 100.0);
        COMPACT_WEAPON_TRUE_DAMAGE_STAR2 = BUILDER.defineInRange("compactWeaponTrueDamageStar2", 20.0, 0.0, 100.0);
        COMPACT_WEAPON_TRUE_DAMAGE_STAR3 = BUILDER.defineInRange("compactWeaponTrueDamageStar3", 30.0, 0.0, 100.0);
        COMPACT_WEAPON_TRUE_DAMAGE_STAR4 = BUILDER.defineInRange("compactWeaponTrueDamageStar4", 40.0, 0.0, 100.0);
        // At 100, all of a Star 5 weapon's damage is true damage.
        COMPACT_WEAPON_TRUE_DAMAGE_STAR5 = BUILDER.defineInRange("compactWeaponTrueDamageStar5", 100.0, 0.0, 100.0);
        // Percent bonuses up to 1000.
        COMPACT_PLAYER_WEAPON_DAMAGE_BONUS_STAR1 = BUILDER
                .comment("Percent bonus to the WIELDER's own Attack Damage attribute while holding a Compacted weapon, per star.")
                .defineInRange("compactPlayerWeaponDamageBonusStar1", 5.0, 0.0, 1000.0);
        COMPACT_PLAYER_WEAPON_DAMAGE_BONUS_STAR2 = BUILDER.defineInRange("compactPlayerWeaponDamageBonusStar2", 10.0, 0.0, 1000.0);
        COMPACT_PLAYER_WEAPON_DAMAGE_BONUS_STAR3 = BUILDER.defineInRange("compactPlayerWeaponDamageBonusStar3", 15.0, 0.0, 1000.0);
        COMPACT_PLAYER_WEAPON_DAMAGE_BONUS_STAR4 = BUILDER.defineInRange("compactPlayerWeaponDamageBonusStar4", 20.0, 0.0, 1000.0);
        COMPACT_PLAYER_WEAPON_DAMAGE_BONUS_STAR5 = BUILDER.defineInRange("compactPlayerWeaponDamageBonusStar5", 35.0, 0.0, 1000.0);
        COMPACT_PLAYER_WEAPON_SPEED_BONUS_STAR1 = BUILDER
                .comment("Percent bonus to the WIELDER's own Movement Speed attribute while holding a Compacted weapon, per star.")
                .defineInRange("compactPlayerWeaponSpeedBonusStar1", 4.0, 0.0, 1000.0);
        COMPACT_PLAYER_WEAPON_SPEED_BONUS_STAR2 = BUILDER.defineInRange("compactPlayerWeaponSpeedBonusStar2", 8.0, 0.0, 1000.0);
        COMPACT_PLAYER_WEAPON_SPEED_BONUS_STAR3 = BUILDER.defineInRange("compactPlayerWeaponSpeedBonusStar3", 12.0, 0.0, 1000.0);
        COMPACT_PLAYER_WEAPON_SPEED_BONUS_STAR4 = BUILDER.defineInRange("compactPlayerWeaponSpeedBonusStar4", 16.0, 0.0, 1000.0);
        COMPACT_PLAYER_WEAPON_SPEED_BONUS_STAR5 = BUILDER.defineInRange("compactPlayerWeaponSpeedBonusStar5", 30.0, 0.0, 1000.0);
        // Flat Armor bonus per piece; Star 5 is 8.
        COMPACT_PLAYER_ARMOR_BONUS_STAR1 = BUILDER
                .comment("Flat bonus Armor points granted to the WEARER per equipped Compacted armor piece, per star (stacks across pieces).")
                .defineInRange("compactPlayerArmorBonusStar1", 1.0, 0.0, 1000.0);
        COMPACT_PLAYER_ARMOR_BONUS_STAR2 = BUILDER.defineInRange("compactPlayerArmorBonusStar2", 2.0, 0.0, 1000.0);
        COMPACT_PLAYER_ARMOR_BONUS_STAR3 = BUILDER.defineInRange("compactPlayerArmorBonusStar3", 3.0, 0.0, 1000.0);
        COMPACT_PLAYER_ARMOR_BONUS_STAR4 = BUILDER.defineInRange("compactPlayerArmorBonusStar4", 4.0, 0.0, 1000.0);
        COMPACT_PLAYER_ARMOR_BONUS_STAR5 = BUILDER.defineInRange("compactPlayerArmorBonusStar5", 8.0, 0.0, 1000.0);
        COMPACT_PLAYER_ARMOR_TOUGHNESS_BONUS_STAR1 = BUILDER
                .comment("Flat bonus Armor Toughness points granted to the WEARER per equipped Compacted armor piece, per star (stacks across pieces).")
                .defineInRange("compactPlayerArmorToughnessBonusStar1", 0.5, 0.0, 1000.0);
        COMPACT_PLAYER_ARMOR_TOUGHNESS_BONUS_STAR2 = BUILDER.defineInRange("compactPlayerArmorToughnessBonusStar2", 1.0, 0.0, 1000.0);
        COMPACT_PLAYER_ARMOR_TOUGHNESS_BONUS_STAR3 = BUILDER.defineInRange("compactPlayerArmorToughnessBonusStar3", 1.5, 0.0, 1000.0);
        COMPACT_PLAYER_ARMOR_TOUGHNESS_BONUS_STAR4 = BUILDER.defineInRange("compactPlayerArmorToughnessBonusStar4", 2.0, 0.0, 1000.0);
        COMPACT_PLAYER_ARMOR_TOUGHNESS_BONUS_STAR5 = BUILDER.defineInRange("compactPlayerArmorToughnessBonusStar5", 4.0, 0.0, 1000.0);
        // A bare boolean.
        COMPACT_STAR5_UNBREAKABLE_ENABLED = BUILDER
                .comment("Whether reaching Compact Star 5 makes the item Unbreakable (Minecraft has no scalable per-item durability multiplier, so this is the practical realization of 'durability multiplies' at max tier).")
                .define("compactStar5UnbreakableEnabled", true);
        BUILDER.pop();

        // Opens gearSystem, which also holds the Lyx-specific corrupt drop chance and the boss
        // whitelist.
        BUILDER.push("gearSystem");
        GEAR_ATTACK_GOLDEN_DAMAGE_BONUS_PERCENT = BUILDER
                .comment("Percent bonus Attack Damage granted by a socketed Golden Attack Gear.")
                .defineInRange("gearAttackGoldenDamageBonusPercent", 25.0, 0.0, 10000.0);
        GEAR_ATTACK_DIAMOND_DAMAGE_BONUS_PERCENT = BUILDER
                .comment("Percent bonus Attack Damage granted by a socketed Diamond Attack Gear.")
                .defineInRange("gearAttackDiamondDamageBonusPercent", 50.0, 0.0, 10000.0);
        GEAR_ATTACK_CORRUPTED_DAMAGE_BONUS_PERCENT = BUILDER
                .comment("Percent bonus Attack Damage granted by a socketed Corrupt Attack Gear.")
                .defineInRange("gearAttackCorruptedDamageBonusPercent", 100.0, 0.0, 10000.0);
        // Bounded to 0..100.
        GEAR_ATTACK_CORRUPTED_LIFESTEAL_PERCENT = BUILDER
                .comment("Percent of dealt damage healed back to the wielder of a Corrupt Attack Gear-socketed weapon. Corrupt also always disables a blocking Player victim's shield on hit.")
                .defineInRange("gearAttackCorruptedLifestealPercent", 25.0, 0.0, 100.0);

        // Mob drop chances, bounded to 0..100.
        GEAR_ATTACK_GOLDEN_MOB_DROP_CHANCE_PERCENT = BUILDER
                .comment("Percent chance a Golden Attack Gear drops from a player-killed hostile mob (non-boss).")
                .defineInRange("gearAttackGoldenMobDropChancePercent", 1.0, 0.0, 100.0);
        GEAR_ATTACK_DIAMOND_MOB_DROP_CHANCE_PERCENT = BUILDER
                .comment("Percent chance a Diamond Attack Gear drops from a player-killed hostile mob (non-boss).")
                .defineInRange("gearAttackDiamondMobDropChancePercent", 0.05, 0.0, 100.0);
        GEAR_ATTACK_GOLDEN_CHEST_DROP_CHANCE_PERCENT = BUILDER
                .comment("Percent chance a Golden Attack Gear is added to any generated loot chest.")
                .defineInRange("gearAttackGoldenChestDropChancePercent", 5.0, 0.0, 100.0);
        GEAR_ATTACK_DIAMOND_CHEST_DROP_CHANCE_PERCENT = BUILDER
                .comment("Percent chance a Diamond Attack Gear is added to any generated loot chest.")
                .defineInRange("gearAttackDiamondChestDropChancePercent", 0.05, 0.0, 100.0);
        // Boss drop chances.
        GEAR_ATTACK_GOLDEN_BOSS_DROP_CHANCE_PERCENT = BUILDER
                .comment("Percent chance a Golden Attack Gear drops from a boss kill (replaces, doesn't stack with, the regular mob-drop roll).")
                .defineInRange("gearAttackGoldenBossDropChancePercent", 100.0, 0.0, 100.0);
        GEAR_ATTACK_DIAMOND_BOSS_DROP_CHANCE_PERCENT = BUILDER
                .comment("Percent chance a Diamond Attack Gear drops from a boss kill.")
                .defineInRange("gearAttackDiamondBossDropChancePercent", 35.0, 0.0, 100.0);
        GEAR_ATTACK_CORRUPTED_BOSS_DROP_CHANCE_PERCENT = BUILDER
                .comment("Percent chance a Corrupt Attack Gear drops from a boss kill. Corrupt never drops from regular mobs or chests.")
                .defineInRange("gearAttackCorruptedBossDropChancePercent", 2.5, 0.0, 100.0);
        // At 100 percent, every Lyx kill drops it.
        GEAR_ATTACK_CORRUPTED_LYX_DROP_CHANCE_PERCENT = BUILDER
                .comment("Percent chance a Corrupt Attack Gear drops specifically from killing Lyx (overrides the generic boss chance above for her).")
                .defineInRange("gearAttackCorruptedLyxDropChancePercent", 100.0, 0.0, 100.0);

        GEAR_FROST_DROP_CHANCE_PERCENT = BUILDER
                .comment("Percent chance Gear of Frost drops from a player-killed mob in a snowy biome. Lowered from 5.")
                .defineInRange("gearFrostDropChancePercent", 1.0, 0.0, 100.0);
        GEAR_INFERNO_DROP_CHANCE_PERCENT = BUILDER
                .comment("Percent chance Gear of Inferno drops from a player-killed mob in the Nether. Lowered from 5.")
                .defineInRange("gearInfernoDropChancePercent", 1.0, 0.0, 100.0);
        // Accepted from 1 to 20.
        GEAR_INFERNO_LAVA_SWIM_SPEED_MULTIPLIER = BUILDER
                .comment("Movement speed multiplier while swimming in lava, granted by Gear of Inferno.")
                .defineInRange("gearInfernoLavaSwimSpeedMultiplier", 5.0, 1.0, 20.0);
        // At 25 percent, about one hit in four applies Ravaged.
        RAVAGED_APPLY_CHANCE_PERCENT = BUILDER
                .comment("Percent chance Gear of Blood Lust applies Ravaged (bleed) on a given hit.")
                .defineInRange("ravagedApplyChancePercent", 25.0, 0.0, 100.0);
        RAVAGED_TICK_SECONDS = BUILDER
                .comment("Seconds between each Ravaged bleed tick.")
                .defineInRange("ravagedTickSeconds", 5, 1, 600);
        RAVAGED_DAMAGE_PERCENT_OF_MAX_HP = BUILDER
                .comment("Percent of the target's max HP dealt per Ravaged bleed tick.")
                .defineInRange("ravagedDamagePercentOfMaxHp", 1.0, 0.0, 100.0);
        // Bounded to 0..100 percent of max health.
        RAVAGED_MAX_TOTAL_DAMAGE_PERCENT_OF_MAX_HP = BUILDER
                .comment("Ravaged clears itself once its own bleed ticks (not damage from other sources) have dealt this much of the target's max HP in total.")
                .defineInRange("ravagedMaxTotalDamagePercentOfMaxHp", 10.0, 0.0, 100.0);
        GEAR_BLOODLUST_LIFESTEAL_PERCENT = BUILDER
                .comment("Percent of direct-hit damage Gear of Blood Lust heals its wielder for.")
                .defineInRange("gearBloodlustLifestealPercent", 50.0, 0.0, 100.0);
        // Accepted from 1 to 100.
        GEAR_BLOODLUST_CRIT_MULTIPLIER = BUILDER
                .comment("Critical hit damage multiplier granted by Gear of Blood Lust (replaces vanilla's own 1.5x).")
                .defineInRange("gearBloodlustCritMultiplier", 2.5, 1.0, 100.0);
        // The default is an empty list.
        GEAR_BOSS_ENTITY_WHITELIST = BUILDER
                .comment("Entity type IDs (e.g. \"somemod:some_boss\") treated as bosses for gear drop purposes, in addition",
                         "to the Ender Dragon and Wither (always treated as bosses). Minecraft has no generic \"is this a",
                         "boss\" flag to detect modded bosses automatically, so add every modded boss you want covered here.")
                .defineList("bossEntityWhitelist", Arrays.asList(new String[0]), o -> o instanceof String);
        BUILDER.pop();

        // Opens lyxBoss.
        BUILDER.push("lyxBoss");
        // Accepted from 1 to 10000000.
        LYX_MAX_HEALTH = BUILDER
                .comment("Lyx's real health pool. Vanilla's health attribute hard-caps at 1024, so internally her",
                         "vanilla health is fixed at a safe proxy value and damage is scaled so it takes this many",
                         "total points of real damage to kill her - the fight length isn't capped by the 1024 limit.",
                         "Lowered from 15000 - difficulty should come from her AI/ability kit (kiting, Nebula, Ice",
                         "Clones, Sundering Strike) rather than a raw HP wall; she should feel hard but killable.")
                .defineInRange("lyxMaxHealth", 5000.0, 1.0, 10_000_000.0);
        // Accepted from 0.5 to 20.
        LYX_SCALE = BUILDER
                .comment("Render/hitbox scale multiplier applied to Lyx.")
                .defineInRange("lyxScale", 1.0, 0.5, 20.0);
        LYX_MODEL_Y_OFFSET = BUILDER
                .comment("Fine-tune vertical render offset (blocks) for Lyx's scaled-up model, in case her feet don't",
                         "line up with the ground - reloads live, no restart needed, so you can nudge this while",
                         "looking at her until it lines up. 0 = no adjustment.")
                .defineInRange("lyxModelYOffset", 0.0, -10.0, 10.0);
        LYX_PROJECTILE_DAMAGE = BUILDER
                .comment("Direct damage dealt by Lyx's ice bolt projectile. Lowered from 60 - her passive ranged attack was doing far too much sustained damage, especially once Ice Clones are out and multiple sources are firing at once.")
                .defineInRange("lyxProjectileDamage", 30.0, 0.0, 100000.0);
        LYX_FREEZE_RADIUS = BUILDER
                .comment("Radius (blocks) around a Lyx ice bolt impact that turns to Ice and Freezes anything caught.")
                .defineInRange("lyxFreezeRadius", 5.0, 0.0, 64.0);
        LYX_PROJECTILE_RANGE = BUILDER
                .comment("Max range of Lyx's ice bolt attack.")
                .defineInRange("lyxProjectileRange", 32.0, 4.0, 256.0);
        // Accepted from 1 to 1200 ticks.
        LYX_PROJECTILE_ATTACK_INTERVAL_TICKS = BUILDER
                .comment("Ticks between Lyx's ice bolt attacks (20 ticks = 1 second). Raised from 6 (0.3s, machine-gun-fast) - combined with the damage cut above, her sustained ranged dps is now a fraction of what it was.")
                .defineInRange("lyxProjectileAttackIntervalTicks", 15, 1, 1200);
        // Bounded to 0..100.
        LYX_TELEPORT_ON_HIT_CHANCE_PERCENT = BUILDER
                .comment("Percent chance Lyx teleports away (Enderman-style) whenever she takes damage. Lowered from",
                         "100 - constantly blinking away on every single hit made her feel timid/evasive rather than",
                         "like a confident boss, and made melee engagement nearly impossible.")
                .defineInRange("lyxTeleportOnHitChancePercent", 35.0, 0.0, 100.0);
        LYX_TELEPORT_RADIUS = BUILDER
                .comment("Max distance Lyx teleports when dodging a hit.")
                .defineInRange("lyxTeleportRadius", 12.0, 1.0, 64.0);
        LYX_KEEP_DISTANCE = BUILDER
                .comment("Distance Lyx tries to keep from her target while kiting.")
                .defineInRange("lyxKeepDistance", 10.0, 1.0, 64.0);
        LYX_SUMMON_NETHER_STAR_COUNT = BUILDER
                .comment("Total Nether Stars that must be burned in the summoning fire (plus one fully Compacted Star-5 item) to summon Lyx.")
                .defineInRange("lyxSummonNetherStarCount", 5, 1, 64);
        // Accepted from 1 to 99 percent.
        LYX_ULTIMATE_TRIGGER_HEALTH_PERCENT = BUILDER
                .comment("Health percent remaining at which Lyx casts the Absolute Zero ultimate. Set well above 0 so the",
                         "(slow, tick-spread) terrain effect actually has time to play out while she's still alive.")
                .defineInRange("lyxUltimateTriggerHealthPercent", 30.0, 1.0, 99.0);
        LYX_REPEL_RADIUS = BUILDER
                .comment("Radius of Lyx's Repel knockback burst (fires on every hit she takes, unless time-stopped by Celestial).")
                .defineInRange("lyxRepelRadius", 8.0, 1.0, 64.0);
        LYX_REPEL_KNOCKBACK = BUILDER
                .comment("Knockback strength of Lyx's Repel burst.")
                .defineInRange("lyxRepelKnockback", 2.0, 0.1, 20.0);
        LYX_ICE_SPIKE_COOLDOWN_SECONDS = BUILDER
                .comment("Cooldown between Lyx's Ice Spike (suffocation trap) casts. Raised from 20 as part of the general boss cooldown nerf.")
                .defineInRange("lyxIceSpikeCooldownSeconds", 30, 1, 600);
        LYX_ICE_SPIKE_DURATION_SECONDS = BUILDER
                .comment("How long Lyx's Ice Spike traps last before melting away.")
                .defineInRange("lyxIceSpikeDurationSeconds", 6, 1, 120);
        // In ticks, unlike the other cooldowns: 60 ticks is 3 seconds.
        LYX_HAIL_STORM_COOLDOWN_TICKS = BUILDER
                .comment("Cooldown between Lyx's Hail Storm casts, in ticks (20 ticks = 1 second) - fine-grained since this is meant to be sub-second. Raised from 30 as part of the general boss cooldown nerf.")
                .defineInRange("lyxHailStormCooldownTicks", 60, 1, 2400);
        LYX_HAIL_STORM_BOLT_COUNT = BUILDER
                .comment("Number of ice bolts Hail Storm drops on the target (each hits for lyxProjectileDamage).")
                .defineInRange("lyxHailStormBoltCount", 5, 1, 50);
        LYX_SUMMIT_COOLDOWN_SECONDS = BUILDER
                .comment("Cooldown between Lyx's own Summit casts (she uses this periodically once unlocked at 50% HP, unlike the player keybind version's own separate cooldown). Raised from 12 as part of the general boss cooldown nerf.")
                .defineInRange("lyxSummitCooldownSeconds", 20, 1, 600);
        // Accepted from 0 to 16 blocks.
        LYX_KEEP_DISTANCE_TOLERANCE = BUILDER
                .comment("How far inside/outside lyxKeepDistance she'll tolerate before actively repositioning (avoids jittering back and forth at the exact boundary).")
                .defineInRange("lyxKeepDistanceTolerance", 2.0, 0.0, 16.0);
        // Accepted from 0.1 to 50 blocks per second.
        LYX_CLOSING_SPEED_THRESHOLD = BUILDER
                .comment("Blocks/second of approach speed that counts as the target \"closing fast\" - reprioritizes disengaging (bonus teleport chance) over other actions.")
                .defineInRange("lyxClosingSpeedThreshold", 2.5, 0.1, 50.0);
        LYX_STATIONARY_TICKS_THRESHOLD = BUILDER
                .comment("Consecutive ticks the target must stay roughly still before she considers them \"stationary\" (gates Hail Storm, which is wasted on a moving target).")
                .defineInRange("lyxStationaryTicksThreshold", 60, 1, 1200);
        // Added to the on-hit chance.
        LYX_AGGRESSIVE_CLOSE_TELEPORT_BONUS_PERCENT = BUILDER
                .comment("Added on top of lyxTeleportOnHitChancePercent for a single hit while the target is closing fast - she specifically prioritizes disengaging from someone actively pressing her.")
                .defineInRange("lyxAggressiveCloseTeleportBonusPercent", 40.0, 0.0, 100.0);
        LYX_SUNDERING_STRIKE_COOLDOWN_SECONDS = BUILDER
                .comment("Cooldown between Lyx's Sundering Strike (\"Absolute Zero Lance\") casts - a telegraphed, partially-unmitigated execute-style hit meant to punish heavily-mitigated builds.")
                .defineInRange("lyxSunderingStrikeCooldownSeconds", 45, 5, 600);
        LYX_SUNDERING_STRIKE_TELEGRAPH_TICKS = BUILDER
                .comment("Ticks between the Sundering Strike telegraph locking in its impact point and actually resolving - moving away from that point during this window is a real dodge.")
                .defineInRange("lyxSunderingStrikeTelegraphTicks", 30, 5, 200);
        // Split by bossSunderingStrikeTrueDamageFractionPercent.
        LYX_SUNDERING_STRIKE_DAMAGE = BUILDER
                .comment("Total damage dealt by Lyx's Sundering Strike if caught in it - split by bossSunderingStrikeTrueDamageFractionPercent between unmitigated and normally-mitigated.")
                .defineInRange("lyxSunderingStrikeDamage", 90.0, 0.0, 100000.0);
        LYX_SUNDERING_STRIKE_RADIUS = BUILDER
                .comment("Radius (blocks) around the locked-in telegraph point that Lyx's Sundering Strike catches.")
                .defineInRange("lyxSunderingStrikeRadius", 3.0, 1.0, 20.0);
        LYX_NEBULA_COOLDOWN_SECONDS = BUILDER
                .comment("Cooldown between Lyx's Nebula casts - teleports behind the target, explodes, launches them back, and applies the Armor Break burst the instant they land.")
                .defineInRange("lyxNebulaCooldownSeconds", 40, 5, 600);
        LYX_NEBULA_BEHIND_DISTANCE = BUILDER
                .comment("Distance behind the target Lyx teleports to before detonating Nebula.")
                .defineInRange("lyxNebulaBehindDistance", 2.5, 0.5, 10.0);
        LYX_NEBULA_EXPLOSION_RADIUS = BUILDER
                .comment("Radius of Nebula's launch explosion.")
                .defineInRange("lyxNebulaExplosionRadius", 4.0, 1.0, 20.0);
        LYX_NEBULA_LAUNCH_POWER = BUILDER
                .comment("How hard Nebula launches the caught target back and up.")
                .defineInRange("lyxNebulaLaunchPower", 1.8, 0.1, 10.0);
        LYX_NEBULA_DAMAGE = BUILDER
                .comment("Total damage dealt by Nebula on landing, split by bossSunderingStrikeTrueDamageFractionPercent between unmitigated and normally-mitigated (same split as Sundering Strike).")
                .defineInRange("lyxNebulaDamage", 80.0, 0.0, 100000.0);
        // Accepted from 1 to 20 clones.
        LYX_CLONE_COUNT = BUILDER
                .comment("Number of Ice Clones Lyx summons at lyxCloningTriggerHealthPercent - one-time cast, see LyxCloneManager. Lowered from 5 - that many simultaneous ranged attackers was instant-killing players the moment they spawned.")
                .defineInRange("lyxCloneCount", 3, 1, 20);
        LYX_CLONE_MAX_HEALTH = BUILDER
                .comment("Max health of each Ice Clone - die quickly, but have no despawn timer (only removed on death or when the real Lyx is defeated).")
                .defineInRange("lyxCloneMaxHealth", 20.0, 1.0, 10000.0);
        LYX_CLONE_DAMAGE_FRACTION_PERCENT = BUILDER
                .comment("Percent of real Lyx's damage each clone deals with its own attacks/abilities. Lowered from 25 alongside the clone-count cut, same instant-kill-on-summon reasoning.")
                .defineInRange("lyxCloneDamageFractionPercent", 15.0, 1.0, 100.0);
        LYX_CLONE_SPAWN_RADIUS = BUILDER
                .comment("Radius around real Lyx that clones spawn within.")
                .defineInRange("lyxCloneSpawnRadius", 6.0, 1.0, 30.0);
        LYX_CLONING_TRIGGER_HEALTH_PERCENT = BUILDER
                .comment("Health percent remaining at which Lyx casts Ice Clones - one-time only per fight.")
                .defineInRange("lyxCloningTriggerHealthPercent", 70.0, 1.0, 99.0);
        BUILDER.pop();

        // Opens malgorathBoss.
        BUILDER.push("malgorathBoss");
        // Accepted from 1 to 10000000.
        MALGORATH_MAX_HEALTH = BUILDER
                .comment("Malgorath's real health pool - same vanilla 1024 hard-cap workaround as Lyx (see lyxMaxHealth).",
                         "Lowered from 15000 - difficulty should come from his AI/ability kit (Fury, Phoenix Below,",
                         "Seismic Pulse, Sundering Strike) rather than a raw HP wall; he should feel hard but killable.")
                .defineInRange("malgorathMaxHealth", 5000.0, 1.0, 10_000_000.0);
        MALGORATH_ATTACK_DAMAGE = BUILDER
                .comment("Malgorath's melee attack damage (replaces vanilla Warden's own attack damage value). Lowered from 100 as part of the general boss damage nerf.")
                .defineInRange("malgorathAttackDamage", 60.0, 0.0, 100000.0);
        MALGORATH_FIRE_BURST_RADIUS = BUILDER
                .comment("Radius (blocks) of the fire burst (Magma conversion + Scorched) triggered by every one of Malgorath's melee hits.")
                .defineInRange("malgorathFireBurstRadius", 4.0, 0.0, 64.0);
        MALGORATH_FIRE_LIFESTEAL_PERCENT = BUILDER
                .comment("Percent of damage dealt by Malgorath's fire-based attacks (melee burst, Hellfire, aura) that heals him.")
                .defineInRange("malgorathFireLifestealPercent", 10.0, 0.0, 100.0);
        // Accepted up to 1000 per second.
        MALGORATH_FIRE_HEAL_AMOUNT = BUILDER
                .comment("HP Malgorath heals, capped to once per second, while on fire/lava/hot-floor instead of",
                         "taking burn damage like a normal entity would - throttled in code regardless of how many",
                         "of those damage types land in the same tick, so this is a genuine per-second rate.")
                .defineInRange("malgorathFireHealAmount", 1.0, 0.0, 1000.0);
        MALGORATH_SONIC_BOOM_DAMAGE = BUILDER
                .comment("True damage dealt by Malgorath's sonic boom attack (replaces vanilla Warden's own sonic boom damage). Lowered from 250 as part of the general boss damage nerf.")
                .defineInRange("malgorathSonicBoomDamage", 150.0, 0.0, 100000.0);
        MALGORATH_AURA_RADIUS = BUILDER
                .comment("Radius of Malgorath's passive Hellscape aura (converts nearby blocks to Magma + Fire, Scorches nearby entities).")
                .defineInRange("malgorathAuraRadius", 6.0, 0.0, 64.0);
        MALGORATH_ULTIMATE_FREEZE_SECONDS = BUILDER
                .comment("Malgorath is immune to Frostbite/Frozen from all normal sources - the one exception is the",
                         "Absolute Zero ultimate specifically, which freezes him for this many seconds instead.")
                .defineInRange("malgorathUltimateFreezeSeconds", 30, 0, 600);
        MALGORATH_HELLFIRE_COOLDOWN_SECONDS = BUILDER
                .comment("Cooldown between Malgorath's own Hellfire casts. Lowered from 45 to make him more aggressive.")
                .defineInRange("malgorathHellfireCooldownSeconds", 30, 1, 600);
        MALGORATH_SOLAR_RAY_COOLDOWN_SECONDS = BUILDER
                .comment("Cooldown between Malgorath's own Solar Ray casts - only usable below 50% HP regardless of",
                         "cooldown (see MalgorathBossEntity.aiStep). Lowered from 450 to make his enrage phase more",
                         "aggressive now that it's HP-gated instead of available the whole fight.")
                .defineInRange("malgorathSolarRayCooldownSeconds", 225, 1, 3600);
        MALGORATH_SOLAR_RAY_BEAM_DAMAGE_PER_SECOND = BUILDER
                .comment("Solar Ray beam true damage per second when Malgorath casts it.")
                .defineInRange("malgorathSolarRayBeamDamagePerSecond", 20.0, 0.0, 10000.0);
        MALGORATH_SUMMON_BLAZE_ROD_COUNT = BUILDER
                .comment("Blaze Rods that must be burned in the summoning fire (plus 5 Nether Stars and a Compacted Star-5 Golden Sword) to summon Malgorath.")
                .defineInRange("malgorathSummonBlazeRodCount", 5, 1, 64);
        MALGORATH_SUMMON_NETHER_STAR_COUNT = BUILDER
                .comment("Nether Stars that must be burned in the summoning fire to summon Malgorath.")
                .defineInRange("malgorathSummonNetherStarCount", 5, 1, 64);
        // Accepted from 0.5 to 20.
        MALGORATH_SCALE = BUILDER
                .comment("Render/hitbox scale multiplier applied to Malgorath - unlike Lyx's scale (visual only),",
                         "this also genuinely resizes his hitbox (see MalgorathBossEntity.getDimensions and",
                         "ModEntities' registered size, which is kept in sync with this default).")
                .defineInRange("malgorathScale", 2.0, 0.5, 20.0);
        MALGORATH_MODEL_Y_OFFSET = BUILDER
                .comment("Fine-tune vertical render offset (blocks) for Malgorath's scaled-up model, in case his feet",
                         "don't line up with the ground - reloads live, no restart needed. 0 = no adjustment.")
                .defineInRange("malgorathModelYOffset", 0.0, -10.0, 10.0);
        // Accepted from 1 to 600 seconds.
        MALGORATH_SEISMIC_PULSE_COOLDOWN_SECONDS = BUILDER
                .comment("While Malgorath has no target, this often he scans every player in range regardless of",
                         "sneaking, briefly Glows the nearest one, and force-targets them - keeps sneaking near him",
                         "forever from being a permanent safe zone while still letting stealth delay/avoid the fight.")
                .defineInRange("malgorathSeismicPulseCooldownSeconds", 15, 1, 600);
        MALGORATH_SIGHT_BASED_TARGETING_ENABLED = BUILDER
                .comment("If true, Malgorath drops the blind/vibration-tracking identity entirely and can always",
                         "re-acquire a target by sight, sneaking or not - a bigger change than Seismic Pulse alone.",
                         "Off by default to preserve his \"blind hunter\" identity.")
                .define("malgorathSightBasedTargetingEnabled", false);
        MALGORATH_SUNDERING_STRIKE_COOLDOWN_SECONDS = BUILDER
                .comment("Cooldown between Malgorath's Sundering Strike (\"Cataclysm Smash\") casts - same mechanic as Lyx's version, see lyxSunderingStrikeCooldownSeconds.")
                .defineInRange("malgorathSunderingStrikeCooldownSeconds", 45, 5, 600);
        MALGORATH_SUNDERING_STRIKE_TELEGRAPH_TICKS = BUILDER
                .comment("Ticks between Malgorath's Sundering Strike telegraph locking in its impact point and resolving.")
                .defineInRange("malgorathSunderingStrikeTelegraphTicks", 30, 5, 200);
        MALGORATH_SUNDERING_STRIKE_DAMAGE = BUILDER
                .comment("Total damage dealt by Malgorath's Sundering Strike if caught in it - split by bossSunderingStrikeTrueDamageFractionPercent between unmitigated and normally-mitigated.")
                .defineInRange("malgorathSunderingStrikeDamage", 90.0, 0.0, 100000.0);
        MALGORATH_SUNDERING_STRIKE_RADIUS = BUILDER
                .comment("Radius (blocks) around the locked-in telegraph point that Malgorath's Sundering Strike catches.")
                .defineInRange("malgorathSunderingStrikeRadius", 3.0, 1.0, 20.0);
        MALGORATH_PHOENIX_BELOW_COOLDOWN_SECONDS = BUILDER
                .comment("Cooldown between Malgorath's Phoenix Below casts - a dense custom beam attack (separate from Sonic Boom) that destroys terrain along its path and applies the Armor Break burst on hit.")
                .defineInRange("malgorathPhoenixBelowCooldownSeconds", 40, 5, 600);
        MALGORATH_PHOENIX_BELOW_DAMAGE = BUILDER
                .comment("Total damage dealt by Phoenix Below on hit, split by bossSunderingStrikeTrueDamageFractionPercent between unmitigated and normally-mitigated (same split as Sundering Strike).")
                .defineInRange("malgorathPhoenixBelowDamage", 90.0, 0.0, 100000.0);
        MALGORATH_PHOENIX_BELOW_RADIUS = BUILDER
                .comment("Radius (blocks) around Phoenix Below's beam line that catches a target and destroys terrain.")
                .defineInRange("malgorathPhoenixBelowRadius", 2.0, 0.5, 10.0);
        // Accepted from 1 to 20 stacks.
        MALGORATH_FURY_MAX_STACKS = BUILDER
                .comment("Max permanent Fury stacks Malgorath can accumulate - each stack is added (never removed) the moment he enrages (see bossEnrageTriggerStreak), stacks persist for the rest of the fight.")
                .defineInRange("malgorathFuryMaxStacks", 5, 1, 20);
        // Accepted up to 0.5.
        MALGORATH_FURY_COOLDOWN_MULTIPLIER_PER_STACK = BUILDER
                .comment("Every ability cooldown is additionally multiplied by (1 - stacks * this) per Fury stack, on top of the temporary enrage cooldown multiplier.")
                .defineInRange("malgorathFuryCooldownMultiplierPerStack", 0.08, 0.0, 0.5);
        MALGORATH_FURY_DAMAGE_BONUS_PERCENT_PER_STACK = BUILDER
                .comment("Percent damage bonus applied to Malgorath's attacks per Fury stack.")
                .defineInRange("malgorathFuryDamageBonusPercentPerStack", 10.0, 0.0, 200.0);
        BUILDER.pop();

        // Opens kutarBoss.
        BUILDER.push("kutarBoss");
        // Accepted from 1 to 10000000.
        KUTAR_MAX_HEALTH = BUILDER
                .comment("Kutar's real health pool - same vanilla 1024 hard-cap workaround as Lyx/Malgorath (see",
                         "lyxMaxHealth). Per design he has 75000 total spread across 3 lives, changing attack",
                         "pattern and growing stronger each time he 'dies' and comes back - that life-cycling/",
                         "phase-swap logic isn't implemented yet (this round is dimension + bare entity only), so",
                         "for now this is just one flat pool using the proxy-scaling workaround on its own.")
                .defineInRange("kutarMaxHealth", 75000.0, 1.0, 10_000_000.0);
        KUTAR_SCALE = BUILDER
                .comment("Render/hitbox scale multiplier applied to Kutar - the final boss, sized bigger than Malgorath's 2x by default.")
                .defineInRange("kutarScale", 3.0, 0.5, 20.0);
        KUTAR_MODEL_Y_OFFSET = BUILDER
                .comment("Fine-tune vertical render offset (blocks) for Kutar's scaled-up model, in case his feet",
                         "don't line up with the ground - reloads live, no restart needed. 0 = no adjustment.")
                .defineInRange("kutarModelYOffset", 0.0, -10.0, 10.0);
        BUILDER.pop();

        // Opens bossEncounterMechanics for the enrage, Sundered and strike-split values shared by
        // the bosses.
        BUILDER.push("bossEncounterMechanics");
        BOSS_ENRAGE_WINDOW_SECONDS = BUILDER
                .comment("Rolling window Lyx/Malgorath use to judge whether they're actually landing meaningful",
                         "damage on their target - see bossEnrageIneffectiveDamagePercentOfMaxHp.")
                .defineInRange("bossEnrageWindowSeconds", 10, 1, 120);
        // Bounded to 0..100.
        BOSS_ENRAGE_INEFFECTIVE_DAMAGE_PERCENT_OF_MAX_HP = BUILDER
                .comment("If a boss deals less than this percent of the target's max HP in actually-applied",
                         "(post-mitigation) damage during one bossEnrageWindowSeconds window, that window counts as",
                         "\"ineffective\" - detects a heavily-mitigated/self-healing build without touching raw",
                         "health/damage numbers.")
                .defineInRange("bossEnrageIneffectiveDamagePercentOfMaxHp", 4.0, 0.0, 100.0);
        BOSS_ENRAGE_TRIGGER_STREAK = BUILDER
                .comment("Consecutive ineffective windows before a boss enrages (applies max Sundered stacks, force-casts Sundering Strike once, and speeds up every cooldown).")
                .defineInRange("bossEnrageTriggerStreak", 2, 1, 20);
        BOSS_ENRAGE_RECOVERY_DAMAGE_PERCENT_OF_MAX_HP = BUILDER
                .comment("A single window hitting this percent of max HP in applied damage immediately clears enrage early - rewards actually breaking through.")
                .defineInRange("bossEnrageRecoveryDamagePercentOfMaxHp", 8.0, 0.0, 100.0);
        BOSS_ENRAGE_DURATION_SECONDS = BUILDER
                .comment("How long an enrage trigger lasts if not cleared early by bossEnrageRecoveryDamagePercentOfMaxHp.")
                .defineInRange("bossEnrageDurationSeconds", 60, 5, 600);
        // Accepted from 0.05 to 1.0.
        BOSS_ENRAGE_COOLDOWN_MULTIPLIER = BUILDER
                .comment("Every ability cooldown is multiplied by this while enraged (e.g. 0.5 = roughly double cast frequency).")
                .defineInRange("bossEnrageCooldownMultiplier", 0.5, 0.05, 1.0);
        // Accepted from 0 to 10.
        SUNDERED_MAX_AMPLIFIER = BUILDER
                .comment("Highest amplifier (0-indexed) the Sundered debuff can stack to - e.g. 3 means 4 distinct stack levels.")
                .defineInRange("sunderedMaxAmplifier", 3, 0, 10);
        SUNDERED_DURATION_SECONDS = BUILDER
                .comment("How long each Sundered stack lasts before expiring if not refreshed.")
                .defineInRange("sunderedDurationSeconds", 12, 1, 120);
        SUNDERED_PER_HIT_APPLY_CHANCE_PERCENT = BUILDER
                .comment("Chance a landed boss hit adds/refreshes one Sundered stack, independent of the enrage spike - organic pressure through the whole fight.")
                .defineInRange("sunderedPerHitApplyChancePercent", 15.0, 0.0, 100.0);
        SUNDERED_HEALING_REDUCTION_PERCENT_PER_STACK = BUILDER
                .comment("Percent incoming healing is reduced per Sundered stack - directly counters sustained self-healing/regeneration builds.")
                .defineInRange("sunderedHealingReductionPercentPerStack", 15.0, 0.0, 100.0);
        SUNDERED_HEALING_REDUCTION_CAP_PERCENT = BUILDER
                .comment("Hard cap on total healing reduction from Sundered stacks, regardless of stack count.")
                .defineInRange("sunderedHealingReductionCapPercent", 75.0, 0.0, 100.0);
        // Accepted up to 200 percent.
        SUNDERED_MITIGATION_BYPASS_PERCENT_PER_STACK = BUILDER
                .comment("Per Sundered stack, already-mitigated damage from that specific boss's own hits is topped",
                         "up by this percent (e.g. an attack reduced to 10 by armor becomes 12 at 1 stack) - scoped to",
                         "that boss's own hits only, not other mobs or environmental damage.")
                .defineInRange("sunderedMitigationBypassPercentPerStack", 20.0, 0.0, 200.0);
        SUNDERED_MITIGATION_BYPASS_CAP_PERCENT = BUILDER
                .comment("Hard cap on the mitigation-bypass top-up from Sundered stacks (e.g. 100 = at most a full doubling of whatever got through).")
                .defineInRange("sunderedMitigationBypassCapPercent", 100.0, 0.0, 500.0);
        // Bounded to 0..100.
        BOSS_SUNDERING_STRIKE_TRUE_DAMAGE_FRACTION_PERCENT = BUILDER
                .comment("Percent of a Sundering Strike's damage (see lyxSunderingStrikeDamage/malgorathSunderingStrikeDamage) that's dealt fully unmitigated, bypassing armor/damage-reduction stacking entirely. The rest is dealt as normal, mitigable damage.")
                .defineInRange("bossSunderingStrikeTrueDamageFractionPercent", 60.0, 0.0, 100.0);
        BUILDER.pop();

        // Opens bossArmorBreak.
        BUILDER.push("bossArmorBreak");
        ARMOR_BREAK_DURATION_SECONDS = BUILDER
                .comment("How long the Armor Break debuff lasts after Nebula/Phoenix Below lands - while active, both",
                         "this mod's own 3 damage-reduction systems (Compacting/Gear Defense/ArmorCore) and vanilla's",
                         "own Armor/Armor Toughness attributes are bypassed entirely, regardless of gear worn.")
                .defineInRange("armorBreakDurationSeconds", 8, 1, 120);
        HEART_ATTACK_DURATION_SECONDS = BUILDER
                .comment("How long the Heart Attack debuff lasts after Nebula/Phoenix Below lands - blocks 100% of incoming healing while active.")
                .defineInRange("heartAttackDurationSeconds", 8, 1, 120);
        // Accepted up to 100000.
        ARMOR_BREAK_DURABILITY_DAMAGE = BUILDER
                .comment("One-time raw durability damage dealt to each equipped armor piece when Nebula/Phoenix Below",
                         "lands. Only affects pieces where ItemStack.isDamageableItem() is true - Unbreakable-flagged",
                         "pieces are automatically skipped entirely (no durability loss). Never destroys the item: the",
                         "damage value is clamped so a hit piece always survives with at least 1 durability point left,",
                         "however far past that this raw number would otherwise have pushed it.")
                .defineInRange("armorBreakDurabilityDamage", 500, 0, 100000);
        BUILDER.pop();

        // Opens gearSystemV2, holding looting scaling, defense gear, God Slayer, Wounded and bow
        // gear.
        BUILDER.push("gearSystemV2");
        // Accepted up to 1000 percent per level.
        GEAR_LOOTING_BONUS_PERCENT_PER_LEVEL = BUILDER
                .comment("Each level of Looting on the killing weapon multiplies every mob-drop gear roll's chance by (1 + level * this/100).")
                .defineInRange("gearLootingBonusPercentPerLevel", 50.0, 0.0, 1000.0);
        GEAR_FROST_TIER2_FROZEN_SECONDS = BUILDER
                .comment("Fixed Frozen duration while wearing Gear of Frost on exactly 2 armor pieces (50% immunity tier).")
                .defineInRange("gearFrostTier2FrozenSeconds", 2, 0, 600);
        GEAR_FROST_TIER3_PERMAFROST_CAP_SECONDS = BUILDER
                .comment("At 3 Gear of Frost pieces (75% immunity), Permafrost can no longer take permanent hold - it's instead capped to a temporary freeze of this many seconds.")
                .defineInRange("gearFrostTier3PermafrostCapSeconds", 60, 1, 3600);
        GEAR_INFERNO_TIER1_SCORCHED_SECONDS = BUILDER
                .comment("At 1 Gear of Inferno piece, Scorched is capped to this many seconds instead of lasting until the target touches water.")
                .defineInRange("gearInfernoTier1ScorchedSeconds", 60, 1, 3600);
        GEAR_INFERNO_TIER2_SCORCHED_SECONDS = BUILDER
                .comment("At 2 Gear of Inferno pieces, Scorched is capped to this many seconds.")
                .defineInRange("gearInfernoTier2ScorchedSeconds", 30, 1, 3600);
        GEAR_INFERNO_TIER3_SCORCHED_SECONDS = BUILDER
                .comment("At 3 Gear of Inferno pieces, Scorched is capped to this many seconds.")
                .defineInRange("gearInfernoTier3ScorchedSeconds", 15, 1, 3600);
        // Accepted from 1 to 100000 kills.
        GEAR_BLOODLUST_KILLS_REQUIRED = BUILDER
                .comment("Gear of Blood Lust is no longer a passive mob drop - it's earned by landing this many killing blows while at or below gearBloodlustUnlockMaxHealth HP, back to back.")
                .defineInRange("gearBloodlustKillsRequired", 100, 1, 100000);
        // Accepted from 0.5 to 20.
        GEAR_BLOODLUST_UNLOCK_MAX_HEALTH = BUILDER
                .comment("Max HP (inclusive) the player can have at the moment of a killing blow for it to count toward the Blood Lust unlock (0.5 hearts = 1.0 HP).")
                .defineInRange("gearBloodlustUnlockMaxHealth", 1.0, 0.5, 20.0);
        GEAR_IRON_DEFENSE_ARMOR_BONUS = BUILDER
                .comment("Flat Armor points granted per equipped Iron Defense Gear piece.")
                .defineInRange("gearIronDefenseArmorBonus", 5.0, 0.0, 1000.0);
        // Per-piece percentages, each limited by its cap.
        GEAR_IRON_DEFENSE_REDUCTION_PERCENT = BUILDER
                .comment("Percent all-damage reduction granted per equipped Iron Defense Gear piece (stacks up to the cap below).")
                .defineInRange("gearIronDefenseReductionPercent", 5.0, 0.0, 100.0);
        GEAR_IRON_DEFENSE_REDUCTION_CAP_PERCENT = BUILDER
                .comment("Hard cap on total Iron Defense Gear damage reduction across all 4 armor pieces.")
                .defineInRange("gearIronDefenseReductionCapPercent", 20.0, 0.0, 100.0);
        GEAR_IRON_DEFENSE_MOB_DROP_CHANCE_PERCENT = BUILDER
                .comment("Percent chance Iron Defense Gear drops from any player-killed hostile mob (in addition to being craftable).")
                .defineInRange("gearIronDefenseMobDropChancePercent", 1.0, 0.0, 100.0);

        GEAR_DIAMOND_DEFENSE_ARMOR_BONUS = BUILDER
                .comment("Flat Armor points granted per equipped Diamond Defense Gear piece.")
                .defineInRange("gearDiamondDefenseArmorBonus", 10.0, 0.0, 1000.0);
        GEAR_DIAMOND_DEFENSE_REDUCTION_PERCENT = BUILDER
                .comment("Percent all-damage reduction granted per equipped Diamond Defense Gear piece (stacks up to the cap below).")
                .defineInRange("gearDiamondDefenseReductionPercent", 15.0, 0.0, 100.0);
        GEAR_DIAMOND_DEFENSE_REDUCTION_CAP_PERCENT = BUILDER
                .comment("Hard cap on total Diamond Defense Gear damage reduction across all 4 armor pieces.")
                .defineInRange("gearDiamondDefenseReductionCapPercent", 30.0, 0.0, 100.0);

        GEAR_ARMOR_CORRUPTED_ARMOR_BONUS = BUILDER
                .comment("Flat Armor points granted per equipped Corrupted Defense Gear piece.")
                .defineInRange("gearArmorCorruptedArmorBonus", 30.0, 0.0, 1000.0);
        GEAR_ARMOR_CORRUPTED_REDUCTION_PERCENT = BUILDER
                .comment("Percent all-damage reduction granted per equipped Corrupted Defense Gear piece (stacks up to the cap below).")
                .defineInRange("gearArmorCorruptedReductionPercent", 25.0, 0.0, 100.0);
        GEAR_ARMOR_CORRUPTED_REDUCTION_CAP_PERCENT = BUILDER
                .comment("Hard cap on total Corrupted Defense Gear damage reduction across all 4 armor pieces.")
                .defineInRange("gearArmorCorruptedReductionCapPercent", 50.0, 0.0, 100.0);
        GEAR_ARMOR_CORRUPTED_BOSS_DROP_CHANCE_PERCENT = BUILDER
                .comment("Percent chance Corrupted Defense Gear drops from a boss kill - not craftable, matches Corrupt Attack Gear's own boss-only drop rate.")
                .defineInRange("gearArmorCorruptedBossDropChancePercent", 2.5, 0.0, 100.0);

        // Accepted up to 100000 percent.
        GOD_SLAYER_DAMAGE_BONUS_PERCENT = BUILDER
                .comment("Percent bonus damage God Slayer Gear grants against entities with more than godSlayerThresholdHealth max HP.")
                .defineInRange("godSlayerDamageBonusPercent", 500.0, 0.0, 100000.0);
        GOD_SLAYER_AMPLIFIED_DAMAGE_BONUS_PERCENT = BUILDER
                .comment("God Slayer's damage bonus while Gear of Blood Lust is ALSO socketed somewhere on the player's gear. God Slayer is meant to be an extreme, boss-heart-gated tool built for the harder bosses still to come - this isn't meant to be softened relative to any current boss's HP.")
                .defineInRange("godSlayerAmplifiedDamageBonusPercent", 1000.0, 0.0, 100000.0);
        GOD_SLAYER_THRESHOLD_HEALTH = BUILDER
                .comment("Max HP threshold above which God Slayer's damage bonus applies.")
                .defineInRange("godSlayerThresholdHealth", 55.0, 0.0, 1_000_000.0);

        // Bounded to 0..100.
        RAVAGED_AMPLIFIED_DAMAGE_PERCENT_OF_MAX_HP = BUILDER
                .comment("Total percent of the target's max HP Ravaged deals (over ravagedAmplifiedDurationSeconds) while Blood Lust and God Slayer are both socketed.")
                .defineInRange("ravagedAmplifiedDamagePercentOfMaxHp", 25.0, 0.0, 100.0);
        RAVAGED_AMPLIFIED_DURATION_SECONDS = BUILDER
                .comment("Duration over which the amplified Ravaged bleed is spread out.")
                .defineInRange("ravagedAmplifiedDurationSeconds", 120, 1, 3600);
        WOUNDED_ARMOR_REDUCTION_PERCENT = BUILDER
                .comment("Percent of the victim's Armor attribute stripped by Wounded (only applied by Ravaged while Blood Lust and God Slayer are both socketed).")
                .defineInRange("woundedArmorReductionPercent", 15.0, 0.0, 100.0);
        WOUNDED_DURATION_SECONDS = BUILDER
                .comment("Duration of the Wounded debuff (armor reduction + Slowness V + Weakness II).")
                .defineInRange("woundedDurationSeconds", 900, 1, 36000);

        // Bounded to 0..100.
        GEAR_PUNCTURE_BYPASS_CHANCE_PERCENT = BUILDER
                .comment("Percent chance a hit from a Puncture Gear-socketed weapon or bow bypasses all armor and resistances entirely.")
                .defineInRange("gearPunctureBypassChancePercent", 10.0, 0.0, 100.0);
        GEAR_PUNCTURE_BLACKSMITH_CHEST_CHANCE_PERCENT = BUILDER
                .comment("Percent chance Puncture Gear is added to a village weaponsmith (blacksmith) house's chest loot. Not craftable, no other drop source.")
                .defineInRange("gearPunctureBlacksmithChestChancePercent", 10.0, 0.0, 100.0);
        GEAR_AEGIS_DRAGON_DROP_CHANCE_PERCENT = BUILDER
                .comment("Percent chance Aegis Gear drops from the Ender Dragon specifically. Not craftable, no other drop source.")
                .defineInRange("gearAegisDragonDropChancePercent", 25.0, 0.0, 100.0);
        // Accepted from 1 to 20 charges.
        GEAR_AEGIS_MAX_CHARGES = BUILDER
                .comment("Number of 'perfect block' charges Aegis Gear holds - each melee hit taken consumes one and repels the attacker.")
                .defineInRange("gearAegisMaxCharges", 5, 1, 20);
        GEAR_AEGIS_RECHARGE_SECONDS = BUILDER
                .comment("Seconds for a single spent Aegis charge to recharge (charges refill one at a time).")
                .defineInRange("gearAegisRechargeSeconds", 5, 1, 600);

        GEAR_HOMING_RANGE = BUILDER
                .comment("Max range (blocks) Homing Gear will steer a fired arrow toward the nearest valid target.")
                .defineInRange("gearHomingRange", 32.0, 4.0, 256.0);
        // Accepted from 0.1 to 10.
        GEAR_EXPLOSIVE_ARROW_POWER = BUILDER
                .comment("Explosion power of Explosive Arrow Gear's impact (vanilla TNT is 4.0 - this is deliberately tiny, like a Creeper's own explosion).")
                .defineInRange("gearExplosiveArrowPower", 1.2, 0.1, 10.0);
        GEAR_EXPLOSIVE_ARROW_COOLDOWN_TICKS = BUILDER
                .comment("Ticks between Explosive Arrow Gear detonations (prevents chained explosions from a fast-firing bow).")
                .defineInRange("gearExplosiveArrowCooldownTicks", 20, 1, 200);
        // Accepted from 1 to 100 ticks.
        GEAR_BARRAGE_FIRE_INTERVAL_TICKS = BUILDER
                .comment("Ticks between each automatic shot while holding down a Barrage Gear-socketed bow with arrows available.")
                .defineInRange("gearBarrageFireIntervalTicks", 4, 1, 100);
        BUILDER.pop();

        // Opens jackpotGear.
        BUILDER.push("jackpotGear");
        JACKPOT_LUCK_ATTRIBUTE_BONUS = BUILDER
                .comment("Flat bonus to the wielder's vanilla Luck attribute while Jackpot Gear is socketed in the Utility Socket.",
                         "Vanilla only wires Luck into a few systems (fishing, some loot tables) - this is the genuine vanilla",
                         "hook for 'luckier loot', layered on top of jackpotGear's own custom mob-drop and chest-fortune systems below.")
                .defineInRange("jackpotLuckAttributeBonus", 75.0, 0.0, 1000.0);
        JACKPOT_MOB_DROP_BONUS_CHANCE_PERCENT = BUILDER
                .comment("Percent chance a Jackpot Gear wielder's kill (any mob or boss) has its drops multiplied by jackpotMobDropMultiplier.")
                .defineInRange("jackpotMobDropBonusChancePercent", 5.0, 0.0, 100.0);
        JACKPOT_MOB_DROP_MULTIPLIER = BUILDER
                .comment("Drop count multiplier applied when the jackpotMobDropBonusChancePercent roll succeeds.")
                .defineInRange("jackpotMobDropMultiplier", 64.0, 1.0, 1000.0);
        // Accepted up to 1000.
        JACKPOT_LOOTING_LEVEL_BONUS = BUILDER
                .comment("Fake Looting enchantment level applied to a Jackpot Gear wielder's kills - the real vanilla lever",
                         "for 'rare drop chance', boosting every vanilla drop condition that scales with Looting.")
                .defineInRange("jackpotLootingLevelBonus", 50, 0, 1000);
        // Accepted from 1 to 1000.
        JACKPOT_CHEST_FORTUNE_MULTIPLIER = BUILDER
                .comment("Baseline stack-size multiplier Chest Fortune applies to every slot (every slot is filled, not just the ones the loot table originally rolled) in an unopened natural chest a Jackpot Gear wielder opens.")
                .defineInRange("jackpotChestFortuneMultiplier", 10.0, 1.0, 1000.0);
        JACKPOT_CHEST_SUPER_JACKPOT_CHANCE_PERCENT = BUILDER
                .comment("Percent chance opening an unopened natural chest with Jackpot Gear triggers a full super-jackpot instead of the baseline Chest Fortune boost.")
                .defineInRange("jackpotChestSuperJackpotChancePercent", 10.0, 0.0, 100.0);
        JACKPOT_CHEST_SUPER_JACKPOT_MULTIPLIER = BUILDER
                .comment("Stack-size multiplier applied on a super-jackpot chest.")
                .defineInRange("jackpotChestSuperJackpotMultiplier", 40.0, 1.0, 10000.0);
        // Accepted from 1 to 100 extra rolls.
        JACKPOT_CHEST_REROLLS = BUILDER
                .comment("Chest Fortune re-rolls the chest's own loot table this many extra times (on top of vanilla's normal",
                         "single roll) to build a pool of candidate items to fill every slot from, favoring non-common rarity",
                         "items over common ones whenever any are available in that pool.")
                .defineInRange("jackpotChestRerolls", 10, 1, 100);
        JACKPOT_GRASS_BREAK_DROP_CHANCE_PERCENT = BUILDER
                .comment("Percent chance breaking a grass/tall grass block drops Jackpot Gear.")
                .defineInRange("jackpotGrassBreakDropChancePercent", 0.1, 0.0, 100.0);
        JACKPOT_BOSS_DROP_CHANCE_PERCENT = BUILDER
                .comment("Percent chance Jackpot Gear drops from killing one of this mod's own bosses (Lyx, Malgorath).")
                .defineInRange("jackpotBossDropChancePercent", 2.5, 0.0, 100.0);
        // Bounded to 0..100.
        JACKPOT_FLUX_CORE_BONUS_CHANCE_PERCENT = BUILDER
                .comment("Percent chance rolling a rare (Celestial/Primordial/Godfather-tier) flux core also grants Jackpot Gear as a bonus - this path can only ever trigger once per player, unlike the other Jackpot Gear drop sources.")
                .defineInRange("jackpotFluxCoreBonusChancePercent", 25.0, 0.0, 100.0);

        // Accepted up to 100.
        JACKPOT_FLUX_WEIGHT_THRESHOLD = BUILDER
                .comment("Flux core roll weights at or below this value are treated as 'rare' and boosted while Jackpot Gear is socketed (the boost is taken proportionally from every weight above this threshold, so the total stays the same). Raised so it still catches celestial/primordial's own (now higher) base weight of 2.0 without also catching the commons.")
                .defineInRange("jackpotFluxWeightThreshold", 2.5, 0.0, 100.0);
        JACKPOT_FLUX_WEIGHT_RARE = BUILDER
                .comment("Boosted roll weight for Celestial/Primordial while Jackpot Gear is socketed (their normal weight is 2.0 each).")
                .defineInRange("jackpotFluxWeightRare", 8.0, 0.0, 1000.0);
        JACKPOT_FLUX_WEIGHT_GODFATHER = BUILDER
                .comment("Boosted roll weight for Godfather while Jackpot Gear is socketed (its normal weight is 0.1).")
                .defineInRange("jackpotFluxWeightGodfather", 1.0, 0.0, 1000.0);

        // Accepted up to 100.
        JACKPOT_ARMOR_WEIGHT_THRESHOLD = BUILDER
                .comment("Armor core roll weights at or below this value are treated as 'rare' (Omniframe) and boosted while Jackpot Gear is socketed, same mechanism as jackpotFluxWeightThreshold.")
                .defineInRange("jackpotArmorWeightThreshold", 2.5, 0.0, 100.0);
        JACKPOT_ARMOR_WEIGHT_RARE = BUILDER
                .comment("Boosted roll weight for Omniframe while Jackpot Gear is socketed (its normal weight is 2.0).")
                .defineInRange("jackpotArmorWeightRare", 8.0, 0.0, 1000.0);
        BUILDER.pop();

        // Opens infinity, the last section inside the root.
        BUILDER.push("infinity");
        INFINITY_DUPLICATE_RANGE = BUILDER
                .comment("Block reach for Gear of Infinity's Duplicate toggle raycast.")
                .defineInRange("infinityDuplicateRange", 5.0, 1.0, 64.0);
        // Accepted from 1 to 100 ticks.
        INFINITY_DUPLICATE_INTERVAL_TICKS = BUILDER
                .comment("Ticks between each Duplicate toggle grant (5 = ~4/sec). Throttled to avoid flooding the world with dropped items once the inventory is full.")
                .defineInRange("infinityDuplicateIntervalTicks", 5, 1, 100);
        BUILDER.pop();

        // Closes the itemattributes root opened at the top; every push in this block has a
        // matching pop, and build() comes after this one.
        BUILDER.pop();
        // Builds the spec last, once every value and section has been defined.
        SPEC = BUILDER.build();
    }
}
