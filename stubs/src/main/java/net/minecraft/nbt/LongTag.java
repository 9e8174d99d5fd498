// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): LongTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long value;
    private LongTag(long v) { value = v; }
    /**
     * m_128882_ always makes a new tag, unlike Minecraft, which shares cached tags for values -128
     * to 1024.
     */
    public static LongTag m_128882_(long v) { return new LongTag(v); }
    @Override public byte m_7060_() { return 4; }
    @Override public Number m_7740_() { return value; }
    @Override public void write(DataOutput out) throws IOException { out.writeLong(value); }
    @Override public String toString() { return value + "L"; }
}
