// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): FMLJavaModLoadingContext.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoader;

public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();

    public static FMLJavaModLoadingContext get() { return INSTANCE; }

    /** The mod's own bus (lifecycle and registry events), made by the loader before the mod is constructed. */
    public IEventBus getModEventBus() { return ModLoader.modBus(); }
}
