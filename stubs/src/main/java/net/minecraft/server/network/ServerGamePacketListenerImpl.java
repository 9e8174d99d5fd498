// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ServerGamePacketListenerImpl (a player's connection: records what is sent).
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    /** Every packet sent to this player, in order. */
    public final List<Packet<?>> sent = new ArrayList<>();

    /** send */
    public void m_9829_(Packet<?> packet) { sent.add(packet); }
}
