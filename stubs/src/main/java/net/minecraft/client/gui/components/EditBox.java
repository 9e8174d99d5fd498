// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): EditBox (text typed at the end, backspace deletes).
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * Keeps no cursor or selection, so typing always appends, where the game's box edits at a movable
 * cursor.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setMaxLength */
    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) change(value.substring(0, maxLength));
    }

    /** setValue */
    public void m_94144_(String text) { change(text.length() > maxLength ? text.substring(0, maxLength) : text); }

    /** getValue */
    public String m_94155_() { return value; }

    /** setResponder */
    public void m_94151_(Consumer<String> responder) { this.responder = responder; }

    /** setHint */
    public void m_257771_(Component hint) { this.hint = hint; }

    private void change(String text) {
        value = text;
        if (responder != null) responder.accept(text);
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!m_93696_() || !f_93623_ || !f_93624_ || c < ' ' || c == 127 || c == '\u00a7') return false;
        if (value.length() < maxLength) change(value + c);
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (!m_93696_() || !f_93623_ || !f_93624_) return false;
        // Only backspace is handled; unlike the game's box, arrows, delete, home, end and copy or
        // paste shortcuts return false.
        if (key == GLFW.GLFW_KEY_BACKSPACE) {
            if (!value.isEmpty()) change(value.substring(0, value.length() - 1));
            return true;
        }
        return false;
    }

    @Override
    public void m_5716_(double mx, double my) { m_93692_(true); }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        if (!value.isEmpty()) g.m_280614_(font, Component.m_237113_(value), getX() + 4, getY() + (f_93619_ - 8) / 2, 0xE0E0E0, true);
        else if (hint != null && !m_93696_()) g.m_280614_(font, hint, getX() + 4, getY() + (f_93619_ - 8) / 2, 0x707070, false);
    }
}
