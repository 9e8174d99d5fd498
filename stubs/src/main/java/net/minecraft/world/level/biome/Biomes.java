// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Biomes.
package net.minecraft.world.level.biome;

import java.util.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Biome keys the mod names, and the biome behind any key (snowy names snow, dry names stay dry). */
public final class Biomes {
    public static final ResourceKey<Biome> f_48199_ = key("soul_sand_valley");
    public static final ResourceKey<Biome> f_48159_ = key("badlands");
    public static final ResourceKey<Biome> f_48194_ = key("eroded_badlands");
    public static final ResourceKey<Biome> f_186753_ = key("wooded_badlands");
    public static final ResourceKey<Biome> f_48202_ = key("plains");
    public static final ResourceKey<Biome> f_48209_ = key("nether_wastes");
    public static final ResourceKey<Biome> f_48210_ = key("the_end");
    public static final ResourceKey<Biome> f_48152_ = key("snowy_plains");
    private static final Map<ResourceKey<Biome>, Biome> BIOMES = new HashMap<>();
    private static final Set<String> SNOWY = Set.of("snowy_plains", "ice_spikes", "snowy_taiga", "snowy_slopes", "frozen_peaks",
            "jagged_peaks", "grove", "frozen_river", "snowy_beach", "frozen_ocean", "deep_frozen_ocean");
    private static final Set<String> DRY = Set.of("desert", "savanna", "savanna_plateau", "windswept_savanna", "badlands", "eroded_badlands",
            "wooded_badlands", "nether_wastes", "soul_sand_valley", "crimson_forest", "warped_forest", "basalt_deltas", "the_end",
            "end_highlands", "end_midlands", "small_end_islands", "end_barrens", "the_void");

    private Biomes() {}

    public static ResourceKey<Biome> key(String path) { return ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("minecraft", path)); }

    /**
     * Vanilla gets biomes from the registry, with snow or rain set by temperature at each
     * position; here a biome is made from its name on first request: the snowy list snows, the dry
     * list gets none, and any other name rains.
     */
    public static Biome get(ResourceKey<Biome> key) {
        return BIOMES.computeIfAbsent(key, k -> {
            String p = k.m_135782_().m_135815_();
            if (SNOWY.contains(p)) return new Biome(Biome.Precipitation.SNOW);
            if (DRY.contains(p)) return new Biome(Biome.Precipitation.NONE);
            return new Biome(Biome.Precipitation.RAIN);
        });
    }
}
