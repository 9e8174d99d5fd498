// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): EntityLeaveLevelEvent.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class EntityLeaveLevelEvent extends EntityEvent {

    public EntityLeaveLevelEvent(Entity entity, Level level) {
        super(entity);
    }
}
