/*
 * Builds chat components whose characters are coloured one by one from the system clock, either
 * across the full hue wheel or along a red, white and black cycle. Colours are fixed when the
 * component is built, so the text only animates if it is rebuilt as time passes.
 */
package com.brimeren.mod;

import java.awt.Color;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

public final class RainbowText
{
    // Tricolor: red → white → black (cycling)
    private static final int TRICOLOR_RED   = 0xFF3B3B;
    private static final int TRICOLOR_WHITE = 0xFFFFFF;
    private static final int TRICOLOR_BLACK = 0x1A1A1A;

    private RainbowText() {}

    public static MutableComponent style(String text)
    {
        return style(text, false);
    }

    public static MutableComponent style(String text, boolean bold)
    {
        MutableComponent root = Component.m_237119_();
        // One step per 20 ms, so the 360-step cycle repeats every 7.2 seconds.
        long tick = System.currentTimeMillis() / 20L;
        Style base = bold ? Style.f_131099_.m_131136_(true) : Style.f_131099_;
        for (int i = 0; i < text.length(); i++)
        {
            // Each character sits 8 degrees ahead of the one before; at tick 100 the third
            // character (i = 2) gets hue 116.
            int hue = (int)((tick + i * 8L) % 360L);
            float h = hue / 360.0f;
            // The mask removes the alpha byte that HSBtoRGB sets, leaving a plain 24-bit RGB
            // value.
            int rgb = Color.HSBtoRGB(h, 0.85f, 1.0f) & 0xFFFFFF;
            root.m_7220_(Component.m_237113_(String.valueOf(text.charAt(i))).m_6270_(base.m_178520_(rgb)));
        }
        return root;
    }

    /**
     * Style text with a red→white→black tricolor cycle.
     * Each character lerps through the three colors continuously, cycling over time.
     */
    public static MutableComponent styleTricolor(String text, boolean bold)
    {
        MutableComponent root = Component.m_237119_();
        long tick = System.currentTimeMillis() / 20L;
        Style base = bold ? Style.f_131099_.m_131136_(true) : Style.f_131099_;
        for (int i = 0; i < text.length(); i++)
        {
            // Cycle position: each char offset by 8 steps, full cycle = 360 steps
            long phase = (tick + i * 8L) % 360L;
            float t = phase / 360.0f; // 0.0 → 1.0
            // For phase 60, t is about 0.167 and seg is 0.5, so the result is halfway from red to
            // white, 0xFF9D9D.
            int rgb = tricolorLerp(t);
            root.m_7220_(Component.m_237113_(String.valueOf(text.charAt(i))).m_6270_(base.m_178520_(rgb)));
        }
        return root;
    }

    /** Lerp through red → white → black → red over t ∈ [0, 1). */
    private static int tricolorLerp(float t)
    {
        // Divide into 3 equal segments: red→white, white→black, black→red
        float seg = t * 3.0f;
        // Because phase is below 360, seg stays below 3, and the last branch covers [2, 3).
        if (seg < 1.0f)
            return lerpColor(TRICOLOR_RED,   TRICOLOR_WHITE, seg);
        if (seg < 2.0f)
            return lerpColor(TRICOLOR_WHITE, TRICOLOR_BLACK, seg - 1.0f);
        else
            return lerpColor(TRICOLOR_BLACK, TRICOLOR_RED,   seg - 2.0f);
    }

    private static int lerpColor(int c1, int c2, float t)
    {
        int r1 = (c1 >> 16) & 0xFF, g1 = (c1 >> 8) & 0xFF, b1 = c1 & 0xFF;
        int r2 = (c2 >> 16) & 0xFF, g2 = (c2 >> 8) & 0xFF, b2 = c2 & 0xFF;
        // Each channel is interpolated separately and rounded; green going from 0x3B to 0xFF at t
        // 0.5 gives 59 + 98 = 157.
        int r = Math.round(r1 + (r2 - r1) * t);
        int g = Math.round(g1 + (g2 - g1) * t);
        int b = Math.round(b1 + (b2 - b1) * t);
        return (r << 16) | (g << 8) | b;
    }
}
