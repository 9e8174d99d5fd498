/*
 * Shows the basic compactor storage menu as a 256x256 panel, with its 1254-pixel square texture
 * scaled down to fit. It adds no text or hit areas; all other behaviour comes from the base class.
 */
package com.brimeren.mod.client;

import com.brimeren.mod.BasicCompactorStorageMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class BasicCompactorStorageScreen extends AbstractContainerScreen<BasicCompactorStorageMenu> {
    private static final ResourceLocation BACKGROUND = new ResourceLocation("itemattributes", "textures/gui/basic_compactor_storage.png");
    private static final int BACKGROUND_SOURCE_SIZE = 1254;

    public BasicCompactorStorageScreen(BasicCompactorStorageMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = 256;
        this.f_97727_ = 256;
    }

    /**
     * This override has an empty body, so nothing the base class draws in this hook appears.
     */
    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        // 256 / 1254 ≈ 0.204. The full square is drawn at that scale from half of f_96543_ minus
        // 256 across and half of f_96544_ minus 256 down.
        float scale = (float) this.f_97726_ / BACKGROUND_SOURCE_SIZE;

        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(x, y, 0.0F);
        graphics.m_280168_().m_85841_(scale, scale, 1.0F);
        graphics.m_280163_(BACKGROUND, 0, 0, 0.0F, 0.0F, BACKGROUND_SOURCE_SIZE, BACKGROUND_SOURCE_SIZE, BACKGROUND_SOURCE_SIZE, BACKGROUND_SOURCE_SIZE);
        graphics.m_280168_().m_85849_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The call before super and the one after wrap the base drawing, and this screen adds
        // nothing after them.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }
}
