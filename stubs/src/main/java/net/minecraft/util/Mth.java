// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Mth.
package net.minecraft.util;

public class Mth {
    /** clamp(double) */
    public static double m_14008_(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }
    /** ceil(double) */
    public static int m_14165_(double v) { return (int) Math.ceil(v); }
    /** ceil(float) */
    public static int m_14167_(float v) { return (int) Math.ceil(v); }
}
