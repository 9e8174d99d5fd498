// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): KeyMapping.
package net.minecraft.client;

public class KeyMapping {
    public final String name;
    public final int key;
    public final String category;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    /** consumeClick: true once per press not yet consumed. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** isDown */
    public boolean m_90857_() { return down; }

    /** Host/test: the bound key goes down (one click, held). */
    public void press() { clickCount++; down = true; }

    /** Host/test: the bound key is let go. */
    public void release() { down = false; }
}
