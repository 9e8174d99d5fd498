// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): PlayerList.
package net.minecraft.server.players;

import java.util.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** The players on the server. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    /** A player joins: into the list and its level, then PlayerLoggedInEvent. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        if (player.m_9236_() instanceof ServerLevel level) level.m_143334_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** remove: PlayerLoggedOutEvent, then out of its level and the list. */
    public void m_11286_(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_9236_().removeEntity(player);
        players.remove(player);
    }

    /** respawn: a new player object takes over the old one (restoreFrom), placed at the overworld spawn; posts PlayerEvent.Clone. */
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        players.remove(old);
        old.m_9236_().removeEntity(old);
        ServerLevel level = server.m_129783_();
        ServerPlayer p = new ServerPlayer(server, level, old.m_36316_());
        p.m_9015_(old, keepEverything);
        p.m_7678_(0.5, level.m_6924_(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5, 0.0F, 0.0F);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(p, old, !keepEverything));
        level.m_143334_(p);
        players.add(p);
        return p;
    }

    public List<ServerPlayer> m_11314_() { return players; }
    public ServerPlayer m_11259_(UUID id) { for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p; return null; }

    /** getPlayerAdvancements */
    public PlayerAdvancements m_11296_(ServerPlayer player) { return advancements.computeIfAbsent(player.m_20148_(), k -> new PlayerAdvancements()); }
}
