/*
 * Client screen for the compactor's storage view. It draws one square 1254-pixel texture scaled
 * onto a centred 256×256 panel and suppresses the default labels. Otherwise it leaves slots and
 * input to the container base class. It has no hotspots of its own, unlike the main compactor
 * screen.
 */
package com.brimeren.mod.client;

import com.brimeren.mod.SublimeCompactorStorageMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SublimeCompactorStorageScreen extends AbstractContainerScreen<SublimeCompactorStorageMenu> {
    private static final ResourceLocation BACKGROUND =
            new ResourceLocation("itemattributes", "textures/gui/sublime_compactor_storage.png");
    /**
     * Pixel size of the square source texture. Scaling by 256 / 1254 fits it into the panel set in
     * the constructor.
     */
    private static final int BACKGROUND_SOURCE_SIZE = 1254;

    public SublimeCompactorStorageScreen(SublimeCompactorStorageMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        this.f_97726_ = 256;
        this.f_97727_ = 256;
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {}

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int leftPos = (this.f_96543_ - f_97726_) / 2;
        int topPos = (this.f_96544_ - f_97727_) / 2;
        float scale = f_97726_ / (float) BACKGROUND_SOURCE_SIZE;

        // The scaled draw is wrapped in a push and pop so the scale does not leak into the slot
        // and item rendering that follows.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(leftPos, topPos, 0.0F);
        guiGraphics.m_280168_().m_85841_(scale, scale, 1f);
        guiGraphics.m_280163_(BACKGROUND,
                0, 0,
                0.0F, 0.0F,
                BACKGROUND_SOURCE_SIZE, BACKGROUND_SOURCE_SIZE,
                BACKGROUND_SOURCE_SIZE, BACKGROUND_SOURCE_SIZE);
        guiGraphics.m_280168_().m_85849_();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The call before super draws under the container contents, and the call after it draws
        // over them.
        m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        m_280072_(guiGraphics, mouseX, mouseY);
    }
}
