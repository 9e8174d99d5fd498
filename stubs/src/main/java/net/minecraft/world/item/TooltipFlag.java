// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): TooltipFlag.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag f_256752_ = () -> false, NORMAL = f_256752_;
    TooltipFlag f_256730_ = () -> true, ADVANCED = f_256730_;

    /** isAdvanced */
    boolean m_7050_();
}
