// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): EntityDataAccessor.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
