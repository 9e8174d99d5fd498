// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): NbtIo (gzip of this stand-in's own binary form; used for saved data files).
package net.minecraft.nbt;

import java.io.*;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NbtIo {
    /** writeCompressed */
    public static void m_128944_(CompoundTag tag, File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(file)))) { tag.write(out); }
    }
    /** readCompressed */
    public static CompoundTag m_128937_(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(new FileInputStream(file)))) {
            return (CompoundTag) Tag.read(Tag.TAG_COMPOUND, in);
        }
    }
}
