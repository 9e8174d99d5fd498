// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): DataFixerUpper's Dynamic (holds nothing: the brain is not serialized here).
package com.mojang.serialization;

public class Dynamic<T> {
}
