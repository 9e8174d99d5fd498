package com.brimeren.mod.client;

import com.brimeren.mod.CompactingUtil;
import com.brimeren.mod.RainbowText;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Item tooltip decorator. If the stack has Compact stars, append a row of
 * star glyphs to the end of its tooltip.
 */
@OnlyIn(Dist.CLIENT)
public class CompactTooltipHandler {

    public static void register() {
        MinecraftForge.EVENT_BUS.register(new CompactTooltipHandler());
    }

    @SubscribeEvent
    public void onItemTooltip(ItemTooltipEvent event) {
        int stars = CompactingUtil.getStars(event.getItemStack());
        // A stack with zero or negative stars gets no extra tooltip line.
        if (stars <= 0) return;
        List<Component> tooltip = event.getToolTip();
        // One glyph per star, so 3 stars adds "★★★" after the lines already present.
        tooltip.add(Component.m_237113_("★".repeat(stars)).m_130940_(ChatFormatting.GOLD));
        // At 5★, swap the item's display-name line (the first tooltip line) to
        // rainbow text. No other line is touched.
        if (stars >= 5 && !tooltip.isEmpty()) {
            Component current = tooltip.get(0);
            // Only the plain string of the name is kept. Any styling the name line had is replaced
            // by the rainbow style.
            tooltip.set(0, RainbowText.style(current.getString()));
        }
    }
}
