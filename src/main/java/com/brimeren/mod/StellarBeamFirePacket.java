package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S packet sent by an attack click; carries no data. The server runs {@link StellarEffectHandler#launchBeam} unless the sender is denied RPG abilities.
 */
public class StellarBeamFirePacket {
    public static void encode(StellarBeamFirePacket msg, FriendlyByteBuf buf) {}

    public static StellarBeamFirePacket decode(FriendlyByteBuf buf) {
        return new StellarBeamFirePacket();
    }

    public static void handle(StellarBeamFirePacket msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null || ItemAttrConfig.rpgAbilityDenied(player)) return;
            StellarEffectHandler.launchBeam(player);
        });
        ctx.setPacketHandled(true);
    }
}
