// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): TextureSheetParticle.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/**
 * Here setSprite stores nothing, while the real one keeps the sprite.
 */
public abstract class TextureSheetParticle extends SingleQuadParticle {
    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        super(level, x, y, z, dx, dy, dz);
    }

    /** setSprite */
    protected void m_108337_(TextureAtlasSprite sprite) { }

    /** setSpriteFromAge */
    public void m_108339_(SpriteSet sprites) { if (!f_107220_) m_108337_(sprites.m_5819_(f_107224_, f_107225_)); }
}
