// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Enchantment.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;

public class Enchantment {
    final EquipmentSlot[] slots;

    public Enchantment(int maxLevel, EquipmentSlot... slots) {
        this.slots = slots;
    }
}
