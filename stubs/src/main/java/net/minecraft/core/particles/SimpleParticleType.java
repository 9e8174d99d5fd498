// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): SimpleParticleType.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) { }
}
