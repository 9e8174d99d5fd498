// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ParticleType.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
}
