/*
 * Replaces an item's default combat and armor attributes with values from a per-item template kept
 * in config, each time the game asks for an item's attribute modifiers. The handler gets the
 * stack's template from GlobalItemTemplateUtil and drops out when there is none. In the main hand
 * it rewrites damage, speed and reach, and in the four armor slots it rewrites armor. Any field
 * the stack already sets under its own "ItemAttrMod" tag keeps that value and is left alone.
 */
package com.brimeren.mod;

import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class GlobalItemTemplateHandler {
    /**
     * Baselines subtracted from template values, so a template holds the final figure rather than
     * a bonus, e.g. speed 1.6 becomes a modifier of 1.6 - 4.0 = -2.4.
     */
    private static final double BASE_DAMAGE = 1.0;
    private static final double BASE_SPEED = 4.0;
    private static final double BASE_REACH = 3.0;
    private static final double BASE_ARMOR = 0.0;

    /**
     * One fixed UUID per attribute, so every event adds a modifier with the same identity instead
     * of a new random one.
     */
    private static final UUID GLOBAL_DAMAGE_UUID = UUID.fromString("2f6a1c3e-4b5d-4e6f-8a9b-0c1d2e3f4a50");
    private static final UUID GLOBAL_SPEED_UUID = UUID.fromString("2f6a1c3e-4b5d-4e6f-8a9b-0c1d2e3f4a51");
    private static final UUID GLOBAL_RANGE_UUID = UUID.fromString("2f6a1c3e-4b5d-4e6f-8a9b-0c1d2e3f4a52");
    private static final UUID GLOBAL_ARMOR_UUID = UUID.fromString("2f6a1c3e-4b5d-4e6f-8a9b-0c1d2e3f4a53");

    @SubscribeEvent
    public void onAttributeModifiers(ItemAttributeModifierEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.m_41619_()) {
            return;
        }

        // templateFor re-parses the whole config list on every call, so each event costs a full
        // parse.
        GlobalItemTemplateUtil.Template template = GlobalItemTemplateUtil.templateFor(stack);
        if (template == null) {
            return;
        }

        EquipmentSlot slot = event.getSlotType();
        if (slot == EquipmentSlot.MAINHAND) {
            // Each field is checked on its own, so a stack with an explicit Damage entry still
            // gets the template's speed and range.
            if (template.damage != null && !GlobalItemTemplateUtil.hasExplicit(stack, "Damage")) {
                // Removing the attribute first drops the item's own modifiers for it. The template
                // value then replaces the default instead of stacking on it, e.g. damage 7 gives a
                // single +6.0 modifier over the base of 1.0.
                event.removeAttribute(Attributes.f_22281_);
                event.addModifier(Attributes.f_22281_, new AttributeModifier(GLOBAL_DAMAGE_UUID, "GlobalItemTemplate_Damage", template.damage - BASE_DAMAGE, AttributeModifier.Operation.ADDITION));
            }

            if (template.speed != null && !GlobalItemTemplateUtil.hasExplicit(stack, "Speed")) {
                event.removeAttribute(Attributes.f_22283_);
                event.addModifier(Attributes.f_22283_, new AttributeModifier(GLOBAL_SPEED_UUID, "GlobalItemTemplate_Speed", template.speed - BASE_SPEED, AttributeModifier.Operation.ADDITION));
            }

            if (template.range != null && !GlobalItemTemplateUtil.hasExplicit(stack, "Range")) {
                event.removeAttribute(ForgeMod.ENTITY_REACH.get());
                // Example: a range of 5.0 gives a +2.0 modifier over BASE_REACH.
                event.addModifier(ForgeMod.ENTITY_REACH.get(), new AttributeModifier(GLOBAL_RANGE_UUID, "GlobalItemTemplate_Range", template.range - BASE_REACH, AttributeModifier.Operation.ADDITION));
            }
        }

        // Armor is applied only in the four body slots, so a template's armor never takes effect
        // from a hand slot, and damage, speed and range only from the main hand.
        boolean armorSlot = slot == EquipmentSlot.HEAD || slot == EquipmentSlot.CHEST || slot == EquipmentSlot.LEGS || slot == EquipmentSlot.FEET;
        if (armorSlot && template.armor != null && !GlobalItemTemplateUtil.hasExplicit(stack, "Armor")) {
            event.removeAttribute(Attributes.f_22284_);
            event.addModifier(Attributes.f_22284_, new AttributeModifier(GLOBAL_ARMOR_UUID, "GlobalItemTemplate_Armor", template.armor - BASE_ARMOR, AttributeModifier.Operation.ADDITION));
        }
    }
}
