// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): MapColor.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283906_ = new MapColor(6, 0xA7A7A7);
    public static final MapColor f_283808_ = new MapColor(0, 0);
    public final int id, col;
    public MapColor(int id, int col) { this.id = id; this.col = col; }
}
