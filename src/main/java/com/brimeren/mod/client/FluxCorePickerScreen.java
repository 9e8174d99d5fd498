/*
 * Shows a centred panel for choosing one of four flux cores for the held item, or for clearing it.
 * Setup adds one button per core, each enabled only when the held item is SSS rank and the
 * player's level reaches the flux core cost. Clicking a button sends a modification through
 * MenuScreen and then returns to the parent screen. Drawing repeats the same rank and level checks
 * to colour a cost line, so the message matches the button states.
 */
package com.brimeren.mod.client;

import com.brimeren.mod.CostUtil;
import com.brimeren.mod.ModifyItemPacket;
import com.brimeren.mod.RankUtil;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class FluxCorePickerScreen extends Screen {

    private final MenuScreen parent;
    /**
     * Array order sets the top-to-bottom order of the core buttons, and each name is capitalized
     * for its label.
     */
    private static final String[] CORES = {"juggernaut", "everchosen", "angelic", "reaper"};

    public FluxCorePickerScreen(MenuScreen parent) {
        super(Component.m_237113_("Set Flux Core"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Every button and drawn rectangle is placed relative to this centre point.
        int cx = f_96543_ / 2, cy = f_96544_ / 2;
        ItemStack held = MenuScreen.getHeldItem();
        boolean isSss = RankUtil.isSss(held);
        int playerLevel = Minecraft.m_91087_().f_91074_.f_36078_;
        boolean affordable = playerLevel >= CostUtil.weaponFluxCoreCost();

        // With cy = 120, the last core (index 3) sits at y = 120 - 50 + 66 = 136 and ends at 154,
        // above the Clear and Cancel row at cy + 46 = 166.
        for (int i = 0; i < CORES.length; i++) {
            final String core = CORES[i];
            Button b = Button.m_253074_(Component.m_237113_(capitalize(core)),
                    btn -> { MenuScreen.sendModification(ModifyItemPacket.setFluxCore(core)); back(); })
                .m_252794_(cx - 80, cy - 50 + i * 22).m_253046_(160, 18).m_253136_();
            // Disabled buttons stay visible. Enablement is computed only when setup runs, so a
            // level change while the screen is open shows only in the cost line.
            b.f_93623_ = isSss && affordable;
            m_142416_(b);
        }
        // Clearing has no rank or cost check, so this button is always enabled.
        m_142416_(Button.m_253074_(Component.m_237113_("Clear (free)"),
                b -> { MenuScreen.sendModification(ModifyItemPacket.clearFluxCore()); back(); })
            .m_252794_(cx - 80, cy + 46).m_253046_(75, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), b -> back())
            .m_252794_(cx + 5, cy + 46).m_253046_(75, 20).m_253136_());
    }

    private void back() { Minecraft.m_91087_().m_91152_(parent); }

    private static String capitalize(String s) {
        // Guards charAt(0), which would throw on an empty string.
        if (s.isEmpty()) return s;
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // Dims the whole screen before drawing the 220 by 160 panel over it.
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0000000);
        int cx = f_96543_ / 2, cy = f_96544_ / 2;
        g.m_280509_(cx - 110, cy - 80, cx + 110, cy + 80, 0xE0181818);
        drawBorder(g, cx - 110, cy - 80, 220, 160);

        g.m_280653_(f_96547_,
            Component.m_237113_("Set Flux Core").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD),
            cx, cy - 72, 0xFFFFAA00);

        ItemStack held = MenuScreen.getHeldItem();
        boolean isSss = RankUtil.isSss(held);
        int playerLevel = Minecraft.m_91087_().f_91074_.f_36078_;
        int cost = CostUtil.weaponFluxCoreCost();
        Component costMsg;
        // Rank is checked first, so a non-SSS item shows only the rank message, whatever the
        // player's level.
        if (!isSss) {
            costMsg = Component.m_237113_("Requires SSS rank").m_130940_(ChatFormatting.RED);
        } else if (playerLevel < cost) {
            costMsg = Component.m_237113_("Cost: " + cost + " levels (you have " + playerLevel + ")")
                .m_130940_(ChatFormatting.RED);
        } else {
            costMsg = Component.m_237113_("Cost: " + cost + " levels (you have " + playerLevel + ")")
                .m_130940_(ChatFormatting.GREEN);
        }
        // Text is drawn at a left x, so its measured width is halved to centre it on cx.
        int costW = f_96547_.m_92852_(costMsg);
        g.m_280614_(f_96547_, costMsg, cx - costW / 2, cy + 36, 0xFFFFFFFF, false);

        // Called last so the buttons draw on top of the panel.
        super.m_88315_(g, mx, my, pt);
    }

    private void drawBorder(GuiGraphics g, int x, int y, int w, int h) {
        int c = 0xFFFFAA00;
        // Four 1-pixel strips (top, bottom, left, right) lie inside the w by h box.
        g.m_280509_(x, y, x + w, y + 1, c);
        g.m_280509_(x, y + h - 1, x + w, y + h, c);
        g.m_280509_(x, y, x + 1, y + h, c);
        g.m_280509_(x + w - 1, y, x + w, y + h, c);
    }

    @Override
    public boolean m_7043_() { return false; }
}
