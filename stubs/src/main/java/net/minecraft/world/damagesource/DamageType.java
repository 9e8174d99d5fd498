// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): DamageType.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
