// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Projectile.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** setOwner */
    public void m_5602_(Entity owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    /** getOwner: the owner entity, looked up by UUID in a server level after loading. */
    public Entity m_19749_() {
        if (cachedOwner == null && ownerUUID != null && this.m_9236_() instanceof ServerLevel level) {
            cachedOwner = level.m_8791_(ownerUUID);
        }
        return cachedOwner;
    }

    /** shoot: direction (normalized, spread by inaccuracy) times velocity becomes the motion; rotation follows. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        double spread = 0.0172275 * inaccuracy;
        Vec3 dir = new Vec3(x, y, z).m_82541_().m_82520_(triangle(spread), triangle(spread), triangle(spread)).m_82490_(velocity);
        this.m_20256_(dir);
        double horizontal = Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_);
        this.m_146922_((float) Math.toDegrees(Math.atan2(dir.f_82479_, dir.f_82481_)));
        this.m_146926_((float) Math.toDegrees(Math.atan2(dir.f_82480_, horizontal)));
    }

    private double triangle(double spread) {
        return spread == 0 ? 0 : (this.m_217043_().m_188500_() - this.m_217043_().m_188500_()) * spread;
    }

    /** shootFromRotation: aims along the shooter's pitch/yaw (degrees). */
    public void m_37251_(Entity shooter, float xRot, float yRot, float zRotOffset, float velocity, float inaccuracy) {
        double rx = Math.toRadians(xRot), ry = Math.toRadians(yRot), rxz = Math.toRadians(xRot + zRotOffset);
        this.m_6686_(-Math.sin(ry) * Math.cos(rx), -Math.sin(rxz), Math.cos(ry) * Math.cos(rx), velocity, inaccuracy);
    }

    /** canHitEntity: alive, not a spectator, not the owner. */
    protected boolean m_5603_(Entity target) {
        return target.m_6084_() && !target.m_5833_() && target != this.m_19749_();
    }

    /** onHit: dispatches to onHitEntity / onHitBlock. */
    protected void m_6532_(HitResult hit) {
        if (hit.m_6662_() == HitResult.Type.ENTITY) this.m_5790_((EntityHitResult) hit);
        else if (hit.m_6662_() == HitResult.Type.BLOCK) this.m_8060_((BlockHitResult) hit);
    }

    /** onHitEntity */
    protected void m_5790_(EntityHitResult hit) {}

    /** onHitBlock */
    protected void m_8060_(BlockHitResult hit) {}

    /**
     * One tick of flight for the projectiles this stand-in moves itself: hit test along this tick's
     * motion, ProjectileImpactEvent (a cancelled event skips the hit), onHit, then (unless removed or
     * stopped) move by the motion, apply 0.99 drag and the given gravity.
     */
    protected void flyStep(double gravity) {
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS && !MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit))) {
            this.m_6532_(hit);
        }
        if (!this.m_6084_() || this.stopped()) return;
        Vec3 pos = this.m_20182_(), motion = this.m_20184_();
        this.m_6034_(pos.f_82479_ + motion.f_82479_, pos.f_82480_ + motion.f_82480_, pos.f_82481_ + motion.f_82481_);
        this.m_20256_(motion.m_82490_(0.99).m_82520_(0.0, -gravity, 0.0));
    }

    /** True once the projectile rests (an arrow stuck in a block). */
    protected boolean stopped() { return false; }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) tag.m_128359_("Owner", ownerUUID.toString());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Owner")) {
            ownerUUID = UUID.fromString(tag.m_128461_("Owner"));
            cachedOwner = null;
        }
    }
}
