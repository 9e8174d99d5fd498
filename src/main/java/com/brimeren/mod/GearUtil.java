/*
 * Maps gear id strings to their category, registered item, display name, tooltip lines and combat
 * numbers, and reads and writes those ids in per-item NBT keys GearSocket0 through GearSocket4.
 * Category drives both placement and lookup: isEligible picks a stack test by category, and
 * findSocketOfCategory scans sockets for the first id whose category matches, which
 * countArmorGearCategory and hasGearAnywhere build on. Combat values and description text both
 * read ItemAttrConfig at call time, so a config change shows in the next tooltip and hit. Reads
 * and writes go through ItemAttrCommand's mod tag helpers, while clearSocket reaches the
 * "ItemAttrMod" compound itself.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Gear ids, the gear item registry cross-reference, and NBT socket accessors.
 * Gear is item-scoped and socket-based: each item has 5 NBT slots, each socket
 * optionally holds one gear id.
 */
public final class GearUtil {

    /**
     * getSocket and setSocket accept any index, but both find scans check only 0 to
     * SOCKET_COUNT-1, so a socket written past that range is never found by category nor offered
     * as empty.
     */
    public static final int SOCKET_COUNT = 5;

    /**
     * Several gear ids share one category (three attack tiers, three defense tiers, three utility
     * gears), and socket lookups compare by category rather than by id.
     */
    public static final String CATEGORY_ATTACK = "attack";
    public static final String CATEGORY_FROST = "frost";
    public static final String CATEGORY_INFERNO = "inferno";
    public static final String CATEGORY_BLOODLUST = "bloodlust";
    public static final String CATEGORY_HOMING = "homing";
    public static final String CATEGORY_INFINITY_ARROWS = "infinity_arrows";
    public static final String CATEGORY_EXPLOSIVE_ARROW = "explosive_arrow";
    public static final String CATEGORY_BARRAGE = "barrage";
    public static final String CATEGORY_PUNCTURE = "puncture";
    public static final String CATEGORY_GODSLAYER = "godslayer";
    public static final String CATEGORY_AEGIS = "aegis";
    public static final String CATEGORY_ARMOR_DEFENSE = "armor_defense";
    public static final String CATEGORY_UTILITY = "utility";

    /**
     * These strings are what socket NBT stores, so renaming one leaves existing items holding an
     * id that isValid rejects and categoryOf maps to "".
     */
    public static final String ATTACK_GOLDEN = "attack_golden";
    public static final String ATTACK_DIAMOND = "attack_diamond";
    public static final String ATTACK_CORRUPTED = "attack_corrupted";
    public static final String GEAR_FROST = "gear_frost";
    public static final String GEAR_INFERNO = "gear_inferno";
    public static final String GEAR_BLOODLUST = "gear_bloodlust";
    public static final String GEAR_HOMING = "gear_homing";
    public static final String GEAR_GOD_SLAYER = "gear_god_slayer";
    public static final String GEAR_INFINITY_ARROWS = "gear_infinity_arrows";
    public static final String GEAR_EXPLOSIVE_ARROW = "gear_explosive_arrow";
    public static final String GEAR_BARRAGE = "gear_barrage";
    public static final String GEAR_PUNCTURE = "gear_puncture";
    public static final String GEAR_AEGIS = "gear_aegis";
    public static final String GEAR_IRON_DEFENSE = "gear_iron_defense";
    public static final String GEAR_DIAMOND_DEFENSE = "gear_diamond_defense";
    public static final String GEAR_ARMOR_CORRUPTED = "gear_armor_corrupted";
    public static final String GEAR_JACKPOT = "gear_jackpot";
    public static final String GEAR_INFINITY = "gear_infinity";
    public static final String GEAR_WAYFINDING = "gear_wayfinding";

    /**
     * gearIdOf returns the first id in this order whose item matches, while isValid only tests
     * membership; a new gear must be added here as well as to each switch below, or neither will
     * see it.
     */
    public static final String[] ALL_GEARS = {
            ATTACK_GOLDEN, ATTACK_DIAMOND, ATTACK_CORRUPTED,
            GEAR_FROST, GEAR_INFERNO, GEAR_BLOODLUST, GEAR_HOMING,
            GEAR_GOD_SLAYER, GEAR_INFINITY_ARROWS, GEAR_EXPLOSIVE_ARROW, GEAR_BARRAGE,
            GEAR_PUNCTURE, GEAR_AEGIS, GEAR_IRON_DEFENSE, GEAR_DIAMOND_DEFENSE, GEAR_ARMOR_CORRUPTED,
            GEAR_JACKPOT, GEAR_INFINITY, GEAR_WAYFINDING
    };

    /**
     * Socket keys are this prefix plus the decimal index, e.g. index 3 gives "GearSocket3".
     */
    private static final String NBT_SOCKET_PREFIX = "GearSocket";

    private GearUtil() {
    }

    /**
     * Exact, case-sensitive comparison; a null id returns false because g.equals(null) is false.
     */
    public static boolean isValid(String gearId) {
        for (String g : ALL_GEARS) if (g.equals(gearId)) return true;
        return false;
    }

    /** Which shared per-category socket this gear uses, or "" if unknown. */
    public static String categoryOf(String gearId) {
        // A switch on a null String throws NullPointerException, so callers must pass a non-null
        // id; unknown and empty ids fall to the default "".
        return switch (gearId) {
            case ATTACK_GOLDEN, ATTACK_DIAMOND, ATTACK_CORRUPTED -> CATEGORY_ATTACK;
            case GEAR_FROST -> CATEGORY_FROST;
            case GEAR_INFERNO -> CATEGORY_INFERNO;
            case GEAR_BLOODLUST -> CATEGORY_BLOODLUST;
            case GEAR_HOMING -> CATEGORY_HOMING;
            case GEAR_INFINITY_ARROWS -> CATEGORY_INFINITY_ARROWS;
            case GEAR_EXPLOSIVE_ARROW -> CATEGORY_EXPLOSIVE_ARROW;
            case GEAR_BARRAGE -> CATEGORY_BARRAGE;
            case GEAR_PUNCTURE -> CATEGORY_PUNCTURE;
            case GEAR_GOD_SLAYER -> CATEGORY_GODSLAYER;
            case GEAR_AEGIS -> CATEGORY_AEGIS;
            case GEAR_IRON_DEFENSE, GEAR_DIAMOND_DEFENSE, GEAR_ARMOR_CORRUPTED -> CATEGORY_ARMOR_DEFENSE;
            case GEAR_JACKPOT, GEAR_INFINITY, GEAR_WAYFINDING -> CATEGORY_UTILITY;
            default -> "";
        };
    }

    /** The Item a held gear corresponds to, or null for an unknown id. */
    public static Item gearItem(String gearId) {
        // A null result lets gearIdOf's identity comparison pass over ids that have no item.
        return switch (gearId) {
            case ATTACK_GOLDEN -> ModItems.GEAR_ATTACK_GOLDEN.get();
            case ATTACK_DIAMOND -> ModItems.GEAR_ATTACK_DIAMOND.get();
            case ATTACK_CORRUPTED -> ModItems.GEAR_ATTACK_CORRUPTED.get();
            case GEAR_FROST -> ModItems.GEAR_FROST.get();
            case GEAR_INFERNO -> ModItems.GEAR_INFERNO.get();
            case GEAR_BLOODLUST -> ModItems.GEAR_BLOODLUST.get();
            case GEAR_HOMING -> ModItems.GEAR_HOMING.get();
            case GEAR_GOD_SLAYER -> ModItems.GEAR_GOD_SLAYER.get();
            case GEAR_INFINITY_ARROWS -> ModItems.GEAR_INFINITY_ARROWS.get();
            case GEAR_EXPLOSIVE_ARROW -> ModItems.GEAR_EXPLOSIVE_ARROW.get();
            case GEAR_BARRAGE -> ModItems.GEAR_BARRAGE.get();
            case GEAR_PUNCTURE -> ModItems.GEAR_PUNCTURE.get();
            case GEAR_AEGIS -> ModItems.GEAR_AEGIS.get();
            case GEAR_IRON_DEFENSE -> ModItems.GEAR_IRON_DEFENSE.get();
            case GEAR_DIAMOND_DEFENSE -> ModItems.GEAR_DIAMOND_DEFENSE.get();
            case GEAR_ARMOR_CORRUPTED -> ModItems.GEAR_ARMOR_CORRUPTED.get();
            case GEAR_JACKPOT -> ModItems.GEAR_JACKPOT.get();
            case GEAR_INFINITY -> ModItems.GEAR_INFINITY.get();
            case GEAR_WAYFINDING -> ModItems.GEAR_WAYFINDING.get();
            default -> null;
        };
    }

    /** The gear id a held gear item stack represents, or "" if it's none. */
    public static String gearIdOf(ItemStack stack) {
        // Returns "" when m_41619_ is true, before any item comparison is made.
        if (stack.m_41619_()) return "";
        Item item = stack.m_41720_();
        // Compares by reference against each gear's item in ALL_GEARS order, so a call may resolve
        // up to 19 items; a stack holding no gear item falls through to "".
        for (String g : ALL_GEARS) {
            if (gearItem(g) == item) return g;
        }
        return "";
    }

    /**
     * Unknown ids are returned unchanged, so a non-empty id always yields non-empty text.
     */
    public static String displayName(String gearId) {
        return switch (gearId) {
            case ATTACK_GOLDEN -> "Golden Attack Gear";
            case ATTACK_DIAMOND -> "Diamond Attack Gear";
            case ATTACK_CORRUPTED -> "Corrupt Attack Gear";
            case GEAR_FROST -> "Gear of Frost";
            case GEAR_INFERNO -> "Gear of Inferno";
            case GEAR_BLOODLUST -> "Gear of Blood Lust";
            case GEAR_HOMING -> "Homing Gear";
            case GEAR_GOD_SLAYER -> "God Slayer Gear";
            case GEAR_INFINITY_ARROWS -> "Infinity Arrows Gear";
            case GEAR_EXPLOSIVE_ARROW -> "Explosive Arrow Gear";
            case GEAR_BARRAGE -> "Barrage Gear";
            case GEAR_PUNCTURE -> "Puncture Gear";
            case GEAR_AEGIS -> "Aegis Gear";
            case GEAR_IRON_DEFENSE -> "Iron Defense Gear";
            case GEAR_DIAMOND_DEFENSE -> "Diamond Defense Gear";
            case GEAR_ARMOR_CORRUPTED -> "Corrupted Defense Gear";
            case GEAR_JACKPOT -> "Jackpot Gear";
            case GEAR_INFINITY -> "Gear of Infinity";
            case GEAR_WAYFINDING -> "Gear of Way Finding";
            default -> gearId;
        };
    }

    /** Live effect description, derived from ItemAttrConfig so it never drifts. */
    public static List<String> description(String gearId) {
        // Percent values pass through fmt so whole numbers print without ".0"; the kills-required,
        // Ravaged chance and Aegis charge values are concatenated exactly as get() returns them.
        return switch (gearId) {
            case ATTACK_GOLDEN -> List.of("Weapon socket.",
                    "+" + fmt(ItemAttrConfig.GEAR_ATTACK_GOLDEN_DAMAGE_BONUS_PERCENT.get()) + "% Attack Damage.");
            case ATTACK_DIAMOND -> List.of("Weapon socket.",
                    "+" + fmt(ItemAttrConfig.GEAR_ATTACK_DIAMOND_DAMAGE_BONUS_PERCENT.get()) + "% Attack Damage.");
            case ATTACK_CORRUPTED -> List.of("Weapon socket. Boss drop only.",
                    "+" + fmt(ItemAttrConfig.GEAR_ATTACK_CORRUPTED_DAMAGE_BONUS_PERCENT.get())
                            + "% Attack Damage,",
                    fmt(ItemAttrConfig.GEAR_ATTACK_CORRUPTED_LIFESTEAL_PERCENT.get())
                            + "% lifesteal, disables blocking on hit.");
            // Frost and inferno lines take no config values, so they must be edited by hand if the
            // stacking rules change; the same holds for the homing, infinity arrows, explosive
            // arrow and barrage text.
            case GEAR_FROST -> List.of("Armor socket. Stacks per piece worn:",
                    "1: dodge Frostbite, half Frozen duration.",
                    "2: Frozen capped at 2s.",
                    "3: immune to Frozen; Permafrost capped at 60s.",
                    "4: fully immune (except Absolute Zero's ultimate).");
            case GEAR_INFERNO -> List.of("Armor socket. Stacks per piece worn:",
                    "1-3: immune to fire/lava, Scorched duration capped (60s/30s/15s).",
                    "4: full immunity + Night Vision in lava + fast lava swimming.");
            case GEAR_BLOODLUST -> List.of("Weapon socket. Unlockable, not a drop:",
                    "Land " + ItemAttrConfig.GEAR_BLOODLUST_KILLS_REQUIRED.get()
                            + " killing blows at 0.5 hearts or less to earn it.",
                    fmt(ItemAttrConfig.GEAR_BLOODLUST_LIFESTEAL_PERCENT.get()) + "% lifesteal, "
                            + fmt(ItemAttrConfig.GEAR_BLOODLUST_CRIT_MULTIPLIER.get()) + "x crits,",
                    ItemAttrConfig.RAVAGED_APPLY_CHANCE_PERCENT.get() + "% chance to inflict Ravaged (bleed) on hit.");
            case GEAR_HOMING -> List.of("Bow socket.",
                    "Fired arrows track the nearest visible target.");
            case GEAR_GOD_SLAYER -> List.of("Weapon socket. Epic.",
                    "+" + fmt(ItemAttrConfig.GOD_SLAYER_DAMAGE_BONUS_PERCENT.get()) + "% damage to entities above "
                            + fmt(ItemAttrConfig.GOD_SLAYER_THRESHOLD_HEALTH.get()) + " HP.",
                    "Amplified to +" + fmt(ItemAttrConfig.GOD_SLAYER_AMPLIFIED_DAMAGE_BONUS_PERCENT.get())
                            + "% alongside Blood Lust.");
            case GEAR_INFINITY_ARROWS -> List.of("Bow socket.",
                    "Any ammo held in the offhand is never consumed.");
            case GEAR_EXPLOSIVE_ARROW -> List.of("Bow socket.",
                    "Arrows detonate a small explosion on impact.");
            case GEAR_BARRAGE -> List.of("Bow socket.",
                    "Hold to rapid-fire arrows with no redraw time.");
            case GEAR_PUNCTURE -> List.of("Weapon or bow socket. Blacksmith chest find only.",
                    fmt(ItemAttrConfig.GEAR_PUNCTURE_BYPASS_CHANCE_PERCENT.get())
                            + "% chance to bypass all armor and resistances.");
            case GEAR_AEGIS -> List.of("Armor socket. Ender Dragon drop only.",
                    "Projectiles never reach you. " + ItemAttrConfig.GEAR_AEGIS_MAX_CHARGES.get()
                            + " perfect blocks repel melee hits, recharging over time.");
            case GEAR_IRON_DEFENSE -> List.of("Armor socket.",
                    "+" + fmt(ItemAttrConfig.GEAR_IRON_DEFENSE_ARMOR_BONUS.get()) + " Armor, +"
                            + fmt(ItemAttrConfig.GEAR_IRON_DEFENSE_REDUCTION_PERCENT.get())
                            + "% damage reduction per piece (cap "
                            + fmt(ItemAttrConfig.GEAR_IRON_DEFENSE_REDUCTION_CAP_PERCENT.get()) + "%).");
            case GEAR_DIAMOND_DEFENSE -> List.of("Armor socket.",
                    "+" + fmt(ItemAttrConfig.GEAR_DIAMOND_DEFENSE_ARMOR_BONUS.get()) + " Armor, +"
                            + fmt(ItemAttrConfig.GEAR_DIAMOND_DEFENSE_REDUCTION_PERCENT.get())
                            + "% damage reduction per piece (cap "
                            + fmt(ItemAttrConfig.GEAR_DIAMOND_DEFENSE_REDUCTION_CAP_PERCENT.get()) + "%).");
            case GEAR_ARMOR_CORRUPTED -> List.of("Armor socket. Boss drop only.",
                    "+" + fmt(ItemAttrConfig.GEAR_ARMOR_CORRUPTED_ARMOR_BONUS.get()) + " Armor, +"
                            + fmt(ItemAttrConfig.GEAR_ARMOR_CORRUPTED_REDUCTION_PERCENT.get())
                            + "% damage reduction per piece (cap "
                            + fmt(ItemAttrConfig.GEAR_ARMOR_CORRUPTED_REDUCTION_CAP_PERCENT.get()) + "%).");
            case GEAR_JACKPOT -> List.of("Utility socket (bare hand only).",
                    "+" + fmt(ItemAttrConfig.JACKPOT_LUCK_ATTRIBUTE_BONUS.get()) + " Luck. "
                            + fmt(ItemAttrConfig.JACKPOT_MOB_DROP_BONUS_CHANCE_PERCENT.get()) + "% chance a kill's drops are x"
                            + fmt(ItemAttrConfig.JACKPOT_MOB_DROP_MULTIPLIER.get()) + ".",
                    "Massively boosts Looting-scaled rare drops on every kill.",
                    "Chest Fortune: unopened chests always fill every slot with rare loot.",
                    "Also boosts rare flux core roll rates.");
            case GEAR_INFINITY -> List.of("Utility socket (bare hand only). Not currently obtainable in normal play.",
                    "Hold Duplicate to endlessly duplicate the block you're looking at (and your offhand item)",
                    "into your inventory - storage blocks duplicate both themselves and their contents.",
                    "Press Duplicate Main Hand to duplicate whatever you're holding.");
            case GEAR_WAYFINDING -> List.of("Utility socket (bare hand only). Not currently obtainable in normal play.",
                    "Grants access to /itemattr locate biome|structure|poi and self-only",
                    "/itemattr tp - no admin permissions needed while socketed.");
            // Unknown ids give an empty immutable list rather than null.
            default -> List.of();
        };
    }

    /** Renders 5.0 as "5" and 2.5 as "2.5" for cleaner description text. */
    private static String fmt(double value) {
        // A whole value is cast to long to drop the ".0": 5.0 gives "5", 2.5 gives "2.5". NaN
        // fails the equality and prints "NaN", while infinities pass it and the cast clamps them
        // to Long.MAX_VALUE or Long.MIN_VALUE.
        return value == Math.floor(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** Flat outgoing-damage bonus fraction a damage-bonus gear id provides, else 0. */
    public static double damageBonusFractionFor(String gearId) {
        return switch (gearId) {
            // Config holds percents, so dividing by 100.0 gives a multiplier fraction: 25 becomes
            // 0.25. Every other id, including bloodlust and god slayer, yields 0.0 here.
            case ATTACK_GOLDEN -> ItemAttrConfig.GEAR_ATTACK_GOLDEN_DAMAGE_BONUS_PERCENT.get() / 100.0;
            case ATTACK_DIAMOND -> ItemAttrConfig.GEAR_ATTACK_DIAMOND_DAMAGE_BONUS_PERCENT.get() / 100.0;
            case ATTACK_CORRUPTED -> ItemAttrConfig.GEAR_ATTACK_CORRUPTED_DAMAGE_BONUS_PERCENT.get() / 100.0;
            default -> 0.0;
        };
    }

    /** Lifesteal fraction a gear id provides, else 0. */
    public static double lifestealFractionFor(String gearId) {
        // equals is called on the constant, so a null id returns 0.0 instead of throwing as the
        // switch-based lookups do.
        return ATTACK_CORRUPTED.equals(gearId)
                ? ItemAttrConfig.GEAR_ATTACK_CORRUPTED_LIFESTEAL_PERCENT.get() / 100.0 : 0.0;
    }

    /** True if a gear id disables shield blocking on hit. */
    public static boolean hasShieldBash(String gearId) {
        // Only the corrupted attack gear returns true, and a null id returns false.
        return ATTACK_CORRUPTED.equals(gearId);
    }

    /**
     * Weapon-category gear (attack, bloodlust, god slayer) goes on any
     * non-armor item except bows and crossbows.
     */
    public static boolean isEligibleForAttackGear(ItemStack stack) {
        // The armor test runs first, so any armor-slot item is rejected; everything else passes
        // unless its item is a BowItem or CrossbowItem.
        if (stack.m_41619_() || ArmorCoreUtil.isArmorSlotItem(stack)) return false;
        Item item = stack.m_41720_();
        return !(item instanceof BowItem) && !(item instanceof CrossbowItem);
    }

    /** Armor-category gear (frost, inferno, aegis, defense tiers) is armor-pieces-only. */
    public static boolean isEligibleForArmorGear(ItemStack stack) {
        return !stack.m_41619_() && ArmorCoreUtil.isArmorSlotItem(stack);
    }

    /** Bow-category gear (homing, infinity arrows, explosive arrow, barrage) - bows only, no crossbows. */
    public static boolean isEligibleForBowGear(ItemStack stack) {
        // Only BowItem instances pass, so a crossbow qualifies only if its item class is a
        // BowItem.
        return !stack.m_41619_() && stack.m_41720_() instanceof BowItem;
    }

    /** Puncture's eligibility: any non-armor item, bows included. */
    public static boolean isEligibleForPunctureGear(ItemStack stack) {
        return !stack.m_41619_() && !ArmorCoreUtil.isArmorSlotItem(stack);
    }

    /**
     * Dispatch is by category, so every id in a category shares one placement rule. The utility
     * category and unknown ids fall through to false, which means jackpot, infinity and wayfinding
     * are never eligible through this method.
     */
    public static boolean isEligible(ItemStack stack, String gearId) {
        String category = categoryOf(gearId);
        if (CATEGORY_ATTACK.equals(category) || CATEGORY_BLOODLUST.equals(category)
                || CATEGORY_GODSLAYER.equals(category)) {
            return isEligibleForAttackGear(stack);
        }
        if (CATEGORY_FROST.equals(category) || CATEGORY_INFERNO.equals(category)
                || CATEGORY_AEGIS.equals(category) || CATEGORY_ARMOR_DEFENSE.equals(category)) {
            return isEligibleForArmorGear(stack);
        }
        if (CATEGORY_HOMING.equals(category) || CATEGORY_INFINITY_ARROWS.equals(category)
                || CATEGORY_EXPLOSIVE_ARROW.equals(category) || CATEGORY_BARRAGE.equals(category)) {
            return isEligibleForBowGear(stack);
        }
        if (CATEGORY_PUNCTURE.equals(category)) {
            return isEligibleForPunctureGear(stack);
        }
        return false;
    }

    /** True if any worn armor piece carries the given armor-category gear. */
    public static boolean hasArmorGearCategory(LivingEntity entity, String category) {
        return countArmorGearCategory(entity, category) > 0;
    }

    /** Count of the four worn armor slots carrying the given armor-category gear, 0-4. */
    public static int countArmorGearCategory(LivingEntity entity, String category) {
        // Hands are not checked. Each slot counts once even if several of its sockets hold the
        // category, so the result stays 0 to 4: a helmet with two defense gears plus boots with
        // one gives 2.
        int count = 0;
        for (EquipmentSlot slot : new EquipmentSlot[]{
                EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            if (findSocketOfCategory(entity.m_6844_(slot), category) >= 0) count++;
        }
        return count;
    }

    /** True if the given gear id is socketed anywhere (main/offhand/armor) on this entity. */
    public static boolean hasGearAnywhere(LivingEntity entity, String gearId) {
        // Both hands plus the four armor slots, six stacks in all.
        ItemStack[] stacks = {
                entity.m_21205_(), entity.m_21206_(),
                entity.m_6844_(EquipmentSlot.HEAD), entity.m_6844_(EquipmentSlot.CHEST),
                entity.m_6844_(EquipmentSlot.LEGS), entity.m_6844_(EquipmentSlot.FEET)
        };
        // The category is looked up once and reused for every stack.
        String category = categoryOf(gearId);
        for (ItemStack stack : stacks) {
            // Only the first socket of the gear's category is compared with the id, so on an item
            // holding golden then diamond attack gear, asking for diamond misses that item.
            int socket = findSocketOfCategory(stack, category);
            if (socket >= 0 && gearId.equals(getSocket(stack, socket))) return true;
        }
        return false;
    }

    // --- NBT socket accessors ---

    /** Returns the gear id in a socket, or "" if empty. */
    public static String getSocket(ItemStack stack, int index) {
        // A missing key yields "", and an index outside the scanned range is treated the same way
        // as any other absent key.
        CompoundTag tag = ItemAttrCommand.readModTagOrEmpty(stack);
        String key = NBT_SOCKET_PREFIX + index;
        return tag.m_128441_(key) ? tag.m_128461_(key) : "";
    }

    /**
     * Nothing is validated: any index and any string, including "", is written and overwrites the
     * existing value. A stored "" reads back as "" and so counts as empty in findEmptySocket.
     */
    public static void setSocket(ItemStack stack, int index, String gearId) {
        CompoundTag tag = ItemAttrCommand.getOrCreateModTag(stack);
        tag.m_128359_(NBT_SOCKET_PREFIX + index, gearId);
    }

    public static void clearSocket(ItemStack stack, int index) {
        // Removal happens only when m_41782_ is true and the "ItemAttrMod" entry passes the
        // m_128425_ check with type 10; otherwise the stack is left unchanged.
        if (stack.m_41782_() && stack.m_41783_().m_128425_("ItemAttrMod", 10)) {
            stack.m_41783_().m_128469_("ItemAttrMod").m_128473_(NBT_SOCKET_PREFIX + index);
        }
    }

    /** Returns the index of the first socket holding the given category, or -1 if none. */
    public static int findSocketOfCategory(ItemStack stack, String category) {
        // Empty sockets are skipped before categoryOf, so an empty socket never matches; a
        // non-empty unknown id maps to "" and does match when category "" is requested. A null
        // category throws at the equals call.
        for (int i = 0; i < SOCKET_COUNT; i++) {
            String gearId = getSocket(stack, i);
            if (!gearId.isEmpty() && category.equals(categoryOf(gearId))) return i;
        }
        return -1;
    }

    /** Returns the first empty socket, or -1 if all 5 are full. */
    public static int findEmptySocket(ItemStack stack) {
        // Returns the lowest free index, so sockets fill from 0 upward; after clearSocket(stack,
        // 1) on a full item, the next free socket found is 1.
        for (int i = 0; i < SOCKET_COUNT; i++) {
            if (getSocket(stack, i).isEmpty()) return i;
        }
        return -1;
    }
}
