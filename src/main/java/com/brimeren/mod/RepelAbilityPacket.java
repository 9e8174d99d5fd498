package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S packet sent by the repel key; carries no data. The server runs {@link ArmorCoreHandler#useRepelAbility} unless the sender is denied RPG abilities.
 */
public class RepelAbilityPacket {
    public static void encode(RepelAbilityPacket msg, FriendlyByteBuf buf) {}

    public static RepelAbilityPacket decode(FriendlyByteBuf buf) {
        return new RepelAbilityPacket();
    }

    public static void handle(RepelAbilityPacket msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null || ItemAttrConfig.rpgAbilityDenied(player)) return;
            ArmorCoreHandler.useRepelAbility(player);
        });
        ctx.setPacketHandled(true);
    }
}
