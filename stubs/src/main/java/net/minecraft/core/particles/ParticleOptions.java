// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ParticleOptions.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
