/*
 * A tick handler restarts a countdown whenever the held stack or its name string changes, and
 * otherwise counts it down. A render handler runs before the vanilla item-name overlay and
 * replaces it with rainbow-styled text while the countdown is positive and the item qualifies.
 * Both handlers share lastSeen and ticksRemaining on one registered instance, so the render side
 * only reads what the tick side last set.
 */
package com.brimeren.mod.client;

import com.brimeren.mod.CompactingUtil;
import com.brimeren.mod.GearUtil;
import com.brimeren.mod.RainbowText;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Client-side overlay that animates rainbow item names for qualifying items on the
 * selected hotbar slot. Matches the in-hotbar pop-up item name position.
 */
@OnlyIn(Dist.CLIENT)
public class RainbowItemNameOverlay {

    /** Distance of the item name from the bottom of the screen. */
    private static final int Y_OFFSET_FROM_BOTTOM = 59;

    /**
     * Main-hand stack seen on the previous tick, compared against the live one on every tick.
     */
    private ItemStack lastSeen     = ItemStack.f_41583_;
    /**
     * Countdown in client ticks. Once it reaches 0, the render handler stops drawing.
     */
    private int       ticksRemaining = 0;

    public static void register() {
        MinecraftForge.EVENT_BUS.register(new RainbowItemNameOverlay());
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Acting only in the end phase gives one decrement per client tick instead of two.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        ItemStack current = mc.f_91074_.m_21205_();
        // Reset timer when selected item changes
        if (!ItemStack.m_41656_(current, lastSeen)
                || !current.m_41786_().getString().equals(lastSeen.m_41786_().getString())) {
            // Reached when the stacks differ or their name strings differ, so renaming the held
            // item also restarts the countdown.
            lastSeen     = current.m_41777_();
            // 40 ticks times an option value from the game options. For example, 1.0 gives 40
            // ticks and 0.5 gives 20, with the cast truncating any fraction.
            ticksRemaining = (int)(40 * (double) mc.f_91066_.m_264038_().m_231551_());
        } else if (ticksRemaining > 0) {
            ticksRemaining--;
        }
    }

    @SubscribeEvent
    public void onRenderGuiOverlay(RenderGuiOverlayEvent.Pre event) {
        if (event.getOverlay() != VanillaGuiOverlay.ITEM_NAME.type()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;
        // Returning here leaves the event uncancelled, so the vanilla name overlay runs unchanged.
        if (ticksRemaining <= 0) return;

        ItemStack selected = mc.f_91074_.m_21205_();
        if (!qualifiesForRainbow(selected)) return;

        // Cancel vanilla name render and draw our own animated version
        event.setCanceled(true);

        // The styled text is rebuilt from the name string on every render call rather than cached.
        Component rainbow = RainbowText.style(selected.m_41786_().getString());
        GuiGraphics g = event.getGuiGraphics();

        int screenWidth  = event.getWindow().m_85445_();
        int screenHeight = event.getWindow().m_85446_();
        int nameWidth = mc.f_91062_.m_92852_((FormattedText) rainbow);
        // Centered on the measured width of the styled text. For example, a 100 px name on a 480
        // px wide window starts at x 190.
        int x = (screenWidth - nameWidth) / 2;
        int y = screenHeight - Y_OFFSET_FROM_BOTTOM;

        g.m_280614_(mc.f_91062_, rainbow, x, y, -1, true);
    }

    private boolean qualifiesForRainbow(ItemStack stack) {
        // Empty stacks never qualify, whatever their gear id or stars.
        if (stack.m_41619_()) return false;
        String gid = GearUtil.gearIdOf(stack);
        // These four gear ids qualify outright. equals is called on the literal, so a null id is
        // just a mismatch.
        if ("gear_jackpot".equals(gid) || "gear_god_slayer".equals(gid)
                || "gear_infinity".equals(gid) || "gear_wayfinding".equals(gid)) {
            return true;
        }
        // Otherwise the stack needs at least 5 stars: 4 does not qualify, and 5 or more does.
        return CompactingUtil.getStars(stack) >= 5;
    }
}
