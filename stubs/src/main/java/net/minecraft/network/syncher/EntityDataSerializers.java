// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): EntityDataSerializers.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
    /** BOOLEAN */
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() { };
}
