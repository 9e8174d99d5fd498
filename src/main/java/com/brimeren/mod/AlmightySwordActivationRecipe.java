package com.brimeren.mod;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * The fusion recipe: one inert Almighty Sword plus one Godfather-cored item. The result
 * is a copy of the sword carrying the sacrificed item as {@code PendingSacrifice} NBT;
 * {@link AlmightySwordActivationHandler} performs the actual activation.
 */
public class AlmightySwordActivationRecipe extends CustomRecipe {

    public AlmightySwordActivationRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    public boolean matches(CraftingContainer container, Level level) {
        return findMatch(container) != null;
    }

    public ItemStack assemble(CraftingContainer container, RegistryAccess registryAccess) {
        Match match = findMatch(container);
        if (match == null) {
            // No match gives the empty stack, leaving the output slot empty.
            return ItemStack.f_41583_;
        }
        // The sacrificed item travels on the result stack so the crafted-event handler
        // can consume or return it.
        ItemStack result = match.lockedSword.m_41777_();
        CompoundTag mod = ItemAttrCommand.getOrCreateModTag(result);
        // The whole sacrificed stack is stored as a compound; the crafted handler rebuilds it from
        // this tag.
        mod.m_128365_("PendingSacrifice", match.godfatherItem.m_41777_().m_41739_(new CompoundTag()));
        return result;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Two inputs are needed, so any grid with at least two slots fits, 2×1 included.
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipeSerializers.ALMIGHTY_SWORD_ACTIVATION.get();
    }

    // ---- shared input detection ------------------------------------------------
    // Used by both matches() and assemble() so the two can never drift out of
    // agreement on what counts as a valid activation.

    private static Match findMatch(CraftingContainer container) {
        ItemStack swordCandidate = ItemStack.f_41583_;
        ItemStack godfatherCandidate = ItemStack.f_41583_;
        // Every non-empty slot must be the one inert sword or the one Godfather-cored item. Any
        // other item rejects the grid. Stack counts are not checked.
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_41619_()) {
                continue;
            }
            if (AlmightySwordUtil.isInert(stack)) {
                if (!swordCandidate.m_41619_()) {
                    return null; // two locked Swords → ambiguous, reject outright
                }
                swordCandidate = stack;
            } else if ("godfather".equals(CombatHandler.readWeaponCoreFrom(stack))) {
                if (!godfatherCandidate.m_41619_()) {
                    return null; // two Godfather cores → ambiguous, reject outright
                }
                godfatherCandidate = stack;
            } else {
                return null;
            }
        }
        // Both roles must be filled, in any slots.
        if (swordCandidate.m_41619_() || godfatherCandidate.m_41619_()) {
            return null;
        }
        return new Match(swordCandidate, godfatherCandidate);
    }

    public ItemStack m_5874_(Container container, RegistryAccess access) {
        // The casts require the container passed in to be a CraftingContainer; anything else
        // throws.
        return assemble((CraftingContainer) container, access);
    }

    public boolean m_5818_(Container container, Level level) {
        return matches((CraftingContainer) container, level);
    }

    private record Match(ItemStack lockedSword, ItemStack godfatherItem) {
    }
}
