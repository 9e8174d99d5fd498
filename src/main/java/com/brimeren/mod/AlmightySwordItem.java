/*
 * Builds the sword's display name and tooltip from its activation state. An active stack gets a
 * tricolor name and a list of its abilities. An inert stack gets a plain name and two lines
 * explaining how to awaken it.
 */
package com.brimeren.mod;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * The Almighty Sword. Its name and tooltip depend on whether it has been activated
 * (see {@link AlmightySwordUtil#isActive}).
 */
public class AlmightySwordItem extends Item {

    public AlmightySwordItem(Properties properties) {
        super(properties);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // Active swords get the tricolor name; inert ones stay plain.
        String name = super.m_7626_(stack).getString();
        // The base name is flattened to a plain string first, so any styling already on it is
        // dropped in both branches rather than combined with the new style.
        return AlmightySwordUtil.isActive(stack)
                ? RainbowText.styleTricolor(name, true)
                : Component.m_237113_(name);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Inert swords return right after the hint lines, so the ability lines below are only
        // added once the sword is active.
        if (!AlmightySwordUtil.isActive(stack)) {
            tooltip.add(Component.m_237113_("Bound to no one. Sacrifice a Godfather-cored item into it")
                    .m_130940_(ChatFormatting.GRAY));
            tooltip.add(Component.m_237113_("at a crafting table near a Sublime Compactor to awaken it.")
                    .m_130940_(ChatFormatting.GRAY));
            return;
        }
        tooltip.add(Component.m_237113_("Primal God flux core - unbreakable, permanently bound.")
                .m_130940_(ChatFormatting.DARK_RED));
        tooltip.add(Component.m_237113_("Every 5th strike: Almighty Slash").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Shift+Attack: Law of Time").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Alt+Attack: Calamity").m_130940_(ChatFormatting.GRAY));
    }
}
