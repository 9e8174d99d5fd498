// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): SmeltingRecipe (input -> output).
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SmeltingRecipe implements Recipe<Container> {
    private final Ingredient input;
    private final ItemStack result;

    public SmeltingRecipe(ResourceLocation id, Ingredient input, ItemStack result) {
        this.input = input;
        this.result = result;
    }

    @Override public boolean m_5818_(Container container, Level level) { return input.test(container.m_8020_(0)); }
    @Override public ItemStack m_5874_(Container container, RegistryAccess access) { return result.m_41777_(); }
    @Override public boolean m_8004_(int width, int height) { return true; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return result; }
    /** Smelting recipes are built in here, not read through a serializer. */
    @Override public RecipeSerializer<?> m_7707_() { return null; }
    @Override public RecipeType<?> m_6671_() { return RecipeType.f_44108_; }
}
