// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Biome.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

/** A biome: only its precipitation and temperature. */
public class Biome {
    public enum Precipitation { NONE, RAIN, SNOW }
    private final Precipitation precipitation;
    private final float temperature;

    public Biome(Precipitation precipitation, float temperature) { this.precipitation = precipitation; this.temperature = temperature; }

    /** getPrecipitationAt */
    public Precipitation m_264600_(BlockPos pos) { return precipitation; }
    /** getBaseTemperature */
    public float m_47554_() { return temperature; }
}
