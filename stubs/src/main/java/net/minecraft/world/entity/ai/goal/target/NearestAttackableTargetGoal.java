// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): NearestAttackableTargetGoal.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Targets the nearest valid entity of a class within the mob's follow range (no line-of-sight check). */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> f_26048_;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob);
        this.f_26048_ = targetType;
    }

    @Override
    public boolean m_8036_() {
        if (f_26135_.m_5448_() != null) return false;
        double range = m_7623_();
        LivingEntity best = null;
        double bestDist = range * range;
        for (T e : f_26135_.m_9236_().m_6443_(f_26048_, f_26135_.m_20191_().m_82400_(range), this::validTarget)) {
            double d = f_26135_.m_20280_(e);
            if (d <= bestDist) { bestDist = d; best = e; }
        }
        f_26137_ = best;
        return best != null;
    }
}
