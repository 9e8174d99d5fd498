// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): EquipmentSlot.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(0), OFFHAND(1), FEET(0), LEGS(1), CHEST(2), HEAD(3);

    private final int index;

    EquipmentSlot(int index) { this.index = index; }

    /** getIndex (within the hand or the armor list) */
    public int m_20749_() { return index; }
}
