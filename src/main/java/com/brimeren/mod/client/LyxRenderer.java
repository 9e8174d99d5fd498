/*
 * Renders the Lyx boss with a player-shaped model and one fixed texture. Its size and vertical
 * offset are read from the mod config on every call to the pose method, so config changes show up
 * without rebuilding the renderer.
 */
package com.brimeren.mod.client;

import com.brimeren.mod.LyxBossEntity;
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
public class LyxRenderer extends MobRenderer<LyxBossEntity, PlayerModel<LyxBossEntity>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("itemattributes", "textures/entity/lyx.png");

    public LyxRenderer(EntityRendererProvider.Context context) {
        // The model is baked once here from the context's layer, and 0.5F is passed as the shadow
        // radius taken by the MobRenderer constructor.
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(LyxBossEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void m_7546_(LyxBossEntity entity, PoseStack poseStack, float partialTickTime) {
        float scale = ItemAttrConfig.LYX_SCALE.get().floatValue();
        double yOffset = ItemAttrConfig.LYX_MODEL_Y_OFFSET.get();
        // A zero offset skips the extra pose call. The offset is applied before the scale call, so
        // it is not multiplied by the scale: an offset of 1.0 with a scale of 2.0 still moves the
        // model by 1.0.
        if (yOffset != 0.0D) {
            poseStack.m_85837_(0.0D, yOffset, 0.0D);
        }
        poseStack.m_85841_(scale, scale, scale);
    }
}
