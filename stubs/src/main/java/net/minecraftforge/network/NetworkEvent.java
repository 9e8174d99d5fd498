// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): NetworkEvent.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkEvent extends Event {
    /** What a message handler is told about the message it handles. */
    public static class Context {
        private static final Logger LOG = LoggerFactory.getLogger("NetworkEvent");
        private final ServerPlayer sender;

        public Context(NetworkDirection direction, @Nullable ServerPlayer sender) {
            this.sender = sender;
        }

        /** The sending player for a message to the server; null for a message to the client. */
        @Nullable public ServerPlayer getSender() { return sender; }

        /** Runs the work now (the stand-in's receiving side is already the main thread); a failure lands in the future, logged. */
        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            try {
                runnable.run();
                return CompletableFuture.completedFuture(null);
            } catch (RuntimeException e) {
                LOG.error("Error executing a network task", e);
                return CompletableFuture.failedFuture(e);
            }
        }

        public void setPacketHandled(boolean packetHandled) { }

    }
}
