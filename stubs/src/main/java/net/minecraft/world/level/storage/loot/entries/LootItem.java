// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): LootItem.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** A loot entry giving one of an item. */
public class LootItem {
    private final ItemLike item;
    private LootItem(ItemLike item) { this.item = item; }

    /** lootTableItem */
    public static LootItem m_79579_(ItemLike item) { return new LootItem(item); }
    public ItemStack create() { return new ItemStack(item); }
}
