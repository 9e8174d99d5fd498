// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): HurtByTargetGoal.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

/** Targets whatever last hurt the mob, once per new attacker. */
public class HurtByTargetGoal extends TargetGoal {
    private LivingEntity handled;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignoreDamageFrom) {
        super(mob);
    }

    @Override
    public boolean m_8036_() {
        LivingEntity attacker = f_26135_.m_21188_();
        if (attacker == handled || !validTarget(attacker)) return false;
        f_26137_ = attacker;
        return true;
    }

    @Override
    public void m_8056_() {
        handled = f_26137_;
        super.m_8056_();
    }
}
