package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S packet sent by the Summit key; carries no data. The server runs {@link StellarAbilityHandler#useSummitAbility} unless the sender is denied RPG abilities.
 */
public class SummitAbilityPacket {
    public static void encode(SummitAbilityPacket msg, FriendlyByteBuf buf) {}

    public static SummitAbilityPacket decode(FriendlyByteBuf buf) {
        return new SummitAbilityPacket();
    }

    public static void handle(SummitAbilityPacket msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null || ItemAttrConfig.rpgAbilityDenied(player)) return;
            StellarAbilityHandler.useSummitAbility(player);
        });
        ctx.setPacketHandled(true);
    }
}
