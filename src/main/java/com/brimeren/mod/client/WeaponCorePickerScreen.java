/*
 * Screen for choosing a weapon flux core for the held item. It offers one button per fixed core id
 * plus a random pick, and each sends a ModifyItemPacket through MenuScreen before returning to the
 * parent. Button enablement is recomputed when the screen is built and on every tick: the item
 * must be SSS rank and the player's level must reach the relevant cost. render repeats those
 * checks to colour a cost summary and shows the random weight percentages from FluxCoreUtil.
 */
package com.brimeren.mod.client;

import com.brimeren.mod.CostUtil;
import com.brimeren.mod.FluxCoreUtil;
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
public class WeaponCorePickerScreen extends Screen {

    /**
     * The cores that can be picked directly, each shown capitalized, for example "reaper" becomes
     * "Reaper". The button array below is sized to match.
     */
    private static final String[] DIRECT_PICK_CORES = {"juggernaut", "everchosen", "angelic", "reaper"};

    private final MenuScreen parent;
    private final Button[] pickButtons = new Button[DIRECT_PICK_CORES.length];
    private Button randomButton;

    public WeaponCorePickerScreen(MenuScreen parent) {
        super(Component.m_237113_("Set Weapon Core"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int cx = this.f_96543_ / 2, cy = this.f_96544_ / 2;

        for (int i = 0; i < DIRECT_PICK_CORES.length; i++) {
            String coreId = DIRECT_PICK_CORES[i];
            Button btn = Button.m_253074_(Component.m_237113_(capitalize(coreId)), b -> {
                MenuScreen.sendModification(ModifyItemPacket.setFluxCore(coreId));
                back();
            }).m_252794_(cx - 80, cy - 50 + i * 22).m_253046_(160, 18).m_253136_();
            pickButtons[i] = btn;
            m_142416_(btn);
        }

        // The random cost is read once into the label. A change in that cost while the screen is
        // open would not update the text.
        randomButton = Button.m_253074_(Component.m_237113_("Random (" + CostUtil.randomFluxCoreCost() + ")"), b -> {
            MenuScreen.sendModification(ModifyItemPacket.randomFluxCore());
            back();
        }).m_252794_(cx - 95, cy + 38).m_253046_(95, 20).m_253136_();
        m_142416_(randomButton);
        m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), b -> back())
                .m_252794_(cx + 20, cy + 38).m_253046_(75, 20).m_253136_());

        // Must run after randomButton and every pick button exist, because refreshButtons
        // dereferences all of them.
        refreshButtons();
    }

    /**
     * Re-checks rank and level every tick so buttons enable or disable as the held item or XP
     * changes while the screen is open.
     */
    @Override
    public void m_86600_() {
        super.m_86600_();
        refreshButtons();
    }

    private void refreshButtons() {
        ItemStack held = MenuScreen.getHeldItem();
        boolean sss = RankUtil.isSss(held);
        Minecraft mc = Minecraft.m_91087_();
        // With no local player the level counts as 0, so both actions stay disabled.
        int xpLevel = mc.f_91074_ == null ? 0 : mc.f_91074_.f_36078_;
        // Set and random are gated separately. With set cost 30, random cost 20 and level 25, only
        // Random is clickable.
        boolean canSet = sss && xpLevel >= CostUtil.weaponFluxCoreCost();
        boolean canRandom = sss && xpLevel >= CostUtil.randomFluxCoreCost();

        for (Button btn : pickButtons) {
            btn.f_93623_ = canSet;
        }
        randomButton.f_93623_ = canRandom;
    }

    private void back() {
        Minecraft.m_91087_().m_91152_(parent);
    }

    /**
     * Leaves an empty string unchanged, so charAt(0) is never called on it.
     */
    private static String capitalize(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xC0000000);
        int cx = this.f_96543_ / 2, cy = this.f_96544_ / 2;
        ActionMenuBackground.render(g, cx - 125, cy - 102, 250, 210);

        g.m_280653_(f_96547_,
                Component.m_237113_("Set Weapon Core").m_130944_(new ChatFormatting[]{ChatFormatting.GOLD, ChatFormatting.BOLD}),
                cx, cy - 82, 0xFFFFAA00);

        ItemStack held  = MenuScreen.getHeldItem();
        boolean sss     = RankUtil.isSss(held);
        Minecraft mc    = Minecraft.m_91087_();
        int xpLevel     = mc.f_91074_ == null ? 0 : mc.f_91074_.f_36078_;
        int setCost     = CostUtil.weaponFluxCoreCost();
        int randomCost  = CostUtil.randomFluxCoreCost();
        MutableComponent cost;
        // Colour ladder: red when not SSS or below the random cost, yellow when random is
        // affordable but set is not, and green otherwise. With random 20, set 30 and level 25 the
        // line is yellow.
        if (!sss) {
            cost = Component.m_237113_("Requires SSS rank").m_130940_(ChatFormatting.RED);
        } else if (xpLevel < randomCost) {
            cost = Component.m_237113_("Set: " + setCost + " | Random: " + randomCost + " | XP: " + xpLevel)
                    .m_130940_(ChatFormatting.RED);
        } else if (xpLevel < setCost) {
            cost = Component.m_237113_("Set: " + setCost + " | Random: " + randomCost + " | XP: " + xpLevel)
                    .m_130940_(ChatFormatting.YELLOW);
        } else {
            cost = Component.m_237113_("Set: " + setCost + " | Random: " + randomCost + " | XP: " + xpLevel)
                    .m_130940_(ChatFormatting.GREEN);
        }
        // The text is measured and offset by half its width so the line is centred on cx.
        int tw = f_96547_.m_92852_(cost);
        g.m_280614_(f_96547_, cost, cx - tw / 2, cy + 64, 0xFFFFFFFF, false);

        // Shows the percentages for three cores, each formatted to one decimal place.
        MutableComponent weights = Component.m_237113_(String.format(
                "Random: Reaper %.1f%%, Cel/Prim %.1f%%, GodFather %.1f%%",
                FluxCoreUtil.weightPercent("reaper"),
                FluxCoreUtil.weightPercent("celestial"),
                FluxCoreUtil.weightPercent("godfather")))
                .m_130940_(ChatFormatting.AQUA);
        int ww = f_96547_.m_92852_(weights);
        g.m_280614_(f_96547_, weights, cx - ww / 2, cy + 78, 0xFFFFFFFF, false);

        // Drawn last so the buttons appear on top of the panel and the text lines.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() { return false; }
}
