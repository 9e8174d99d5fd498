/*
 * Server-side handler for an empty request to open Nature's Trove. On the server thread it ignores
 * the request if there is no sending player or if ItemAttrConfig.rpgAbilityDenied refuses the
 * player. If Nature's Crest is not linked, the player gets a red reply instead. Otherwise it opens
 * a NaturesTroveMenu filled from NaturesTroveUtil.load.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class NaturesTroveOpenPacket
{
    public static void encode(NaturesTroveOpenPacket pkt, net.minecraft.network.FriendlyByteBuf buf) {}
    public static NaturesTroveOpenPacket decode(net.minecraft.network.FriendlyByteBuf buf) { return new NaturesTroveOpenPacket(); }
    public static void handle(NaturesTroveOpenPacket pkt, Supplier<NetworkEvent.Context> ctx)
    {
        NetworkEvent.Context c = ctx.get();
        c.enqueueWork(() -> {
            ServerPlayer player = c.getSender();
            if (player == null) return;
            if (ItemAttrConfig.rpgAbilityDenied(player)) return;
            if (!NaturesCrestHandler.isLinked(player)) { player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§cYou need Nature's Crest linked on your weapon to open Nature's Trove.")); return; }
            // The menu factory reloads the stored slots every time the screen opens, so the menu
            // starts from the persisted contents.
            net.minecraftforge.network.NetworkHooks.openScreen(player, new net.minecraft.world.SimpleMenuProvider((id, inv, p) -> new NaturesTroveMenu(id, inv, NaturesTroveUtil.load(p), p), net.minecraft.network.chat.Component.m_237113_("Nature's Trove")));
        });
        c.setPacketHandled(true);
    }
}
