// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): EntityDataSerializer (here only a type marker).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** createAccessor */
    default EntityDataAccessor<T> m_135021_(int id) { return new EntityDataAccessor<>(id, this); }
}
