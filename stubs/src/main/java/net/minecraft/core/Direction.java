// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Direction.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int dx, dy, dz;
    Direction(int dx, int dy, int dz) { this.dx = dx; this.dy = dy; this.dz = dz; }

    public int m_122429_() { return dx; }
    public int m_122430_() { return dy; }
    public int m_122431_() { return dz; }
    /** getOpposite */
    public Direction m_122424_() { return values()[ordinal() ^ 1]; }
    /** getName */
    public String m_122433_() { return name().toLowerCase(java.util.Locale.ROOT); }
}
