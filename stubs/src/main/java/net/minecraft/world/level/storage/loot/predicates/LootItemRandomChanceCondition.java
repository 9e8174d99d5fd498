// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): LootItemRandomChanceCondition.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.world.level.storage.loot.LootParams;

/** Passes with the given probability. */
public class LootItemRandomChanceCondition {
    public final float probability;
    private LootItemRandomChanceCondition(float p) { probability = p; }

    /** randomChance */
    public static LootItemRandomChanceCondition m_81927_(float p) { return new LootItemRandomChanceCondition(p); }
    public boolean test(LootParams params) { return params.random().m_188501_() < probability; }
}
