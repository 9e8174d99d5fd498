// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): DoubleTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double value;
    private DoubleTag(double v) { value = v; }
    /**
     * m_128500_ always makes a new tag, unlike Minecraft, which hands back one shared tag for 0.0.
     */
    public static DoubleTag m_128500_(double v) { return new DoubleTag(v); }
    @Override public byte m_7060_() { return 6; }
    @Override public Number m_7740_() { return value; }
    @Override public void write(DataOutput out) throws IOException { out.writeDouble(value); }
    @Override public String toString() { return value + "d"; }
}
