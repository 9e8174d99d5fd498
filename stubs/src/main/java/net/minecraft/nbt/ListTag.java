// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ListTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public ListTag() { }

    @Override public byte m_7060_() { return TAG_LIST; }
    /** getElementType */
    public byte m_7264_() { return list.isEmpty() ? 0 : list.get(0).m_7060_(); }
    @Override public ListTag m_6426_() {
        ListTag l = new ListTag();
        for (Tag t : list) l.list.add(t.m_6426_());
        return l;
    }
    /**
     * Writes the count, then a type byte before each element. Minecraft writes the element type
     * once, then the count and the bare payloads.
     */
    @Override public void write(DataOutput out) throws IOException {
        out.writeInt(list.size());
        for (Tag t : list) Tag.writeNamed(t, out);
    }

    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    /**
     * Unlike Minecraft, set here does not reject a tag of another element type.
     */
    @Override public Tag set(int i, Tag t) { return list.set(i, t); }
    @Override public void add(int i, Tag t) {
        if (!list.isEmpty() && t.m_7060_() != m_7264_()) throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + m_7264_());
        list.add(i, t);
    }
    @Override public Tag remove(int i) { return list.remove(i); }

    /** getCompound(index): empty compound when out of range or not a compound */
    public CompoundTag m_128728_(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag(); }

    @Override public String toString() {
        StringJoiner j = new StringJoiner(",", "[", "]");
        for (Tag t : list) j.add(String.valueOf(t));
        return j.toString();
    }
    @Override public boolean equals(Object o) { return o instanceof ListTag l && l.list.equals(list); }
    @Override public int hashCode() { return list.hashCode(); }
}
