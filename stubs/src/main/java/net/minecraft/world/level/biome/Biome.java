// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Biome.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

/** A biome: only its precipitation. */
public class Biome {
    public enum Precipitation { NONE, RAIN, SNOW }
    private final Precipitation precipitation;

    public Biome(Precipitation precipitation) { this.precipitation = precipitation; }

    /** getPrecipitationAt */
    public Precipitation m_264600_(BlockPos pos) { return precipitation; }
}
