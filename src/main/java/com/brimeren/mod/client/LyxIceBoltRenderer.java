/*
 * Draws nothing for the ice bolt projectile. The render method is empty, so the entity has no
 * visible model, and the texture lookup only fills the renderer contract with a fixed location in
 * the vanilla namespace.
 */
package com.brimeren.mod.client;

import com.brimeren.mod.LyxIceBoltProjectile;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class LyxIceBoltRenderer extends EntityRenderer<LyxIceBoltProjectile> {
    public LyxIceBoltRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(LyxIceBoltProjectile entity) {
        // A new location object is built on each call, and no code in this class reads it, because
        // nothing is drawn.
        return new ResourceLocation("minecraft", "missingno");
    }

    @Override
    public void m_7392_(LyxIceBoltProjectile entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Intentionally render nothing.
    }
}
