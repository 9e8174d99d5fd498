// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Tag (NBT element; binary form is this stand-in's own).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0, TAG_BYTE = 1, TAG_SHORT = 2, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6,
        TAG_BYTE_ARRAY = 7, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11, TAG_LONG_ARRAY = 12, TAG_ANY_NUMERIC = 99;

    /** getId */
    byte m_7060_();
    /** copy */
    Tag m_6426_();
    /** getAsString */
    default String m_7916_() { return toString(); }

    void write(DataOutput out) throws IOException;

    /**
     * No name is written here, unlike Minecraft's named-tag form.
     */
    static void writeNamed(Tag t, DataOutput out) throws IOException {
        out.writeByte(t.m_7060_());
        t.write(out);
    }

    static Tag readNamed(DataInput in) throws IOException { return read(in.readByte(), in); }

    /**
     * No depth or size limit is checked here, unlike Minecraft's NBT reader.
     */
    static Tag read(byte id, DataInput in) throws IOException {
        switch (id) {
            case TAG_BYTE: return ByteTag.m_128266_(in.readByte());
            case TAG_SHORT: return ShortTag.m_129258_(in.readShort());
            case TAG_INT: return IntTag.m_128679_(in.readInt());
            case TAG_LONG: return LongTag.m_128882_(in.readLong());
            case TAG_FLOAT: return FloatTag.m_128566_(in.readFloat());
            case TAG_DOUBLE: return DoubleTag.m_128500_(in.readDouble());
            case TAG_STRING: return StringTag.m_129297_(in.readUTF());
            case TAG_INT_ARRAY: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            }
            case TAG_LIST: {
                ListTag l = new ListTag();
                int n = in.readInt();
                for (int i = 0; i < n; i++) l.add(readNamed(in));
                return l;
            }
            case TAG_COMPOUND: {
                CompoundTag c = new CompoundTag();
                int n = in.readInt();
                for (int i = 0; i < n; i++) { String k = in.readUTF(); c.m_128365_(k, readNamed(in)); }
                return c;
            }
            // Byte arrays, long arrays and end tags land here and fail, though Minecraft reads
            // them.
            default: throw new IOException("Unknown tag type " + id);
        }
    }
}
