package com.brimeren.mod;

import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Boots the mod the way the start does (once per JVM, both sides in one process) and gives each
 * test a fresh server, its overworld and one operator player who is also the client's player.
 */
public abstract class ModTestBase {
    protected static final Path GAME_DIR;

    static {
        try {
            GAME_DIR = Files.createTempDirectory("itemattributes-test");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ModLoader.gameDir = GAME_DIR;
        ModLoader.load("com.brimeren.mod.ItemAttributes", Dist.CLIENT);
    }

    protected MinecraftServer server;
    protected ServerLevel level;
    protected ServerPlayer player;

    @BeforeEach
    void startServer() {
        server = ModLoader.startServer();
        level = server.m_129783_();
        player = addPlayer("Dev", 4);
        Minecraft.m_91087_().setPlayer(player);
    }

    @AfterEach
    void stopServer() {
        Minecraft.m_91087_().m_91152_(null);
        server.stop();
    }

    /** A new player in the overworld with the given permission level, logged in. */
    protected ServerPlayer addPlayer(String name, int permission) {
        ServerPlayer p = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), name));
        p.setPermissionLevel(permission);
        server.m_6846_().placeNewPlayer(p);
        return p;
    }

    /** Runs a command line as the player, the way the console does. */
    protected void run(ServerPlayer who, String command) {
        server.m_129892_().m_230957_(who.m_20203_(), command);
    }

    protected void run(String command) {
        run(player, command);
    }

    /** Ticks the server and the client n times. */
    protected void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            Minecraft.m_91087_().tick();
        }
    }

    /** What the player has been told in chat, as plain strings. */
    protected static List<String> chat(ServerPlayer who) {
        return who.chatLog.stream().map(Component::getString).collect(Collectors.toList());
    }

    protected List<String> chat() {
        return chat(player);
    }

    protected String lastChat() {
        List<String> lines = chat();
        return lines.isEmpty() ? "" : lines.get(lines.size() - 1);
    }
}
