// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ModelLayers.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    /** PLAYER */
    public static final ModelLayerLocation f_171162_ = new ModelLayerLocation(new ResourceLocation("minecraft", "player"), "main");
    /** WARDEN */
    public static final ModelLayerLocation f_233548_ = new ModelLayerLocation(new ResourceLocation("minecraft", "warden"), "main");
}
