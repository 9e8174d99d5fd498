// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): FluidState.
package net.minecraft.world.level.material;

/** Whether a block holds a fluid (water, lava) or none. */
public class FluidState {
    public static final FluidState EMPTY = new FluidState(), WATER = new FluidState(), LAVA = new FluidState();
    /** isEmpty */
    public boolean m_76178_() { return this == EMPTY; }
    /** isSource: every fluid here is a source block (no flowing levels) */
    public boolean m_76170_() { return this != EMPTY; }
}
