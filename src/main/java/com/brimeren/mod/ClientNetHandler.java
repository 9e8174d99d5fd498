package com.brimeren.mod;

import com.brimeren.mod.client.MenuScreen;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-only thin wrapper that opens the MenuScreen.
 */
@OnlyIn(Dist.CLIENT)
public final class ClientNetHandler {

    /**
     * Holds only static helpers.
     */
    private ClientNetHandler() {}

    public static void openMenu() {
        // The class is client-only, so server-side code must never reach it directly.
        Minecraft.m_91087_().m_91152_(new MenuScreen());
    }

    /** Opens the menu with the given blocked weapon and armor core summaries. */
    public static void openMenu(String blockedWeaponCores, String blockedArmorCores) {
        Minecraft.m_91087_().m_91152_(new MenuScreen(blockedWeaponCores, blockedArmorCores));
    }
}
