package com.brimeren.mod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S packet sent by the Duplicate toggle key; carries no data. The server runs {@link InfinityGearHandler#toggleDuplicateMode} for the sender.
 */
public class DuplicateTogglePacket {
    public static void encode(DuplicateTogglePacket msg, FriendlyByteBuf buf) {}

    public static DuplicateTogglePacket decode(FriendlyByteBuf buf) {
        return new DuplicateTogglePacket();
    }

    public static void handle(DuplicateTogglePacket msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            InfinityGearHandler.toggleDuplicateMode(player);
        });
        ctx.setPacketHandled(true);
    }
}
