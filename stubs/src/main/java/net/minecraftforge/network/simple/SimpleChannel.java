// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): SimpleChannel.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.*;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Messages really travel as bytes: encoded with their discriminator into a FriendlyByteBuf, decoded, then handled
 * with a NetworkEvent.Context. Client and server are this one process; the client's player is Minecraft's.
 */
public class SimpleChannel {
    private record Entry<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) { }

    private final ResourceLocation name;
    private final boolean versionAccepted;
    private final Map<Class<?>, Entry<?>> byType = new HashMap<>();
    private final Map<Integer, Entry<?>> byIndex = new HashMap<>();
    /** Every message sent to a player (player, decoded message), in order. */
    public final List<Map.Entry<ServerPlayer, Object>> clientbound = new ArrayList<>();

    public SimpleChannel(ResourceLocation name, boolean versionAccepted) {
        this.name = name;
        this.versionAccepted = versionAccepted;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        if (index < 0 || index > 255) throw new IllegalArgumentException("Invalid discriminator " + index);
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Duplicate discriminator " + index + " on channel " + name);
        Entry<M> e = new Entry<>(index, messageType, encoder, decoder, messageConsumer);
        byType.put(messageType, e);
        byIndex.put(index, e);
    }

    /** Client to server: the handler runs with the client's player as sender. */
    public <M> void sendToServer(M message) {
        ServerPlayer sender = Minecraft.m_91087_().f_91074_;
        if (sender == null) throw new IllegalStateException("No client connection: Minecraft has no player");
        handle(decode(encode(message)), NetworkDirection.PLAY_TO_SERVER, sender);
    }

    /** Server to client: recorded per player; the handler runs (no sender) when the player is the client's player. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer p : target.players()) {
            Object decoded = decode(encode(message));
            clientbound.add(Map.entry(p, decoded));
            if (p == Minecraft.m_91087_().f_91074_) handle(decoded, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M message) {
        Entry<M> e = (Entry<M>) byType.get(message.getClass());
        if (e == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(e.index);
        e.encoder.accept(message, buf);
        return buf;
    }

    private Object decode(FriendlyByteBuf buf) {
        Entry<?> e = byIndex.get((int) buf.readUnsignedByte());
        if (e == null) throw new IllegalStateException("Received invalid discriminator on channel " + name);
        return e.decoder.apply(buf);
    }

    @SuppressWarnings("unchecked")
    private void handle(Object decoded, NetworkDirection direction, ServerPlayer sender) {
        if (!versionAccepted) throw new IllegalStateException("Channel " + name + " refused its own protocol version");
        Entry<Object> e = (Entry<Object>) byType.get(decoded.getClass());
        NetworkEvent.Context ctx = new NetworkEvent.Context(direction, sender);
        e.handler.accept(decoded, () -> ctx);
    }
}
