/*
 * Carries a compactor's block position from client to server. On the server thread, it checks that
 * the sender exists, the chunk is loaded, the block entity is a basic compactor and the player may
 * still use it. It then opens the storage screen and writes the position so the client menu can
 * resolve the same block entity.
 */
package com.brimeren.mod;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

/** Client to server request to open BasicCompactor storage GUI */
public class BasicCompactorOpenStoragePacket {
    private final BlockPos pos;

    public BasicCompactorOpenStoragePacket(BlockPos pos) {
        this.pos = pos;
    }

    public static void encode(BasicCompactorOpenStoragePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.pos);
    }

    public static BasicCompactorOpenStoragePacket decode(FriendlyByteBuf buffer) {
        return new BasicCompactorOpenStoragePacket(buffer.m_130135_());
    }

    public static void handle(BasicCompactorOpenStoragePacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // Queued onto the server's main thread, since the world must not be touched from the
        // network thread.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) {
                return;
            }

            // Only look at positions whose chunk is already loaded.
            if (!player.m_9236_().m_46749_(packet.pos)) {
                return;
            }

            BlockEntity be = player.m_9236_().m_7702_(packet.pos);
            if (be instanceof BasicCompactorBlockEntity compactor && compactor.m_6542_(player)) {
                // Open storage menu (66-slot grid)
                NetworkHooks.openScreen(player, compactor.storageMenuProvider(), packet.pos);
            }
        });
        // Marked handled at once, whatever the queued checks later decide.
        ctx.setPacketHandled(true);
    }
}
