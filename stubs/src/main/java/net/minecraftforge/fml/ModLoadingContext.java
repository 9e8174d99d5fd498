// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ModLoadingContext.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    /** The mod being constructed (set by the loader). */
    String activeModId = "minecraft";

    public static ModLoadingContext get() { return INSTANCE; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        register(new ModConfig(type, spec, activeModId, fileName));
    }

    /** The file is loaded right away, so the values are readable as soon as the mod has constructed. */
    private void register(ModConfig config) {
        ModLoader.configs.add(config);
        config.load();
    }
}
