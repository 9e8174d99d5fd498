// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ServerAdvancementManager.
package net.minecraft.server;

import com.google.gson.JsonArray;
import java.util.*;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

/** Advancements loaded from data/<ns>/advancements/<name>.json on the classpath: criteria names and requirements. */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    public ServerAdvancementManager() {
        // Only criteria names and requirements are read here; display, parent and rewards are not
        // loaded, unlike the game, which loads those too.
        MinecraftServer.listData("advancements").forEach((id, json) -> {
            Set<String> criteria = json.has("criteria") ? new LinkedHashSet<>(json.getAsJsonObject("criteria").keySet()) : new LinkedHashSet<>();
            String[][] req;
            if (json.has("requirements")) {
                JsonArray outer = json.getAsJsonArray("requirements");
                req = new String[outer.size()][];
                for (int i = 0; i < outer.size(); i++) {
                    JsonArray inner = outer.get(i).getAsJsonArray();
                    req[i] = new String[inner.size()];
                    for (int j = 0; j < inner.size(); j++) req[i][j] = inner.get(j).getAsString();
                }
            } else {
                req = new String[criteria.size()][];
                int i = 0;
                for (String c : criteria) req[i++] = new String[] {c};
            }
            advancements.put(id, new Advancement(id, criteria, req));
        });
    }

    /** getAdvancement (null when unknown) */
    public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }
}
