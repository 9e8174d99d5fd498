// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): FloatGoal.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

/** Keeps a mob afloat in liquid; this stand-in has no fluids, so it never runs. */
public class FloatGoal extends Goal {
    public FloatGoal(Mob mob) {
        this.m_7021_(EnumSet.of(Flag.JUMP));
    }

    @Override
    public boolean m_8036_() { return false; }
}
