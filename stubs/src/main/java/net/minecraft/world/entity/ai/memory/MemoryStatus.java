// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): MemoryStatus.
package net.minecraft.world.entity.ai.memory;

public enum MemoryStatus {
    VALUE_PRESENT, VALUE_ABSENT, REGISTERED
}
