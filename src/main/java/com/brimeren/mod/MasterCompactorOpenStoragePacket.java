/*
 * Asks the server to open the master compactor's storage screen for one block position; encode and
 * decode write and read only that position. The handler runs on the server's main thread. It
 * checks the sender, the chunk, the block entity's type and the player's reach before opening the
 * storage menu. The position is passed on so the client-side storage menu can find its block
 * entity.
 */
package com.brimeren.mod;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

public class MasterCompactorOpenStoragePacket {

    private final BlockPos pos;

    public MasterCompactorOpenStoragePacket(BlockPos pos) {
        this.pos = pos;
    }

    public static void encode(MasterCompactorOpenStoragePacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
    }

    public static MasterCompactorOpenStoragePacket decode(FriendlyByteBuf buf) {
        return new MasterCompactorOpenStoragePacket(buf.m_130135_());
    }

    public static void handle(MasterCompactorOpenStoragePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // The sender is null unless the packet reached the server from a player.
            if (player == null) return;
            // Only look at positions whose chunk is already loaded.
            if (!player.m_9236_().m_46749_(msg.pos)) return;
            BlockEntity be = player.m_9236_().m_7702_(msg.pos);
            if (!(be instanceof MasterCompactorBlockEntity masterBe)) return;
            // The block entity's own validity check for this player; the screen does not open if
            // it fails.
            if (!masterBe.m_6542_(player)) return;
            NetworkHooks.openScreen(player, masterBe.storageMenuProvider(), msg.pos);
        });
        // Marks the packet handled at once; the queued work runs later on the main thread.
        ctx.setPacketHandled(true);
    }
}
