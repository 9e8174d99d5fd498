// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): WardenModel.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public class WardenModel<T extends net.minecraft.world.entity.monster.warden.Warden> extends EntityModel<T> {
    public WardenModel(ModelPart root) { super(root); }
}
