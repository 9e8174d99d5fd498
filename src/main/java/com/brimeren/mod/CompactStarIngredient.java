/*
 * Recipe ingredient that accepts one item only when its Compact star count is at least a minimum.
 * The constructor gives the base Ingredient a single display stack preset to that minimum, while
 * test does the real check on item identity and star count. The serializer builds instances from
 * recipe JSON and sends them over the network as the item id followed by minStars, read back in
 * the same order.
 */
package com.brimeren.mod;

import com.google.gson.JsonObject;

import java.util.stream.Stream;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.crafting.IIngredientSerializer;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Custom Forge ingredient for star-gated recipes: matches the given item with at
 * least {@code minStars} Compact stars.
 * JSON fields: "item" (item id) and "minStars" (defaults to 5).
 */
public class CompactStarIngredient extends Ingredient {

    private final Item item;
    private final int minStars;

    protected CompactStarIngredient(Item item, int minStars) {
        // The display stack serves as the shown example of a match; accepting or rejecting is left
        // to test.
        super(Stream.of(new Ingredient.ItemValue(displayStack(item, minStars))));
        this.item = item;
        this.minStars = minStars;
    }

    private static ItemStack displayStack(Item item, int stars) {
        ItemStack s = new ItemStack(item);
        com.brimeren.mod.CompactingUtil.setStars(s, stars);
        return s;
    }

    @Override
    public boolean test(ItemStack stack) {
        // Null or empty stacks never match, and the item must be the same instance as the one
        // given.
        if (stack == null || stack.m_41619_() || stack.m_41720_() != item) return false;
        return com.brimeren.mod.CompactingUtil.getStars(stack) >= minStars;
    }

    @Override
    public boolean isSimple() {
        // Returning false tells Forge that matching depends on more than the item type, so
        // item-only shortcuts are not used.
        return false;
    }

    @Override
    public IIngredientSerializer<? extends Ingredient> getSerializer() {
        return Serializer.INSTANCE;
    }

    public static class Serializer implements IIngredientSerializer<CompactStarIngredient> {

        public static final Serializer INSTANCE = new Serializer();

        @Override
        public CompactStarIngredient parse(JsonObject json) {
            String itemStr = GsonHelper.m_13906_(json, "item");
            // minStars defaults to 5 when the JSON leaves it out.
            int minStars = GsonHelper.m_13824_(json, "minStars", 5);
            // An unknown id fails recipe loading with an exception that names the id.
            Item itm = ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemStr));
            if (itm == null) {
                throw new IllegalArgumentException("Unknown item in compact_star ingredient: " + itemStr);
            }
            return new CompactStarIngredient(itm, minStars);
        }

        @Override
        public CompactStarIngredient parse(FriendlyByteBuf buf) {
            // Reads must follow the order of write: id string first, then minStars as a VarInt.
            Item itm = ForgeRegistries.ITEMS.getValue(new ResourceLocation(buf.m_130277_()));
            int minStars = buf.m_130242_();
            return new CompactStarIngredient(itm, minStars);
        }

        @Override
        public void write(FriendlyByteBuf buf, CompactStarIngredient ingredient) {
            buf.m_130070_(ForgeRegistries.ITEMS.getKey(ingredient.item).toString());
            buf.m_130130_(ingredient.minStars);
        }
    }
}
