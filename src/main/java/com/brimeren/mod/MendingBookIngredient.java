package com.brimeren.mod;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.common.crafting.IIngredientSerializer;

/**
 * Accepts only the item given to the parent whose enchantment map holds Enchantments.f_44962_.
 * There is one shared instance.
 */
public class MendingBookIngredient extends Ingredient {

    public static final MendingBookIngredient INSTANCE = new MendingBookIngredient();

    private MendingBookIngredient() {
        // Initialize the parent class with the required argument.
        // We provide a single item value containing the base enchanted book item.
        super(Stream.of(new ItemValue(new ItemStack(Items.f_42690_))));
    }

    @Override
    public boolean test(ItemStack stack) {
        // A null stack or any other item fails before enchantments are read. Any level of the
        // enchantment passes.
        if (stack != null && stack.m_150930_(Items.f_42690_)) {
            Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(stack);
            return enchantments.containsKey(Enchantments.f_44962_);
        }
        return false;
    }

    @Override
    public boolean isSimple() {
        return false;
    }

    @Override
    public IIngredientSerializer<? extends Ingredient> getSerializer() {
        // The serializer for this ingredient will return this exact instance.
        return Serializer.INSTANCE;
    }

    public static class Serializer implements IIngredientSerializer<MendingBookIngredient> {

        public static final Serializer INSTANCE = new Serializer();

        /**
         * Both parse methods return the same INSTANCE, so every recipe shares one object.
         */
        @Override
        public MendingBookIngredient parse(JsonObject json) {
            // We ignore the JSON and simply return our single, static instance.
            return MendingBookIngredient.INSTANCE;
        }

        @Override
        public MendingBookIngredient parse(FriendlyByteBuf buffer) {
            // This is called when reading the recipe from a network packet.
            return MendingBookIngredient.INSTANCE;
        }

        /**
         * Nothing is written here, and the buffer parse reads nothing, so the two stay in step.
         * Adding data to one side needs the same change on the other.
         */
        @Override
        public void write(FriendlyByteBuf buf, MendingBookIngredient ingredient) {
            // This is called when sending the recipe to the client.
            // Since our ingredient has no configurable data, there is nothing to write.
        }
    }
}
