// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): LookControl.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Head turning is rendering only here: the calls do nothing. */
public class LookControl {
    public void m_24964_(Vec3 pos) {}

    public void m_24960_(Entity entity, float maxYaw, float maxPitch) {}
}
