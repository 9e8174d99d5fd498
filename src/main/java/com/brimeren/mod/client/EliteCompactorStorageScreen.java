/*
 * Draws the storage view of the compactor: the same 1254-pixel square texture, scaled to a
 * 256-unit panel and centred on screen. The main screen has its own tooltip and click regions;
 * this one adds none, so all slot interaction comes from the superclass.
 */
package com.brimeren.mod.client;

import com.brimeren.mod.EliteCompactorStorageMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class EliteCompactorStorageScreen extends AbstractContainerScreen<EliteCompactorStorageMenu> {
    private static final ResourceLocation BACKGROUND =
            new ResourceLocation("itemattributes", "textures/gui/elite_compactor_storage.png");
    /**
     * Source texture edge; with a 256 panel each source pixel becomes about 0.204 units.
     */
    private static final int BACKGROUND_SOURCE_SIZE = 1254;

    public EliteCompactorStorageScreen(EliteCompactorStorageMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // These 256 values feed both the centring and the 256/1254 scale in m_7286_.
        this.f_97726_ = 256;
        this.f_97727_ = 256;
    }

    /**
     * Left empty, so the superclass's version of this method draws nothing here.
     */
    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Same centring as the main screen: a f_96544_ of 300 gives y = 22.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        float scale = (float) this.f_97726_ / BACKGROUND_SOURCE_SIZE;
        // The transform applies only until the matching m_85849_, keeping it to this one blit.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(x, y, 0.0F);
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0f);
        guiGraphics.m_280163_(BACKGROUND, 0, 0, 0, 0, BACKGROUND_SOURCE_SIZE, BACKGROUND_SOURCE_SIZE,
                BACKGROUND_SOURCE_SIZE, BACKGROUND_SOURCE_SIZE);
        guiGraphics.m_280168_().m_85849_();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The backdrop comes first, then the superclass render, then m_280072_, so later drawing
        // lies on top.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }
}
