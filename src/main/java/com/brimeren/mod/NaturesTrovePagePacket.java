/*
 * Carries a page number from the client and applies it to the sender's open Nature's Trove menu;
 * encode writes the single int and decode must read it back with the matching call.
 */
package com.brimeren.mod;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class NaturesTrovePagePacket
{
    private final int page;
    public NaturesTrovePagePacket(int page) { this.page = page; }
    public static void encode(NaturesTrovePagePacket pkt, net.minecraft.network.FriendlyByteBuf buf) { buf.m_130130_(pkt.page); }
    public static NaturesTrovePagePacket decode(net.minecraft.network.FriendlyByteBuf buf) { return new NaturesTrovePagePacket(buf.m_130242_()); }
    public static void handle(NaturesTrovePagePacket pkt, Supplier<NetworkEvent.Context> ctx)
    {
        NetworkEvent.Context c = ctx.get();
        c.enqueueWork(() -> {
            ServerPlayer player = c.getSender();
            if (player == null) return;
            // Any other open menu, or none, makes the packet do nothing.
            if (player.f_36096_ instanceof NaturesTroveMenu menu) menu.setPage(pkt.page);
        });
        c.setPacketHandled(true);
    }
}
