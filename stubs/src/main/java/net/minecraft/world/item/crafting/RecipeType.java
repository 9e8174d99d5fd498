// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): RecipeType.
package net.minecraft.world.item.crafting;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    /** CRAFTING */
    RecipeType<CraftingRecipe> f_44107_ = m_44119_("crafting");
    /** SMELTING */
    RecipeType<SmeltingRecipe> f_44108_ = m_44119_("smelting");

    /** register */
    static <T extends Recipe<?>> RecipeType<T> m_44119_(String name) {
        return BuiltInRegistries.RECIPE_TYPE.register(new ResourceLocation(name), new RecipeType<T>() {
            @Override public String toString() { return name; }
        });
    }
}
