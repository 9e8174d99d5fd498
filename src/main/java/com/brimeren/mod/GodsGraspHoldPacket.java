/*
 * Carries the grasp's hold or release state as one boolean from client to server, with encode and
 * decode writing and reading it in the same order. handle runs the work on the server thread,
 * drops it when there is no sending player or the player is denied RPG abilities, and otherwise
 * passes the state to GodsGraspHandler.setGraspHeld.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client->Server hold/release state for God's Grasp.
 */
public class GodsGraspHoldPacket {
    private final boolean held;

    public GodsGraspHoldPacket(boolean held) {
        this.held = held;
    }

    public static void encode(GodsGraspHoldPacket packet, FriendlyByteBuf buf) {
        buf.writeBoolean(packet.held);
    }

    public static GodsGraspHoldPacket decode(FriendlyByteBuf buf) {
        return new GodsGraspHoldPacket(buf.readBoolean());
    }

    public static void handle(GodsGraspHoldPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender == null || ItemAttrConfig.rpgAbilityDenied(sender)) return;
            GodsGraspHandler.setGraspHeld(sender, packet.held);
        });
        // Marked as handled at once, even when the queued work later returns early.
        context.setPacketHandled(true);
    }
}
