package com.brimeren.mod;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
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
 * A straight-flying beam at constant speed. It explodes on hitting an entity
 * or a block and disappears after its lifetime runs out. The synced
 * "absolute zero" flag selects a frost explosion; otherwise it is a sacred
 * flame explosion.
 */
public class StellarBeamProjectile extends Projectile {

    /**
     * Synced so the client picks the trail colour. It is also saved under "AbsoluteZero".
     */
    private static final EntityDataAccessor<Boolean> DATA_ABSOLUTE_ZERO =
            SynchedEntityData.m_135353_(StellarBeamProjectile.class, EntityDataSerializers.f_135035_);

    /** Blocks per tick. */
    private static final double SPEED = 2.5;

    private int life = 0;
    /**
     * Used when built without a range. Neither life nor maxLife is saved, so a reloaded beam
     * starts over with 60.
     */
    private int maxLife = 60;

    public StellarBeamProjectile(EntityType<? extends StellarBeamProjectile> type, Level level) {
        super(type, level);
    }

    public StellarBeamProjectile(Level level, LivingEntity shooter, boolean absoluteZero, double rangeBlocks) {
        this(ModEntities.STELLAR_BEAM.get(), level);
        this.m_5602_(shooter);

        Vec3 eye = shooter.m_146892_();
        // Spawned at the eye point, slightly lowered, with no forward offset.
        this.m_6034_(eye.f_82479_, eye.f_82480_ - 0.1, eye.f_82481_);
        this.f_19804_.m_135381_(DATA_ABSOLUTE_ZERO, absoluteZero);

        Vec3 look = shooter.m_20154_();
        this.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, (float) SPEED, 0.0F);

        // Long enough to reach the given range, plus a small buffer.
        this.maxLife = (int) Math.ceil(rangeBlocks / SPEED) + 5;
    }

    @Override
    protected void m_8097_() {
        // Defaults to false; the shooting constructor overwrites it afterwards.
        this.f_19804_.m_135372_(DATA_ABSOLUTE_ZERO, false);
    }

    public boolean isAbsoluteZero() {
        return this.f_19804_.m_135370_(DATA_ABSOLUTE_ZERO);
    }

    /*
     * Checks for a hit along this tick's movement, then moves the beam.
     * A hit ends the tick; otherwise the client draws a trail particle and
     * the beam is discarded once its lifetime is exceeded.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();

        Vec3 currentPos = this.m_20182_();
        Vec3 nextPos = currentPos.m_82549_(this.m_20184_());

        // The hit is checked from the position before the move. The beam still moves to nextPos,
        // so effects use the hit location, not the entity position.
        HitResult hit = ProjectileUtil.m_278158_(this, this::canHit);
        this.m_6034_(nextPos.f_82479_, nextPos.f_82480_, nextPos.f_82481_);

        if (hit.m_6662_() != HitResult.Type.MISS) {
            this.m_6532_(hit);
            return;
        }

        // Only the trail is client-only; life counting runs on both sides.
        if (this.m_9236_().f_46443_) {
            spawnTrailParticle();
        }

        this.life++;
        // life is compared after the increment, so the beam lasts maxLife + 1 ticks.
        if (this.life > this.maxLife) {
            this.m_146870_();
        }
    }

    private boolean canHit(Entity entity) {
        // Excludes the shooter and other beams, so crossing beams do not detonate each other.
        return entity.m_6084_() && entity != this.m_19749_() && !(entity instanceof StellarBeamProjectile) && !entity.m_5833_();
    }

    private void spawnTrailParticle() {
        ParticleOptions particle = this.isAbsoluteZero()
                ? StellarEffectHandler.FROZEN_BLUE
                : StellarEffectHandler.SACRED_RED;
        this.m_9236_().m_7106_(particle, this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0, 0.0, 0.0);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        explode(result.m_82450_());
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        explode(result.m_82450_());
    }

    private void explode(Vec3 at) {
        // Outside a ServerLevel the beam is only removed; explosion effects are server-only.
        if (!(this.m_9236_() instanceof ServerLevel sl)) {
            this.m_146870_();
            return;
        }

        Entity owner = this.m_19749_();
        if (this.isAbsoluteZero()) {
            StellarEffectHandler.frostBeamExplosion(sl, owner, at);
        } else {
            StellarEffectHandler.sacredFlameBeamExplosion(sl, owner, at);
        }
        this.m_146870_();
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // With no saved key the synced default of false stays.
        if (tag.m_128441_("AbsoluteZero")) {
            this.f_19804_.m_135381_(DATA_ABSOLUTE_ZERO, tag.m_128471_("AbsoluteZero"));
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("AbsoluteZero", this.isAbsoluteZero());
    }
}
