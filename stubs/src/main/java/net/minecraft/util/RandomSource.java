// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): RandomSource.
package net.minecraft.util;

import java.util.Random;

/**
 * Wraps java.util.Random with three draws, unlike Minecraft's much larger interface.
 */
public interface RandomSource {
    /** create */
    static RandomSource m_216327_() { return m_216335_(new Random().nextLong()); }
    /** create(seed) */
    static RandomSource m_216335_(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public int m_188503_(int bound) { return r.nextInt(bound); }
            public float m_188501_() { return r.nextFloat(); }
            public double m_188500_() { return r.nextDouble(); }
        };
    }

    int m_188503_(int bound);
    float m_188501_();
    double m_188500_();
}
