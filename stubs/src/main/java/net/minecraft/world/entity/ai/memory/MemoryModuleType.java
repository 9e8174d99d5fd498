// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): MemoryModuleType.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.util.Unit;
import net.minecraft.world.entity.LivingEntity;

/** A key into a Brain's memories; U is the remembered value's type. */
public class MemoryModuleType<U> {
    public static final MemoryModuleType<LivingEntity> f_26372_ = new MemoryModuleType<>("attack_target");
    public static final MemoryModuleType<Boolean> f_26373_ = new MemoryModuleType<>("attack_cooling_down");
    public static final MemoryModuleType<Unit> f_217775_ = new MemoryModuleType<>("sonic_boom_cooldown");
    public static final MemoryModuleType<Unit> f_217776_ = new MemoryModuleType<>("sonic_boom_sound_cooldown");
    public static final MemoryModuleType<Unit> f_217777_ = new MemoryModuleType<>("sonic_boom_sound_delay");

    private final String name;

    private MemoryModuleType(String name) { this.name = name; }

    @Override
    public String toString() { return "minecraft:" + name; }
}
