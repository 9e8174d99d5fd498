// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): DimensionDataStorage.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/** Saved data by name for one level: loaded from its folder on first use, saved on server stop. */
public class DimensionDataStorage {
    private final File dir;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(File dir) { this.dir = dir; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            File f = new File(dir, name + ".dat");
            if (f.exists()) {
                try { data = load.apply(NbtIo.m_128937_(f).m_128469_("data")); } catch (IOException e) { throw new UncheckedIOException(e); }
            } else data = create.get();
            cache.put(name, data);
        }
        return (T) data;
    }

    /** save: every instance through its own save. */
    public void m_78151_() { cache.forEach((name, data) -> data.m_77757_(new File(dir, name + ".dat"))); }
}
