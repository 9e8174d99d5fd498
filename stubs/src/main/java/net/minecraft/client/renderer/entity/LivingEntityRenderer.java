// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): LivingEntityRenderer (pose, scale hook, model, layers).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    /** model */
    protected M f_115290_;
    /** layers */
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
    }

    /** addLayer */
    public final boolean m_115326_(RenderLayer<T, M> layer) { return f_115291_.add(layer); }

    /** getModel */
    @Override
    public M m_7200_() { return f_115290_; }

    /** scale: the per-entity pose hook, called inside render */
    protected void m_7546_(T entity, PoseStack pose, float partialTick) {}

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int packedLight) {
        pose.m_85836_();
        m_7546_(entity, pose, partialTick);
        // This always uses a bare RenderType and no overlay, while the real renderer derives both
        // from the texture and the hurt time.
        f_115290_.m_7695_(pose, buffer.m_6299_(new RenderType()), packedLight, OverlayTexture.f_118083_, 1F, 1F, 1F, 1F);
        float age = entity.f_19797_ + partialTick;
        // Limb and head angles are zero here, unlike in the real renderer.
        for (RenderLayer<T, M> layer : f_115291_) layer.m_6494_(pose, buffer, packedLight, entity, 0F, 0F, partialTick, age, 0F, 0F);
        pose.m_85849_();
    }
}
