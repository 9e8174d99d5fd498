/*
 * Draws the 256x171 action menu texture inside any given box, scaled by one factor on both axes so
 * it fits, and centred in whatever space is left over.
 */
package com.brimeren.mod.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class ActionMenuBackground {
    private static final ResourceLocation TEXTURE = new ResourceLocation("itemattributes", "textures/gui/action_menu_background.png");
    private static final int SOURCE_W = 256;
    private static final int SOURCE_H = 171;

    private ActionMenuBackground() {
    }

    public static void render(GuiGraphics graphics, int x, int y, int w, int h) {
        // Taking the smaller ratio keeps the whole image inside the box. For a 250x190 box,
        // 250/256 ≈ 0.977 beats 190/171 ≈ 1.11, so the image is drawn 250x167 at x and y + 11.
        float scale = Math.min((float) w / SOURCE_W, (float) h / SOURCE_H);
        int drawW = Math.round(SOURCE_W * scale);
        int drawH = Math.round(SOURCE_H * scale);
        int drawX = x + (w - drawW) / 2;
        int drawY = y + (h - drawH) / 2;

        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(drawX, drawY, 0.0F);
        graphics.m_280168_().m_85841_(scale, scale, 1.0F);
        graphics.m_280163_(TEXTURE, 0, 0, 0.0F, 0.0F, SOURCE_W, SOURCE_H, SOURCE_W, SOURCE_H);
        graphics.m_280168_().m_85849_();
    }
}
