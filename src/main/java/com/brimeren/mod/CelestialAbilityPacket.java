/*
 * Carries a celestial ability key press from client to server as one int action code; on the
 * server the work is queued onto the main thread and dropped when there is no sending player.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S packet for celestial ability key presses; the action is passed on to
 * {@link TimeFreezeHandler#useAbility} unless the sender is denied RPG abilities.
 */
public class CelestialAbilityPacket {
    public static final int ACTION_SHIFT_LEFT  = 0;
    public static final int ACTION_SHIFT_RIGHT = 1;
    public static final int ACTION_ALT_LEFT    = 2;

    private final int action;

    public CelestialAbilityPacket(int action) {
        this.action = action;
    }

    public static void encode(CelestialAbilityPacket msg, FriendlyByteBuf buf) {
        // The action is written as a plain four-byte int, and decode reads it back with no range
        // check.
        buf.writeInt(msg.action);
    }

    public static CelestialAbilityPacket decode(FriendlyByteBuf buf) {
        return new CelestialAbilityPacket(buf.readInt());
    }

    public static void handle(CelestialAbilityPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The work runs later on the main server thread rather than the network thread that
        // received the packet.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            if (ItemAttrConfig.rpgAbilityDenied(player)) return;
            TimeFreezeHandler.useAbility(player, msg.action);
        });
        // Marked handled at once, before the queued work has run.
        ctx.setPacketHandled(true);
    }
}
