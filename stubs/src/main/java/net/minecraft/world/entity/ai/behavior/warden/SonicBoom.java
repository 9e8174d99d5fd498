// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): SonicBoom.
package net.minecraft.world.entity.ai.behavior.warden;

import com.google.common.collect.ImmutableMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.monster.warden.Warden;

/** The warden's ranged attack: 34 ticks after starting, 10 damage to a target within 15 (xz) / 20 (y); 40 ticks cooldown. */
public class SonicBoom extends Behavior<Warden> {
    private long fireAt;

    public SonicBoom() {
        super(ImmutableMap.of(MemoryModuleType.f_26372_, MemoryStatus.VALUE_PRESENT,
                MemoryModuleType.f_217775_, MemoryStatus.VALUE_ABSENT), 60);
    }

    @Override
    protected boolean m_6114_(ServerLevel level, Warden warden) {
        return warden.m_6274_().m_21952_(MemoryModuleType.f_26372_).filter(t -> warden.m_216992_(t, 15.0, 20.0)).isPresent();
    }

    @Override
    protected boolean m_6737_(ServerLevel level, Warden warden, long gameTime) { return true; }

    @Override
    protected void m_6735_(ServerLevel level, Warden warden, long gameTime) {
        fireAt = gameTime + 34;
        warden.m_6274_().m_21882_(MemoryModuleType.f_26373_, true, 60L);
    }

    @Override
    protected void m_6725_(ServerLevel level, Warden warden, long gameTime) {
        if (gameTime != fireAt) return;
        // Only the damage is applied, whereas Minecraft also checks that the warden can still
        // target the victim, pushes it back scaled by its knockback resistance, and shows
        // particles and sound.
        warden.m_6274_().m_21952_(MemoryModuleType.f_26372_).filter(t -> warden.m_216992_(t, 15.0, 20.0))
                .ifPresent(t -> t.m_6469_(level.m_269111_().m_269285_(warden), 10.0F));
    }

    @Override
    protected void m_6732_(ServerLevel level, Warden warden, long gameTime) {
        warden.m_6274_().m_21882_(MemoryModuleType.f_217775_, Unit.INSTANCE, 40L);
    }
}
