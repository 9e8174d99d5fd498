// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ByteTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte value;
    private ByteTag(byte v) { value = v; }
    /**
     * Always a new tag here; the game reuses cached ones.
     */
    public static ByteTag m_128266_(byte v) { return new ByteTag(v); }
    @Override public byte m_7060_() { return 1; }
    @Override public Number m_7740_() { return value; }
    @Override public void write(DataOutput out) throws IOException { out.writeByte(value); }
    @Override public String toString() { return value + "b"; }
}
