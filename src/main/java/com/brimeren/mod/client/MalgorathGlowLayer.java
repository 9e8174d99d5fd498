/*
 * Adds a second pass over the boss's warden-shaped model using a separate glow texture. It is
 * drawn with a fixed light value and a white, fully opaque color, so it looks the same whatever
 * light the renderer passes in. MalgorathRenderer attaches this layer in its constructor, so it
 * runs as part of each boss render.
 */
package com.brimeren.mod.client;

import com.brimeren.mod.MalgorathBossEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.WardenModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class MalgorathGlowLayer extends RenderLayer<MalgorathBossEntity, WardenModel<MalgorathBossEntity>> {
    private static final ResourceLocation GLOW_TEXTURE = new ResourceLocation("itemattributes", "textures/entity/malgorath_glow.png");

    public MalgorathGlowLayer(RenderLayerParent<MalgorathBossEntity, WardenModel<MalgorathBossEntity>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, MalgorathBossEntity entity,
                        float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        // The incoming packedLight argument is not used below. The vertex buffer comes from a
        // render type built around the glow texture, and the four 1.0F arguments after the overlay
        // value leave the texture's colors and alpha untinted.
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_234338_(GLOW_TEXTURE));
        // Full-bright light so the glow ignores world lighting
        this.m_117386_().m_7695_(poseStack, consumer, 15728880, OverlayTexture.f_118083_,
                1.0F, 1.0F, 1.0F, 1.0F);
    }
}
