// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): EntityRenderersEvent.
package net.minecraftforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public abstract class EntityRenderersEvent extends net.minecraftforge.eventbus.api.Event {
    /** Each provider is run once right away; the renderer is kept per entity type in Minecraft.entityRenderers. */
    public static class RegisterRenderers extends EntityRenderersEvent {
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            Minecraft.m_91087_().entityRenderers.put(type, provider.m_174009_(new EntityRendererProvider.Context()));
        }
    }
}
