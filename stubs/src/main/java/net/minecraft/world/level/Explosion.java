// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Explosion.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

/** An explosion: hurts entities around it by distance; blocks are left alone. */
public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x, y, z;
    private final float radius;

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, boolean fire, Level.ExplosionInteraction interaction) {
        this.level = level; this.source = source; this.x = x; this.y = y; this.z = z; this.radius = radius;
    }

    public Entity getExploder() { return source; }

    public void explode() {
        double reach = radius * 2.0;
        AABB box = new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach);
        for (LivingEntity e : level.m_6443_(LivingEntity.class, box, e -> e != source)) {
            double dist = Math.sqrt(e.m_20275_(x, y, z)) / reach;
            if (dist > 1.0) continue;
            // Impact ignores how much of the entity is exposed to the blast, which Minecraft
            // factors in, and no knockback follows.
            double impact = 1.0 - dist;
            e.m_6469_(level.m_269111_().m_269264_(), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
        }
    }
}
