// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): TooltipFlag.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag f_256752_ = () -> false;

    /** isAdvanced */
    boolean m_7050_();
}
