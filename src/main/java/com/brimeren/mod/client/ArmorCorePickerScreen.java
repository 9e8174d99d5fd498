/*
 * Lets the player give the held item an armor core, either a named core or a random one, then
 * returns to the parent MenuScreen. m_7856_ builds one button per DIRECT_PICK_CORES entry, plus a
 * Random button and Cancel. refreshButtons enables them from SSS rank and the player's XP against
 * the CostUtil costs; it runs after m_7856_ and on every m_86600_ call. Render draws the backdrop,
 * the title, a cost line coloured by what is affordable and the random odds for five cores, then
 * the buttons.
 */
package com.brimeren.mod.client;

import com.brimeren.mod.ArmorCoreUtil;
import com.brimeren.mod.CostUtil;
import com.brimeren.mod.ModifyItemPacket;
import com.brimeren.mod.RankUtil;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ArmorCorePickerScreen extends Screen {
    /**
     * Only these cores get direct buttons, although the random odds name five cores.
     */
    private static final String[] DIRECT_PICK_CORES = new String[]{
            "flux",
            "nexus"};

    private final MenuScreen parent;
    private final Button[] pickButtons = new Button[DIRECT_PICK_CORES.length];
    private Button randomButton;

    public ArmorCorePickerScreen(MenuScreen parent) {
        super(Component.m_237113_("Set Armor Core"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        for (int i = 0; i < DIRECT_PICK_CORES.length; i++) {
            String core = DIRECT_PICK_CORES[i];
            Button button = Button.m_253074_(
                    Component.m_237113_(capitalize(core)),
                    b -> {
                        // Each button captures its own core string, sends the set modification and
                        // goes straight back to the parent.
                        MenuScreen.sendModification(ModifyItemPacket.setArmorFluxCore(core));
                        back();
                    }).m_252794_(cx - 80, cy - 50 + i * 22).m_253046_(160, 18).m_253136_();
            pickButtons[i] = button;
            this.m_142416_(button);
        }

        randomButton = Button.m_253074_(
                Component.m_237113_("Random (" + CostUtil.randomFluxCoreCost() + ")"),
                b -> {
                    MenuScreen.sendModification(ModifyItemPacket.randomArmorFluxCore());
                    back();
                }).m_252794_(cx - 95, cy + 6).m_253046_(95, 20).m_253136_();
        this.m_142416_(randomButton);

        this.m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), b -> back())
                .m_252794_(cx + 20, cy + 6).m_253046_(75, 20).m_253136_());
        // This must run after randomButton is assigned, because refreshButtons dereferences it.
        refreshButtons();
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        refreshButtons();
    }

    private void refreshButtons() {
        ItemStack stack = MenuScreen.getHeldItem();
        boolean isSss = RankUtil.isSss(stack);
        Minecraft mc = Minecraft.m_91087_();
        // With no mc.f_91074_ the XP counts as 0, which makes canSet and canRoll false unless a
        // cost is 0 or less.
        int xp = mc.f_91074_ == null ? 0 : mc.f_91074_.f_36078_;
        boolean canSet = isSss && xp >= CostUtil.armorFluxCoreCost();
        boolean canRoll = isSss && xp >= CostUtil.randomFluxCoreCost();

        for (Button button : pickButtons) {
            button.f_93623_ = canSet;
        }
        randomButton.f_93623_ = canRoll;
    }

    private void back() {
        Minecraft.m_91087_().m_91152_(parent);
    }

    private static String capitalize(String s) {
        // "flux" becomes "Flux"; an empty string is returned as it is.
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xC0000000);
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        // The box is 250 by 190 at cx - 125, cy - 102. ActionMenuBackground fits its 256x171 image
        // into it at 250x167, starting at cy - 91.
        ActionMenuBackground.render(g, cx - 125, cy - 102, 250, 190);
        g.m_280653_(this.f_96547_, Component.m_237113_("Set Armor Core")
                .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD), cx, cy - 82, 0xFFFFAA00);

        ItemStack stack = MenuScreen.getHeldItem();
        boolean isSss = RankUtil.isSss(stack);
        Minecraft mc = Minecraft.m_91087_();
        int xp = mc.f_91074_ == null ? 0 : mc.f_91074_.f_36078_;
        int setCost = CostUtil.armorFluxCoreCost();
        int rollCost = CostUtil.randomFluxCoreCost();

        MutableComponent status;
        // Red means not SSS, or XP below the roll cost. Yellow means XP covers the roll but not
        // the set cost, and green covers the rest. With a set cost of 30 and a roll cost of 10, 15
        // XP shows yellow.
        if (!isSss) status = Component.m_237113_("Requires SSS rank").m_130940_(ChatFormatting.RED);
        else if (xp < rollCost) status = Component.m_237113_("Set: " + setCost + " | Random: " + rollCost + " | XP: " + xp).m_130940_(ChatFormatting.RED);
        else if (xp < setCost) status = Component.m_237113_("Set: " + setCost + " | Random: " + rollCost + " | XP: " + xp).m_130940_(ChatFormatting.YELLOW);
        else status = Component.m_237113_("Set: " + setCost + " | Random: " + rollCost + " | XP: " + xp).m_130940_(ChatFormatting.GREEN);
        int width = this.f_96547_.m_92852_(status);
        g.m_280614_(this.f_96547_, status, cx - width / 2, cy + 32, 0xFFFFFFFF, false);

        MutableComponent odds = Component.m_237113_(String.format(
                "Random: Flux %.1f%%, Nexus %.1f%%, Astralis %.1f%%,",
                ArmorCoreUtil.weightPercent("flux"),
                ArmorCoreUtil.weightPercent("nexus"),
                ArmorCoreUtil.weightPercent("astralis")))
                .m_130940_(ChatFormatting.LIGHT_PURPLE);
        MutableComponent odds2 = Component.m_237113_(String.format(
                "Zenith %.1f%%, Omniframe %.1f%%",
                ArmorCoreUtil.weightPercent("zenith"),
                ArmorCoreUtil.weightPercent("omniframe")))
                .m_130940_(ChatFormatting.LIGHT_PURPLE);
        g.m_280614_(this.f_96547_, odds, cx - this.f_96547_.m_92852_(odds) / 2, cy + 46, 0xFFFFFFFF, false);
        g.m_280614_(this.f_96547_, odds2, cx - this.f_96547_.m_92852_(odds2) / 2, cy + 58, 0xFFFFFFFF, false);

        // super is called last, so the buttons are drawn after the backdrop and text.
        super.m_88315_(g, mx, my, partial);
    }

    @Override
    public boolean m_7043_() { return false; }
}
