// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): CriticalHitEvent.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.HasResult;

/** Whether a player's attack is critical: ALLOW forces it, DENY stops it, DEFAULT keeps vanilla's decision. */
@HasResult
public class CriticalHitEvent extends PlayerEvent {
    private final boolean vanillaCritical;
    private float damageModifier;

    public CriticalHitEvent(Player player, Entity target, float damageModifier, boolean vanillaCritical) {
        super(player);
        this.damageModifier = damageModifier;
        this.vanillaCritical = vanillaCritical;
    }

    public void setDamageModifier(float mod) { this.damageModifier = mod; }

    public float getDamageModifier() { return damageModifier; }

    public boolean isVanillaCritical() { return vanillaCritical; }
}
