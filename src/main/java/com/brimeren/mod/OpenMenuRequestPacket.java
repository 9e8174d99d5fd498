package com.brimeren.mod;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S packet sent by the menu key; carries no data. The server runs
 * {@link ItemAttrCommand#openMenuFor} for the sender and, when it refuses, sends the same red
 * line as {@code /itemattr menu}.
 */
public class OpenMenuRequestPacket {
    public static void encode(OpenMenuRequestPacket msg, FriendlyByteBuf buf) {}

    public static OpenMenuRequestPacket decode(FriendlyByteBuf buf) {
        return new OpenMenuRequestPacket();
    }

    public static void handle(OpenMenuRequestPacket msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            if (!ItemAttrCommand.openMenuFor(player)) {
                player.m_213846_(Component.m_237113_("The modification menu is currently operator-only.").m_130940_(ChatFormatting.RED));
            }
        });
        ctx.setPacketHandled(true);
    }
}
