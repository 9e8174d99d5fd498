// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): DataSlot.
package net.minecraft.world.inventory;

public abstract class DataSlot {
    /** get */
    public abstract int m_6501_();
    /** set */
    public abstract void m_6422_(int value);

    /** standalone: a slot holding its own int. */
    public static DataSlot m_39401_() {
        return new DataSlot() {
            private int value;
            @Override public int m_6501_() { return value; }
            @Override public void m_6422_(int v) { value = v; }
        };
    }

    /** forContainer: a view of one index of a ContainerData. */
    public static DataSlot m_39406_(ContainerData data, int index) {
        return new DataSlot() {
            @Override public int m_6501_() { return data.m_6413_(index); }
            @Override public void m_6422_(int v) { data.m_8050_(index, v); }
        };
    }
}
