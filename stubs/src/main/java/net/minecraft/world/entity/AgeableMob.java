// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): AgeableMob.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    /** Negative while a baby (ticks left until grown up), positive while breeding cooldown runs. */
    protected int f_146733_;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    public void m_146762_(int age) { this.f_146733_ = age; }

    @Override
    public boolean m_6162_() { return f_146733_ < 0; }

    /** Ages one tick towards 0 each server AI step, as the host does. */
    @Override
    public void m_8107_() {
        super.m_8107_();
        if (f_146733_ < 0) f_146733_++;
        else if (f_146733_ > 0) f_146733_--;
    }
}
