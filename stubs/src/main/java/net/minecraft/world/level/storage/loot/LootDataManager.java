// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): LootDataManager.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;

/** Loot tables by id; a table is built (empty: no vanilla data here) when first asked, then LootTableLoadEvent lets mods add pools. */
public class LootDataManager {
    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    /** getLootTable */
    public LootTable m_278676_(ResourceLocation id) {
        LootTable t = tables.get(id);
        if (t == null) {
            t = new LootTable();
            tables.put(id, t);
            MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(id, t));
        }
        return t;
    }
}
