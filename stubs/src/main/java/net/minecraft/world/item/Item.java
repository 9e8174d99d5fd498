// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Item.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;

public class Item implements net.minecraft.world.level.ItemLike {
    static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final int maxStackSize, maxDamage;
    private final Rarity rarity;
    /** Default modifiers per slot (swords, tools, armor); filled by Items. */
    final Map<EquipmentSlot, Multimap<Attribute, AttributeModifier>> defaults = new HashMap<>();
    private String descriptionId;

    public Item(Properties p) {
        this.maxStackSize = p.maxDamage > 0 ? 1 : p.maxStackSize;
        this.maxDamage = p.maxDamage;
        this.rarity = p.rarity;
    }

    /** byBlock: the item of a block (Items.AIR when it has none). */
    public static Item m_41439_(Block block) { Items.init(); return BY_BLOCK.getOrDefault(block, Items.f_41852_); }

    /** asItem */
    public Item m_5456_() { return this; }
    /** useOn: the item used on a clicked block; nothing by default (BlockItem places its block). */
    public InteractionResult useOn(Player player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }

    /** getDescriptionId: item.<namespace>.<path> from the registry id. */
    public String m_5524_() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
            descriptionId = id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
        }
        return descriptionId;
    }

    /** getDescriptionId(ItemStack) */
    public String m_5671_(ItemStack stack) { return m_5524_(); }
    /** getDescription */
    public Component m_41466_() { return Component.m_237115_(m_5524_()); }
    /** getName(ItemStack) */
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5671_(stack)); }
    /** appendHoverText */
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) { }
    /** getMaxStackSize */
    public int m_41459_() { return maxStackSize; }
    /** getMaxDamage */
    public int m_41462_() { return maxDamage; }
    /** canBeDepleted */
    public boolean m_41465_() { return maxDamage > 0; }

    /** getRarity: enchanted stacks move up one step below EPIC. */
    public Rarity m_41460_(ItemStack stack) {
        if (!stack.m_41793_()) return rarity;
        return rarity == Rarity.COMMON || rarity == Rarity.UNCOMMON ? Rarity.RARE : rarity == Rarity.RARE ? Rarity.EPIC : rarity;
    }

    /** getDefaultAttributeModifiers */
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // In Minecraft, the base Item returns an empty map here and SwordItem and ArmorItem
        // override it; this stub instead reads the per-slot defaults that Items fills in.
        return defaults.getOrDefault(slot, ImmutableMultimap.of());
    }

    @Override public String toString() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? super.toString() : id.getPath();
    }

    public static class Properties {
        int maxStackSize = 64, maxDamage;
        Rarity rarity = Rarity.COMMON;

        /** stacksTo */
        public Properties m_41487_(int n) {
            if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
            maxStackSize = n; return this;
        }
        /** durability */
        public Properties m_41503_(int d) { maxDamage = d; maxStackSize = 1; return this; }
        /** rarity */
        public Properties m_41497_(Rarity r) { rarity = r; return this; }
        /** fireResistant */
        public Properties m_41486_() { return this; }
    }
}
