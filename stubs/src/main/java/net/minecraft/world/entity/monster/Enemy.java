// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Enemy.
package net.minecraft.world.entity.monster;

/** Marks hostile mobs. */
public interface Enemy {
}
