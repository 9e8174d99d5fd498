package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S packet sent by the Hellfire key; carries no data. The server runs {@link StellarAbilityHandler#useHellfireAbility} unless the sender is denied RPG abilities.
 */
public class HellfireAbilityPacket {
    public static void encode(HellfireAbilityPacket msg, FriendlyByteBuf buf) {}

    public static HellfireAbilityPacket decode(FriendlyByteBuf buf) {
        return new HellfireAbilityPacket();
    }

    public static void handle(HellfireAbilityPacket msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null || ItemAttrConfig.rpgAbilityDenied(player)) return;
            StellarAbilityHandler.useHellfireAbility(player);
        });
        ctx.setPacketHandled(true);
    }
}
