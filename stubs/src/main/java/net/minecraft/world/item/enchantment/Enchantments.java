// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Enchantments (the ones the mod names).
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;

public class Enchantments {
    /** MENDING */
    public static final Enchantment f_44962_ = reg("mending", new Enchantment(1, EquipmentSlot.values()));
    /** MOB_LOOTING */
    public static final Enchantment f_44982_ = reg("looting", new Enchantment(3, EquipmentSlot.MAINHAND));

    private static Enchantment reg(String name, Enchantment e) { return BuiltInRegistries.ENCHANTMENT.register(new ResourceLocation(name), e); }
}
