// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): LootTable.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

/** Pools rolled in order. */
public class LootTable {
    private final List<LootPool> pools = new ArrayList<>();

    /** Forge: addPool */
    public void addPool(LootPool pool) { pools.add(pool); }
    public List<LootPool> pools() { return pools; }

    /** getRandomItems */
    public List<ItemStack> m_287195_(LootParams params) {
        List<ItemStack> out = new ArrayList<>();
        for (LootPool p : pools) p.roll(params, out);
        return out;
    }
}
