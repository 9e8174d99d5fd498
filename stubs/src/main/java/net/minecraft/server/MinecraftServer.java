// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): MinecraftServer.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.*;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.function.BooleanSupplier;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/** The server: its levels, players, commands, advancements, loot tables; ticked by tick(), stopped by stop(). */
public class MinecraftServer {
    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final LootDataManager lootData = new LootDataManager();
    private RecipeManager recipes;
    private Commands commands;
    private int tickCount;

    /** A server on a fresh temporary world folder (tests). */
    public MinecraftServer() throws IOException { this(Files.createTempDirectory("world")); }

    /** Levels: overworld, nether, end, and each data/<ns>/dimension/<name>.json; becomes the current server. */
    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        addLevel(Level.f_46428_, Biomes.f_48202_, -64, 384);
        addLevel(Level.f_46429_, Biomes.f_48209_, 0, 256);
        addLevel(Level.f_46430_, Biomes.f_48210_, 0, 256);
        Map<ResourceLocation, JsonObject> types = listData("dimension_type");
        listData("dimension").forEach((id, json) -> {
            JsonObject gen = json.has("generator") ? json.getAsJsonObject("generator") : new JsonObject();
            String biome = "minecraft:plains";
            // Only a fixed biome source's biome or the settings' biome is read, and any other
            // generator falls back to plains. The game builds the generator's full biome source
            // instead.
            if (gen.has("biome_source") && gen.getAsJsonObject("biome_source").has("biome")) biome = gen.getAsJsonObject("biome_source").get("biome").getAsString();
            else if (gen.has("settings") && gen.get("settings").isJsonObject() && gen.getAsJsonObject("settings").has("biome")) biome = gen.getAsJsonObject("settings").get("biome").getAsString();
            // A type written inline as an object gives null here, so the level gets minY 0 and
            // height 256. The game accepts an inline dimension type as well as an id.
            JsonObject type = json.has("type") && json.get("type").isJsonPrimitive() ? types.get(new ResourceLocation(json.get("type").getAsString())) : null;
            int minY = type != null && type.has("min_y") ? type.get("min_y").getAsInt() : 0;
            int height = type != null && type.has("height") ? type.get("height").getAsInt() : 256;
            addLevel(ResourceKey.m_135785_(Registries.f_256858_, id), ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(biome)), minY, height);
        });
        ServerLifecycleHooks.handleServerAboutToStart(this);
    }

    private void addLevel(ResourceKey<Level> key, ResourceKey<Biome> biome, int minY, int height) {
        ResourceLocation id = key.m_135782_();
        File data = key == Level.f_46428_ ? worldDir.resolve("data").toFile()
                : worldDir.resolve("dimensions").resolve(id.m_135827_()).resolve(id.m_135815_()).resolve("data").toFile();
        levels.put(key, new ServerLevel(this, key, biome, minY, height, data));
    }

    public Path getWorldPath() { return worldDir; }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }
    public PlayerList m_6846_() { return playerList; }
    public ServerAdvancementManager m_129889_() { return advancements; }
    public LootDataManager m_278653_() { return lootData; }
    public RecipeManager m_129894_() { if (recipes == null) recipes = new RecipeManager(); return recipes; }
    public Commands m_129892_() { if (commands == null) commands = new Commands(); return commands; }

    /** One server tick: game/day time, ServerTickEvent START, each level's tick, ServerTickEvent END. */
    public void tick() {
        // Always false here, whereas the game's haveTime reports whether time is left in the
        // current tick's budget.
        BooleanSupplier haveTime = () -> false;
        tickCount++;
        // Day time advances every tick here, whereas the game advances it only while the
        // doDaylightCycle game rule is on.
        for (ServerLevel l : levels.values()) { l.gameTime++; l.dayTime++; }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, haveTime, this));
        for (ServerLevel l : new ArrayList<>(levels.values())) l.m_8793_(haveTime);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, haveTime, this));
    }

    /** stop: saves every level's saved data into the world folder; no longer the current server. */
    public void stop() {
        // Only each level's saved data is written here; the game's stop also saves chunks, player
        // data and level data.
        for (ServerLevel l : levels.values()) l.m_8895_().m_78151_();
        ServerLifecycleHooks.handleServerStopped(this);
    }

    /** Every data/<ns>/<kind>/<path>.json on the classpath (folders and jars), by id ns:path. */
    public static Map<ResourceLocation, JsonObject> listData(String kind) { return listJson("data", kind); }

    /** Every <top>/<ns>/<kind>/<path>.json on the classpath (folders and jars), by id ns:path. */
    public static Map<ResourceLocation, JsonObject> listJson(String top, String kind) {
        Map<ResourceLocation, JsonObject> out = new LinkedHashMap<>();
        try {
            Enumeration<URL> roots = MinecraftServer.class.getClassLoader().getResources(top);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    Path root = Paths.get(url.toURI());
                    try (Stream<Path> nss = Files.list(root)) {
                        for (Path ns : (Iterable<Path>) nss::iterator) {
                            Path dir = ns.resolve(kind);
                            if (!Files.isDirectory(dir)) continue;
                            try (Stream<Path> files = Files.walk(dir)) {
                                for (Path f : (Iterable<Path>) files::iterator) {
                                    String rel = dir.relativize(f).toString().replace(File.separatorChar, '/');
                                    if (rel.endsWith(".json")) out.put(new ResourceLocation(ns.getFileName().toString(), rel.substring(0, rel.length() - 5)), read(Files.newInputStream(f)));
                                }
                            }
                        }
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (JarEntry e : Collections.list(jar.entries())) {
                        String[] parts = e.getName().split("/", 4);
                        if (parts.length == 4 && parts[0].equals(top) && parts[2].equals(kind) && parts[3].endsWith(".json"))
                            out.put(new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - 5)), read(jar.getInputStream(e)));
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("reading " + top + "/*/" + kind, e);
        }
        return out;
    }

    private static JsonObject read(InputStream in) throws IOException {
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) { return JsonParser.parseReader(r).getAsJsonObject(); }
    }
}
