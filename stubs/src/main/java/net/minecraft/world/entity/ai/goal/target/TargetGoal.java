// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): TargetGoal.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/** Base of target goals: runs while the mob's target is valid and in follow range, clears the target on stop. */
public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_;
    protected LivingEntity f_26137_;

    protected TargetGoal(Mob mob) {
        this.f_26135_ = mob;
        this.m_7021_(EnumSet.of(Flag.TARGET));
    }

    protected double m_7623_() { return f_26135_.m_21133_(Attributes.f_22277_); }

    /** Alive, not the mob itself, and not a creative or spectator player. */
    protected boolean validTarget(LivingEntity e) {
        if (e == null || e == f_26135_ || !e.m_6084_() || e.m_5833_()) return false;
        return !(e instanceof Player p) || !p.m_7500_();
    }

    @Override
    public boolean m_8045_() {
        LivingEntity t = f_26135_.m_5448_();
        return validTarget(t) && f_26135_.m_20280_(t) <= m_7623_() * m_7623_();
    }

    @Override
    public void m_8056_() { f_26135_.m_6710_(f_26137_); }

    @Override
    public void m_8041_() {
        f_26135_.m_6710_(null);
        f_26137_ = null;
    }
}
