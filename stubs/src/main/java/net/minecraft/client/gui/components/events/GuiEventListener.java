// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): GuiEventListener.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    /** mouseClicked */
    default boolean m_6375_(double mouseX, double mouseY, int button) { return false; }

    /** mouseReleased */
    default boolean m_6348_(double mouseX, double mouseY, int button) { return false; }

    /** keyPressed */
    default boolean m_7933_(int key, int scanCode, int modifiers) { return false; }

    /** charTyped */
    default boolean m_5534_(char c, int modifiers) { return false; }

    /** isMouseOver */
    default boolean m_5953_(double mouseX, double mouseY) { return false; }

    /** setFocused */
    void m_93692_(boolean focused);

    /** isFocused */
    boolean m_93696_();
}
