// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Holder.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    /** value */
    T m_203334_();
    /** is(ResourceKey) */
    boolean m_203565_(ResourceKey<T> key);
    /** unwrapKey */
    default Optional<ResourceKey<T>> m_203543_() { return Optional.empty(); }

    /** a holder of a value and its key (null: none) */
    static <T> Holder<T> of(T value, ResourceKey<T> key) {
        return new Holder<T>() {
            public T m_203334_() { return value; }
            public boolean m_203565_(ResourceKey<T> k) { return key != null && key.equals(k); }
            public Optional<ResourceKey<T>> m_203543_() { return Optional.ofNullable(key); }
        };
    }
}
