// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Particle (position, velocity, age; no collision).
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected double f_107212_, f_107213_, f_107214_;
    protected double f_107215_, f_107216_, f_107217_;
    protected boolean f_107220_;
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    protected int f_107224_;
    protected int f_107225_;
    protected float f_107226_;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107212_ = x;
        this.f_107213_ = y;
        this.f_107214_ = z;
        // The lifetime is fixed at 20 ticks here, while the real Particle picks a random lifetime.
        this.f_107225_ = 20;
    }

    protected Particle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        this(level, x, y, z);
        // The velocity is kept as given here, while the real constructor adds random spread to it.
        this.f_107215_ = dx;
        this.f_107216_ = dy;
        this.f_107217_ = dz;
    }

    /** tick */
    public void m_5989_() {
        if (f_107224_++ >= f_107225_) { m_107274_(); return; }
        f_107216_ -= 0.04D * f_107226_;
        f_107212_ += f_107215_;
        f_107213_ += f_107216_;
        f_107214_ += f_107217_;
    }

    /** getRenderType */
    public abstract ParticleRenderType m_7556_();

    /** setAlpha */
    protected void m_107271_(float alpha) { }

    /** remove */
    public void m_107274_() { f_107220_ = true; }

    /** isAlive */
    public boolean m_107276_() { return !f_107220_; }

    /** Host/test read-back: height. */
    public double y() { return f_107213_; }
}
