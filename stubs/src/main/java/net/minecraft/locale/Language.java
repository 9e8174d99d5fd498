// Stand-in for Minecraft 1.20.1 (not served by any registry): Language, the English strings of every assets/<ns>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

public class Language {
    private static Map<String, String> strings;

    /** getOrDefault: the English text of a translation key; a key no file has stays the key. */
    public static synchronized String getOrDefault(String key) {
        if (strings == null) {
            strings = new HashMap<>();
            MinecraftServer.listJson("assets", "lang").forEach((id, json) -> {
                if (id.m_135815_().equals("en_us")) json.entrySet().forEach(e -> strings.put(e.getKey(), e.getValue().getAsString()));
            });
        }
        return strings.getOrDefault(key, key);
    }
}
