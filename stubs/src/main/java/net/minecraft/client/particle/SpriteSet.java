// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): SpriteSet.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public interface SpriteSet {
    /** get(age, lifetime) */
    TextureAtlasSprite m_5819_(int age, int lifetime);
}
