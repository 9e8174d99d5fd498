// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Behavior.
package net.minecraft.world.entity.ai.behavior;

import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

/**
 * A brain behaviour: starts when every entry memory condition holds and checkExtraStartConditions
 * agrees; then ticks until canStillUse fails or its duration (game ticks) is over; then stops.
 */
public abstract class Behavior<E extends LivingEntity> implements BehaviorControl<E> {
    public enum Status { STOPPED, RUNNING }

    protected final Map<MemoryModuleType<?>, MemoryStatus> f_22522_;
    private final int minDuration, maxDuration;
    private Status status = Status.STOPPED;
    private long endTimestamp;

    public Behavior(Map<MemoryModuleType<?>, MemoryStatus> entryCondition, int duration) {
        this(entryCondition, duration, duration);
    }

    public Behavior(Map<MemoryModuleType<?>, MemoryStatus> entryCondition, int minDuration, int maxDuration) {
        this.f_22522_ = entryCondition;
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
    }

    @Override
    public Status m_22536_() { return status; }

    @Override
    public final boolean m_22554_(ServerLevel level, E owner, long gameTime) {
        Brain<?> brain = owner.m_6274_();
        for (Map.Entry<MemoryModuleType<?>, MemoryStatus> e : f_22522_.entrySet()) {
            if (!brain.m_21876_(e.getKey(), e.getValue())) return false;
        }
        if (!this.m_6114_(level, owner)) return false;
        status = Status.RUNNING;
        // When the two durations are equal, no random number is drawn, whereas Minecraft always
        // draws one with a bound of 1, so the level's random sequence can drift from the game's.
        int span = maxDuration - minDuration;
        endTimestamp = gameTime + minDuration + (span > 0 ? level.f_46441_.m_188503_(span + 1) : 0);
        this.m_6735_(level, owner, gameTime);
        return true;
    }

    @Override
    public final void m_22558_(ServerLevel level, E owner, long gameTime) {
        if (!this.m_7773_(gameTime) && this.m_6737_(level, owner, gameTime)) this.m_6725_(level, owner, gameTime);
        else this.m_22562_(level, owner, gameTime);
    }

    @Override
    public final void m_22562_(ServerLevel level, E owner, long gameTime) {
        status = Status.STOPPED;
        this.m_6732_(level, owner, gameTime);
    }

    /** checkExtraStartConditions */
    protected boolean m_6114_(ServerLevel level, E owner) { return true; }

    /** canStillUse */
    protected boolean m_6737_(ServerLevel level, E owner, long gameTime) { return false; }

    /** timedOut */
    protected boolean m_7773_(long gameTime) { return gameTime > endTimestamp; }

    /** start */
    protected void m_6735_(ServerLevel level, E owner, long gameTime) {}

    /** tick */
    protected void m_6725_(ServerLevel level, E owner, long gameTime) {}

    /** stop */
    protected void m_6732_(ServerLevel level, E owner, long gameTime) {}
}
