package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S packet sent by a plain attack click with the Almighty Sword; carries no data. The server runs {@link TimeFreezeHandler#onAlmightySwordPlainClick} unless the sender is denied RPG abilities.
 */
public class AlmightySwordClickPacket {
    public static void encode(AlmightySwordClickPacket msg, FriendlyByteBuf buf) {}

    public static AlmightySwordClickPacket decode(FriendlyByteBuf buf) {
        return new AlmightySwordClickPacket();
    }

    public static void handle(AlmightySwordClickPacket msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null || ItemAttrConfig.rpgAbilityDenied(player)) return;
            TimeFreezeHandler.onAlmightySwordPlainClick(player);
        });
        ctx.setPacketHandled(true);
    }
}
