package com.brimeren.mod;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A Stellar Orb item whose display name is drawn with a rainbow style
 * (see {@link RainbowText#style}).
 */
public class StellarOrbItem extends Item {

    public StellarOrbItem(Properties props) {
        super(props);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // Only the plain text is kept, so any style on the base name is replaced.
        return RainbowText.style(super.m_7626_(stack).getString(), true);
    }
}
