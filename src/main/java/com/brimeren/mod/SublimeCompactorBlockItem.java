/*
 * Block item whose display name is the default name's plain text restyled by RainbowText.style.
 */
package com.brimeren.mod;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/** {@link net.minecraft.world.item.BlockItem} with a rainbow RGB name. */
public class SublimeCompactorBlockItem extends BlockItem {

    public SublimeCompactorBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // getString flattens the inherited component to plain text, so any styling on the
        // translated name is dropped before the rainbow styling is applied.
        return RainbowText.style(super.m_7626_(stack).getString());
    }
}
