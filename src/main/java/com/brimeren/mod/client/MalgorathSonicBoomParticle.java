/*
 * Makes a client-only particle through a Provider that hands every new instance the one SpriteSet
 * it was built with, and the particle keeps that set so it can choose its sprite again on each
 * m_5989_ call. The constructor copies the spawn dx, dy, dz into the particle's own fields and
 * fixes its other starting values. Each m_5989_ call after super then grows f_107663_ by a
 * constant step.
 */
package com.brimeren.mod.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Ring of Malgorath's sonic boom. It travels with the velocity it is spawned with, grows as it
 * ages and plays its sprite set once.
 */
@OnlyIn(Dist.CLIENT)
public class MalgorathSonicBoomParticle extends TextureSheetParticle {
    private final SpriteSet sprites;

    protected MalgorathSonicBoomParticle(ClientLevel level, double x, double y, double z,
                                         double dx, double dy, double dz, SpriteSet sprites) {
        super(level, x, y, z, dx, dy, dz);
        this.sprites = sprites;
        // Assigned after super so these fields hold exactly the spawn arguments, whatever the
        // super constructor stored in them.
        this.f_107215_ = dx;
        this.f_107216_ = dy;
        this.f_107217_ = dz;
        this.f_107225_ = 16;
        this.f_107226_ = 0.0f;
        this.f_107663_ = 1.5f;
        m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Linear growth from the 1.5 set in the constructor: ten calls add 1.0, giving 2.5.
        this.f_107663_ += 0.1f;
        m_108339_(sprites);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double dx, double dy, double dz) {
            return new MalgorathSonicBoomParticle(level, x, y, z, dx, dy, dz, sprites);
        }
    }
}
