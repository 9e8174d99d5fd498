// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): IntTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int value;
    private IntTag(int v) { value = v; }
    /**
     * m_128679_ always makes a new tag, unlike Minecraft, which shares cached tags for values -128
     * to 1024.
     */
    public static IntTag m_128679_(int v) { return new IntTag(v); }
    @Override public byte m_7060_() { return 3; }
    @Override public Number m_7740_() { return value; }
    @Override public void write(DataOutput out) throws IOException { out.writeInt(value); }
    @Override public String toString() { return value + ""; }
}
