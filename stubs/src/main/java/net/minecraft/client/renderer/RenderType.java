// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): RenderType (nothing is drawn here).
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    /** entityTranslucentEmissive(texture) */
    public static RenderType m_234338_(ResourceLocation texture) { return new RenderType(); }
}
