// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ClipContext.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A ray from one point to another, with what counts as a hit. */
public class ClipContext {
    public enum Block { COLLIDER }
    public enum Fluid { NONE, WATER }
    public final Vec3 from, to;
    public final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from; this.to = to; this.fluid = fluid;
    }
}
