// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): MinecraftForge.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** The game bus: engine code posts gameplay events here. */
    public static final IEventBus EVENT_BUS = new EventBus();
}
