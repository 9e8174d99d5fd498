// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): DefaultAttributes (+ Forge's attribute map filled from EntityAttributeCreationEvent).
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    /** Called by the loader with each EntityAttributeCreationEvent result, and by vanilla type setup. */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }

    /** getSupplier; null when the type has none. */
    public static AttributeSupplier m_22297_(EntityType<?> type) { return SUPPLIERS.get(type); }

    /** hasSupplier */
    public static boolean m_22301_(EntityType<?> type) { return SUPPLIERS.containsKey(type); }
}
