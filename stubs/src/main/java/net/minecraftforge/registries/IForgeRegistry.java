// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): IForgeRegistry (a Forge-style view of a vanilla registry).
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class IForgeRegistry<T> {
    private final Registry<T> registry;

    IForgeRegistry(Registry<T> registry) { this.registry = registry; }

    /** The BuiltInRegistries registry behind this view. */
    public Registry<T> registry() { return registry; }

    public ResourceKey<? extends Registry<T>> getRegistryKey() { return registry.key(); }

    public T getValue(ResourceLocation key) { return registry.get(key); }

    public ResourceLocation getKey(T value) { return registry.getKey(value); }
}
