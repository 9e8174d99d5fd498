// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): SoundType.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56743_ = new SoundType();
}
