// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Coordinates, three world coordinates (absolute or `~` relative).
package net.minecraft.commands.arguments.coordinates;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public record Coordinates(boolean relX, double x, boolean relY, double y, boolean relZ, double z) {
    /** The position these coordinates name, relative ones taken from the source's position. */
    public Vec3 getPosition(CommandSourceStack source) {
        Vec3 at = source.getPosition();
        return new Vec3(relX ? at.f_82479_ + x : x, relY ? at.f_82480_ + y : y, relZ ? at.f_82481_ + z : z);
    }
}
