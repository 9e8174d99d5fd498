// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ItemStack.
package net.minecraft.world.item;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** of(CompoundTag): reads id, Count and tag as saved by m_41739_. */
    public static ItemStack m_41712_(CompoundTag nbt) {
        ResourceLocation id = ResourceLocation.m_135820_(nbt.m_128461_("id"));
        Item item = id == null ? null : BuiltInRegistries.ITEM.get(id);
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, nbt.m_128445_("Count"));
        if (nbt.m_128425_("tag", 10)) stack.tag = nbt.m_128469_("tag").m_6426_();
        return stack;
    }

    /** save */
    public CompoundTag m_41739_(CompoundTag nbt) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(m_41720_());
        nbt.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        nbt.m_128344_("Count", (byte) count);
        if (tag != null) nbt.m_128365_("tag", tag.m_6426_());
        return nbt;
    }

    /** isEmpty */
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }

    /** getItem */
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    /** is(Item) */
    public boolean m_150930_(Item other) { return m_41720_() == other; }

    /** getCount */
    public int m_41613_() { return m_41619_() ? 0 : count; }
    /** setCount */
    public void m_41764_(int n) { if (this != f_41583_) count = n; }
    /** grow */
    public void m_41769_(int n) { m_41764_(count + n); }
    /** shrink */
    public void m_41774_(int n) { m_41764_(count - n); }

    /** split: takes up to n off this stack into a new one. */
    public ItemStack m_41620_(int n) {
        int k = Math.min(n, m_41613_());
        ItemStack out = m_41777_();
        out.m_41764_(k);
        m_41774_(k);
        return out;
    }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack c = new ItemStack(item, count);
        if (tag != null) c.tag = tag.m_6426_();
        return c;
    }

    /** getMaxStackSize */
    public int m_41741_() { return m_41720_().m_41459_(); }
    /** isStackable */
    public boolean m_41753_() { return m_41741_() > 1 && (!m_41763_() || !m_41768_()); }

    /** hasTag */
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }
    /** getTag */
    public CompoundTag m_41783_() { return tag; }
    /** getOrCreateTag */
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }
    /** setTag */
    public void m_41751_(CompoundTag t) { tag = t; }

    /** getDamageValue */
    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }
    /** setDamageValue */
    public void m_41721_(int d) { m_41784_().m_128405_("Damage", Math.max(0, d)); }
    /** getMaxDamage */
    public int m_41776_() { return m_41720_().m_41462_(); }
    /** isDamageableItem */
    public boolean m_41763_() {
        return !m_41619_() && m_41720_().m_41465_() && (tag == null || !tag.m_128471_("Unbreakable"));
    }
    /** isDamaged */
    public boolean m_41768_() { return m_41763_() && m_41773_() > 0; }

    /** getRarity */
    public Rarity m_41791_() { return m_41720_().m_41460_(this); }

    /** isEnchanted */
    public boolean m_41793_() { return tag != null && tag.m_128425_("Enchantments", 9) && tag.m_128437_("Enchantments", 10).size() > 0; }

    /** getHoverName: the custom name in display.Name, else the item's name. */
    public Component m_41786_() {
        if (tag != null && tag.m_128425_("display", 10)) {
            CompoundTag display = tag.m_128469_("display");
            if (display.m_128425_("Name", 8)) {
                String raw = display.m_128461_("Name");
                // Minecraft parses Name as a full JSON text component, keeping styles and
                // translations, and on bad JSON drops the Name tag and shows the item name; this
                // stub keeps only a text field or a bare string, and otherwise shows the raw
                // string.
                try {
                    JsonElement json = JsonParser.parseString(raw);
                    if (json.isJsonObject() && json.getAsJsonObject().has("text")) return Component.m_237113_(json.getAsJsonObject().get("text").getAsString());
                    if (json.isJsonPrimitive()) return Component.m_237113_(json.getAsString());
                } catch (RuntimeException ignored) { }
                return Component.m_237113_(raw);
            }
        }
        return m_41720_().m_7626_(this);
    }

    /** getTooltipLines: name, the item's hover text, then ItemTooltipEvent listeners. */
    public List<Component> m_41651_(Player player, TooltipFlag flag) {
        // Minecraft adds much more here, such as rarity colour, enchantments, attribute lines and,
        // for advanced tooltips, durability and the item id; this stub lists only the name and the
        // item's own hover text before the event.
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_());
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        ItemTooltipEvent event = new ItemTooltipEvent(this, player, lines, flag);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getToolTip();
    }

    /**
     * getAttributeModifiers: the AttributeModifiers tag's entries for this slot when present,
     * otherwise the item's defaults; then ItemAttributeModifierEvent may change them.
     */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        Multimap<Attribute, AttributeModifier> map = LinkedHashMultimap.create();
        if (tag != null && tag.m_128425_("AttributeModifiers", 9)) {
            ListTag list = tag.m_128437_("AttributeModifiers", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag entry = list.m_128728_(i);
                if (entry.m_128425_("Slot", 8) && !entry.m_128461_("Slot").equals(slot.name().toLowerCase())) continue;
                ResourceLocation id = ResourceLocation.m_135820_(entry.m_128461_("AttributeName"));
                Attribute attribute = id == null ? null : BuiltInRegistries.ATTRIBUTE.get(id);
                AttributeModifier modifier = AttributeModifier.m_22212_(entry);
                // Minecraft also skips modifiers whose UUID has either half equal to zero; this
                // stub keeps them.
                if (attribute != null && modifier != null) map.put(attribute, modifier);
            }
        } else if (!m_41619_()) {
            map.putAll(m_41720_().m_7167_(slot));
        }
        ItemAttributeModifierEvent event = new ItemAttributeModifierEvent(this, slot, map);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getModifiers();
    }

    /** isSameItem */
    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_(); }

    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (!a.m_150930_(b.m_41720_())) return false;
        if (a.m_41619_() && b.m_41619_()) return true;
        return Objects.equals(a.tag, b.tag);
    }

    /** matches: same item, count and tag. */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        return (a.m_41619_() && b.m_41619_()) || (a.m_41613_() == b.m_41613_() && m_150942_(a, b));
    }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
