// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ParticleEngine (only its registration types).
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;

public class ParticleEngine {
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    /** A sprite set of n frames (no textures here): by age it walks the frames, by random it picks one. */
    public record FrameSpriteSet(int frames) implements SpriteSet {
        @Override
        public TextureAtlasSprite m_5819_(int age, int lifetime) {
            return new TextureAtlasSprite(lifetime <= 0 ? 0 : Math.min(frames - 1, age * (frames - 1) / lifetime));
        }

    }
}
