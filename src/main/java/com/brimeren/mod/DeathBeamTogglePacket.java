package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent client->server to toggle the Death Beam. Server-authoritative: if the main-hand
 * sword isn't the awakened Almighty Sword, the toggle is refused rather than trusting
 * the client's own check.
 */
public class DeathBeamTogglePacket {

    /**
     * Carries no data; the packet's arrival alone is the toggle request.
     */
    public static void encode(DeathBeamTogglePacket msg, FriendlyByteBuf buf) {}

    public static DeathBeamTogglePacket decode(FriendlyByteBuf buf) {
        return new DeathBeamTogglePacket();
    }

    public static void handle(DeathBeamTogglePacket msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // Denied players get no reply, unlike the sword check below.
            if (player == null || ItemAttrConfig.rpgAbilityDenied(player)) return;

            if (!AlmightySwordUtil.isActive(player.m_21205_())) {
                player.m_213846_(Component.m_237113_("§cOnly the awakened Almighty Sword can call the Death Beam.").m_130940_(ChatFormatting.RED));
                return;
            }

            // Flips the server's stored state rather than taking a value from the client, so each
            // packet received toggles once more.
            boolean newState = !PlayerToggleUtil.isDeathBeamEnabled(player);
            PlayerToggleUtil.setEnabled(player, "DeathBeam", newState);
            // Turning the beam off also clears any accumulated charge.
            if (!newState) HoldingEffectHandler.resetDeathBeamCharge(player.m_20148_());
            player.m_213846_(newState
                    ? Component.m_237113_("Death Beam engaged.").m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD)
                    : Component.m_237113_("Death Beam disengaged. Charge reset.").m_130940_(ChatFormatting.GRAY));
        });
        ctx.setPacketHandled(true);
    }
}
