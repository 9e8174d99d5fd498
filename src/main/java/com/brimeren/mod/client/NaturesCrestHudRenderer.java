/*
 * Draws a row of sapling icons beside the hotbar to show charges. Static fields hold the latest
 * visibility and counts, set through update, and the handler registered on the Forge event bus
 * reads them after the hotbar overlay draws. Icons for charges beyond the current count are tinted
 * darker.
 */
package com.brimeren.mod.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;

@OnlyIn(Dist.CLIENT)
public class NaturesCrestHudRenderer {

    private static final ItemStack SAPLING_ICON = new ItemStack(Items.f_271375_);
    /**
     * Declared volatile so values written by update are visible to the rendering thread. The three
     * fields are written one after another, not as a single unit.
     */
    private static volatile boolean visible   = false;
    private static volatile int     charges    = 0;
    private static volatile int     maxCharges = 3;

    /**
     * No validation is done. If charges exceeds maxCharges, every icon is drawn lit, and zero or
     * negative charges leaves every icon darkened.
     */
    public static void update(boolean newVisible, int newCharges, int newMaxCharges) {
        visible = newVisible; charges = newCharges; maxCharges = newMaxCharges;
    }

    public static void register() {
        MinecraftForge.EVENT_BUS.register(new NaturesCrestHudRenderer());
    }

    @SubscribeEvent
    public void onRenderGuiOverlay(RenderGuiOverlayEvent.Post event) {
        // A hidden crest, or a max of zero or less, draws nothing. Otherwise only the post event
        // for the hotbar overlay is used, so the icons go on top of it.
        if (!visible || maxCharges <= 0) return;
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        GuiGraphics g = event.getGuiGraphics();
        int sw = event.getWindow().m_85445_(), sh = event.getWindow().m_85446_();
        // Offhand is at sw/2 - 91 - 29, shift further left to avoid overlap
        int hotbarLeft = sw / 2 - 91 - 29;
        int y       = sh - 22;
        // y = sh - 22 keeps the icons on the hotbar row, and startX is 22 px left of the anchor.
        int startX  = hotbarLeft - 22;

        for (int i = 0; i < maxCharges; i++) {
            // Icons step leftward 20 px apart. With sw 480, hotbarLeft is 120 and startX is 98, so
            // three icons sit at 98, 78 and 58, and charge 0 is the rightmost.
            int x = startX - i * 20;
            boolean active = i < charges;
            g.m_280168_().m_85836_();
            // Lowering all three color channels darkens the item, and the call below restores
            // white right after it so later GUI drawing is not tinted.
            if (!active) g.m_280246_(0.35f, 0.35f, 0.35f, 1f);
            g.m_280480_(SAPLING_ICON, x, y);
            if (!active) g.m_280246_(1f, 1f, 1f, 1f);
            g.m_280168_().m_85849_();
        }
    }
}
