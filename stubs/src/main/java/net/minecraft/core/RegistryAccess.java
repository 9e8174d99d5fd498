// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): RegistryAccess (answers from BuiltInRegistries; empty registries for what does not exist here).
package net.minecraft.core;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    /** the one registry access (answers from BuiltInRegistries; EMPTY is the same object) */
    public static final RegistryAccess INSTANCE = new RegistryAccess(), EMPTY = INSTANCE;
    private final Map<ResourceKey<?>, Registry<?>> extra = new ConcurrentHashMap<>();

    /** registryOrThrow */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        for (Field f : BuiltInRegistries.class.getFields()) {
            try {
                if (f.get(null) instanceof Registry r && r.key() == key) return r;
            } catch (IllegalAccessException ignored) { }
        }
        return (Registry<E>) extra.computeIfAbsent(key, k -> new Registry((ResourceKey) k));
    }
}
