// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): EntityModel (remembers the pose it was last drawn with).
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import org.joml.Matrix4f;

public abstract class EntityModel<T extends net.minecraft.world.entity.Entity> {
    /** The matrix of the last renderToBuffer call (null before any). */
    public Matrix4f lastPose;
    public int drawCount;

    protected EntityModel(ModelPart root) { }

    /** renderToBuffer */
    public void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        lastPose = new Matrix4f(pose.pose());
        drawCount++;
    }
}
