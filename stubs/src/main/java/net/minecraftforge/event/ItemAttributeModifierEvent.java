// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ItemAttributeModifierEvent.
package net.minecraftforge.event;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import java.util.Collection;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

/** The attribute modifiers a stack gives in a slot; listeners may add and remove them. */
public class ItemAttributeModifierEvent extends Event {
    private final ItemStack stack;
    private final EquipmentSlot slotType;
    private final Multimap<Attribute, AttributeModifier> originalModifiers;
    private Multimap<Attribute, AttributeModifier> modifiers;

    public ItemAttributeModifierEvent(ItemStack stack, EquipmentSlot slotType, Multimap<Attribute, AttributeModifier> modifiers) {
        this.stack = stack;
        this.slotType = slotType;
        this.originalModifiers = Multimaps.unmodifiableMultimap(modifiers);
        this.modifiers = originalModifiers;
    }

    /** The current (possibly changed) modifiers, read-only. */
    public Multimap<Attribute, AttributeModifier> getModifiers() { return Multimaps.unmodifiableMultimap(modifiers); }

    private Multimap<Attribute, AttributeModifier> mutable() {
        // The first change copies the modifiers into a LinkedHashMultimap, which keeps insertion
        // order; Forge copies them into a HashMultimap, whose iteration order is not specified.
        if (modifiers == originalModifiers) modifiers = LinkedHashMultimap.create(originalModifiers);
        return modifiers;
    }

    public boolean addModifier(Attribute attribute, AttributeModifier modifier) { return mutable().put(attribute, modifier); }

    public Collection<AttributeModifier> removeAttribute(Attribute attribute) { return mutable().removeAll(attribute); }

    public EquipmentSlot getSlotType() { return slotType; }

    public ItemStack getItemStack() { return stack; }
}
