// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): FormattedText.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
