// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): FMLCommonSetupEvent.
package net.minecraftforge.fml.event.lifecycle;

/** Fired on the mod bus by the loader; enqueued work runs right after. */
public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
