// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): AttributeModifier.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;

public class AttributeModifier {
    public enum Operation { ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL }

    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    /** getId */
    public UUID m_22209_() { return id; }
    /** getName */
    public String m_22214_() { return name; }
    /** getOperation */
    public Operation m_22217_() { return operation; }
    /** getAmount */
    public double m_22218_() { return amount; }

    /** save */
    public CompoundTag m_22219_() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", name);
        tag.m_128347_("Amount", amount);
        tag.m_128405_("Operation", operation.ordinal());
        tag.m_128362_("UUID", id);
        return tag;
    }

    /** load; null when the tag is not a modifier */
    @Nullable
    public static AttributeModifier m_22212_(CompoundTag tag) {
        if (!tag.m_128403_("UUID")) return null;
        int op = tag.m_128451_("Operation");
        if (op < 0 || op >= Operation.values().length) return null;
        return new AttributeModifier(tag.m_128342_("UUID"), tag.m_128461_("Name"), tag.m_128459_("Amount"), Operation.values()[op]);
    }

    /**
     * With no equals or hashCode, modifiers compare by identity here, whereas Minecraft counts
     * modifiers with the same UUID as equal; this text layout also differs.
     */
    @Override
    public String toString() { return "AttributeModifier{" + name + " " + operation + " " + amount + " " + id + "}"; }
}
