// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): DataFixerUpper's Dynamic (only holds a value: the brain is not serialized here).
package com.mojang.serialization;

public class Dynamic<T> {
    private final Object ops;
    private final T value;
    public Dynamic(Object ops, T value) { this.ops = ops; this.value = value; }
    public Dynamic(T value) { this(null, value); }
    public T getValue() { return value; }
    public Object getOps() { return ops; }
}
