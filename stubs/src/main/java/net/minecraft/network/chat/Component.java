// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Component.
package net.minecraft.network.chat;

import java.util.List;

public interface Component extends FormattedText {
    /** getStyle */
    Style m_7383_();
    /** getSiblings */
    List<Component> m_7360_();
    /** the own text of this component, without siblings (literal text or translation key) */
    String contentsString();
    /** copy */
    MutableComponent m_6881_();
    /** plainCopy */
    MutableComponent m_6879_();

    /** plain text of this component and its siblings */
    @Override default String getString() {
        StringBuilder b = new StringBuilder(contentsString());
        for (Component c : m_7360_()) b.append(c.getString());
        return b.toString();
    }

    /** literal */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }
    /** translatable: the text is the key's English string (Language), or the key when none has it */
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }
    /** empty */
    static MutableComponent m_237119_() { return m_237113_(""); }
}
