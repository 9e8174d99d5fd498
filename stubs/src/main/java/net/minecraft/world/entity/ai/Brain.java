// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Brain.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.schedule.Activity;

/**
 * Memories (optionally expiring after a number of brain ticks) and behaviours grouped by priority and
 * activity. Each tick: memories age and expire, stopped behaviours of active activities try to start
 * (priority order), then running behaviours tick or stop.
 */
public class Brain<E extends LivingEntity> {
    private static final class Memory {
        final Object value;
        long ttl;
        Memory(Object value, long ttl) { this.value = value; this.ttl = ttl; }
    }

    private final Map<MemoryModuleType<?>, Memory> memories = new HashMap<>();
    /** Read by name through reflection by mods; keep the name and shape. */
    private final Map<Integer, Map<Activity, Set<BehaviorControl<? super E>>>> availableBehaviorsByPriority = new TreeMap<>();
    private final Set<Activity> activeActivities = new HashSet<>();

    /** getMemory */
    @SuppressWarnings("unchecked")
    public <U> Optional<U> m_21952_(MemoryModuleType<U> type) {
        Memory m = memories.get(type);
        return m == null ? Optional.empty() : Optional.of((U) m.value);
    }

    /** hasMemoryValue */
    public boolean m_21874_(MemoryModuleType<?> type) { return memories.containsKey(type); }

    /** setMemory (no expiry); null erases */
    public <U> void m_21879_(MemoryModuleType<U> type, U value) {
        if (value == null) memories.remove(type);
        else memories.put(type, new Memory(value, -1));
    }

    /** setMemoryWithExpiry: gone after ttl brain ticks */
    public <U> void m_21882_(MemoryModuleType<U> type, U value, long ttl) {
        if (value == null) memories.remove(type);
        else memories.put(type, new Memory(value, ttl));
    }

    /** checkMemory: REGISTERED always holds (every memory type is known to every brain here). */
    public boolean m_21876_(MemoryModuleType<?> type, MemoryStatus status) {
        return switch (status) {
            case VALUE_PRESENT -> m_21874_(type);
            case VALUE_ABSENT -> !m_21874_(type);
            case REGISTERED -> true;
        };
    }

    @SafeVarargs
    public final void addActivity(Activity activity, int priority, BehaviorControl<? super E>... behaviours) {
        Set<BehaviorControl<? super E>> set = availableBehaviorsByPriority
                .computeIfAbsent(priority, p -> new HashMap<>())
                .computeIfAbsent(activity, a -> new LinkedHashSet<>());
        for (BehaviorControl<? super E> b : behaviours) set.add(b);
    }

    /** setActiveActivityIfPossible: exactly this activity is active afterwards. */
    public void m_21889_(Activity activity) {
        activeActivities.clear();
        activeActivities.add(activity);
    }

    /** tick */
    public void m_21865_(ServerLevel level, E owner) {
        for (Iterator<Memory> it = memories.values().iterator(); it.hasNext(); ) {
            Memory m = it.next();
            if (m.ttl >= 0 && --m.ttl <= 0) it.remove();
        }
        long now = level.m_46467_();
        for (Map<Activity, Set<BehaviorControl<? super E>>> byActivity : availableBehaviorsByPriority.values()) {
            for (Map.Entry<Activity, Set<BehaviorControl<? super E>>> e : byActivity.entrySet()) {
                if (!activeActivities.contains(e.getKey())) continue;
                for (BehaviorControl<? super E> b : new java.util.ArrayList<>(e.getValue())) {
                    if (b.m_22536_() == Behavior.Status.STOPPED) b.m_22554_(level, owner, now);
                }
            }
        }
        for (Map<Activity, Set<BehaviorControl<? super E>>> byActivity : availableBehaviorsByPriority.values()) {
            for (Set<BehaviorControl<? super E>> set : byActivity.values()) {
                for (BehaviorControl<? super E> b : new java.util.ArrayList<>(set)) {
                    if (b.m_22536_() == Behavior.Status.RUNNING) b.m_22558_(level, owner, now);
                }
            }
        }
    }
}
