// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Warden.
package net.minecraft.world.entity.monster.warden;

import com.google.common.collect.ImmutableMap;
import com.mojang.serialization.Dynamic;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.warden.Digging;
import net.minecraft.world.entity.ai.behavior.warden.SonicBoom;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.level.Level;

/**
 * Brain-driven monster. Its brain holds DIG (priority 1: Digging) and FIGHT (priority 10: SonicBoom and
 * a melee hit). Each AI step the mob's target is mirrored into the ATTACK_TARGET memory, FIGHT is
 * active while there is one (IDLE otherwise), and the brain ticks.
 */
public class Warden extends Monster {
    public Warden(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 5;
    }

    /** createAttributes */
    public static AttributeSupplier.Builder m_219463_() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 500.0).m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22278_, 1.0).m_22268_(Attributes.f_22282_, 1.5).m_22268_(Attributes.f_22281_, 30.0);
    }

    /** makeBrain */
    @Override
    protected Brain<?> m_8075_(Dynamic<?> dynamic) {
        Brain<Warden> brain = new Brain<>();
        brain.addActivity(Activity.f_219853_, 1, new Digging<>(100));
        brain.addActivity(Activity.f_37988_, 10, new SonicBoom(), new MeleeHit());
        brain.m_21889_(Activity.f_37979_);
        return brain;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void m_8024_() {
        Brain<Warden> brain = (Brain<Warden>) this.m_6274_();
        LivingEntity target = this.m_5448_();
        brain.m_21879_(MemoryModuleType.f_26372_, target);
        brain.m_21889_(target != null ? Activity.f_37988_ : Activity.f_37979_);
        if (this.m_9236_() instanceof ServerLevel level) brain.m_21865_(level, this);
    }

    /** Hits the attack target once it is within reach, then waits 18 ticks (ATTACK_COOLING_DOWN). */
    private static final class MeleeHit extends Behavior<Warden> {
        MeleeHit() {
            super(ImmutableMap.of(MemoryModuleType.f_26372_, MemoryStatus.VALUE_PRESENT,
                    MemoryModuleType.f_26373_, MemoryStatus.VALUE_ABSENT), 1);
        }

        @Override
        protected boolean m_6114_(ServerLevel level, Warden warden) {
            LivingEntity t = warden.m_6274_().m_21952_(MemoryModuleType.f_26372_).orElse(null);
            double reach = warden.m_20205_() * 2.0;
            return t != null && warden.m_20280_(t) <= reach * reach + t.m_20205_();
        }

        @Override
        protected void m_6735_(ServerLevel level, Warden warden, long gameTime) {
            warden.m_6274_().m_21952_(MemoryModuleType.f_26372_).ifPresent(warden::m_7327_);
            warden.m_6274_().m_21882_(MemoryModuleType.f_26373_, true, 18L);
        }
    }
}
