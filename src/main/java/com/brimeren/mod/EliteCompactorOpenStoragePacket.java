/*
 * Carries a block position from client to server, encoded as a single BlockPos, and opens the
 * elite compactor storage screen at that position. The handler queues its work with enqueueWork.
 * It silently drops the request if the sender is missing, the chunk is not loaded, the block
 * entity there is not an elite compactor, or the container's validity check fails for that player.
 */
package com.brimeren.mod;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

/** Server-bound: open the elite compactor storage GUI. */
public class EliteCompactorOpenStoragePacket {

    private final BlockPos pos;

    public EliteCompactorOpenStoragePacket(BlockPos pos) {
        this.pos = pos;
    }

    public static void encode(EliteCompactorOpenStoragePacket pkt, FriendlyByteBuf buf) {
        buf.m_130064_(pkt.pos);
    }

    public static EliteCompactorOpenStoragePacket decode(FriendlyByteBuf buf) {
        return new EliteCompactorOpenStoragePacket(buf.m_130135_());
    }

    public static void handle(EliteCompactorOpenStoragePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            // Only look at positions whose chunk is already loaded.
            if (!player.m_9236_().m_46749_(pkt.pos)) return;
            BlockEntity be = player.m_9236_().m_7702_(pkt.pos);
            if (!(be instanceof EliteCompactorBlockEntity ece)) return;
            if (!ece.m_6542_(player)) return;

            NetworkHooks.openScreen(player, ece.storageMenuProvider(), pkt.pos);
        });
        // The packet is marked handled right away, while the queued work runs afterwards.
        context.setPacketHandled(true);
    }
}
