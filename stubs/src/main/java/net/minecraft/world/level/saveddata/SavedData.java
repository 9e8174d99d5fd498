// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): SavedData.
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

/** Data kept per world; written by the server through save when it stops. */
public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag);

    public void m_77762_() { dirty = true; }
    public void m_77760_(boolean d) { dirty = d; }
    public boolean m_77764_() { return dirty; }

    /** save(File): writes {data: save(...)} compressed. */
    public void m_77757_(File file) {
        CompoundTag root = new CompoundTag();
        root.m_128365_("data", m_7176_(new CompoundTag()));
        try { file.getParentFile().mkdirs(); NbtIo.m_128944_(root, file); } catch (IOException e) { throw new UncheckedIOException(e); }
        dirty = false;
    }
}
