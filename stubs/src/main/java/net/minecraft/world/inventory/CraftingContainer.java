// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): CraftingContainer.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public interface CraftingContainer extends Container {
}
