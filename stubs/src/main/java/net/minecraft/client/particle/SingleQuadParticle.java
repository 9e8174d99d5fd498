// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): SingleQuadParticle.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class SingleQuadParticle extends Particle {
    /** quadSize */
    protected float f_107663_;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        super(level, x, y, z, dx, dy, dz);
        f_107663_ = 0.1F * (f_107223_.m_188503_(50) / 100.0F + 0.5F) * 2.0F;
    }
}
