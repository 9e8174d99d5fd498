/*
 * Ice bolt that flies at a fixed 1.8 blocks per tick, either toward a living target or toward a
 * fixed impact point, and passes its impact point to an explosion helper. Each tick it tests for a
 * hit along its current velocity, moves one step, and on a hit dispatches to the entity or block
 * handler, both of which call explode. Otherwise it draws a client trail particle and counts its
 * age. The lifetime cap set by each constructor removes a bolt that never hits anything.
 */
package com.brimeren.mod;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Lyx's ranged attack — a fast ice bolt (1.8 b/t) that explodes on impact.
 *
 * <p>The bolt itself is not the AoE — the explosion at the impact point is.
 * It leaves a particle trail in flight and expires after a lifetime derived
 * from its range.</p>
 */
public class LyxIceBoltProjectile extends Projectile {

    private static final double SPEED = 1.8;

    private int life = 0;
    /**
     * Default cap; only the full constructors replace it.
     */
    private int maxLife = 60;

    public LyxIceBoltProjectile(EntityType<? extends LyxIceBoltProjectile> type, Level level) {
        super(type, level);
    }

    public LyxIceBoltProjectile(Level level, LivingEntity owner, LivingEntity target, double range) {
        this(ModEntities.LYX_ICE_BOLT.get(), level);
        this.m_5602_(owner);
        Vec3 start = owner.m_146892_();
        this.m_6034_(start.f_82479_, start.f_82480_ - 0.1, start.f_82481_);

        // Aims from the unlowered start point, so the direction ignores the 0.1 drop applied
        // above.
        Vec3 dir = target.m_146892_().m_82546_(start).m_82541_();
        this.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, (float) SPEED, 0f);

        // Ticks needed to cover the range plus slack; for example, range 18 gives ceil(18 / 1.8) +
        // 5 = 15.
        this.maxLife = (int) Math.ceil(range / SPEED) + 5;
    }

    public LyxIceBoltProjectile(Level level, LivingEntity owner, Vec3 spawnPos, Vec3 impactPos) {
        this(ModEntities.LYX_ICE_BOLT.get(), level);
        this.m_5602_(owner);
        this.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);

        Vec3 dir = impactPos.m_82546_(spawnPos).m_82541_();
        this.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, (float) SPEED, 0f);

        // Same flight-time estimate with 10 ticks of slack; for example, a distance of 9 gives
        // ceil(5) + 10 = 15.
        this.maxLife = (int) Math.ceil(spawnPos.m_82554_(impactPos) / SPEED) + 10;
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7378_(CompoundTag tag) {}

    /**
     * Neither tag hook reads or writes, so life and maxLife are not stored in the tag.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {}

    @Override
    public void m_8119_() {
        super.m_8119_();

        Vec3 pos = this.m_20182_();
        Vec3 nextPos = pos.m_82549_(this.m_20184_());
        // The hit test runs before the move, along this tick's velocity, so impact is detected on
        // the segment the bolt is about to cover.
        HitResult hit = ProjectileUtil.m_278158_(this, this::canHit);

        this.m_6034_(nextPos.f_82479_, nextPos.f_82480_, nextPos.f_82481_);

        if (hit.m_6662_() != HitResult.Type.MISS) {
            this.m_6532_(hit);
            // A hit ends the tick before the trail and age count.
            return;
        }

        if (this.m_9236_().f_46443_) {
            // Client-side trail particle, one per tick.
            this.m_9236_().m_7106_(StellarEffectHandler.FROZEN_BLUE,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(), 0, 0, 0);
        }

        // Pre-increment, so the bolt is removed on the tick life first exceeds maxLife.
        if (++life > maxLife) this.m_146870_();
    }

    private boolean canHit(Entity target) {
        if (!target.m_6084_()) return false;
        if (target == this.m_19749_()) return false;
        // Bolts never stop each other.
        if (target instanceof LyxIceBoltProjectile) return false;
        // Only the bolt's direct shooter is exempt; any other entity in the
        // flight path (sibling clones included) stops the bolt.
        if (target.m_5833_()) return false;
        return true;
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        super.m_5790_(hit);
        explode(hit.m_82450_());
    }

    @Override
    protected void m_8060_(BlockHitResult hit) {
        super.m_8060_(hit);
        explode(hit.m_82450_());
    }

    private void explode(Vec3 impact) {
        // Only the server runs the explosion; a client copy is just removed.
        if (this.m_9236_() instanceof ServerLevel sl) {
            StellarEffectHandler.lyxIceBoltExplosion(sl, this.m_19749_(), impact);
            this.m_146870_();
        } else {
            this.m_146870_();
        }
    }
}
