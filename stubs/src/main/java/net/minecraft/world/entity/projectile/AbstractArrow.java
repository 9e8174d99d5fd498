// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): AbstractArrow.
package net.minecraft.world.entity.projectile;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Flies with gravity 0.05; on an entity: damage ceil(speed * baseDamage) (+ random bonus when critical)
 * through the entity's hurt, knockback, then gone unless piercing; on a block: sticks, and is gone
 * after 1200 ticks.
 */
public abstract class AbstractArrow extends Projectile {
    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }

    public Pickup f_36705_ = Pickup.DISALLOWED;
    protected boolean f_36703_;
    private double baseDamage = 2.0;
    private boolean crit;
    private int pierceLevel, knockback, life;
    private final Set<Integer> pierced = new HashSet<>();

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        Vec3 eye = shooter.m_146892_();
        this.m_6034_(eye.f_82479_, eye.f_82480_ - 0.1, eye.f_82481_);
        this.m_5602_(shooter);
    }

    @Override
    public void m_5602_(Entity owner) {
        super.m_5602_(owner);
        if (owner instanceof Player) f_36705_ = Pickup.ALLOWED;
    }

    public void m_36781_(double damage) { this.baseDamage = damage; }
    public double m_36789_() { return baseDamage; }
    public void m_36762_(boolean crit) { this.crit = crit; }
    public boolean m_36792_() { return crit; }
    public void m_36767_(byte level) { this.pierceLevel = level; }
    public void m_36735_(int knockback) { this.knockback = knockback; }

    @Override
    protected void m_8097_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_36703_) {
            if (++life >= 1200) this.m_146870_();
            return;
        }
        this.flyStep(0.05);
    }

    @Override
    protected boolean stopped() { return f_36703_; }

    @Override
    protected boolean m_5603_(Entity target) {
        return super.m_5603_(target) && !pierced.contains(target.m_19879_());
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        Entity target = hit.m_82443_();
        int damage = Mth.m_14165_(Mth.m_14008_(this.m_20184_().m_82553_() * baseDamage, 0.0, Integer.MAX_VALUE));
        if (pierceLevel > 0) {
            if (pierced.size() >= pierceLevel + 1) {
                this.m_146870_();
                return;
            }
            pierced.add(target.m_19879_());
        }
        if (crit) damage = (int) Math.min((long) this.m_217043_().m_188503_(damage / 2 + 2) + damage, Integer.MAX_VALUE);
        Entity owner = this.m_19749_();
        if (target.m_6469_(this.m_269291_().m_269418_(this, owner == null ? this : owner), (float) damage)) {
            Vec3 m = this.m_20184_();
            double horizontal = Math.sqrt(m.f_82479_ * m.f_82479_ + m.f_82481_ * m.f_82481_);
            if (knockback > 0 && target instanceof LivingEntity living && horizontal > 1.0E-7) {
                double k = knockback * 0.6 / horizontal;
                living.m_5997_(m.f_82479_ * k, 0.1, m.f_82481_ * k);
            }
            if (pierceLevel <= 0) this.m_146870_();
        } else {
            this.m_20256_(this.m_20184_().m_82490_(-0.1));
        }
    }

    @Override
    protected void m_8060_(BlockHitResult hit) {
        Vec3 at = hit.m_82450_();
        this.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        this.m_20256_(Vec3.f_82478_);
        this.f_36703_ = true;
        this.crit = false;
        this.pierced.clear();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128347_("damage", baseDamage);
        tag.m_128379_("crit", crit);
        tag.m_128379_("inGround", f_36703_);
        tag.m_128405_("PierceLevel", pierceLevel);
        tag.m_128405_("pickup", f_36705_.ordinal());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        baseDamage = tag.m_128441_("damage") ? tag.m_128459_("damage") : 2.0;
        crit = tag.m_128471_("crit");
        f_36703_ = tag.m_128471_("inGround");
        pierceLevel = tag.m_128451_("PierceLevel");
        f_36705_ = Pickup.values()[Math.min(2, Math.max(0, tag.m_128451_("pickup")))];
    }
}
