// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): SoundEvent.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;
    protected SoundEvent(ResourceLocation location) { this.location = location; }
    /** createVariableRangeEvent */
    public static SoundEvent m_262824_(ResourceLocation id) { return new SoundEvent(id); }
    @Override public String toString() { return "SoundEvent[" + location + "]"; }
}
