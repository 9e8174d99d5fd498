// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): FriendlyByteBuf (a netty ByteBuf view with the game's read/write helpers; NBT in this stand-in's own binary form).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;
import java.nio.charset.StandardCharsets;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    /**
     * As a duplicate, this buffer has its own reader and writer indices, so its reads and writes
     * do not move the source's indices. Minecraft's version delegates the indices to the source.
     */
    public FriendlyByteBuf(ByteBuf source) { super(source); }

    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) { writeByte(v & 0x7F | 0x80); v >>>= 7; }
        writeByte(v);
        return this;
    }
    /** readVarInt */
    public int m_130242_() {
        int v = 0, shift = 0;
        byte b;
        do {
            b = readByte();
            v |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new IllegalStateException("VarInt too big");
        } while ((b & 0x80) != 0);
        return v;
    }

    /** writeUtf(String, maxLength) */
    public FriendlyByteBuf m_130072_(String s, int max) {
        // Throws IllegalArgumentException and checks no encoded byte length. Minecraft throws
        // EncoderException for either case.
        if (s.length() > max) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + max + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        writeBytes(bytes);
        return this;
    }
    /** writeUtf */
    public FriendlyByteBuf m_130070_(String s) { return m_130072_(s, 32767); }
    /** readUtf(maxLength) */
    public String m_130136_(int max) {
        int len = m_130242_();
        if (len > max * 3) throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + len + " > " + max * 3 + ")");
        if (len < 0) throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        String s = toString(readerIndex(), len, StandardCharsets.UTF_8);
        readerIndex(readerIndex() + len);
        if (s.length() > max) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + max + ")");
        return s;
    }
    /** readUtf */
    public String m_130277_() { return m_130136_(32767); }

    /** writeResourceLocation / readResourceLocation */
    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); }
    public ResourceLocation m_130281_() { return new ResourceLocation(m_130136_(32767)); }

    /** writeBlockPos / readBlockPos */
    public FriendlyByteBuf m_130064_(BlockPos p) { writeLong(p.m_121878_()); return this; }
    public BlockPos m_130135_() { return BlockPos.m_122022_(readLong()); }
}
