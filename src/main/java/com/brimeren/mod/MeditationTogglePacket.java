package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S packet sent by the Meditation key; carries no data. The server runs {@link NaturesCrestHandler#toggleMeditation} unless the sender is denied RPG abilities.
 */
public class MeditationTogglePacket {
    public static void encode(MeditationTogglePacket msg, FriendlyByteBuf buf) {}

    public static MeditationTogglePacket decode(FriendlyByteBuf buf) {
        return new MeditationTogglePacket();
    }

    public static void handle(MeditationTogglePacket msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null || ItemAttrConfig.rpgAbilityDenied(player)) return;
            NaturesCrestHandler.toggleMeditation(player);
        });
        ctx.setPacketHandled(true);
    }
}
