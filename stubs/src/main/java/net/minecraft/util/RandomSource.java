// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): RandomSource.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** create */
    static RandomSource m_216327_() { return m_216335_(new Random().nextLong()); }
    static RandomSource create() { return m_216327_(); }
    /** create(seed) */
    static RandomSource m_216335_(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public int m_188503_(int bound) { return r.nextInt(bound); }
            public int m_188502_() { return r.nextInt(); }
            public long m_188505_() { return r.nextLong(); }
            public float m_188501_() { return r.nextFloat(); }
            public double m_188500_() { return r.nextDouble(); }
            public boolean m_188499_() { return r.nextBoolean(); }
            public double m_188583_() { return r.nextGaussian(); }
            public void m_188584_(long s) { r.setSeed(s); }
        };
    }

    int m_188503_(int bound);
    int m_188502_();
    long m_188505_();
    float m_188501_();
    double m_188500_();
    boolean m_188499_();
    double m_188583_();
    void m_188584_(long seed);

    /** nextIntBetweenInclusive */
    default int m_216332_(int lo, int hi) { return m_188503_(hi - lo + 1) + lo; }
    /** nextInt(lo, hi) exclusive */
    default int m_216339_(int lo, int hi) { return m_188503_(hi - lo) + lo; }
    default int nextInt(int bound) { return m_188503_(bound); }
    default int nextInt() { return m_188502_(); }
    default float nextFloat() { return m_188501_(); }
    default double nextDouble() { return m_188500_(); }
    default boolean nextBoolean() { return m_188499_(); }
    default double nextGaussian() { return m_188583_(); }
}
