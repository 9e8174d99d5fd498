package com.brimeren.mod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S packet sent by the Duplicate main-hand key; carries no data. The server runs {@link InfinityGearHandler#duplicateMainHand} for the sender.
 */
public class DuplicateMainHandPacket {
    public static void encode(DuplicateMainHandPacket msg, FriendlyByteBuf buf) {}

    public static DuplicateMainHandPacket decode(FriendlyByteBuf buf) {
        return new DuplicateMainHandPacket();
    }

    public static void handle(DuplicateMainHandPacket msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            InfinityGearHandler.duplicateMainHand(player);
        });
        ctx.setPacketHandled(true);
    }
}
