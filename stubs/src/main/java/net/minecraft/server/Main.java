// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Main (the dedicated server console).
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.io.*;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/**
 * Console host: loads the mod (both sides in one process), starts a server in {@code <dir>/world} with one operator
 * player "Dev", then runs each line of standard input as that player's command, ticks the server and the client
 * {@code ticks} times (default 1; the line {@code tick N} only ticks), and prints what the player is told (chat, titles)
 * and which screen is open. End of input stops the server, saving its saved data. Args: [dir] (default "run").
 */
public class Main {
    private static final byte[] MOD_MARKER = "Lnet/minecraftforge/fml/common/Mod;".getBytes(StandardCharsets.UTF_8);

    /**
     * Runs a scripted console session with one operator player instead of the game's dedicated
     * server startup. There is no server.properties, no EULA check and no network listener.
     */
    public static void main(String[] args) throws Exception {
        Path dir = Paths.get(args.length > 0 ? args[0] : "run").toAbsolutePath();
        Files.createDirectories(dir);
        ModLoader.gameDir = dir;
        ModLoader.load(System.getProperty("mod.class", findModClass()), Dist.CLIENT);
        MinecraftServer server = ModLoader.startServer(dir.resolve("world"));
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(),
                new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes(StandardCharsets.UTF_8)), "Dev"));
        player.setPermissionLevel(4);
        server.m_6846_().placeNewPlayer(player);
        // The client's player is the very same ServerPlayer object here, whereas the game gives
        // the client its own LocalPlayer.
        Minecraft.m_91087_().setPlayer(player);
        System.out.println("Server started (world " + dir.resolve("world") + "). Player Dev, operator. Type commands; end of input stops.");
        int chat = player.chatLog.size(), packets = player.f_8906_.sent.size();
        Screen screen = Minecraft.m_91087_().f_91080_;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int ticks = 1;
            if (line.matches("tick \\d+")) ticks = Integer.parseInt(line.substring(5));
            else {
                System.out.println("> " + line);
                server.m_129892_().m_230957_(player.m_20203_(), line);
            }
            for (int i = 0; i < ticks; i++) { server.tick(); Minecraft.m_91087_().tick(); }
            for (; chat < player.chatLog.size(); chat++) System.out.println("[chat] " + player.chatLog.get(chat).getString());
            for (; packets < player.f_8906_.sent.size(); packets++) {
                Packet<?> p = player.f_8906_.sent.get(packets);
                if (p instanceof ClientboundSetTitleTextPacket t) System.out.println("[title] " + text(t.text()));
                else if (p instanceof ClientboundSetSubtitleTextPacket t) System.out.println("[subtitle] " + text(t.text()));
            }
            Screen now = Minecraft.m_91087_().f_91080_;
            if (now != screen) System.out.println("[screen] " + (now == null ? "closed" : now.getClass().getSimpleName()));
            screen = now;
        }
        server.stop();
        System.out.println("Server stopped.");
    }

    private static String text(Component c) { return c == null ? "" : c.getString(); }

    /** The class carrying @Mod in the folder or jar that holds META-INF/mods.toml. */
    private static String findModClass() throws Exception {
        URL toml = Main.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the classpath");
        List<String> found = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            var jar = ((JarURLConnection) toml.openConnection()).getJarFile();
            for (var e : Collections.list(jar.entries()))
                if (e.getName().endsWith(".class") && !e.getName().startsWith("net/") && !e.getName().startsWith("com/mojang/")) try (InputStream s = jar.getInputStream(e)) { if (marked(s.readAllBytes())) found.add(e.getName()); }
        } else {
            Path root = Paths.get(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    String rel = root.relativize(f).toString().replace(File.separatorChar, '/');
                    if (rel.endsWith(".class") && !rel.startsWith("net/") && !rel.startsWith("com/mojang/") && marked(Files.readAllBytes(f))) found.add(rel);
                }
            }
        }
        if (found.size() != 1) throw new IllegalStateException("Expected one @Mod class, found " + found);
        String n = found.get(0);
        return n.substring(0, n.length() - 6).replace('/', '.');
    }

    private static boolean marked(byte[] data) {
        outer:
        for (int i = 0; i <= data.length - MOD_MARKER.length; i++) {
            for (int j = 0; j < MOD_MARKER.length; j++) if (data[i + j] != MOD_MARKER[j]) continue outer;
            return true;
        }
        return false;
    }
}
