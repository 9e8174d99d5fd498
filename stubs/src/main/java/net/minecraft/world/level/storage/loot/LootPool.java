// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): LootPool.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;

/** One roll: if every condition passes, one entry (uniformly) gives its item. */
public class LootPool {
    private final List<LootItem> entries;
    private final List<LootItemRandomChanceCondition> conditions;

    private LootPool(List<LootItem> entries, List<LootItemRandomChanceCondition> conditions) { this.entries = entries; this.conditions = conditions; }

    public void roll(LootParams params, List<ItemStack> out) {
        for (LootItemRandomChanceCondition c : conditions) if (!c.test(params)) return;
        // One roll and a uniform pick; Minecraft uses the pool's rolls and entry weights, whose
        // defaults (one roll, weight one) give the same.
        if (!entries.isEmpty()) out.add(entries.get(params.random().m_188503_(entries.size())).create());
    }

    /** lootPool */
    public static Builder m_79043_() { return new Builder(); }

    public static class Builder {
        private final List<LootItem> entries = new ArrayList<>();
        private final List<LootItemRandomChanceCondition> conditions = new ArrayList<>();
        /** add */
        public Builder m_79076_(LootItem entry) { entries.add(entry); return this; }
        /** when */
        public Builder m_79080_(LootItemRandomChanceCondition condition) { conditions.add(condition); return this; }
        /** build */
        public LootPool m_79082_() { return new LootPool(List.copyOf(entries), List.copyOf(conditions)); }
    }
}
