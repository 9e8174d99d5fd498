/*
 * Storage screen of the master compactor. It centers a fixed 256x256 panel and fills it with one
 * large background image scaled down to fit, with no extra widgets or hit areas. All other drawing
 * and input are left to the parent screen class, which is called from the render method.
 */
package com.brimeren.mod.client;

import com.brimeren.mod.MasterCompactorStorageMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class MasterCompactorStorageScreen extends AbstractContainerScreen<MasterCompactorStorageMenu> {
    private static final ResourceLocation BACKGROUND =
        new ResourceLocation("itemattributes", "textures/gui/master_compactor_storage.png");
    /**
     * Side length used both as the sampled region and as the declared texture size in the draw
     * call below.
     */
    private static final int BACKGROUND_SOURCE_SIZE = 1254;

    public MasterCompactorStorageScreen(MasterCompactorStorageMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 256;
        this.f_97727_ = 256;
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int left = (this.f_96543_ - this.f_97726_) / 2;
        int top = (this.f_96544_ - this.f_97727_) / 2;
        // 256 / 1254 shrinks the whole source image to the panel in a single pose scale, with the
        // z scale left at 1.
        float scale = (float) this.f_97726_ / (float) BACKGROUND_SOURCE_SIZE;
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_((float) left, (float) top, 0.0F);
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0F);
        guiGraphics.m_280163_(BACKGROUND, 0, 0, 0.0F, 0.0F, BACKGROUND_SOURCE_SIZE, BACKGROUND_SOURCE_SIZE,
            BACKGROUND_SOURCE_SIZE, BACKGROUND_SOURCE_SIZE);
        guiGraphics.m_280168_().m_85849_();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }
}
