// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Font (fixed 6 px per character).
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

public class Font {
    public static final int CHAR_WIDTH = 6;
    /** lineHeight */
    public final int f_92710_ = 9;

    /** width(FormattedText) */
    public int m_92852_(FormattedText text) { return m_92895_(text.getString()); }

    /** width(String) */
    public int m_92895_(String text) { return text == null ? 0 : text.length() * CHAR_WIDTH; }
}
