// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): EntityHitResult.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    private final Entity entity;
    public EntityHitResult(Entity entity, Vec3 loc) { super(loc); this.entity = entity; }
    @Override public Type m_6662_() { return Type.ENTITY; }
    /** getEntity */
    public Entity m_82443_() { return entity; }
}
