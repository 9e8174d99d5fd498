// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): DustParticleOptions.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    public static final ParticleType<DustParticleOptions> TYPE = new ParticleType<>(false) { };
    private final Vector3f color;
    private final float scale;
    public DustParticleOptions(Vector3f color, float scale) { this.color = color; this.scale = scale; }
    @Override public ParticleType<DustParticleOptions> m_6012_() { return ParticleTypes.f_123811_; }
    /** getColor */
    public Vector3f m_252837_() { return color; }
    /** getScale */
    public float m_175813_() { return scale; }
}
