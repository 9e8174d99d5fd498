package com.brimeren.mod;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

/**
 * Client -> server: opens the Advanced Compactor's Storage view. Validation
 * is done server-side regardless - a crafted packet can't open this from an
 * invalid BlockEntity or distance.
 */
public class AdvancedCompactorOpenStoragePacket {

    private final BlockPos pos;

    public AdvancedCompactorOpenStoragePacket(BlockPos pos) {
        this.pos = pos;
    }

    public static void encode(AdvancedCompactorOpenStoragePacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
    }

    public static AdvancedCompactorOpenStoragePacket decode(FriendlyByteBuf buf) {
        return new AdvancedCompactorOpenStoragePacket(buf.m_130135_());
    }

    public static void handle(AdvancedCompactorOpenStoragePacket msg,
                              Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The work runs on the server thread, after the checks below. setPacketHandled is set
        // right away regardless.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            // The position comes from the client, so the block entity type and m_6542_ are both
            // checked before opening.
            // Only look at positions whose chunk is already loaded.
            if (!player.m_9236_().m_46749_(msg.pos)) return;
            BlockEntity be = player.m_9236_().m_7702_(msg.pos);
            if (!(be instanceof AdvancedCompactorBlockEntity compactor)) return;
            if (!compactor.m_6542_(player)) return;

            // Writes pos into the buffer read by AdvancedCompactorStorageMenu's FriendlyByteBuf
            // constructor.
            NetworkHooks.openScreen(player, compactor.storageMenuProvider(), msg.pos);
        });
        ctx.setPacketHandled(true);
    }
}
