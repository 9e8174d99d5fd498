/*
 * Dialog for typing a numeric attribute value and sending it as a ModifyItemPacket for the chosen
 * action. On every frame it parses the text box, asks CostUtil for the required level and XP cost,
 * and compares them with the local player's level and total XP. That comparison re-enables or
 * disables Confirm each frame. Confirm, whether clicked or triggered by Enter, sends the value and
 * returns to the parent MenuScreen, and Cancel or Escape returns without sending.
 */
package com.brimeren.mod.client;

import com.brimeren.mod.CostUtil;
import com.brimeren.mod.ModifyItemPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import org.lwjgl.glfw.GLFW;

@OnlyIn(Dist.CLIENT)
public class ValueInputScreen extends Screen {

    private final MenuScreen parent;
    private final ModifyItemPacket.Action action;
    private final String label;
    /**
     * Assigned when the screen is built. The render and key methods dereference both this field
     * and confirmBtn, so they must not run before that.
     */
    private EditBox edit;
    private Button  confirmBtn;

    public ValueInputScreen(MenuScreen parent, ModifyItemPacket.Action action, String label) {
        super(Component.m_237113_("Set " + label));
        this.parent = parent;
        this.action = action;
        this.label  = label;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int cx = this.f_96543_ / 2, cy = this.f_96544_ / 2;

        edit = new EditBox(this.f_96547_, cx - 80, cy - 8, 160, 20, Component.m_237113_("value"));
        // Input is capped at 8 characters and starts as "0". The cost line is therefore valid from
        // the first frame for actions that have a threshold.
        edit.m_94199_(8);
        edit.m_94144_("0");
        edit.m_93692_(true);
        m_142416_(edit);
        m_264313_(edit);

        confirmBtn = Button.m_253074_(Component.m_237113_("Confirm"), b -> confirm())
                .m_252794_(cx - 80, cy + 18).m_253046_(75, 20).m_253136_();
        m_142416_(confirmBtn);
        m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), b -> back())
                .m_252794_(cx + 5, cy + 18).m_253046_(75, 20).m_253136_());
    }

    /**
     * Only rejects negative or unparsable input. Affordability is enforced by the Confirm button's
     * enabled state, which render updates.
     */
    private void confirm() {
        double val = parseValue();
        if (val >= 0) {
            MenuScreen.sendModification(ModifyItemPacket.setAttribute(action, val));
            back();
        }
    }

    private void back() { Minecraft.m_91087_().m_91152_(parent); }

    /**
     * Returns -1 on a parse failure. That merges with real negative input, and both are treated as
     * invalid by callers.
     */
    private double parseValue() {
        try { return Double.parseDouble(edit.m_94155_()); }
        catch (NumberFormatException e) { return -1; }
    }

    /**
     * The minimum player level for the value, and the XP points charged at that level.
     */
    private record CostInfo(int levelThreshold, int xpCost) {}

    // Null when the value is invalid or the action has no level threshold
    private CostInfo currentCost() {
        double val = parseValue();
        if (val < 0) return null;
        // Each supported action maps the value to a level threshold. Any other action yields -1,
        // which shows as "Invalid value" and disables Confirm.
        int threshold = switch (action) {
            case SET_DAMAGE -> CostUtil.damageLevelThreshold(val);
            case SET_SPEED  -> CostUtil.speedLevelThreshold(val);
            case SET_RANGE  -> CostUtil.rangeLevelThreshold(val);
            case SET_ARMOR  -> CostUtil.armorLevelThreshold(val);
            default         -> -1;
        };
        if (threshold < 0) return null;
        // The XP cost is derived from the threshold level, not from the value directly.
        return new CostInfo(threshold, CostUtil.xpPointCostForLevel(threshold));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xC0000000);
        int cx = this.f_96543_ / 2, cy = this.f_96544_ / 2;
        ActionMenuBackground.render(g, cx - 160, cy - 75, 320, 150);

        g.m_280653_(f_96547_,
                Component.m_237113_("Set " + label).m_130944_(new ChatFormatting[]{ChatFormatting.GOLD, ChatFormatting.BOLD}),
                cx, cy - 50, 0xFFFFAA00);

        CostInfo cost = currentCost();
        MutableComponent costMsg;
        boolean hasCost;
        if (cost == null) {
            costMsg = Component.m_237113_("Invalid value").m_130940_(ChatFormatting.RED);
            hasCost = false;
        } else {
            Minecraft mc = Minecraft.m_91087_();
            // With no local player the requirement is still shown, but always in red and with
            // Confirm disabled.
            if (mc.f_91074_ == null) {
                costMsg = Component.m_237113_("Level " + cost.levelThreshold() + "+ required, cost: " + cost.xpCost() + " XP")
                        .m_130940_(ChatFormatting.RED);
                hasCost = false;
            } else {
                int xpLevel = mc.f_91074_.f_36078_;
                // Total XP points: the cumulative total for whole levels plus the current progress
                // fraction times the player's per-level amount, rounded. For example, progress 0.5
                // of 17 adds round(8.5) = 9.
                long points = CostUtil.cumulativeXpForLevel(xpLevel)
                        + Math.round(mc.f_91074_.f_36080_ * mc.f_91074_.m_36323_());
                boolean levelOk = xpLevel >= cost.levelThreshold();
                boolean xpOk = points >= cost.xpCost();
                // Both checks must pass. Enough total points without reaching the threshold level
                // still fails.
                hasCost = levelOk && xpOk;
                costMsg = Component.m_237113_("Level " + cost.levelThreshold() + "+ required, cost: " + cost.xpCost() + " XP  (you: lvl " + xpLevel + ", " + points + " XP)")
                        .m_130940_(hasCost ? ChatFormatting.GREEN : ChatFormatting.RED);
            }
        }
        // Measured width lets the message be centred on cx, since this draw call takes a left x.
        int tw = f_96547_.m_92852_(costMsg);
        g.m_280614_(f_96547_, costMsg, cx - tw / 2, cy - 30, 0xFFFFFFFF, false);

        // Recomputed on every frame, so typing immediately enables or disables Confirm.
        confirmBtn.f_93623_ = cost != null && hasCost;
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7933_(int key, int scan, int mod) {
        // Enter is always consumed, but it confirms only when the button is currently enabled, so
        // it follows the same affordability gate as clicking.
        if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) { if (confirmBtn.f_93623_) confirm(); return true; }
        // Escape goes back to the parent menu instead of leaving the base class to close the
        // screen.
        if (key == GLFW.GLFW_KEY_ESCAPE) { back(); return true; }
        return super.m_7933_(key, scan, mod);
    }

    @Override
    public boolean m_7043_() { return false; }
}
