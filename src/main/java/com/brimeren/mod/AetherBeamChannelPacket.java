/*
 * Serializes a single boolean. On receipt, handle queues work on the main server thread that looks
 * up the sending player and passes the flag to the ability handler, then marks the packet handled
 * without waiting for that work.
 */
package com.brimeren.mod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server channel toggle for the Aether Beam. start=true begins channeling,
 * start=false ends it; the server applies it via
 * {@link StellarAbilityHandler#setAetherBeamChanneling}.
 */
public class AetherBeamChannelPacket {

    private final boolean start;

    public AetherBeamChannelPacket(boolean start) {
        this.start = start;
    }

    public static void encode(AetherBeamChannelPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.start);
    }

    public static AetherBeamChannelPacket decode(FriendlyByteBuf buf) {
        return new AetherBeamChannelPacket(buf.readBoolean());
    }

    public static void handle(AetherBeamChannelPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // getSender is null when the packet did not come from a server-side player connection;
            // the toggle is then dropped instead of reaching the ability handler.
            if (player != null) {
                StellarAbilityHandler.setAetherBeamChanneling(player, msg.start);
            }
        });
        context.setPacketHandled(true);
    }
}
