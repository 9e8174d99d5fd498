// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): RegistryObject (a value filled when the registry event fires).
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final Registry<? super T> registry;
    private T value;

    RegistryObject(ResourceLocation name, Registry<? super T> registry) {
        this.name = name;
        this.registry = registry;
    }

    /** A reference to an entry of a registry, looked up now (and again when the loader fills registries). */
    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) {
        RegistryObject<U> ro = new RegistryObject<>(name, registry.registry());
        ro.updateReference();
        return ro;
    }

    @SuppressWarnings("unchecked")
    void updateReference() { value = (T) registry.get(name); }

    /** Throws NullPointerException while the entry is not registered (before the loader fired the registry events). */
    @Override
    public T get() { return Objects.requireNonNull(value, () -> "Registry Object not present: " + name); }

    public ResourceLocation getId() { return name; }

    @Override public String toString() { return "RegistryObject[" + name + "]"; }
}
