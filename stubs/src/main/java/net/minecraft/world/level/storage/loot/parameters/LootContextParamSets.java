// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): LootContextParamSets.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSets {
    public static final LootContextParamSet f_81411_ = new LootContextParamSet();
    public static final LootContextParamSet BLOCK = new LootContextParamSet();
}
