// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Sensing.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;

/** No occlusion here: every entity is in line of sight. */
public class Sensing {
    public boolean m_148306_(Entity entity) { return true; }
}
