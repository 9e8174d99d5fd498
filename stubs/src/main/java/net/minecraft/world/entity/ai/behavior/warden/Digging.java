// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Digging.
package net.minecraft.world.entity.ai.behavior.warden;

import com.google.common.collect.ImmutableMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.monster.warden.Warden;

/** The warden digs back into the ground: when the behaviour ends, the warden is removed. */
public class Digging<E extends Warden> extends Behavior<E> {
    public Digging(int duration) {
        super(ImmutableMap.of(MemoryModuleType.f_26372_, MemoryStatus.VALUE_ABSENT), duration);
    }

    @Override
    protected boolean m_6737_(ServerLevel level, E warden, long gameTime) { return true; }

    @Override
    protected void m_6732_(ServerLevel level, E warden, long gameTime) { warden.m_146870_(); }
}
