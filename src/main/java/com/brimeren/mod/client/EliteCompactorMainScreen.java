/*
 * Draws the main compactor panel, shows a stats tooltip over one region, and turns clicks on
 * another region into a storage-open request to the server. The background step draws the full
 * 1254-pixel square texture, shrunk to the 256-unit panel and centred on screen. The render and
 * click methods recompute the same panel origin and convert the mouse into panel-local
 * coordinates. The rectangle constants are therefore in panel units, not texture pixels. The menu
 * supplies the cycle numbers for the tooltip and the block position sent in
 * EliteCompactorOpenStoragePacket.
 */
package com.brimeren.mod.client;

import com.brimeren.mod.EliteCompactorMainMenu;
import com.brimeren.mod.EliteCompactorOpenStoragePacket;
import com.brimeren.mod.Network;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class EliteCompactorMainScreen extends AbstractContainerScreen<EliteCompactorMainMenu> {
    private static final ResourceLocation BACKGROUND =
            new ResourceLocation("itemattributes", "textures/gui/elite_compactor_main.png");
    /**
     * Edge length of the square source texture. Dividing the 256-unit panel by it gives a scale of
     * about 0.204 per source pixel.
     */
    private static final int BACKGROUND_SOURCE_SIZE = 1254;
    /**
     * Storage-button hit box in panel-local units, half-open: x from 176 to 224 and y from 111 to
     * 121.
     */
    private static final int STORAGE_BUTTON_X = 176;
    private static final int STORAGE_BUTTON_Y = 111;
    private static final int STORAGE_BUTTON_W = 49;
    private static final int STORAGE_BUTTON_H = 11;
    /**
     * Hover region for the stats tooltip, half-open: x from 95 to 184 and y from 55 to 119.
     */
    private static final int PRESS_X = 95;
    private static final int PRESS_Y = 55;
    private static final int PRESS_W = 90;
    private static final int PRESS_H = 65;

    public EliteCompactorMainScreen(EliteCompactorMainMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Both values are 256, so the scale in m_7286_ is 256/1254 and the centring used by all
        // three methods agrees.
        this.f_97726_ = 256;
        this.f_97727_ = 256;
    }

    /**
     * Empty body, so nothing from the superclass version of this method is drawn.
     */
    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Half the leftover space; a f_96543_ of 480 gives x = (480 - 256) / 2 = 112.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        float scale = (float) this.f_97726_ / BACKGROUND_SOURCE_SIZE;
        // The translate and scale sit between m_85836_ and m_85849_ on the same stack, so they
        // affect only this blit.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(x, y, 0.0F);
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0f);
        // Source region and texture size are all 1254, so the whole image is drawn from the origin
        // and the scale fits it to the panel.
        guiGraphics.m_280163_(BACKGROUND, 0, 0, 0, 0, BACKGROUND_SOURCE_SIZE, BACKGROUND_SOURCE_SIZE,
                BACKGROUND_SOURCE_SIZE, BACKGROUND_SOURCE_SIZE);
        guiGraphics.m_280168_().m_85849_();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The stats tooltip is drawn after these three calls, so it lies over everything else.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
        int panelX = (this.f_96543_ - this.f_97726_) / 2;
        int panelY = (this.f_96544_ - this.f_97727_) / 2;
        int localX = mouseX - panelX;
        int localY = mouseY - panelY;
        if (localX >= PRESS_X && localX < PRESS_X + PRESS_W
                && localY >= PRESS_Y && localY < PRESS_Y + PRESS_H) {
            int required = this.f_97732_.getSacrificesRequired();
            // Ceiling conversion at 20 ticks per second: 21 ticks gives 40 / 20 = 2, 20 ticks
            // gives 1, and 0 gives 0.
            int secondsLeft = (this.f_97732_.getTicksRemaining() + 19) / 20;
            int secondsPerCycle = this.f_97732_.getSecondsPerCycle();
            guiGraphics.m_280666_(this.f_96547_, List.of(
                    Component.m_237113_("Compacts " + required + " matching items into 1 upgraded item every " + secondsPerCycle + "s"),
                    Component.m_237113_("Next cycle in " + secondsLeft + "s").m_130940_(ChatFormatting.GOLD)), mouseX, mouseY);
        }
    }

    /**
     * Any mouse button inside the storage rectangle sends the packet and consumes the click;
     * clicks elsewhere go to the superclass.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int panelX = (this.f_96543_ - this.f_97726_) / 2;
        int panelY = (this.f_96544_ - this.f_97727_) / 2;
        double localX = mouseX - panelX;
        double localY = mouseY - panelY;
        if (localX >= STORAGE_BUTTON_X && localX < STORAGE_BUTTON_X + STORAGE_BUTTON_W
                && localY >= STORAGE_BUTTON_Y && localY < STORAGE_BUTTON_Y + STORAGE_BUTTON_H) {
            // Only the menu's block position travels in the packet; opening the storage view
            // depends on how the server handles it.
            Network.CHANNEL.sendToServer(new EliteCompactorOpenStoragePacket(this.f_97732_.getBlockPos()));
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }
}
