package com.brimeren.mod;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Boss heart item; this subclass only exists to render its display name with a rainbow
 * gradient via RainbowText.
 */
public class BossHeartItem extends Item {
    public BossHeartItem(Properties properties) {
        super(properties);
    }

    @Override
    public net.minecraft.network.chat.Component m_7626_(ItemStack stack) {
        // The name is rebuilt from its plain string, so any styling from the superclass name is
        // replaced by the rainbow styling.
        return RainbowText.style(super.m_7626_(stack).getString());
    }
}
