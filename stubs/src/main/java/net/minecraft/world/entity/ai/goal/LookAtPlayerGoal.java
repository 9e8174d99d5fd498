// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): LookAtPlayerGoal.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Looks at the nearest entity of a class within a distance while it stays in range. */
public class LookAtPlayerGoal extends Goal {
    protected final Mob f_25512_;
    private final Class<? extends LivingEntity> lookAtType;
    private final float lookDistance;
    private LivingEntity lookAt;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.f_25512_ = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        this.m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Minecraft starts only on a 2% roll and stops after a random time; this stub starts
        // whenever something is in range, without limit.
        lookAt = null;
        double best = (double) lookDistance * lookDistance;
        for (LivingEntity e : f_25512_.m_9236_().m_6443_(lookAtType, f_25512_.m_20191_().m_82400_(lookDistance), e -> e != f_25512_ && e.m_6084_())) {
            double d = f_25512_.m_20280_(e);
            if (d <= best) { best = d; lookAt = e; }
        }
        return lookAt != null;
    }

    @Override
    public boolean m_8045_() {
        return lookAt != null && lookAt.m_6084_() && f_25512_.m_20280_(lookAt) <= (double) lookDistance * lookDistance;
    }

    @Override
    public void m_8041_() { lookAt = null; }

    @Override
    public void m_8037_() {
        if (lookAt != null) f_25512_.m_21563_().m_24960_(lookAt, 10.0F, 10.0F);
    }
}
