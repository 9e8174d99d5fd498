// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): VertexConsumer (draws nothing here).
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer NONE = new VertexConsumer() {};
}
