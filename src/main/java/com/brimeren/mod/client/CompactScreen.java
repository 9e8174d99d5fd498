/*
 * Shows the held item's Compact star tier and attribute multiplier, and offers a button that sends
 * a CompactRequestPacket to the server. Both the drawing and the button's enabled state read the
 * item through MenuScreen.getHeldItem each time, so nothing about the item is cached.
 * refreshButtons runs after the widgets are built and again every tick. Back reopens the
 * MenuScreen passed to the constructor.
 */
package com.brimeren.mod.client;

import com.brimeren.mod.CompactRequestPacket;
import com.brimeren.mod.CompactSacrificeUtil;
import com.brimeren.mod.CompactingUtil;
import com.brimeren.mod.Network;
import com.brimeren.mod.config.ItemAttrConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * "Compact" screen. Shows the held item's star tier and sacrifice count and
 * sends a compact request to the server.
 */
@OnlyIn(Dist.CLIENT)
public class CompactScreen extends Screen {

    /**
     * One shared icon stack is drawn five times in the star row; unfilled stars are dimmed by
     * changing the shader colour around the draw.
     */
    private static final ItemStack STAR_ICON = new ItemStack(Items.f_42686_);

    private final MenuScreen parent;
    /**
     * Assigned during widget setup; refreshButtons dereferences it, so setup must create it before
     * calling refreshButtons.
     */
    private Button compactButton;

    public CompactScreen(MenuScreen parent) {
        super(Component.m_237113_("Compact"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        // Both buttons are 120 wide and centred on cx, 24 pixels apart below centre: a 400x300
        // screen puts Compact at (140, 184) and Back at (140, 208).
        compactButton = Button.m_253074_(Component.m_237113_("Compact"),
                b -> Network.CHANNEL.sendToServer(new CompactRequestPacket()))
                .m_252794_(cx - 60, cy + 34).m_253046_(120, 20).m_253136_();
        m_142416_(compactButton);

        m_142416_(Button.m_253074_(Component.m_237113_("Back"), b -> back())
                .m_252794_(cx - 60, cy + 58).m_253046_(120, 20).m_253136_());

        refreshButtons();
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // Rechecked every tick so a change to the held item or to the count of matching items
        // takes effect without reopening the screen.
        refreshButtons();
    }

    private void refreshButtons() {
        ItemStack stack = MenuScreen.getHeldItem();
        int stars = CompactingUtil.getStars(stack);
        // Enabled only below 5 stars, with a non-empty stack, and when the player
        // has at least COMPACT_SACRIFICES_REQUIRED matching items.
        boolean canCompact = stars < 5 && !stack.m_41619_();
        if (canCompact) {
            Player player = Minecraft.m_91087_().f_91074_;
            // With no player, nothing can be counted, so the button stays disabled.
            if (player == null) {
                canCompact = false;
            } else {
                int required = ItemAttrConfig.COMPACT_SACRIFICES_REQUIRED.get();
                int matching = CompactSacrificeUtil.countMatching(player, stack);
                canCompact = matching >= required;
            }
        }
        compactButton.f_93623_ = canCompact;
    }

    private void back() {
        Minecraft.m_91087_().m_91152_(parent);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // The translucent full-screen overlay goes down first, then the 250x210 panel: with cx=200
        // and cy=150 the panel spans x 75..325 and y 38..248.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0000000);
        int cx = f_96543_ / 2;
        int cy = f_96544_ / 2;
        ActionMenuBackground.render(graphics, cx - 125, cy - 112, 250, 210);

        graphics.m_280653_(f_96547_,
            Component.m_237113_("Compact")
                .m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD),
            cx, cy - 92, 0xFFFFFFA9);

        ItemStack stack = MenuScreen.getHeldItem();
        int stars = CompactingUtil.getStars(stack);

        // Star row — filled vs dim star icons across the heading.
        int starsWidth = 5 * 18;
        // Five 18-pixel slots make a 90-pixel row, and starting at cx - 45 centres it; with stars
        // = 3, slots 0..2 draw normally and slots 3..4 are dimmed.
        int starsX = cx - starsWidth / 2;
        int starsY = cy - 70;
        for (int i = 0; i < 5; i++) {
            boolean filled = i < stars;
            if (!filled) graphics.m_280246_(0.35f, 0.35f, 0.35f, 1f);
            graphics.m_280480_(STAR_ICON, starsX + i * 18, starsY);
            // Resetting the tint to white after each dimmed star keeps the later stars, the text
            // and the buttons from being darkened.
            if (!filled) graphics.m_280246_(1f, 1f, 1f, 1f);
        }

        // Multiplier readout + cost preview below the star row.
        int textY = starsY + 22;
        graphics.m_280653_(f_96547_,
            Component.m_237113_("Star " + stars + " / 5  (" + formatNum(CompactingUtil.multiplierFor(stars)) + "x attributes)"),
            cx, textY, 0xFFFFFFFF);

        // Checked in the same order as refreshButtons: empty hand, then the maximum tier, else the
        // sacrifice count in green or red plus a preview of the next tier.
        if (stack.m_41619_()) {
            graphics.m_280653_(f_96547_,
                Component.m_237113_("Hold the item you want to Compact.")
                    .m_130940_(ChatFormatting.GRAY),
                cx, textY + 16, 0xFFFFFFFF);
        } else if (stars >= 5) {
            graphics.m_280653_(f_96547_,
                Component.m_237113_("Already at maximum Compact tier.")
                    .m_130940_(ChatFormatting.GOLD),
                cx, textY + 16, 0xFFFFFFFF);
        } else {
            int required = ItemAttrConfig.COMPACT_SACRIFICES_REQUIRED.get();
            Player player = Minecraft.m_91087_().f_91074_;
            // Unlike refreshButtons, a null player shows 0 matches rather than skipping the line.
            int matching = player == null ? 0 : CompactSacrificeUtil.countMatching(player, stack);
            ChatFormatting color = matching >= required
                ? ChatFormatting.GREEN
                : ChatFormatting.RED;
            graphics.m_280653_(f_96547_,
                Component.m_237113_("Sacrifices at Star " + stars + ": " + matching + " / " + required)
                    .m_130940_(color),
                cx, textY + 16, 0xFFFFFFFF);
            graphics.m_280653_(f_96547_,
                Component.m_237113_("Next: Star " + (stars + 1) + " ("
                    + formatNum(CompactingUtil.multiplierFor(stars + 1))
                    + "x attributes)").m_130940_(ChatFormatting.GRAY),
                cx, textY + 30, 0xFFFFFFFF);
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
    }

    /**
     * Whole values print without a decimal point: 2.0 becomes "2", while 1.5 stays "1.5".
     */
    private static String formatNum(double v) {
        return v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    @Override
    public boolean m_7043_() { return false; }
}
