/*
 * Declares the mod's items as RegistryObject handles on one DeferredRegister in the itemattributes
 * namespace, grouped as stellar orbs, gear pieces, a gear core, boss hearts, compactor block items
 * and a sword. Each field hands the register a supplier rather than an item, and Forge calls those
 * suppliers only when ITEMS has been added to the mod event bus and the item registry event fires,
 * so no item object is built at class load. Code reads the items through get() after registration
 * has run; calling get() earlier throws.
 */
package com.brimeren.mod;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Central registry of all items in ItemAttributes.
 */
public final class ModItems {

    /**
     * Private constructor: the class only holds static registry fields and nothing creates an
     * instance of it.
     */
    private ModItems() {}

    /**
     * The namespace string becomes the prefix of each id, so the first orb below is
     * itemattributes:stellar_orb_absolute_zero. Models, lang keys and recipes must use that same
     * namespace to find these items.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "itemattributes");

    // ════════════════════════════════════════════════════════════════
    // STELLAR ORBS
    // ════════════════════════════════════════════════════════════════

    public static final RegistryObject<Item> STELLAR_ORB_ABSOLUTE_ZERO =
        ITEMS.register("stellar_orb_absolute_zero",
            () -> new StellarOrbItem(new Item.Properties().m_41486_()));

    /**
     * The three orbs use the same StellarOrbItem class with identical Properties. Anything that
     * tells them apart has to key on the registry id or the RegistryObject, not on the class.
     */
    public static final RegistryObject<Item> STELLAR_ORB_SACRED_FLAME =
        ITEMS.register("stellar_orb_sacred_flame",
            () -> new StellarOrbItem(new Item.Properties().m_41486_()));

    public static final RegistryObject<Item> STELLAR_ORB_NATURES_CREST =
        ITEMS.register("stellar_orb_natures_crest",
            () -> new StellarOrbItem(new Item.Properties().m_41486_()));

    // ── Stellar Shards and Pillar ────────────────────────────────────
    public static final RegistryObject<Item> STELLAR_SHARD_OMENS_SEAL =
        ITEMS.register("stellar_shard_omens_seal",
            () -> new StellarOrbItem(new Item.Properties().m_41486_()));

    /**
     * The shards and the pillar also construct StellarOrbItem, so an instanceof StellarOrbItem
     * check matches them as well as the three orbs.
     */
    public static final RegistryObject<Item> STELLAR_SHARD_ABSOLUTE_JUDGMENT =
        ITEMS.register("stellar_shard_absolute_judgment",
            () -> new StellarOrbItem(new Item.Properties().m_41486_()));

    public static final RegistryObject<Item> STELLAR_PILLAR_THE_ANOMALY =
        ITEMS.register("stellar_pillar_the_anomaly",
            () -> new StellarOrbItem(new Item.Properties().m_41486_()));



    // ════════════════════════════════════════════════════════════════
    // WEAPONS
    // ════════════════════════════════════════════════════════════════

    public static final RegistryObject<Item> GEAR_ATTACK_GOLDEN =
            ITEMS.register("gear_attack_golden",
                    () -> new GearItem(new Item.Properties().m_41497_(Rarity.UNCOMMON), "attack_golden"));

    /**
     * The string after Properties is a key handed to GearItem, separate from the registry name,
     * and the two need not be equal. The three attack gears drop the gear_ prefix
     * ("attack_diamond" for gear_attack_diamond), while the gears from gear_frost on repeat the
     * full id.
     */
    public static final RegistryObject<Item> GEAR_ATTACK_DIAMOND =
            ITEMS.register("gear_attack_diamond",
                    () -> new GearItem(new Item.Properties().m_41497_(Rarity.RARE),  "attack_diamond"));

    public static final RegistryObject<Item> GEAR_ATTACK_CORRUPTED =
            ITEMS.register("gear_attack_corrupted",
                    () -> new GearItem(new Item.Properties().m_41497_(Rarity.EPIC),  "attack_corrupted"));

    /**
     * The registry id and the GearItem key are independent literals, so renaming one leaves the
     * other unchanged. Anything that looks up this gear by key must use "gear_frost" exactly.
     */
    public static final RegistryObject<Item> GEAR_FROST =
            ITEMS.register("gear_frost",
                    () -> new GearItem(new Item.Properties().m_41497_(Rarity.RARE), "gear_frost"));

    public static final RegistryObject<Item> GEAR_INFERNO =
            ITEMS.register("gear_inferno",
                    () -> new GearItem(new Item.Properties().m_41497_(Rarity.RARE), "gear_inferno"));

    public static final RegistryObject<Item> GEAR_BLOODLUST =
            ITEMS.register("gear_bloodlust",
                    () -> new GearItem(new Item.Properties().m_41497_(Rarity.EPIC), "gear_bloodlust"));

    public static final RegistryObject<Item> GEAR_HOMING =
            ITEMS.register("gear_homing",
                    () -> new GearItem(new Item.Properties().m_41497_(Rarity.RARE), "gear_homing"));

    public static final RegistryObject<Item> GEAR_GOD_SLAYER =
            ITEMS.register("gear_god_slayer",
                    () -> new GearItem(new Item.Properties().m_41497_(Rarity.EPIC), "gear_god_slayer"));

    public static final RegistryObject<Item> GEAR_INFINITY_ARROWS =
            ITEMS.register("gear_infinity_arrows",
                    () -> new GearItem(new Item.Properties().m_41497_(Rarity.RARE), "gear_infinity_arrows"));

    public static final RegistryObject<Item> GEAR_EXPLOSIVE_ARROW =
            ITEMS.register("gear_explosive_arrow",
                    () -> new GearItem(new Item.Properties().m_41497_(Rarity.RARE), "gear_explosive_arrow"));

    public static final RegistryObject<Item> GEAR_BARRAGE =
            ITEMS.register("gear_barrage",
                    () -> new GearItem(new Item.Properties().m_41497_(Rarity.RARE), "gear_barrage"));

    public static final RegistryObject<Item> GEAR_PUNCTURE =
            ITEMS.register("gear_puncture",
                    () -> new GearItem(new Item.Properties().m_41497_(Rarity.UNCOMMON), "gear_puncture"));



    // ════════════════════════════════════════════════════════════════
    // ARMOR
    // ════════════════════════════════════════════════════════════════

    public static final RegistryObject<Item> GEAR_AEGIS =
            ITEMS.register("gear_aegis",
                    () -> new GearItem(new Item.Properties().m_41497_(Rarity.EPIC), "gear_aegis"));

    public static final RegistryObject<Item> GEAR_IRON_DEFENSE =
            ITEMS.register("gear_iron_defense",
                    () -> new GearItem(new Item.Properties().m_41497_(Rarity.UNCOMMON), "gear_iron_defense"));

    public static final RegistryObject<Item> GEAR_DIAMOND_DEFENSE =
            ITEMS.register("gear_diamond_defense",
                    () -> new GearItem(new Item.Properties().m_41497_(Rarity.RARE), "gear_diamond_defense"));

    /**
     * The armour gears are built with GearItem exactly like the weapon gears. Nothing in the
     * constructor marks them as armour, so the split into sections exists only in this file.
     */
    public static final RegistryObject<Item> GEAR_ARMOR_CORRUPTED =
            ITEMS.register("gear_armor_corrupted",
                    () -> new GearItem(new Item.Properties().m_41497_(Rarity.EPIC), "gear_armor_corrupted"));

    // ════════════════════════════════════════════════════════════════
    // GEAR CORE — plain Rare item
    // ════════════════════════════════════════════════════════════════

    public static final RegistryObject<Item> GEAR_CORE =
            ITEMS.register("gear_core",
                    () -> new Item(new Item.Properties().m_41497_(Rarity.RARE)));

    // ════════════════════════════════════════════════════════════════
    // BOSS HEARTS
    // ════════════════════════════════════════════════════════════════

    public static final RegistryObject<Item> HEART_OF_FROST =
            ITEMS.register("heart_of_frost",
                    () -> new BossHeartItem(
                            new Item.Properties().m_41497_(Rarity.EPIC).m_41486_()));

    /**
     * All three hearts share the BossHeartItem class and the same Properties chain: m_41497_ with
     * Rarity.EPIC, then m_41486_. The orbs and the sword also call m_41486_.
     */
    public static final RegistryObject<Item> MOLTEN_HEART =
            ITEMS.register("molten_heart",
                    () -> new BossHeartItem(
                            new Item.Properties().m_41497_(Rarity.EPIC).m_41486_()));

    public static final RegistryObject<Item> HEART_OF_NATURE =
            ITEMS.register("heart_of_nature",
                    () -> new BossHeartItem(
                            new Item.Properties().m_41497_(Rarity.EPIC).m_41486_()));

    // ════════════════════════════════════════════════════════════════
    // UTILITY
    // ════════════════════════════════════════════════════════════════

    public static final RegistryObject<Item> GEAR_JACKPOT =
            ITEMS.register("gear_jackpot",
                    () -> new GearItem(new Item.Properties().m_41497_(Rarity.EPIC), "gear_jackpot"));

    /**
     * The utility gears are plain GearItem instances like the weapon and armour gears. They differ
     * only by their key and the rarity passed to m_41497_.
     */
    public static final RegistryObject<Item> GEAR_INFINITY =
            ITEMS.register("gear_infinity",
                    () -> new GearItem(new Item.Properties().m_41497_(Rarity.EPIC), "gear_infinity"));

    public static final RegistryObject<Item> GEAR_WAYFINDING =
            ITEMS.register("gear_wayfinding",
                    () -> new GearItem(new Item.Properties().m_41497_(Rarity.EPIC), "gear_wayfinding"));



    // ════════════════════════════════════════════════════════════════
    // COMPACTORS — block items for the compactor blocks
    // ════════════════════════════════════════════════════════════════

    public static final RegistryObject<Item> BASIC_COMPACTOR =
            ITEMS.register("basic_compactor",
                    () -> new BlockItem(ModBlocks.BASIC_COMPACTOR.get(), new Item.Properties()));

    /**
     * ModBlocks.ADVANCED_COMPACTOR.get() runs inside the supplier, not at class load, because the
     * block exists only after the block registry event. Forge fires that event before the item
     * event, so the block is ready when this lambda runs. Calling get() outside the lambda would
     * throw.
     */
    public static final RegistryObject<Item> ADVANCED_COMPACTOR =
            ITEMS.register("advanced_compactor",
                    () -> new BlockItem(ModBlocks.ADVANCED_COMPACTOR.get(), new Item.Properties()));

    public static final RegistryObject<Item> MASTER_COMPACTOR =
            ITEMS.register("master_compactor",
                    () -> new BlockItem(ModBlocks.MASTER_COMPACTOR.get(), new Item.Properties().m_41497_(Rarity.RARE)));

    /**
     * The master and elite block items pass a rarity to m_41497_. The basic and advanced tiers use
     * default Properties.
     */
    public static final RegistryObject<Item> ELITE_COMPACTOR =
            ITEMS.register("elite_compactor",
                    () -> new BlockItem(ModBlocks.ELITE_COMPACTOR.get(), new Item.Properties().m_41497_(Rarity.EPIC)));

    /**
     * Only the sublime tier uses a BlockItem subclass, SublimeCompactorBlockItem. Any item-side
     * behaviour that subclass adds applies to this tier alone.
     */
    public static final RegistryObject<Item> SUBLIME_COMPACTOR =
            ITEMS.register("sublime_compactor",
                    () -> new SublimeCompactorBlockItem(
                            ModBlocks.SUBLIME_COMPACTOR.get(),
                            new Item.Properties().m_41497_(Rarity.EPIC)));

    // ═══════════════════════════════════════════════════════════════
    // ALMIGHTY WEAPONS
    // ═══════════════════════════════════════════════════════════════

    public static final RegistryObject<Item> ALMIGHTY_SWORD =
            ITEMS.register("almighty_sword",
                    () -> new AlmightySwordItem(
                            new Item.Properties().m_41497_(Rarity.EPIC).m_41486_()));

}
