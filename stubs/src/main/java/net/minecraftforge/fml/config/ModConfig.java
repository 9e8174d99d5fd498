// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ModConfig (one TOML file under <game dir>/config).
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoader;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER;

    }

    private final ForgeConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId, String fileName) {
        this.spec = spec;
        this.fileName = fileName;
    }

    public String getFileName() { return fileName; }

    public Path getFullPath() { return ModLoader.gameDir.resolve("config").resolve(fileName); }

    /** Host: (re)reads the file (written with the defaults when absent), corrects invalid values and saves it. */
    public void load() {
        Path path = getFullPath();
        try { Files.createDirectories(path.getParent()); } catch (IOException e) { throw new UncheckedIOException(e); }
        CommentedFileConfig file = CommentedFileConfig.builder(path).sync().preserveInsertionOrder()
                .onFileNotFound(FileNotFoundAction.CREATE_EMPTY).writingMode(WritingMode.REPLACE).build();
        file.load();
        spec.acceptConfig(file);
    }
}
