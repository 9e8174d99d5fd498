// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): CraftingRecipe.
package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;

/** Matched against a crafting grid (a CraftingContainer); typed on Container so the mod's raw overrides fit. */
public interface CraftingRecipe extends Recipe<Container> {
    @Override default RecipeType<?> m_6671_() { return RecipeType.f_44107_; }
}
