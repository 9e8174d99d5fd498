/*
 * Client-only renderer for the stellar beam projectile that deliberately draws nothing. Its
 * texture method returns a fixed missing-texture location only because the base class requires
 * one. Its render method leaves the pose stack and buffers untouched, so the entity has no model
 * or texture of its own on screen.
 */
package com.brimeren.mod.client;

import com.brimeren.mod.StellarBeamProjectile;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class StellarBeamRenderer extends EntityRenderer<StellarBeamProjectile> {

    public StellarBeamRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    public ResourceLocation m_5478_(StellarBeamProjectile entity) {
        // Placeholder texture; this renderer draws nothing itself
        return new ResourceLocation("minecraft", "missingno");
    }

    @Override
    public void m_7392_(StellarBeamProjectile entity, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Intentionally empty
    }
}
