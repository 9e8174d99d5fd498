// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): EntityDataSerializers.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Byte> f_135027_ = new EntityDataSerializer<>() { }, BYTE = f_135027_;
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() { }, INT = f_135028_;
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() { }, FLOAT = f_135029_;
    public static final EntityDataSerializer<String> f_135030_ = new EntityDataSerializer<>() { }, STRING = f_135030_;
    public static final EntityDataSerializer<Component> f_135031_ = new EntityDataSerializer<>() { }, COMPONENT = f_135031_;
    /** BOOLEAN */
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() { }, BOOLEAN = f_135035_;
    public static final EntityDataSerializer<BlockPos> f_135038_ = new EntityDataSerializer<>() { }, BLOCK_POS = f_135038_;
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = new EntityDataSerializer<>() { }, OPTIONAL_UUID = f_135041_;
    public static final EntityDataSerializer<CompoundTag> f_135042_ = new EntityDataSerializer<>() { }, COMPOUND_TAG = f_135042_;
}
