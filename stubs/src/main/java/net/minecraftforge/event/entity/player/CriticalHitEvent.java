// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): CriticalHitEvent.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.HasResult;

/** Whether a player's attack is critical: ALLOW forces it, DENY stops it, DEFAULT keeps vanilla's decision. */
@HasResult
public class CriticalHitEvent extends PlayerEvent {
    private final Entity target;
    private final float oldDamageModifier;
    private final boolean vanillaCritical;
    private float damageModifier;

    public CriticalHitEvent(Player player, Entity target, float damageModifier, boolean vanillaCritical) {
        super(player);
        this.target = target;
        this.damageModifier = damageModifier;
        this.oldDamageModifier = damageModifier;
        this.vanillaCritical = vanillaCritical;
    }

    public Entity getTarget() { return target; }

    public void setDamageModifier(float mod) { this.damageModifier = mod; }

    public float getDamageModifier() { return damageModifier; }

    public float getOldDamageModifier() { return oldDamageModifier; }

    public boolean isVanillaCritical() { return vanillaCritical; }
}
