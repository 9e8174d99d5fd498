/*
 * Draws a row of aegis item icons beside the hotbar, one per maximum charge, with spent charges
 * dimmed. update writes visibility and counts into volatile statics, and the handler reads them
 * each time the hotbar overlay finishes. register must be called once to put an instance on the
 * Forge event bus.
 */
package com.brimeren.mod.client;

import com.brimeren.mod.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;

@OnlyIn(Dist.CLIENT)
public class AegisHudRenderer {
    private static volatile boolean visible = false;
    private static volatile int charges = 0;
    private static volatile int maxCharges = 5;

    public static void update(boolean v, int c, int m) { visible = v; charges = c; maxCharges = m; }

    public static void register() { MinecraftForge.EVENT_BUS.register(new AegisHudRenderer()); }

    @SubscribeEvent
    public void onRenderGuiOverlay(RenderGuiOverlayEvent.Post event) {
        // Nothing is drawn when hidden or when the max is zero or less. Drawing happens only after
        // the hotbar overlay, and not when mc.f_91074_ is null or mc.f_91066_.f_92062_ is set.
        if (!visible || maxCharges <= 0) return;
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        GuiGraphics g = event.getGuiGraphics();
        int screenWidth  = event.getWindow().m_85445_();
        int screenHeight = event.getWindow().m_85446_();

        // Icons run leftwards, starting just left of the offhand slot
        int offhandX = screenWidth / 2 - 91 - 29;
        int y = screenHeight - 22 - 20;
        // On a 480-wide screen this gives 120 and 98, so the icons sit at x 98, 78, 58 and so on.
        int startX = offhandX - 22;

        ItemStack aegisStack = new ItemStack(ModItems.GEAR_AEGIS.get());

        for (int i = 0; i < maxCharges; i++) {
            int x = startX - i * 20;
            // With a max of 5 and 2 charges, icons 0 and 1 are full and 2 to 4 are dimmed. Charges
            // above the max fill every icon.
            boolean filled = i < charges;
            if (!filled) {
                g.m_280246_(0.35f, 0.35f, 0.35f, 1.0f);
            }
            g.m_280480_(aegisStack, x, y);
            // Putting back 1,1,1,1 after each dimmed icon stops the 0.35 values reaching filled
            // icons or later drawing.
            if (!filled) {
                g.m_280246_(1f, 1f, 1f, 1f);
            }
        }
    }
}
