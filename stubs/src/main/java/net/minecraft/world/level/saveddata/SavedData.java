// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): SavedData.
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

/** Data kept per world; written by the server through save when it stops. */
public abstract class SavedData {
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty: the server saves every instance when it stops anyway. */
    public void m_77762_() { }

    /** save(File): writes {data: save(...)} compressed. */
    public void m_77757_(File file) {
        CompoundTag root = new CompoundTag();
        root.m_128365_("data", m_7176_(new CompoundTag()));
        try { file.getParentFile().mkdirs(); NbtIo.m_128944_(root, file); } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
