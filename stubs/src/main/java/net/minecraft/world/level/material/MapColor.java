// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): MapColor.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283906_ = new MapColor();
}
