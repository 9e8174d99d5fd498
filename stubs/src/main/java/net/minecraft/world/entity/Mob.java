// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Mob.
package net.minecraft.world.entity;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected int f_21364_;
    private final PathNavigation navigation = new PathNavigation();
    private final LookControl lookControl = new LookControl();
    private final Sensing sensing = new Sensing();
    private LivingEntity target;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (level != null && !level.f_46443_) this.m_8099_();
    }

    /** createMobAttributes. */
    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0).m_22268_(Attributes.f_22282_, 0.0);
    }

    /** registerGoals: subclasses add their goals; called once from the constructor on the server. */
    protected void m_8099_() {}

    public LivingEntity m_5448_() { return target; }

    /** setTarget: LivingChangeTargetEvent first; a cancelled event keeps the old target. */
    public void m_6710_(LivingEntity newTarget) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, newTarget);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        this.target = event.getNewTarget();
    }

    public boolean m_21525_() { return noAi; }
    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    public void m_21530_() { }
    public void m_21561_(boolean aggressive) { }
    public PathNavigation m_21573_() { return navigation; }
    public LookControl m_21563_() { return lookControl; }
    public Sensing m_21574_() { return sensing; }

    /** doHurtTarget: hits the target with this mob's ATTACK_DAMAGE as a mob attack. */
    public boolean m_7327_(Entity victim) {
        float damage = (float) this.m_21133_(Attributes.f_22281_);
        return victim.m_6469_(this.m_269291_().m_269333_(this), damage);
    }

    /** getAmbientSound: sounds are not played here. */
    protected SoundEvent m_7515_() { return null; }

    /** serverAiStep, called from LivingEntity.aiStep on the server: target goals, goals, then the custom step. */
    @Override
    protected void m_6140_() {
        if (noAi || !this.m_6084_()) return;
        if (target != null && !target.m_6084_()) this.m_6710_(null);
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        this.m_8024_();
    }

    /** customServerAiStep: brain-driven mobs tick their brain here. */
    protected void m_8024_() {}
}
