// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ShortTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private final short value;
    private ShortTag(short v) { value = v; }
    /**
     * m_129258_ always makes a new tag, unlike Minecraft, which shares cached tags for values -128
     * to 1024.
     */
    public static ShortTag m_129258_(short v) { return new ShortTag(v); }
    @Override public byte m_7060_() { return 2; }
    @Override public Number m_7740_() { return value; }
    @Override public void write(DataOutput out) throws IOException { out.writeShort(value); }
    @Override public String toString() { return value + "s"; }
}
