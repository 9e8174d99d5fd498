package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S packet sent by the Absolute Zero key; carries no data. The server runs {@link StellarAbilityHandler#useAbsoluteZeroUltimate} unless the sender is denied RPG abilities.
 */
public class AbsoluteZeroUltimatePacket {
    public static void encode(AbsoluteZeroUltimatePacket msg, FriendlyByteBuf buf) {}

    public static AbsoluteZeroUltimatePacket decode(FriendlyByteBuf buf) {
        return new AbsoluteZeroUltimatePacket();
    }

    public static void handle(AbsoluteZeroUltimatePacket msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null || ItemAttrConfig.rpgAbilityDenied(player)) return;
            StellarAbilityHandler.useAbsoluteZeroUltimate(player);
        });
        ctx.setPacketHandled(true);
    }
}
