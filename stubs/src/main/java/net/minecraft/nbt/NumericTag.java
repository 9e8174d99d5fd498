// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): NumericTag.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract Number m_7740_();
    /**
     * Fractions truncate toward zero here, while Minecraft floors them, so -1.5 gives -1 here and
     * -2 there.
     */
    public long m_7046_() { return m_7740_().longValue(); }
    public int m_7047_() { return m_7740_().intValue(); }
    public byte m_7063_() { return m_7740_().byteValue(); }
    public double m_7061_() { return m_7740_().doubleValue(); }
    @Override public Tag m_6426_() { return this; }
    @Override public String m_7916_() { return String.valueOf(m_7740_()); }
    @Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((NumericTag) o).m_7740_().equals(m_7740_()); }
    @Override public int hashCode() { return m_7740_().hashCode(); }
}
