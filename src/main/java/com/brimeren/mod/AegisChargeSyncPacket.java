/*
 * Carries the Aegis HUD state (visibility, current charges, maximum charges) from server to
 * client. encode and decode must keep the same field order, the boolean first and then the two
 * counts. handle defers the HUD update through enqueueWork so it runs on the main game thread
 * rather than the network thread, and marks the packet handled straight away.
 */
package com.brimeren.mod;

import com.brimeren.mod.client.AegisHudRenderer;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → client sync of the Aegis charge count. The HUD update only runs on the
 * client dist, so dedicated servers never touch {@link AegisHudRenderer}.
 */
public class AegisChargeSyncPacket {

    public final boolean visible;
    public final int charges;
    public final int maxCharges;

    public AegisChargeSyncPacket(boolean visible, int charges, int maxCharges) {
        this.visible = visible;
        this.charges = charges;
        this.maxCharges = maxCharges;
    }

    public static void encode(AegisChargeSyncPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.visible);
        buf.m_130130_(msg.charges);
        buf.m_130130_(msg.maxCharges);
    }

    public static AegisChargeSyncPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the first integer read becomes charges and
        // the second maxCharges, matching the order encode writes them.
        return new AegisChargeSyncPacket(buf.readBoolean(), buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(AegisChargeSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                AegisHudRenderer.update(msg.visible, msg.charges, msg.maxCharges)));
        c.setPacketHandled(true);
    }
}
