// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): LootContextParamSet.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSet {
}
