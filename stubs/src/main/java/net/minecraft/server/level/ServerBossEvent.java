// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ServerBossEvent.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar shown to a set of players. */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { }

    public void m_6543_(ServerPlayer player) { players.add(player); }
    public void m_6539_(ServerPlayer player) { players.remove(player); }
    public Collection<ServerPlayer> m_8324_() { return Collections.unmodifiableSet(players); }
    public void m_8321_(boolean v) { visible = v; }
    public boolean m_8323_() { return visible; }
}
