// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ResultSlot (a crafting result).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ResultSlot extends Slot {
    private final CraftingContainer craftSlots;

    public ResultSlot(Player player, CraftingContainer craftSlots, Container result, int slot, int x, int y) {
        super(result, slot, x, y);
        this.craftSlots = craftSlots;
    }

    /** The assembled result of the first crafting recipe matching the grid, or empty. */
    static ItemStack craft(Player player, CraftingContainer grid) {
        var level = player.m_9236_();
        return level.m_7465_().m_44015_(RecipeType.f_44107_, grid, level)
            .map(r -> r.m_5874_(grid, level.m_9598_())).orElse(ItemStack.f_41583_);
    }

    @Override public boolean m_5857_(ItemStack stack) { return false; }

    /** onTake: ItemCraftedEvent (Forge), then one of each grid stack is used up and the result recomputed. */
    @Override public void m_142406_(Player who, ItemStack stack) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(who, stack, craftSlots));
        for (int i = 0; i < craftSlots.m_6643_(); i++) if (!craftSlots.m_8020_(i).m_41619_()) craftSlots.m_7407_(i, 1);
        craftSlots.m_6596_();
    }
}
