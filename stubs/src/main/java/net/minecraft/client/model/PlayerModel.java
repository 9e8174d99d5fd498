// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): PlayerModel.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public class PlayerModel<T extends net.minecraft.world.entity.LivingEntity> extends EntityModel<T> {

    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
    }
}
