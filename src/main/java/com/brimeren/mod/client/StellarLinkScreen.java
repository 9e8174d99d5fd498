/*
 * Client-side dialog for linking the held item to one stellar orb type, toggling its aura, or
 * unlinking it. When the screen is built, it reads the held stack's linked orb and counts the
 * player's orbs of each type. It turns those values into buttons whose enabled flags are fixed at
 * that moment. Each action sends one packet to the server and returns straight to the parent
 * MenuScreen instead of rebuilding itself. Only the subtitle re-reads the held item on every
 * frame, so it can change while the screen is open.
 */
package com.brimeren.mod.client;

import com.brimeren.mod.MaterialCostUtil;
import com.brimeren.mod.Network;
import com.brimeren.mod.StellarAuraTogglePacket;
import com.brimeren.mod.StellarLinkPacket;
import com.brimeren.mod.StellarOrbUtil;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class StellarLinkScreen extends Screen {

    /**
     * The screen returned to after any button press, so the menu the player came from is shown
     * again.
     */
    private final MenuScreen parent;

    public StellarLinkScreen(MenuScreen parent) {
        super(Component.m_237113_("Stellar Link"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Half the screen width and height, used as the anchor for every button position.
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        ItemStack stack  = MenuScreen.getHeldItem();
        // An empty string here means no orb is linked. Later code relies on isEmpty, so the value
        // is treated as never null.
        String    linked = StellarOrbUtil.readStellarCore(stack);
        Player    player = Minecraft.m_91087_().f_91074_;

        // One button per orb type
        int i = 0;
        for (String orbType : StellarOrbUtil.ORBS) {
            // With no local player the count is 0, which leaves every orb button disabled.
            int owned = (player == null) ? 0
                    : MaterialCostUtil.countInInventory(player, StellarOrbUtil.orbItem(orbType));
            String label = displayName(orbType) + " (" + owned + ")";
            Button btn = Button.m_253074_(Component.m_237113_(label), b -> {
                Network.CHANNEL.sendToServer(new StellarLinkPacket(orbType));
                back();
            }).m_252794_(cx - 100, cy - 62 + i * 24).m_253046_(200, 20).m_253136_();
            // Only clickable if the player owns at least one and it isn't already linked
            btn.f_93623_ = owned > 0 && !orbType.equals(linked);
            m_142416_(btn);
            i++;
        }

        // Aura toggle + Unlink (side by side)
        boolean isLinked = !linked.isEmpty();
        String auraLabel = isLinked
                ? "Aura: " + (StellarOrbUtil.isAuraEnabled(stack) ? "ON" : "OFF")
                : "Aura: N/A";
        Button auraBtn = Button.m_253074_(Component.m_237113_(auraLabel), b -> {
            Network.CHANNEL.sendToServer(new StellarAuraTogglePacket());
            back();
        }).m_252794_(cx + 5, cy + 10).m_253046_(105, 20).m_253136_();
        auraBtn.f_93623_ = isLinked;
        m_142416_(auraBtn);

        Button unlinkBtn = Button.m_253074_(Component.m_237113_("Unlink"), b -> {
            // An empty orb type in the link packet is what requests an unlink, matching the
            // empty-string meaning of "not linked" used above.
            Network.CHANNEL.sendToServer(new StellarLinkPacket(""));
            back();
        }).m_252794_(cx - 110, cy + 10).m_253046_(105, 20).m_253136_();
        // Same test as isLinked, so Unlink and the aura toggle are always enabled together.
        unlinkBtn.f_93623_ = !linked.isEmpty();
        m_142416_(unlinkBtn);

        // Cancel
        m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), b -> back())
                .m_252794_(cx - 42, cy + 34).m_253046_(85, 20).m_253136_());
    }

    /**
     * Returns to the parent rather than closing the GUI. The parent therefore gets the chance to
     * rebuild with the state the server sends back.
     */
    private void back() {
        Minecraft.m_91087_().m_91152_(parent);
    }

    private static String displayName(String orbType) {
        return StellarOrbUtil.displayName(orbType);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Semi-transparent black overlay over the whole screen, drawn before the panel so the game
        // behind it is dimmed.
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xC0000000);
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        ActionMenuBackground.render(g, cx - 130, cy - 112, 260, 186);
        g.m_280653_(f_96547_,
                Component.m_237113_("Stellar Link").m_130944_(new ChatFormatting[]{ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD}),
                cx, cy - 92, 0xFFFFFFA9);

        // Re-read every frame, unlike the buttons. The subtitle can therefore update while the
        // button states stay as they were when the screen opened.
        String linked = StellarOrbUtil.readStellarCore(MenuScreen.getHeldItem());
        Component subtitle = linked.isEmpty()
                ? Component.m_237113_("No Stellar Orb linked").m_130940_(ChatFormatting.GRAY)
                : Component.m_237113_("Linked: " + displayName(linked)).m_130940_(ChatFormatting.LIGHT_PURPLE);
        g.m_280653_(f_96547_, subtitle, cx, cy - 80, 0xFFFFFFFF);

        // Called last so the buttons added when the screen was built are drawn on top of the panel
        // and text.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() { return false; }
}
