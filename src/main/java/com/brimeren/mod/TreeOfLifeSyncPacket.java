/*
 * Carries three HUD values from the server to the client and passes them to
 * NaturesCrestHudRenderer.update on the client's main thread. The handler runs only on the client
 * distribution, so a server that receives it does nothing.
 */
package com.brimeren.mod;

import com.brimeren.mod.client.NaturesCrestHudRenderer;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class TreeOfLifeSyncPacket {
    public final boolean visible;
    public final int charges;
    public final int maxCharges;

    public TreeOfLifeSyncPacket(boolean visible, int charges, int maxCharges) {
        this.visible = visible;
        this.charges = charges;
        this.maxCharges = maxCharges;
    }

    /**
     * Field order here must match the read order in decode: boolean first, then charges, then
     * maxCharges.
     */
    public static void encode(TreeOfLifeSyncPacket pkt, FriendlyByteBuf buf) {
        buf.writeBoolean(pkt.visible);
        buf.m_130130_(pkt.charges);
        buf.m_130130_(pkt.maxCharges);
    }

    public static TreeOfLifeSyncPacket decode(FriendlyByteBuf buf) {
        return new TreeOfLifeSyncPacket(buf.readBoolean(), buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(TreeOfLifeSyncPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // The update is queued on the main thread and wrapped so that client-only renderer code is
        // touched only when running on the client.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                NaturesCrestHudRenderer.update(pkt.visible, pkt.charges, pkt.maxCharges)));
        ctx.get().setPacketHandled(true);
    }
}
