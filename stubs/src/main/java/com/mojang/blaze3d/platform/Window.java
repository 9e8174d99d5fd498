// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Window (only its GUI-scaled size).
package com.mojang.blaze3d.platform;

public class Window {
    private int guiScaledWidth, guiScaledHeight;

    public Window(int guiScaledWidth, int guiScaledHeight) {
        this.guiScaledWidth = guiScaledWidth;
        this.guiScaledHeight = guiScaledHeight;
    }

    public int m_85445_() { return guiScaledWidth; }

    public int m_85446_() { return guiScaledHeight; }
}
