// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): FloatTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private final float value;
    private FloatTag(float v) { value = v; }
    /**
     * m_128566_ always makes a new tag, unlike Minecraft, which hands back one shared tag for
     * 0.0F.
     */
    public static FloatTag m_128566_(float v) { return new FloatTag(v); }
    @Override public byte m_7060_() { return 5; }
    @Override public Number m_7740_() { return value; }
    @Override public void write(DataOutput out) throws IOException { out.writeFloat(value); }
    @Override public String toString() { return value + "f"; }
}
