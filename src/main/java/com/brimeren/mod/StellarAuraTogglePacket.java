package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent from the client to toggle the aura of the Stellar Orb linked to the
 * player's held item (main hand first, then off hand). If no orb is linked,
 * the player is told so.
 */
public class StellarAuraTogglePacket {
    /**
     * Empty payload: the server picks the stack from the sender's own hands.
     */
    public static void encode(StellarAuraTogglePacket msg, FriendlyByteBuf buf) {}
    public static StellarAuraTogglePacket decode(FriendlyByteBuf buf) { return new StellarAuraTogglePacket(); }

    public static void handle(StellarAuraTogglePacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        // Forge runs this on the server main thread, where player and item state may be changed.
        c.enqueueWork(() -> {
            ServerPlayer sp = c.getSender();
            // A packet with no sender is ignored.
            if (sp == null) return;
            handleServerSide(sp);
        });
        c.setPacketHandled(true);
    }

    private static void handleServerSide(ServerPlayer sp) {
        // Refused silently here, while StellarLinkPacket tells the player why.
        if (ItemAttrConfig.survivalAccessDenied(sp)) return;

        // If neither hand carries a link, this is the off-hand stack, and it reads as "" below.
        ItemStack orbStack = StellarOrbUtil.readLinkedOrbStack(sp);
        String orb = StellarOrbUtil.readStellarCore(orbStack);
        if (orb.isEmpty()) {
            sp.m_213846_(Component.m_237113_(
                    "§cYou need a Stellar Orb linked to toggle its aura."));
            return;
        }

        // An absent flag reads as enabled, so the first toggle on a stack turns the aura off.
        boolean nowOn = !StellarOrbUtil.isAuraEnabled(orbStack);
        StellarOrbUtil.setAuraEnabled(orbStack, nowOn);
        sp.m_213846_(Component.m_237113_(
                "§2" + StellarOrbUtil.displayName(orb) + " aura " + (nowOn ? "enabled" : "disabled") + "."));
    }
}
