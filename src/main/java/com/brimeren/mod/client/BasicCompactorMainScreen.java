/*
 * Shows the basic compactor main menu as a 256x256 panel with its 1254-pixel square texture scaled
 * down. Rendering draws the base screen first. While the mouse is over the PRESS rectangle, it
 * adds two lines from f_97732_'s sacrifices required, ticks remaining and seconds per cycle. A
 * click on the STORAGE_BUTTON rectangle sends BasicCompactorOpenStoragePacket with f_97732_'s
 * block position to the server and consumes the click. All other clicks fall through to the base
 * class.
 */
package com.brimeren.mod.client;

import com.brimeren.mod.BasicCompactorMainMenu;
import com.brimeren.mod.BasicCompactorOpenStoragePacket;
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
public class BasicCompactorMainScreen extends AbstractContainerScreen<BasicCompactorMainMenu> {
    private static final ResourceLocation BACKGROUND = new ResourceLocation("itemattributes", "textures/gui/basic_compactor_main.png");
    private static final int BACKGROUND_SOURCE_SIZE = 1254;
    /**
     * The rectangles are in panel pixels from half of f_96543_ minus 256 across and half of
     * f_96544_ minus 256 down. The press area covers x 95 to 184 and y 55 to 119.
     */
    private static final int STORAGE_BUTTON_X = 176;
    private static final int STORAGE_BUTTON_Y = 111;
    private static final int STORAGE_BUTTON_W = 49;
    private static final int STORAGE_BUTTON_H = 11;
    private static final int PRESS_X = 95;
    private static final int PRESS_Y = 55;
    private static final int PRESS_W = 90;
    private static final int PRESS_H = 65;

    public BasicCompactorMainScreen(BasicCompactorMainMenu menu, Inventory playerInventory, Component title) {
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
        // 256 / 1254 ≈ 0.204, which fits the whole texture square into the 256 panel.
        float scale = (float) this.f_97726_ / BACKGROUND_SOURCE_SIZE;

        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(x, y, 0.0F);
        graphics.m_280168_().m_85841_(scale, scale, 1.0F);
        graphics.m_280163_(BACKGROUND, 0, 0, 0.0F, 0.0F, BACKGROUND_SOURCE_SIZE, BACKGROUND_SOURCE_SIZE, BACKGROUND_SOURCE_SIZE, BACKGROUND_SOURCE_SIZE);
        graphics.m_280168_().m_85849_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);

        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        int localMouseX = mouseX - x;
        int localMouseY = mouseY - y;
        // The bounds are half-open, so local x 185 or y 120 already fall outside and draw no text.
        if (localMouseX < PRESS_X || localMouseX >= PRESS_X + PRESS_W || localMouseY < PRESS_Y || localMouseY >= PRESS_Y + PRESS_H) {
            return;
        }

        int required = this.f_97732_.getSacrificesRequired();
        // Adding 19 before dividing rounds up: 39 ticks shows 2s, 1 tick shows 1s and 0 ticks
        // shows 0s.
        int secondsLeft = (this.f_97732_.getTicksRemaining() + 19) / 20;
        int secondsPerCycle = this.f_97732_.getSecondsPerCycle();
        // The two lines are drawn at the mouse after all other drawing.
        graphics.m_280666_(this.f_96547_, List.of(
                Component.m_237113_("Compacts " + required + " matching items into 1 upgraded item every " + secondsPerCycle + "s"),
                Component.m_237113_("Next cycle in " + secondsLeft + "s").m_130940_(ChatFormatting.GOLD)
        ), mouseX, mouseY);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        double localX = mouseX - x;
        double localY = mouseY - y;
        // The storage button spans local x 176 to 224 and y 111 to 121, using half-open bounds on
        // the double position.
        if (localX >= STORAGE_BUTTON_X && localX < STORAGE_BUTTON_X + STORAGE_BUTTON_W
                && localY >= STORAGE_BUTTON_Y && localY < STORAGE_BUTTON_Y + STORAGE_BUTTON_H) {
            Network.CHANNEL.sendToServer(new BasicCompactorOpenStoragePacket(this.f_97732_.getBlockPos()));
            // Returning true skips super, so the base class never sees this click.
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }
}
