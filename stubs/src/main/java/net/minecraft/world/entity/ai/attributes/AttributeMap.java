// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): AttributeMap.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import javax.annotation.Nullable;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        // Builds every instance up front, whereas Minecraft creates each one on its first lookup.
        supplier.values.forEach((attr, base) -> instances.put(attr, new AttributeInstance(attr, base)));
    }

    /** getInstance */
    @Nullable
    public AttributeInstance m_22146_(Attribute attribute) { return instances.get(attribute); }

    /** getValue */
    public double m_22181_(Attribute attribute) {
        AttributeInstance i = instances.get(attribute);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + attribute.m_22087_());
        return i.m_22135_();
    }
}
