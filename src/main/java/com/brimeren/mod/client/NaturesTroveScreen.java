/*
 * Paged storage screen. It draws a black panel with green borders and a 6x9 grid of bordered slot
 * backgrounds, and places previous and next buttons and a page label above the panel. The buttons
 * only send the wanted page number to the server. The page and page count are read back from the
 * menu, and the buttons are enabled or disabled from those values at init and on every tick.
 */
package com.brimeren.mod.client;

import com.brimeren.mod.NaturesTroveMenu;
import com.brimeren.mod.NaturesTrovePagePacket;
import com.brimeren.mod.Network;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class NaturesTroveScreen extends AbstractContainerScreen<NaturesTroveMenu> {

    private static final int GREEN = 0xFF2ECC40;
    private static final int PANEL_BLACK = 0xFF0B0B0B;
    private static final int SLOT_BLACK = 0xFF1A1A1A;

    /**
     * Both buttons are created in the init override, and updateNav uses them, so updateNav must
     * not run before init.
     */
    private Button prevBtn, nextBtn;

    public NaturesTroveScreen(NaturesTroveMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 176;
        this.f_97727_ = 222;
        // Derived from the height set just above, so it must come after it: 222 - 94 = 128.
        this.f_97731_ = f_97727_ - 94;
        this.f_97728_ = 8;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int x = (this.f_96543_ - f_97726_) / 2;
        int y = (this.f_96544_ - f_97727_) / 2;
        // Both 20x20 buttons sit 22 px above the panel top, one 8 px in from the left edge and one
        // 28 px in from the right, so both stay within the panel's width.
        prevBtn = Button.m_253074_(Component.m_237113_("<"), b -> {
            // The packet carries the absolute target page, not a step. On page 0 updateNav turns
            // this button off, so a click cannot send -1.
            Network.CHANNEL.sendToServer(new NaturesTrovePagePacket(f_97732_.getPage() - 1));
        }).m_252794_(x + 8, y - 22).m_253046_(20, 20).m_253136_();
        nextBtn = Button.m_253074_(Component.m_237113_(">"), b -> {
            Network.CHANNEL.sendToServer(new NaturesTrovePagePacket(f_97732_.getPage() + 1));
        }).m_252794_(x + f_97726_ - 28, y - 22).m_253046_(20, 20).m_253136_();
        this.m_142416_(prevBtn);
        this.m_142416_(nextBtn);
        // Called here so the buttons start in the right state before the first tick.
        updateNav();
    }

    @Override
    public void m_181908_() {
        super.m_181908_();
        // Refreshing every tick picks up changes to the menu's page values, because the click
        // handlers only send a packet and do not change the page here.
        updateNav();
    }

    private void updateNav() {
        // With 3 pages, page 0 turns off prev and leaves next on, and page 2 turns off next. With
        // a page count of 1 or 0, next stays off.
        prevBtn.f_93623_ = f_97732_.getPage() > 0;
        nextBtn.f_93623_ = f_97732_.getPage() < f_97732_.getPageCount() - 1;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {
        int x = (this.f_96543_ - f_97726_) / 2;
        int y = (this.f_96544_ - f_97727_) / 2;

        g.m_280509_(x, y, x + f_97726_, y + f_97727_, PANEL_BLACK);
        drawBorder(g, x, y, f_97726_, f_97727_);

        // Draw black backgrounds for the 6x9 storage grid
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 9; col++) {
                // Each cell is 18 px. The background starts one pixel before the slot origin,
                // giving an 18x18 square from sx-1 to sx+17 with its frame drawn inside that
                // square.
                int sx = x + 8 + col * 18;
                int sy = y + 18 + row * 18;
                g.m_280509_(sx - 1, sy - 1, sx + 17, sy + 17, SLOT_BLACK);
                drawBorder(g, sx - 1, sy - 1, 18, 18);
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g);
        super.m_88315_(g, mx, my, pt);
        int x = (this.f_96543_ - f_97726_) / 2;
        int y = (this.f_96544_ - f_97727_) / 2;
        // The page is shown one-based, so internal page 0 reads as "Page 1 / N".
        Component pageLabel = Component.m_237113_("Page " + (f_97732_.getPage() + 1) + " / " + f_97732_.getPageCount()).m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD);
        // Centered over the panel at y - 16, which falls inside the band the two navigation
        // buttons occupy.
        g.m_280653_(this.f_96547_, pageLabel, x + f_97726_ / 2, y - 16, 0xFFFFFFFF);
        this.m_280072_(g, mx, my);
    }

    /**
     * Draws a 1-pixel frame inside the given rectangle, so the frame's outer edge matches x to x+w
     * and y to y+h exactly.
     */
    private void drawBorder(GuiGraphics g, int x, int y, int w, int h) {
        g.m_280509_(x, y, x + w, y + 1, GREEN);        // top
        g.m_280509_(x, y + h - 1, x + w, y + h, GREEN); // bottom
        g.m_280509_(x, y, x + 1, y + h, GREEN);          // left
        g.m_280509_(x + w - 1, y, x + w, y + h, GREEN);  // right
    }
}
