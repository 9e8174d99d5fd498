package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Pure/static helpers for Item Compacting — star counts stored as a
 * {@code CompactStars} int on the item's ModTag, and the per-star config lookups.
 *
 * Stars are 1-5.
 */
public final class CompactingUtil {

    /**
     * Renaming this key makes the stars on existing items read as 0.
     */
    public static final String NBT_COMPACT_STARS = "CompactStars";
    public static final int MAX_STARS = 5;

    private CompactingUtil() {}

    // ---- Stars -------------------------------------------------------

    public static int getStars(ItemStack stack) {
        // A stack without the key reads as 0 stars, which every lookup here treats as no bonus.
        CompoundTag mod = ItemAttrCommand.readModTagOrEmpty(stack);
        return mod.m_128441_(NBT_COMPACT_STARS) ? mod.m_128451_(NBT_COMPACT_STARS) : 0;
    }

    public static void setStars(ItemStack stack, int stars) {
        // Stores the value as given. Counts outside 1-5 later get 0.0 from the bonus lookups and
        // 1.0 from multiplierFor.
        ItemAttrCommand.getOrCreateModTag(stack).m_128405_(NBT_COMPACT_STARS, stars);
    }

    // ---- Multipliers -------------------------------------------------

    /**
     * The configured multiplier for a star count; any count outside 1-5 returns 1.0.
     */
    public static double multiplierFor(int stars) {
        return switch (stars) {
            case 1 -> ItemAttrConfig.COMPACT_MULTIPLIER_STAR1.get();
            case 2 -> ItemAttrConfig.COMPACT_MULTIPLIER_STAR2.get();
            case 3 -> ItemAttrConfig.COMPACT_MULTIPLIER_STAR3.get();
            case 4 -> ItemAttrConfig.COMPACT_MULTIPLIER_STAR4.get();
            case 5 -> ItemAttrConfig.COMPACT_MULTIPLIER_STAR5.get();
            default -> 1.0;
        };
    }

    // ---- Damage formulas ---------------------------------------------

    /**
     * Fraction (0.0 to 1.0 scale) of incoming damage removed when any of an entity's
     * armor items have this many stars. Values aren't cumulative across count — this is
     * the amount for a single star count; callers sum this across each equipped armor piece.
     */
    public static double armorReductionFractionFor(int stars) {
        // Config values are percents, so 15 becomes 0.15. This value isn't capped here;
        // CompactingHandler caps the sum across pieces.
        return percentFor(stars,
                ItemAttrConfig.COMPACT_ARMOR_REDUCTION_STAR1,
                ItemAttrConfig.COMPACT_ARMOR_REDUCTION_STAR2,
                ItemAttrConfig.COMPACT_ARMOR_REDUCTION_STAR3,
                ItemAttrConfig.COMPACT_ARMOR_REDUCTION_STAR4,
                ItemAttrConfig.COMPACT_ARMOR_REDUCTION_STAR5) / 100.0;
    }

    /** Fraction (0.0-1.0 scale) of a hit dealt as true damage by a weapon at a given star count. */
    public static double weaponTrueDamageFractionFor(int stars) {
        return percentFor(stars,
                ItemAttrConfig.COMPACT_WEAPON_TRUE_DAMAGE_STAR1,
                ItemAttrConfig.COMPACT_WEAPON_TRUE_DAMAGE_STAR2,
                ItemAttrConfig.COMPACT_WEAPON_TRUE_DAMAGE_STAR3,
                ItemAttrConfig.COMPACT_WEAPON_TRUE_DAMAGE_STAR4,
                ItemAttrConfig.COMPACT_WEAPON_TRUE_DAMAGE_STAR5) / 100.0;
    }

    /** Fraction (0.0-1.0 scale) extra damage dealt while a weapon with these stars is in the main hand. */
    public static double playerWeaponDamageBonusFractionFor(int stars) {
        return percentFor(stars,
                ItemAttrConfig.COMPACT_PLAYER_WEAPON_DAMAGE_BONUS_STAR1,
                ItemAttrConfig.COMPACT_PLAYER_WEAPON_DAMAGE_BONUS_STAR2,
                ItemAttrConfig.COMPACT_PLAYER_WEAPON_DAMAGE_BONUS_STAR3,
                ItemAttrConfig.COMPACT_PLAYER_WEAPON_DAMAGE_BONUS_STAR4,
                ItemAttrConfig.COMPACT_PLAYER_WEAPON_DAMAGE_BONUS_STAR5) / 100.0;
    }

    /** Fraction (0.0-1.0 scale) attack-speed boost while a weapon with these stars is in the main hand. */
    public static double playerWeaponSpeedBonusFractionFor(int stars) {
        return percentFor(stars,
                ItemAttrConfig.COMPACT_PLAYER_WEAPON_SPEED_BONUS_STAR1,
                ItemAttrConfig.COMPACT_PLAYER_WEAPON_SPEED_BONUS_STAR2,
                ItemAttrConfig.COMPACT_PLAYER_WEAPON_SPEED_BONUS_STAR3,
                ItemAttrConfig.COMPACT_PLAYER_WEAPON_SPEED_BONUS_STAR4,
                ItemAttrConfig.COMPACT_PLAYER_WEAPON_SPEED_BONUS_STAR5) / 100.0;
    }

    /** Flat {@link net.minecraft.world.entity.ai.attributes.Attributes#f_22284_ Generic.ARMOR}
     *  bonus granted to the wearer while any one equipped armor piece has these stars
     *  (stacks across pieces, not counted once). */
    public static double playerArmorBonusFor(int stars) {
        // Unlike the percent lookups, these are flat amounts and are not divided by 100.
        return switch (stars) {
            case 1 -> ItemAttrConfig.COMPACT_PLAYER_ARMOR_BONUS_STAR1.get();
            case 2 -> ItemAttrConfig.COMPACT_PLAYER_ARMOR_BONUS_STAR2.get();
            case 3 -> ItemAttrConfig.COMPACT_PLAYER_ARMOR_BONUS_STAR3.get();
            case 4 -> ItemAttrConfig.COMPACT_PLAYER_ARMOR_BONUS_STAR4.get();
            case 5 -> ItemAttrConfig.COMPACT_PLAYER_ARMOR_BONUS_STAR5.get();
            default -> 0.0;
        };
    }

    /** Flat {@link net.minecraft.world.entity.ai.attributes.Attributes#f_22285_ Generic.ARMOR_TOUGHNESS}
     *  counterpart to {@link #playerArmorBonusFor}, same stacking behavior. */
    public static double playerArmorToughnessBonusFor(int stars) {
        return switch (stars) {
            case 1 -> ItemAttrConfig.COMPACT_PLAYER_ARMOR_TOUGHNESS_BONUS_STAR1.get();
            case 2 -> ItemAttrConfig.COMPACT_PLAYER_ARMOR_TOUGHNESS_BONUS_STAR2.get();
            case 3 -> ItemAttrConfig.COMPACT_PLAYER_ARMOR_TOUGHNESS_BONUS_STAR3.get();
            case 4 -> ItemAttrConfig.COMPACT_PLAYER_ARMOR_TOUGHNESS_BONUS_STAR4.get();
            case 5 -> ItemAttrConfig.COMPACT_PLAYER_ARMOR_TOUGHNESS_BONUS_STAR5.get();
            default -> 0.0;
        };
    }

    /**
     * Shared switch for the percent lookups. Any count outside 1-5, including 0 and negatives,
     * yields 0.0, so no bonus applies.
     */
    private static double percentFor(int stars,
                                     ForgeConfigSpec.DoubleValue s1,
                                     ForgeConfigSpec.DoubleValue s2,
                                     ForgeConfigSpec.DoubleValue s3,
                                     ForgeConfigSpec.DoubleValue s4,
                                     ForgeConfigSpec.DoubleValue s5) {
        return switch (stars) {
            case 1 -> s1.get();
            case 2 -> s2.get();
            case 3 -> s3.get();
            case 4 -> s4.get();
            case 5 -> s5.get();
            default -> 0.0;
        };
    }

    /**
     * Recomputes {@code Unbreakable} from the stack's armor core and its star count:
     * an omniframe core, or 5 stars when that rule is enabled in the config.
     */
    public static void recomputeUnbreakable(ItemStack stack) {
        String core = ArmorCoreUtil.readArmorCore(stack);
        // Any count at or above MAX_STARS qualifies, so a stored value above 5 also counts even
        // though it gets no per-star bonus.
        boolean shouldBeUnbreakable = "omniframe".equals(core)
                || (ItemAttrConfig.COMPACT_STAR5_UNBREAKABLE_ENABLED.get() && getStars(stack) >= MAX_STARS);
        // The flag is always written, so a stack that lost its core or stars gets false rather
        // than keeping an earlier true.
        stack.m_41784_().m_128379_("Unbreakable", shouldBeUnbreakable);
    }
}
