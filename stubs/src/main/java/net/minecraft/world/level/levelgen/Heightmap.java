// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Heightmap.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types { MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES }
}
