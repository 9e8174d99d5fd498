// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): SimpleCraftingRecipeSerializer.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;

public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {
    private final Factory<T> constructor;

    public SimpleCraftingRecipeSerializer(Factory<T> constructor) { this.constructor = constructor; }

    /** The JSON carries only an optional "category" (default misc). */
    @Override public T m_6729_(ResourceLocation id, JsonObject json) {
        String name = json.has("category") ? json.get("category").getAsString() : "misc";
        CraftingBookCategory category = CraftingBookCategory.MISC;
        // Matches case-insensitively here, unlike Minecraft's exact lowercase name lookup; an
        // unknown name stays misc in both.
        for (CraftingBookCategory c : CraftingBookCategory.values()) if (c.name().equalsIgnoreCase(name)) category = c;
        return constructor.m_247306_(id, category);
    }

    @FunctionalInterface
    public interface Factory<T extends CraftingRecipe> {
        /** create */
        T m_247306_(ResourceLocation id, CraftingBookCategory category);
    }
}
