// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ItemCooldowns.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> left = new HashMap<>();

    /** addCooldown */
    public void m_41524_(Item item, int ticks) { left.put(item, ticks); }
    /** tick: the player's tick counts every cooldown down. */
    public void m_41518_() { left.replaceAll((i, t) -> t - 1); left.values().removeIf(t -> t <= 0); }
}
