// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): MutableComponent.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal, key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String literal, String key, Object[] args) { this.literal = literal; this.key = key; this.args = args; }

    @Override public String contentsString() {
        if (key == null) return literal;
        String text = Language.getOrDefault(key);
        if (args.length == 0) return text;
        StringBuilder b = new StringBuilder(text);
        // Arguments are appended after the text, separated by spaces, instead of being put into
        // placeholders as Minecraft's translatable text does.
        for (Object a : args) b.append(' ').append(a instanceof Component c ? c.getString() : String.valueOf(a));
        return b.toString();
    }

    @Override public Style m_7383_() { return style; }
    @Override public List<Component> m_7360_() { return siblings; }
    @Override public MutableComponent m_6879_() { MutableComponent c = new MutableComponent(literal, key, args); c.style = style; return c; }
    @Override public MutableComponent m_6881_() {
        MutableComponent c = m_6879_();
        c.siblings.addAll(siblings);
        return c;
    }

    /** setStyle */
    public MutableComponent m_6270_(Style s) { style = s; return this; }
    /** append(Component) */
    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }
    /** append(String) */
    public MutableComponent m_130946_(String s) { return m_7220_(Component.m_237113_(s)); }
    /** withStyle(ChatFormatting) */
    public MutableComponent m_130940_(ChatFormatting f) { style = style.m_131157_(f); return this; }
    /** withStyle(ChatFormatting...) */
    public MutableComponent m_130944_(ChatFormatting... fs) { style = style.m_131152_(fs); return this; }

    /**
     * Gives the plain text, whereas Minecraft's toString shows contents, style and siblings.
     */
    @Override public String toString() { return getString(); }
    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent m && java.util.Objects.equals(literal, m.literal) && java.util.Objects.equals(key, m.key)
            && java.util.Arrays.equals(args, m.args) && style.equals(m.style) && siblings.equals(m.siblings);
    }
    @Override public int hashCode() { return getString().hashCode(); }
}
