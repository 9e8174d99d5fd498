// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): RegisterParticleProvidersEvent.
package net.minecraftforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

public class RegisterParticleProvidersEvent extends net.minecraftforge.eventbus.api.Event {
    /** Providers land in Minecraft.particleProviders; each sprite set has 8 frames. */
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, ParticleEngine.SpriteParticleRegistration<T> registration) {
        Minecraft.m_91087_().particleProviders.put(type, registration.create(new ParticleEngine.FrameSpriteSet(8)));
    }
}
