// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ThrownEnderpearl.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Flies with gravity 0.03; where it hits, its owner is teleported to, and the pearl is gone. */
public class ThrownEnderpearl extends Projectile {
    public ThrownEnderpearl(EntityType<? extends ThrownEnderpearl> type, Level level) {
        super(type, level);
    }

    public ThrownEnderpearl(Level level, LivingEntity thrower) {
        this(EntityType.f_20484_, level);
        Vec3 eye = thrower.m_146892_();
        this.m_6034_(eye.f_82479_, eye.f_82480_ - 0.1, eye.f_82481_);
        this.m_5602_(thrower);
    }

    @Override
    protected void m_8097_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.flyStep(0.03);
    }

    @Override
    protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        Entity owner = this.m_19749_();
        if (!this.m_9236_().f_46443_ && owner != null && owner.m_6084_() && owner.m_9236_() == this.m_9236_()) {
            Vec3 at = hit.m_82450_();
            // A real pearl also hurts a player owner for 5, may spawn an endermite and posts
            // Forge's teleport event, but here the owner is only moved.
            owner.m_6021_(at.f_82479_, at.f_82480_, at.f_82481_);
        }
        this.m_146870_();
    }
}
