// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): AbstractArrow.
package net.minecraft.world.entity.projectile;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Flies with gravity 0.05; on an entity: damage ceil(speed * baseDamage) (+ random bonus when critical)
 * through the entity's hurt, then gone; on a block: sticks, and is gone
 * after 1200 ticks.
 */
public abstract class AbstractArrow extends Projectile {

    protected boolean f_36703_;
    private double baseDamage = 2.0;
    private boolean crit;
    private int life;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        Vec3 eye = shooter.m_146892_();
        this.m_6034_(eye.f_82479_, eye.f_82480_ - 0.1, eye.f_82481_);
        this.m_5602_(shooter);
    }

    public void m_36781_(double damage) { this.baseDamage = damage; }
    public double m_36789_() { return baseDamage; }
    public void m_36762_(boolean crit) { this.crit = crit; }

    @Override
    protected void m_8097_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_36703_) {
            if (++life >= 1200) this.m_146870_();
            return;
        }
        // The real arrow slows by 0.6 per tick in water, but this stub always uses the 0.99 drag
        // of flyStep.
        this.flyStep(0.05);
    }

    @Override
    protected boolean stopped() { return f_36703_; }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        Entity target = hit.m_82443_();
        int damage = Mth.m_14165_(Mth.m_14008_(this.m_20184_().m_82553_() * baseDamage, 0.0, Integer.MAX_VALUE));
        if (crit) damage = (int) Math.min((long) this.m_217043_().m_188503_(damage / 2 + 2) + damage, Integer.MAX_VALUE);
        Entity owner = this.m_19749_();
        if (target.m_6469_(this.m_269291_().m_269418_(this, owner == null ? this : owner), (float) damage)) {
            this.m_146870_();
        } else {
            // On a failed hurt, the real arrow also turns round by 180 degrees, and on the server
            // it is discarded once nearly still; here the motion is only reversed and scaled.
            this.m_20256_(this.m_20184_().m_82490_(-0.1));
        }
    }

    @Override
    protected void m_8060_(BlockHitResult hit) {
        Vec3 at = hit.m_82450_();
        this.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        this.m_20256_(Vec3.f_82478_);
        // The real arrow backs off 0.05 along its motion and falls again once the block is gone,
        // but this stub rests at the exact hit point for good.
        this.f_36703_ = true;
        this.crit = false;
    }
}
