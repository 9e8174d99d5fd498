// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Items (the vanilla items the mod and the loop name).
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import java.util.UUID;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Block;

public class Items {
    static final UUID ATTACK_DAMAGE_ID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    static final UUID ATTACK_SPEED_ID = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");
    private static final UUID[] ARMOR_IDS = {UUID.fromString("845DB27C-C624-495F-8C9F-6020A9A58B6B"),
        UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"), UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"),
        UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150")};

    public static final Item f_41852_ = reg("air", new Item(new Item.Properties()));
    public static final Item f_42412_ = reg("arrow", new ArrowItem(new Item.Properties()));
    public static final Item f_42411_ = reg("bow", new BowItem(new Item.Properties().m_41503_(384)));
    /**
     * In Minecraft the shield is a ShieldItem that blocks attacks; here it is a plain Item with
     * durability only.
     */
    public static final Item f_42740_ = reg("shield", new Item(new Item.Properties().m_41503_(336)));
    public static final Item f_42585_ = reg("blaze_rod", new Item(new Item.Properties()));
    public static final Item f_42686_ = reg("nether_star", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42690_ = reg("enchanted_book", new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42517_ = reg("book", new Item(new Item.Properties()));
    public static final Item f_271375_ = reg("cherry_sapling", new Item(new Item.Properties()));
    public static final Item f_151050_ = reg("raw_iron", new Item(new Item.Properties()));
    public static final Item f_42416_ = reg("iron_ingot", new Item(new Item.Properties()));
    public static final Item f_151053_ = reg("raw_gold", new Item(new Item.Properties()));
    public static final Item f_42417_ = reg("gold_ingot", new Item(new Item.Properties()));
    public static final Item f_42415_ = reg("diamond", new Item(new Item.Properties()));
    /**
     * In Minecraft beef and cooked beef are edible; here they have no food properties.
     */
    public static final Item f_42579_ = reg("beef", new Item(new Item.Properties()));
    public static final Item f_42580_ = reg("cooked_beef", new Item(new Item.Properties()));
    // swords (attack damage bonus, attack speed), tools
    public static final Item f_42383_ = weapon("iron_sword", 250, 5, -2.4);
    public static final Item f_42430_ = weapon("golden_sword", 32, 3, -2.4);
    public static final Item f_42388_ = weapon("diamond_sword", 1561, 6, -2.4);
    // armor: feet, legs, chest, head
    public static final Item f_42468_ = armor("iron_boots", EquipmentSlot.FEET, 2, 0, 195);
    public static final Item f_42467_ = armor("iron_leggings", EquipmentSlot.LEGS, 5, 0, 225);
    public static final Item f_42466_ = armor("iron_chestplate", EquipmentSlot.CHEST, 6, 0, 240);
    public static final Item f_42469_ = armor("iron_helmet", EquipmentSlot.HEAD, 2, 0, 165);
    public static final Item f_42475_ = armor("diamond_boots", EquipmentSlot.FEET, 3, 2, 429);
    public static final Item f_42474_ = armor("diamond_leggings", EquipmentSlot.LEGS, 6, 2, 495);
    public static final Item f_42473_ = armor("diamond_chestplate", EquipmentSlot.CHEST, 8, 2, 528);
    public static final Item f_42472_ = armor("diamond_helmet", EquipmentSlot.HEAD, 3, 2, 363);

    static {
        // Every block registered so far gets its block item under the same id (air maps to air).
        for (Block block : BuiltInRegistries.BLOCK) {
            // Minecraft declares block items one by one and leaves some blocks, such as water or
            // fire, without an item, so byBlock gives air for them; this stub makes a plain
            // BlockItem for any block still unmapped.
            if (Item.BY_BLOCK.containsKey(block)) continue;
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
            Item existing = BuiltInRegistries.ITEM.get(id);
            if (existing != null) Item.BY_BLOCK.put(block, existing);
            else BuiltInRegistries.ITEM.register(id, new BlockItem(block, new Item.Properties()));
        }
    }

    /** Forces the static init (the registry does the same on lookup). */
    static void init() { }

    private static Item reg(String name, Item item) { return BuiltInRegistries.ITEM.register(new ResourceLocation(name), item); }

    private static Item weapon(String name, int durability, double damage, double speed) {
        // Minecraft swords are SwordItem, which also cuts cobwebs fast and loses durability per
        // hit; here only the attack modifiers are set.
        Item item = new Item(new Item.Properties().m_41503_(durability));
        item.defaults.put(EquipmentSlot.MAINHAND, ImmutableMultimap.of(
            Attributes.f_22281_, new AttributeModifier(ATTACK_DAMAGE_ID, "Weapon modifier", damage, AttributeModifier.Operation.ADDITION),
            Attributes.f_22283_, new AttributeModifier(ATTACK_SPEED_ID, "Weapon modifier", speed, AttributeModifier.Operation.ADDITION)));
        return reg(name, item);
    }

    private static Item armor(String name, EquipmentSlot slot, double armor, double toughness, int durability) {
        Item item = new ArmorItem(slot, new Item.Properties().m_41503_(durability));
        UUID id = ARMOR_IDS[slot == EquipmentSlot.FEET ? 0 : slot == EquipmentSlot.LEGS ? 1 : slot == EquipmentSlot.CHEST ? 2 : 3];
        ImmutableMultimap.Builder<net.minecraft.world.entity.ai.attributes.Attribute, AttributeModifier> b = ImmutableMultimap.builder();
        b.put(Attributes.f_22284_, new AttributeModifier(id, "Armor modifier", armor, AttributeModifier.Operation.ADDITION));
        if (toughness > 0) b.put(Attributes.f_22285_, new AttributeModifier(id, "Armor toughness", toughness, AttributeModifier.Operation.ADDITION));
        if (name.startsWith("netherite")) b.put(Attributes.f_22278_, new AttributeModifier(id, "Armor knockback resistance", 0.1, AttributeModifier.Operation.ADDITION));
        item.defaults.put(slot, b.build());
        return reg(name, item);
    }
}
