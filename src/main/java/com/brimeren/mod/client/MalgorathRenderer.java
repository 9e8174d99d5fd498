/*
 * Renders the Malgorath boss with a warden-shaped model and body texture, then stacks the glow
 * layer on top. As with the Lyx renderer, size and vertical offset are read from the mod config on
 * every call to the pose method.
 */
package com.brimeren.mod.client;

import com.brimeren.mod.MalgorathBossEntity;
import com.brimeren.mod.config.ItemAttrConfig;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.WardenModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class MalgorathRenderer extends MobRenderer<MalgorathBossEntity, WardenModel<MalgorathBossEntity>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("itemattributes", "textures/entity/malgorath_body.png");

    public MalgorathRenderer(EntityRendererProvider.Context context) {
        // The model comes from the context's baked warden layer, and 0.9F is passed to the parent
        // renderer as the shadow radius.
        super(context, new WardenModel<>(context.m_174023_(ModelLayers.f_233548_)), 0.9F);
        // The layer is registered once here, so every render of this boss also runs the glow pass
        // with the same pose set up by the scale method below.
        this.m_115326_(new MalgorathGlowLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(MalgorathBossEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void m_7546_(MalgorathBossEntity entity, PoseStack poseStack, float partialTickTime) {
        float scale = ItemAttrConfig.MALGORATH_SCALE.get().floatValue();
        double yOffset = ItemAttrConfig.MALGORATH_MODEL_Y_OFFSET.get();
        // A zero offset skips the pose call. The offset is applied before scaling, so the config
        // value moves the model by the same amount whatever the scale is.
        if (yOffset != 0.0D) {
            poseStack.m_85837_(0.0D, yOffset, 0.0D);
        }
        poseStack.m_85841_(scale, scale, scale);
    }
}
