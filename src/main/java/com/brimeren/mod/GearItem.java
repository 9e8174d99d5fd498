/*
 * A gear item bound to one gear id: ids in a fixed set get a rainbow-styled name, and every gear
 * appends gray tooltip lines from GearUtil's description after the default tooltip.
 */
package com.brimeren.mod;

import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class GearItem extends Item {

    // Gears whose name is shown in rainbow text
    private static final Set<String> RAINBOW_GEARS = Set.of(
            "gear_jackpot", "gear_god_slayer", "gear_infinity", "gear_wayfinding");

    /**
     * Set at construction, it selects both the display name and the tooltip text.
     */
    private final String gearId;

    public GearItem(Properties properties, String gearId) {
        super(properties);
        this.gearId = gearId;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        if (RAINBOW_GEARS.contains(gearId)) {
            return RainbowText.style(GearUtil.displayName(gearId));
        }
        return super.m_7626_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // Adds one gray literal component per description line, in order.
        for (String line : GearUtil.description(gearId)) {
            tooltip.add(Component.m_237113_(line).m_130940_(ChatFormatting.GRAY));
        }
    }
}
