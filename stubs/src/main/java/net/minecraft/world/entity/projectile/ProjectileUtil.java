// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ProjectileUtil.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    /**
     * getHitResultOnMoveVector: along this tick's motion, the first solid block (level clip), and the
     * nearest entity (box inflated by 0.3) accepted by the filter before that block.
     */
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> canHit) {
        Level level = projectile.m_9236_();
        Vec3 motion = projectile.m_20184_();
        Vec3 from = projectile.m_20182_();
        Vec3 to = from.m_82549_(motion);
        HitResult blockHit = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (blockHit.m_6662_() != HitResult.Type.MISS) to = blockHit.m_82450_();
        EntityHitResult entityHit = nearest(level, projectile, from, to,
                projectile.m_20191_().m_82369_(motion).m_82400_(1.0), canHit, 0.3, Double.MAX_VALUE);
        return entityHit != null ? entityHit : blockHit;
    }

    /** getEntityHitResult: the nearest filtered entity whose box the segment from->to meets, within maxDistSqr of from. */
    public static EntityHitResult m_37287_(Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, double maxDistSqr) {
        // The real method inflates each box by that entity's pick radius and takes an entity
        // sharing the shooter's root vehicle only when nothing else is hit; this stub inflates by
        // 0 and has no vehicle rule.
        return nearest(shooter.m_9236_(), shooter, from, to, box, filter, 0.0, maxDistSqr);
    }

    private static EntityHitResult nearest(Level level, Entity self, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter,
                                           double inflate, double maxDistSqr) {
        Entity best = null;
        Vec3 bestAt = null;
        double bestDist = maxDistSqr;
        for (Entity e : level.m_6249_(self, box, filter)) {
            AABB bb = e.m_20191_().m_82400_(inflate);
            boolean inside = from.f_82479_ >= bb.f_82288_ && from.f_82479_ <= bb.f_82291_ && from.f_82480_ >= bb.f_82289_
                    && from.f_82480_ <= bb.f_82292_ && from.f_82481_ >= bb.f_82290_ && from.f_82481_ <= bb.f_82293_;
            Vec3 at = inside ? from : bb.m_82371_(from, to).orElse(null);
            if (at == null) continue;
            double d = from.m_82557_(at);
            if (d < bestDist) {
                best = e;
                bestAt = at;
                bestDist = d;
            }
        }
        return best == null ? null : new EntityHitResult(best, bestAt);
    }
}
