// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): FMLEnvironment.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** The physical side this process runs as (set by the loader; a dedicated server until then). */
    public static Dist dist = Dist.DEDICATED_SERVER;
}
