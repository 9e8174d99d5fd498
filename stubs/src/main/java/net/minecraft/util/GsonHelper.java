// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): GsonHelper.
package net.minecraft.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

public class GsonHelper {
    /** getAsString(obj, key): throws when missing or not a string */
    public static String m_13906_(JsonObject o, String key) {
        if (!o.has(key)) throw new JsonSyntaxException("Missing " + key + ", expected to find a string");
        if (!o.get(key).isJsonPrimitive() || !o.getAsJsonPrimitive(key).isString())
            throw new JsonSyntaxException("Expected " + key + " to be a string, was " + o.get(key));
        return o.get(key).getAsString();
    }
    /** getAsInt(obj, key, fallback) */
    public static int m_13824_(JsonObject o, String key, int fallback) {
        if (!o.has(key)) return fallback;
        if (!o.get(key).isJsonPrimitive() || !o.getAsJsonPrimitive(key).isNumber())
            throw new JsonParseException("Expected " + key + " to be a Int, was " + o.get(key));
        return o.get(key).getAsInt();
    }
}
