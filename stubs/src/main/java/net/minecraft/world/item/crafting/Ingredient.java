// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Ingredient.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.IIngredientSerializer;

public class Ingredient implements Predicate<ItemStack> {

    private final Value[] values;
    private ItemStack[] stacks;

    protected Ingredient(Stream<? extends Value> values) { this.values = values.toArray(Value[]::new); }

    /** fromValues */
    public static Ingredient m_43938_(Stream<? extends Value> values) { return new Ingredient(values); }
    /** of(ItemLike...) */
    public static Ingredient m_43929_(ItemLike... items) { return m_43927_(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new)); }
    /** of(ItemStack...) */
    public static Ingredient m_43927_(ItemStack... stacks) { return new Ingredient(Arrays.stream(stacks).filter(s -> !s.m_41619_()).map(ItemValue::new)); }
    /** fromJson */
    public static Ingredient m_43917_(JsonElement json) { return CraftingHelper.getIngredient(json, false); }

    /** Forge: an ingredient matching what any of the given ones match. */
    public static Ingredient merge(Collection<Ingredient> parts) {
        List<Value> all = new ArrayList<>();
        for (Ingredient p : parts) all.addAll(Arrays.asList(p.values));
        return new Ingredient(all.stream()) {
            @Override public boolean test(ItemStack stack) { return parts.stream().anyMatch(p -> p.test(stack)); }
            @Override public boolean isSimple() { return parts.stream().allMatch(Ingredient::isSimple); }
        };
    }

    /** getItems */
    public ItemStack[] m_43908_() {
        if (stacks == null) stacks = Arrays.stream(values).flatMap(v -> v.m_6223_().stream()).distinct().toArray(ItemStack[]::new);
        return stacks;
    }

    /** Matches a stack of any listed item; the empty ingredient matches only the empty stack. */
    @Override public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (m_43947_()) return stack.m_41619_();
        for (ItemStack s : m_43908_()) if (stack.m_150930_(s.m_41720_())) return true;
        return false;
    }

    /** isEmpty */
    public boolean m_43947_() { return values.length == 0; }

    /** Forge: true when matching depends on the item alone. */
    public boolean isSimple() { return true; }

    /** Forge: the serializer of this ingredient type (none for the plain item/tag kind here). */
    public IIngredientSerializer<? extends Ingredient> getSerializer() { return null; }

    public interface Value {
        /** getItems */
        Collection<ItemStack> m_6223_();
    }

    public static class ItemValue implements Value {
        private final ItemStack item;

        public ItemValue(ItemStack item) { this.item = item; }

        @Override public Collection<ItemStack> m_6223_() { return Collections.singleton(item); }
    }

    /** A tag entry; no item tags are loaded in this stand-in, so it lists nothing. */
    public static class TagValue implements Value {

        public TagValue(ResourceLocation tag) { }

        @Override public Collection<ItemStack> m_6223_() { return Collections.emptyList(); }
    }
}
