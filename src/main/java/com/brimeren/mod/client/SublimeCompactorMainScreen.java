/*
 * Client screen for the compactor's main view. It draws a large square texture scaled down to a
 * fixed 256×256 panel and ignores the container's default labels. It turns two rectangles on that
 * panel into behaviour: hovering the press area shows a tooltip built from the menu's cycle data,
 * and clicking the storage area asks the server to open the storage view for this block position.
 * Both rectangles are tested in panel-relative coordinates that come from the same centring
 * formula.
 */
package com.brimeren.mod.client;

import com.brimeren.mod.Network;
import com.brimeren.mod.SublimeCompactorMainMenu;
import com.brimeren.mod.SublimeCompactorOpenStoragePacket;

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
public class SublimeCompactorMainScreen extends AbstractContainerScreen<SublimeCompactorMainMenu> {
    private static final ResourceLocation BACKGROUND =
            new ResourceLocation("itemattributes", "textures/gui/sublime_compactor_main.png");
    /**
     * Pixel size of the square source texture. It is drawn at full size and then scaled by 256 /
     * 1254 ≈ 0.204 to fill the panel.
     */
    private static final int BACKGROUND_SOURCE_SIZE = 1254;
    /**
     * Clickable storage rectangle in panel coordinates. It covers x 176–224 and y 111–121, with
     * upper edges excluded.
     */
    private static final int STORAGE_BUTTON_X = 176;
    private static final int STORAGE_BUTTON_Y = 111;
    private static final int STORAGE_BUTTON_W = 49;
    private static final int STORAGE_BUTTON_H = 11;
    /**
     * Hover rectangle that shows the press tooltip. It covers x 95–184 and y 55–119, with upper
     * edges excluded.
     */
    private static final int PRESS_X = 95;
    private static final int PRESS_Y = 55;
    private static final int PRESS_W = 90;
    private static final int PRESS_H = 65;

    public SublimeCompactorMainScreen(SublimeCompactorMainMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        // Panel size, which sets both the centring offset and the texture scale factor.
        this.f_97726_  = 256;
        this.f_97727_ = 256;
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {}

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int leftPos = (this.f_96543_  - f_97726_)  / 2;
        int topPos  = (this.f_96544_ - f_97727_) / 2;
        float scale = f_97726_ / (float) BACKGROUND_SOURCE_SIZE;

        // Push, translate and scale are applied as a group and undone by the matching pop below.
        // Without the pop, the scale would carry into everything drawn after the background.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(leftPos, topPos, 0.0F);
        guiGraphics.m_280168_().m_85841_(scale, scale, 1f);
        // Draws the whole 1254×1254 source region at origin 0,0. The scale on the pose stack maps
        // it onto the 256-pixel panel.
        guiGraphics.m_280163_(BACKGROUND,
                0, 0,
                0.0F, 0.0F,
                BACKGROUND_SOURCE_SIZE, BACKGROUND_SOURCE_SIZE,
                BACKGROUND_SOURCE_SIZE, BACKGROUND_SOURCE_SIZE);
        guiGraphics.m_280168_().m_85849_();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        m_280072_(guiGraphics, mouseX, mouseY);

        // Recomputes the same centring as the background, so the hover rectangle lines up with the
        // drawn texture.
        int leftPos = (this.f_96543_  - f_97726_)  / 2;
        int topPos  = (this.f_96544_ - f_97727_) / 2;
        int relX = mouseX - leftPos;
        int relY = mouseY - topPos;
        // Any mouse position outside the press rectangle ends here, so no tooltip is shown.
        if (relX < PRESS_X || relX >= PRESS_X + PRESS_W
                || relY < PRESS_Y || relY >= PRESS_Y + PRESS_H) {
            return;
        }
        int needed = f_97732_.getSacrificesRequired();
        // Rounds remaining ticks up to whole seconds at 20 ticks per second. For example, 21 ticks
        // gives 40 / 20 = 2, 20 ticks gives 1, and 0 gives 0.
        int secsLeft = (f_97732_.getTicksRemaining() + 19) / 20;
        int secondsPerCompile = f_97732_.getSecondsPerCycle();
        guiGraphics.m_280666_(f_96547_, List.of(
                Component.m_237113_("Compacts " + needed + " matching items into 1 upgraded item every "
                        + secondsPerCompile + "s"),
                Component.m_237113_("Next cycle in " + secsLeft + "s").m_130940_(ChatFormatting.GOLD)
        ), mouseX, mouseY);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int leftPos = (this.f_96543_  - f_97726_)  / 2;
        int topPos  = (this.f_96544_ - f_97727_) / 2;
        double relX = mouseX - leftPos;
        double relY = mouseY - topPos;
        // Same half-open bounds as the hover test. A click exactly at x = 225 relative to the
        // panel falls outside.
        if (relX >= STORAGE_BUTTON_X && relX < STORAGE_BUTTON_X + STORAGE_BUTTON_W
                && relY >= STORAGE_BUTTON_Y && relY < STORAGE_BUTTON_Y + STORAGE_BUTTON_H) {
            Network.CHANNEL.sendToServer(new SublimeCompactorOpenStoragePacket(f_97732_.getBlockPos()));
            // Returning true consumes the click so the container does not also treat it as a slot
            // click.
            return true;
        }
        // Clicks outside the storage rectangle fall through to normal container handling.
        return super.m_6375_(mouseX, mouseY, button);
    }
}
