// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): TextureAtlasSprite (only its index in its sprite set).
package net.minecraft.client.renderer.texture;

public record TextureAtlasSprite(int index) {}
