// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): CustomRecipe.
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public abstract class CustomRecipe implements CraftingRecipe {

    public CustomRecipe(ResourceLocation id, CraftingBookCategory category) {
    }

    /** The result depends on the grid, so there is no fixed one. */
    @Override public ItemStack m_8043_(RegistryAccess access) { return ItemStack.f_41583_; }
}
