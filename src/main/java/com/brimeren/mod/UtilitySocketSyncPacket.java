/*
 * Carries one gear id string to the client: encode writes it with a bound of 32 and decode reads
 * it back with the same 32, so the two must change together. handle queues a call to
 * UtilityGearClientState.update with the id, and that call runs only on the client dist.
 */
package com.brimeren.mod;

import com.brimeren.mod.client.UtilityGearClientState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class UtilitySocketSyncPacket {
    public final String gearId;

    public UtilitySocketSyncPacket(String gearId) {
        // A null id is stored as "", so encode never receives null.
        this.gearId = gearId == null ? "" : gearId;
    }

    public static void encode(UtilitySocketSyncPacket msg, FriendlyByteBuf buf) {
        buf.m_130072_(msg.gearId, 32);
    }

    public static UtilitySocketSyncPacket decode(FriendlyByteBuf buf) {
        return new UtilitySocketSyncPacket(buf.m_130136_(32));
    }

    public static void handle(UtilitySocketSyncPacket msg, Supplier<NetworkEvent.Context> ctxGetter) {
        NetworkEvent.Context ctx = ctxGetter.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                UtilityGearClientState.update(msg.gearId)));
        ctx.setPacketHandled(true);
    }
}
