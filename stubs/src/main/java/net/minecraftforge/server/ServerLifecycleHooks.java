// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ServerLifecycleHooks.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

/** The running server. */
public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() { return currentServer; }
    public static void handleServerAboutToStart(MinecraftServer server) { currentServer = server; }
    public static void handleServerStopped(MinecraftServer server) { if (currentServer == server) currentServer = null; }
}
