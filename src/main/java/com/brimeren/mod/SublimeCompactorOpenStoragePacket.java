package com.brimeren.mod;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

/**
 * Request to open the Sublime Compactor's storage menu. Re-validates that the block entity still exists
 * at the given position before opening the storage menu.
 */
public class SublimeCompactorOpenStoragePacket {

    private final BlockPos pos;

    public SublimeCompactorOpenStoragePacket(BlockPos pos) {
        this.pos = pos;
    }

    public static void encode(SublimeCompactorOpenStoragePacket packet, FriendlyByteBuf buf) {
        buf.m_130064_(packet.pos);
    }

    public static SublimeCompactorOpenStoragePacket decode(FriendlyByteBuf buf) {
        return new SublimeCompactorOpenStoragePacket(buf.m_130135_());
    }

    public static void handle(SublimeCompactorOpenStoragePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The work runs on the server thread. setPacketHandled below still runs immediately,
        // outside the queued task.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // The sender is null when the packet did not come from a player.
            if (player == null) return;

            // Only look at positions whose chunk is already loaded.
            if (!player.m_9236_().m_46749_(packet.pos)) return;
            BlockEntity be = player.m_9236_().m_7702_(packet.pos);
            // The position comes from the client, so the block entity type and the player's access
            // are both checked before opening.
            if (be instanceof SublimeCompactorBlockEntity compactor && compactor.m_6542_(player)) {
                // Passing the position writes it into the open request, which the storage menu's
                // buffer constructor reads back.
                NetworkHooks.openScreen(player, compactor.storageMenuProvider(), packet.pos);
            }
        });
        context.setPacketHandled(true);
    }
}
