/*
 * Registers the serializer for the Almighty Sword activation crafting recipe. A recipe JSON whose
 * type is itemattributes:almighty_sword_activation is read through it.
 */
package com.brimeren.mod;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Recipe serializers for ItemAttributes.
 */
public final class ModRecipeSerializers {

    private ModRecipeSerializers() {}

    /**
     * SimpleCraftingRecipeSerializer reads no ingredients or result from JSON, only the crafting
     * book category. It passes the id and category to AlmightySwordActivationRecipe::new, so
     * matching and output come entirely from that class.
     */
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
        DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "itemattributes");

    // ════════════════════════════════════════════════════════════════
    // ALMIGHTY SWORD SERIALIZERS
    // ════════════════════════════════════════════════════════════════
    public static final RegistryObject<RecipeSerializer<AlmightySwordActivationRecipe>> ALMIGHTY_SWORD_ACTIVATION =
            RECIPE_SERIALIZERS.register("almighty_sword_activation",
                    () -> new SimpleCraftingRecipeSerializer<>(AlmightySwordActivationRecipe::new));

}
