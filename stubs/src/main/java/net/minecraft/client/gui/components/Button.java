// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Button.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/**
 * Extends the widget directly, so unlike the game's button a focused one ignores Enter and Space,
 * and only a left click presses it.
 */
public class Button extends AbstractWidget {
    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** builder */
    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }

    /** onPress */
    public void m_5691_() { onPress.m_93750_(this); }

    @Override
    public void m_5716_(double mx, double my) { m_5691_(); }

    @FunctionalInterface
    public interface OnPress {
        void m_93750_(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** pos */
        public Builder m_252794_(int x, int y) { this.x = x; this.y = y; return this; }

        /** size */
        public Builder m_253046_(int width, int height) { this.width = width; this.height = height; return this; }

        /** build */
        public Button m_253136_() { return new Button(x, y, width, height, message, onPress); }
    }
}
