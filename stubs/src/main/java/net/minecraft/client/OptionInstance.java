// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): OptionInstance, one settable client option.
package net.minecraft.client;

public class OptionInstance<T> {
    private T value;

    public OptionInstance(T value) { this.value = value; }

    public T m_231551_() { return value; }
}
