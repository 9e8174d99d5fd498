/*
 * Renders KutarBossEntity with a player-shaped model and one fixed texture. Each frame, before
 * drawing, it applies a vertical offset and a uniform scale read from ItemAttrConfig.
 */
package com.brimeren.mod.client;

import com.brimeren.mod.KutarBossEntity;
import com.brimeren.mod.config.ItemAttrConfig;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class KutarRenderer extends MobRenderer<KutarBossEntity, PlayerModel<KutarBossEntity>> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("itemattributes", "textures/entity/kutar.png");

    public KutarRenderer(EntityRendererProvider.Context context) {
        // The 0.5 passed to MobRenderer is the shadow radius.
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(KutarBossEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void m_7546_(KutarBossEntity entity, PoseStack poseStack, float partialTickTime) {
        // Config is read on every frame, so changed values apply at once. Casting through Number
        // accepts any numeric config type.
        float scale = ((Number) ItemAttrConfig.KUTAR_SCALE.get()).floatValue();
        double yOffset = ((Number) ItemAttrConfig.KUTAR_MODEL_Y_OFFSET.get()).doubleValue();
        // The translation comes before the scale, so it is not scaled: an offset of 1 with scale 2
        // still moves the model by 1. An offset of 0 skips the call.
        if (yOffset != 0) poseStack.m_85837_(0, yOffset, 0);
        poseStack.m_85841_(scale, scale, scale);
    }
}
