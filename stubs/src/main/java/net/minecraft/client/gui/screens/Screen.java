// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Screen (widgets, focus, input dispatch).
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public abstract class Screen {
    /** title */
    protected final Component f_96539_;
    /** minecraft */
    protected Minecraft f_96541_;
    /** width, height */
    public int f_96543_, f_96544_;
    /** font */
    protected Font f_96547_;
    private final List<AbstractWidget> children = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) { this.f_96539_ = title; }

    /** init(minecraft, width, height): what setScreen and resizing call. */
    public final void m_6574_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_169413_();
        m_7856_();
    }

    /** init() */
    protected void m_7856_() {}

    /** addRenderableWidget */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        children.add(widget);
        return widget;
    }

    /** clearWidgets */
    protected void m_169413_() {
        children.clear();
        focused = null;
    }

    /** children */
    public List<? extends GuiEventListener> m_6702_() { return children; }

    /** setInitialFocus */
    protected void m_264313_(GuiEventListener listener) { setFocused(listener); }

    public void setFocused(GuiEventListener listener) {
        if (focused != null) focused.m_93692_(false);
        focused = listener;
        if (listener != null) listener.m_93692_(true);
    }

    /** render: the widgets */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget w : new ArrayList<>(children)) w.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /** renderBackground */
    public void m_280273_(GuiGraphics g) {}

    /** tick */
    public void m_86600_() {}

    /** isPauseScreen */
    public boolean m_7043_() { return true; }

    /** onClose */
    public void m_7379_() { f_96541_.m_91152_(null); }

    /** mouseClicked: the first widget under the cursor takes the click and the focus. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (AbstractWidget w : new ArrayList<>(children)) {
            if (w.m_6375_(mouseX, mouseY, button)) {
                if (children.contains(w) && f_96541_.f_91080_ == this) setFocused(w);
                return true;
            }
        }
        return false;
    }

    /** mouseReleased */
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        return focused != null && focused.m_6348_(mouseX, mouseY, button);
    }

    /** keyPressed: ESC closes, else the focused widget gets the key. */
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            m_7379_();
            return true;
        }
        return focused != null && focused.m_7933_(key, scanCode, modifiers);
    }

    /** charTyped: to the focused widget. */
    public boolean m_5534_(char c, int modifiers) { return focused != null && focused.m_5534_(c, modifiers); }

    /** hasAltDown */
    public static boolean m_96639_() {
        Minecraft mc = Minecraft.m_91087_();
        return mc.isKeyDown(GLFW.GLFW_KEY_LEFT_ALT) || mc.isKeyDown(GLFW.GLFW_KEY_RIGHT_ALT);
    }

    /** Host/test: the visible button whose label is {@code label}, or null. */
    public Button button(String label) {
        for (AbstractWidget w : children)
            if (w instanceof Button b && b.f_93624_ && b.m_6035_().getString().equals(label)) return b;
        return null;
    }

    /** Host/test: a left click in the middle of the button labelled {@code label}; false if none or not clickable. */
    public boolean click(String label) {
        Button b = button(label);
        return b != null && m_6375_(b.getX() + b.getWidth() / 2.0, b.getY() + b.getHeight() / 2.0, 0);
    }

    /** Host/test: types the text into the focused widget, one charTyped per character. */
    public void type(String text) {
        for (char c : text.toCharArray()) m_5534_(c, 0);
    }
}
