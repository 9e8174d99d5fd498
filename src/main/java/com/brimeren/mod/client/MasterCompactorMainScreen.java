/*
 * Main screen of the master compactor. It draws one large square background image scaled down to a
 * 256x256 panel, and it shows a tooltip with cycle timing while the mouse is over the press area.
 * A click on the storage button area becomes a packet asking the server to open storage for the
 * menu's block position. Both hit areas are plain rectangles in panel-local pixels, found by
 * subtracting the centered panel's top-left corner from the mouse position.
 */
package com.brimeren.mod.client;

import com.brimeren.mod.MasterCompactorMainMenu;
import com.brimeren.mod.MasterCompactorOpenStoragePacket;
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
public class MasterCompactorMainScreen extends AbstractContainerScreen<MasterCompactorMainMenu> {
    private static final ResourceLocation BACKGROUND =
        new ResourceLocation("itemattributes", "textures/gui/master_compactor_main.png");

    /**
     * Pixel side length of the square background texture. The draw call samples the whole image at
     * this size, and the pose scale shrinks it to the panel.
     */
    private static final int BACKGROUND_SOURCE_SIZE = 1254;
    /**
     * Storage button hit box in panel-local pixels. The test is half-open, so x runs from 176 up
     * to but not including 225, and y from 111 up to but not including 122.
     */
    private static final int STORAGE_BUTTON_X = 176;
    private static final int STORAGE_BUTTON_Y = 111;
    private static final int STORAGE_BUTTON_W = 49;
    private static final int STORAGE_BUTTON_H = 11;
    /**
     * Hover area for the timing tooltip, also panel-local and half-open: x runs 95 to 184 and y
     * runs 55 to 119 inclusive.
     */
    private static final int PRESS_X = 95;
    private static final int PRESS_Y = 55;
    private static final int PRESS_W = 90;
    private static final int PRESS_H = 65;

    public MasterCompactorMainScreen(MasterCompactorMainMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // These two values feed the centering math in every method below, and the background scale
        // is derived from the first one.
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
        // 256 / 1254 is about 0.204, so the full 1254-pixel image lands exactly on the 256-pixel
        // panel.
        float scale = (float) this.f_97726_ / (float) BACKGROUND_SOURCE_SIZE;
        // The translate and scale sit between this call and the matching one at the end, so the
        // shrink does not carry over to anything drawn afterwards.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_((float) left, (float) top, 0.0F);
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0F);
        // The full source size is passed both as the drawn region and as the texture size, so the
        // image is drawn 1:1 in local units and the pose scale does all the resizing.
        guiGraphics.m_280163_(BACKGROUND, 0, 0, 0.0F, 0.0F, BACKGROUND_SOURCE_SIZE, BACKGROUND_SOURCE_SIZE,
            BACKGROUND_SOURCE_SIZE, BACKGROUND_SOURCE_SIZE);
        guiGraphics.m_280168_().m_85849_();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);

        // This is the same centered origin as in the background method, so the hover test lines up
        // with the drawn image.
        int left = (this.f_96543_ - this.f_97726_) / 2;
        int top = (this.f_96544_ - this.f_97727_) / 2;
        int localX = mouseX - left;
        int localY = mouseY - top;

        if (localX >= PRESS_X && localX < PRESS_X + PRESS_W && localY >= PRESS_Y && localY < PRESS_Y + PRESS_H) {
            int required = ((MasterCompactorMainMenu) this.f_97732_).getSacrificesRequired();
            // Converts ticks to whole seconds, rounding up at 20 ticks per second. For example, 21
            // ticks gives (21+19)/20 = 2, 20 ticks gives 1, and 0 gives 0.
            int secondsLeft = (((MasterCompactorMainMenu) this.f_97732_).getTicksRemaining() + 19) / 20;
            int secondsPerCycle = ((MasterCompactorMainMenu) this.f_97732_).getSecondsPerCycle();
            guiGraphics.m_280666_(this.f_96547_, List.of(
                Component.m_237113_("Compacts " + required + " matching items into 1 upgraded item every " + secondsPerCycle + "s"),
                Component.m_237113_("Next cycle in " + secondsLeft + "s").m_130940_(ChatFormatting.GOLD)
            ), mouseX, mouseY);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int left = (this.f_96543_ - this.f_97726_) / 2;
        int top = (this.f_96544_ - this.f_97727_) / 2;
        double localX = mouseX - left;
        double localY = mouseY - top;

        // A click inside the storage rectangle with any mouse button sends the packet and returns
        // true without calling the parent handler. Clicks elsewhere fall through to the normal
        // handling.
        if (localX >= STORAGE_BUTTON_X && localX < STORAGE_BUTTON_X + STORAGE_BUTTON_W
            && localY >= STORAGE_BUTTON_Y && localY < STORAGE_BUTTON_Y + STORAGE_BUTTON_H) {
            Network.CHANNEL.sendToServer(new MasterCompactorOpenStoragePacket(((MasterCompactorMainMenu) this.f_97732_).getBlockPos()));
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }
}
