// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): CraftingBookCategory.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory { BUILDING, REDSTONE, EQUIPMENT, MISC }
