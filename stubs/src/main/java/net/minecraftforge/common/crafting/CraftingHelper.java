// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): CraftingHelper (ingredient types).
package net.minecraftforge.common.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class CraftingHelper {
    private static final Map<ResourceLocation, IIngredientSerializer<?>> INGREDIENTS = new ConcurrentHashMap<>();

    /** Registers an ingredient type: a JSON ingredient with "type": id is parsed by it. */
    public static <T extends Ingredient> IIngredientSerializer<T> register(ResourceLocation id, IIngredientSerializer<T> serializer) {
        if (INGREDIENTS.containsKey(id)) throw new IllegalStateException("Duplicate recipe ingredient serializer: " + id);
        // Only the id is checked for duplicates; Forge also rejects one serializer registered
        // under a second id.
        INGREDIENTS.put(id, serializer);
        return serializer;
    }

    /** getIngredient: an array is any of its entries; {"type": id, ...} goes to the registered type; else {"item": id} or {"tag": id}. */
    public static Ingredient getIngredient(JsonElement json, boolean allowEmpty) {
        if (json == null || json.isJsonNull()) throw new JsonSyntaxException("Json cannot be null");
        if (json.isJsonArray()) {
            List<Ingredient> parts = new ArrayList<>();
            for (JsonElement e : (JsonArray) json) parts.add(getIngredient(e, false));
            if (parts.isEmpty() && !allowEmpty) throw new JsonSyntaxException("Item array cannot be empty, at least one item must be defined");
            // Every part goes through Ingredient.merge; Forge merges only plain item and tag parts
            // this way and joins custom-type parts with them in a CompoundIngredient.
            return Ingredient.merge(parts);
        }
        if (!json.isJsonObject()) throw new JsonSyntaxException("Expected ingredient to be an object or array of objects");
        JsonObject obj = json.getAsJsonObject();
        if (obj.has("type")) {
            ResourceLocation type = new ResourceLocation(obj.get("type").getAsString());
            IIngredientSerializer<?> serializer = INGREDIENTS.get(type);
            if (serializer == null) throw new JsonSyntaxException("Unknown ingredient type: " + type);
            return serializer.parse(obj);
        }
        if (obj.has("item") && obj.has("tag")) throw new JsonSyntaxException("An ingredient entry is either a tag or an item, not both");
        if (obj.has("item")) {
            ResourceLocation id = new ResourceLocation(obj.get("item").getAsString());
            Item item = BuiltInRegistries.ITEM.get(id);
            if (item == null) throw new JsonSyntaxException("Unknown item '" + id + "'");
            return Ingredient.m_43927_(new ItemStack(item));
        }
        if (obj.has("tag")) return Ingredient.m_43938_(Stream.of(new Ingredient.TagValue(new ResourceLocation(obj.get("tag").getAsString()))));
        throw new JsonSyntaxException("An ingredient entry needs either a tag or an item");
    }
}
