// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): LootContextParam.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParam<T> {
}
