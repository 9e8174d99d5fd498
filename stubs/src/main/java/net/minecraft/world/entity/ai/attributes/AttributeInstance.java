// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): AttributeInstance.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import javax.annotation.Nullable;

public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    /** setBaseValue */
    public void m_22100_(double value) { baseValue = value; }

    /** getModifiers */
    public Set<AttributeModifier> m_22122_() { return new LinkedHashSet<>(modifiers.values()); }

    /** getModifier */
    @Nullable
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }

    /**
     * Transient and permanent adds both end here in one map, whereas Minecraft also records
     * permanent modifiers apart so that only they are saved.
     */
    private void add(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.m_22209_(), modifier) != null)
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }

    /** addTransientModifier */
    public void m_22125_(AttributeModifier modifier) { add(modifier); }

    /** addPermanentModifier */
    public void m_22118_(AttributeModifier modifier) { add(modifier); }

    /** removeModifier(AttributeModifier) */
    public void m_22130_(AttributeModifier modifier) { m_22120_(modifier.m_22209_()); }

    /** removeModifier(UUID) */
    public void m_22120_(UUID id) { modifiers.remove(id); }

    /** getValue: base + additions, times (1 + sum of MULTIPLY_BASE), times each (1 + MULTIPLY_TOTAL), sanitized. */
    public double m_22135_() {
        // Recomputed on every call, whereas Minecraft caches the value and tells its attribute map
        // when it changes.
        double base = baseValue;
        for (AttributeModifier m : modifiers.values())
            if (m.m_22217_() == AttributeModifier.Operation.ADDITION) base += m.m_22218_();
        double value = base;
        for (AttributeModifier m : modifiers.values())
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) value += base * m.m_22218_();
        for (AttributeModifier m : modifiers.values())
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) value *= 1.0 + m.m_22218_();
        return attribute.m_6740_(value);
    }
}
