// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): FMLClientSetupEvent.
package net.minecraftforge.fml.event.lifecycle;

/** Fired on the mod bus by the loader on the client side only; enqueued work runs right after. */
public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
