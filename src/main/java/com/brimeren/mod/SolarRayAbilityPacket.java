package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S packet sent by the Solar Ray key; carries no data. The server runs {@link StellarAbilityHandler#useSolarRayAbility} unless the sender is denied RPG abilities.
 */
public class SolarRayAbilityPacket {
    public static void encode(SolarRayAbilityPacket msg, FriendlyByteBuf buf) {}

    public static SolarRayAbilityPacket decode(FriendlyByteBuf buf) {
        return new SolarRayAbilityPacket();
    }

    public static void handle(SolarRayAbilityPacket msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null || ItemAttrConfig.rpgAbilityDenied(player)) return;
            StellarAbilityHandler.useSolarRayAbility(player);
        });
        ctx.setPacketHandled(true);
    }
}
