// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): LootDataManager.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;

/**
 * Loot tables by id, built when first asked: from data/<ns>/loot_tables/<path>.json on the classpath (pools of
 * `minecraft:item` entries with `minecraft:random_chance` conditions), else empty (no vanilla data here); then
 * LootTableLoadEvent lets mods add pools.
 */
public class LootDataManager {
    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    /** getLootTable */
    public LootTable m_278676_(ResourceLocation id) {
        // Vanilla loads every table on data reload and fires the Forge event then; here a table is
        // read and the event posted on its first lookup, and a missing file caches an empty table.
        LootTable t = tables.get(id);
        if (t == null) {
            t = read(id);
            tables.put(id, t);
            MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(id, t));
        }
        return t;
    }

    private static LootTable read(ResourceLocation id) {
        LootTable table = new LootTable();
        String file = "data/" + id.m_135827_() + "/loot_tables/" + id.m_135815_() + ".json";
        try (InputStream in = LootDataManager.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) return table;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            if (!json.has("pools")) return table;
            for (JsonElement p : json.getAsJsonArray("pools")) {
                JsonObject pool = p.getAsJsonObject();
                LootPool.Builder builder = LootPool.m_79043_();
                for (JsonElement e : pool.getAsJsonArray("entries")) {
                    JsonObject entry = e.getAsJsonObject();
                    Item item = BuiltInRegistries.ITEM.get(new ResourceLocation(entry.get("name").getAsString()));
                    if (!"minecraft:item".equals(entry.get("type").getAsString()) || item == null)
                        throw new JsonParseException(file + ": unsupported entry " + entry);
                    builder.m_79076_(LootItem.m_79579_(item));
                }
                if (pool.has("conditions")) for (JsonElement c : pool.getAsJsonArray("conditions")) {
                    JsonObject condition = c.getAsJsonObject();
                    if (!"minecraft:random_chance".equals(condition.get("condition").getAsString()))
                        throw new JsonParseException(file + ": unsupported condition " + condition);
                    builder.m_79080_(LootItemRandomChanceCondition.m_81927_(condition.get("chance").getAsFloat()));
                }
                LootPool built = builder.m_79082_();
                // Vanilla tests a pool's conditions once for all its rolls and allows number
                // providers; here each repeated copy tests them again, and rolls must be a plain
                // integer.
                int rolls = pool.has("rolls") ? pool.get("rolls").getAsInt() : 1;
                for (int i = 0; i < rolls; i++) table.addPool(built); // a pool rolls once each time it is listed
            }
            return table;
        } catch (IOException e) {
            throw new UncheckedIOException(file, e);
        }
    }
}
