// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): NetworkRegistry.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Collects a channel's name and version rules for simpleChannel().
 */
public class NetworkRegistry {
    public static class ChannelBuilder {
        private ResourceLocation channelName;
        private Supplier<String> networkProtocolVersion;
        private Predicate<String> clientAcceptedVersions, serverAcceptedVersions;

        public static ChannelBuilder named(ResourceLocation channelName) {
            ChannelBuilder b = new ChannelBuilder();
            b.channelName = channelName;
            return b;
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) { networkProtocolVersion = version; return this; }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepted) { clientAcceptedVersions = accepted; return this; }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepted) { serverAcceptedVersions = accepted; return this; }

        /** A channel whose own protocol version both sides must accept (client and server are this one process). */
        public SimpleChannel simpleChannel() {
            String version = networkProtocolVersion.get();
            // Forge tests these predicates against the remote side's version at login; this stub
            // tests its own version here.
            boolean ok = clientAcceptedVersions.test(version) && serverAcceptedVersions.test(version);
            return new SimpleChannel(channelName, ok);
        }
    }
}
