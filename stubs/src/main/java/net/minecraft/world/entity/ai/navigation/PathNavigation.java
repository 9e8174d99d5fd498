// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): PathNavigation.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;

/** No pathfinding in this stand-in: moves are not planned and report "no path". */
public class PathNavigation {
    public boolean m_26519_(double x, double y, double z, double speed) { return false; }

    public boolean m_5624_(Entity entity, double speed) { return false; }

    public void m_26573_() {}
}
