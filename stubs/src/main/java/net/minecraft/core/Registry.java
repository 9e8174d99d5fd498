// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Registry (a plain two-way map id <-> value).
package net.minecraft.core;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import java.util.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final String[] holderClasses;
    private boolean bootstrapped;
    private final BiMap<ResourceLocation, T> map = HashBiMap.create();
    private final List<T> order = new ArrayList<>();
    /** The entry that get (m_7745_) gives for an unknown id, as air in the item registry; null for none. */
    private ResourceLocation defaultKey;

    /** holderClasses: vanilla classes whose static init registers the minecraft: entries. */
    public Registry(ResourceKey<? extends Registry<T>> key, String... holderClasses) {
        this.key = key;
        this.holderClasses = holderClasses;
        this.bootstrapped = holderClasses.length == 0;
    }

    private void boot() {
        if (bootstrapped) return;
        bootstrapped = true;
        for (String c : holderClasses) {
            try { Class.forName(c, true, Registry.class.getClassLoader()); } catch (ClassNotFoundException ignored) { }
        }
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public Registry<T> withDefault(ResourceLocation id) { this.defaultKey = id; return this; }

    /**
     * A second value under an existing id replaces the first here and moves to the end of the
     * iteration order, and forcePut also drops any other id that held the same value; the game's
     * registry refuses a duplicate id.
     */
    public synchronized <V extends T> V register(ResourceLocation id, V value) {
        T old = map.get(id);
        if (old != null) order.remove(old);
        map.forcePut(id, value);
        order.add(value);
        return value;
    }

    public static <V, X extends V> X m_122965_(Registry<V> registry, ResourceLocation id, X value) { return registry.register(id, value); }

    public T get(ResourceLocation id) { boot(); return id == null ? null : map.get(id); }
    public ResourceLocation getKey(T value) { boot(); return map.inverse().get(value); }
    public Set<ResourceLocation> keySet() { boot(); return Collections.unmodifiableSet(map.keySet()); }
    @Override public Iterator<T> iterator() { boot(); return Collections.unmodifiableList(new ArrayList<>(order)).iterator(); }

    /** get */
    public T m_7745_(ResourceLocation id) { T value = get(id); return value == null && defaultKey != null ? get(defaultKey) : value; }
    /** containsKey */
    public boolean m_7804_(ResourceLocation id) { return keySet().contains(id); }
    /** getKey */
    public ResourceLocation m_7981_(T value) { return getKey(value); }
    /** getOptional */
    public Optional<T> m_6612_(ResourceLocation id) { return Optional.ofNullable(get(id)); }
    /** keySet */
    public Set<ResourceLocation> m_6566_() { return keySet(); }
}
