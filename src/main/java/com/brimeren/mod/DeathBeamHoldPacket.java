/*
 * Carries a single hold flag from client to server. Encode and decode must write and read that one
 * boolean identically, and handle hands it to the sending player's death-beam hold state.
 */
package com.brimeren.mod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent client->server when the client's death-beam hold state changes; the server
 * passes it on to {@link HoldingEffectHandler#setDeathBeamHeld}.
 */
public class DeathBeamHoldPacket {
    private final boolean held;

    public DeathBeamHoldPacket(boolean held) {
        this.held = held;
    }

    public static void encode(DeathBeamHoldPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.held);
    }

    public static DeathBeamHoldPacket decode(FriendlyByteBuf buf) {
        return new DeathBeamHoldPacket(buf.readBoolean());
    }

    public static void handle(DeathBeamHoldPacket msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        // Queued so the state change runs on the main server thread, not the network thread.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // Without a sending player there is nothing to update.
            if (player == null) return;
            HoldingEffectHandler.setDeathBeamHeld(player, msg.held);
        });
        ctx.setPacketHandled(true);
    }
}
