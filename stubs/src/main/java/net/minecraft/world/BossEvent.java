// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): BossEvent.
package net.minecraft.world;

/** A boss bar (nothing reads its name, colour or progress here). */
public abstract class BossEvent {
    public enum BossBarColor { BLUE, RED, GREEN, YELLOW, WHITE }
    public enum BossBarOverlay { PROGRESS }

    public void m_142711_(float progress) { }
}
