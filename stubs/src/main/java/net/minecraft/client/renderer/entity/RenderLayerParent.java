// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): RenderLayerParent.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;

public interface RenderLayerParent<T extends net.minecraft.world.entity.Entity, M extends EntityModel<T>> {
    /** getModel */
    M m_7200_();
}
