// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): TransientCraftingContainer (a crafting grid).
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class TransientCraftingContainer extends SimpleContainer implements CraftingContainer {
    private final AbstractContainerMenu menu;

    public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height) {
        super(width * height);
        this.menu = menu;
    }

    /** Every change lets the menu recompute its result. */
    @Override public void m_6596_() { if (menu != null) menu.m_6199_(this); }
}
