/*
 * Builds the mod's single SimpleChannel and registers each packet type on it with its encode,
 * decode and handle methods. Both sides accept only protocol "1", so peers with different protocol
 * strings refuse this channel. Message ids come from registration order alone, so the list must be
 * identical on client and server.
 */
package com.brimeren.mod;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class Network
{
    /**
     * Changing this string signals an incompatible wire change; both accept predicates compare
     * against it exactly.
     */
    private static final String PROTOCOL = "1";
    /**
     * The channel id is itemattributes:main; the channel is built when the class is initialised,
     * before register runs.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder.named(new ResourceLocation("itemattributes", "main"))
            .clientAcceptedVersions(v -> PROTOCOL.equals(v))
            .serverAcceptedVersions(v -> PROTOCOL.equals(v))
            .networkProtocolVersion(() -> PROTOCOL)
            .simpleChannel();

    private Network() {}

    /**
     * Must run before any packet on CHANNEL is sent or received, since a class has to be
     * registered before the channel can encode or decode it.
     */
    public static void register()
    {
        // Ids start at 0 and rise by one per call, giving 33 ids from 0 to 32.
        // NaturesTroveOpenPacket, the fourteenth entry, gets 13 and NaturesTrovePagePacket gets
        // 14. Inserting or removing a line shifts the id of every later packet.
        int id = 0;
        // Each registration ties a class to its id; a class's encode and decode must write and
        // read the same fields in the same order, or later bytes are misread.
        CHANNEL.registerMessage(id++, OpenMenuPacket.class, OpenMenuPacket::encode, OpenMenuPacket::decode, OpenMenuPacket::handle);
        CHANNEL.registerMessage(id++, ModifyItemPacket.class, ModifyItemPacket::encode, ModifyItemPacket::decode, ModifyItemPacket::handle);
        CHANNEL.registerMessage(id++, CelestialAbilityPacket.class, CelestialAbilityPacket::encode, CelestialAbilityPacket::decode, CelestialAbilityPacket::handle);
        CHANNEL.registerMessage(id++, RepelAbilityPacket.class, RepelAbilityPacket::encode, RepelAbilityPacket::decode, RepelAbilityPacket::handle);
        CHANNEL.registerMessage(id++, OpenMenuRequestPacket.class, OpenMenuRequestPacket::encode, OpenMenuRequestPacket::decode, OpenMenuRequestPacket::handle);
        CHANNEL.registerMessage(id++, StellarLinkPacket.class, StellarLinkPacket::encode, StellarLinkPacket::decode, StellarLinkPacket::handle);
        CHANNEL.registerMessage(id++, SummitAbilityPacket.class, SummitAbilityPacket::encode, SummitAbilityPacket::decode, SummitAbilityPacket::handle);
        CHANNEL.registerMessage(id++, HellfireAbilityPacket.class, HellfireAbilityPacket::encode, HellfireAbilityPacket::decode, HellfireAbilityPacket::handle);
        CHANNEL.registerMessage(id++, StellarBeamFirePacket.class, StellarBeamFirePacket::encode, StellarBeamFirePacket::decode, StellarBeamFirePacket::handle);
        CHANNEL.registerMessage(id++, AbsoluteZeroUltimatePacket.class, AbsoluteZeroUltimatePacket::encode, AbsoluteZeroUltimatePacket::decode, AbsoluteZeroUltimatePacket::handle);
        CHANNEL.registerMessage(id++, SolarRayAbilityPacket.class, SolarRayAbilityPacket::encode, SolarRayAbilityPacket::decode, SolarRayAbilityPacket::handle);
        CHANNEL.registerMessage(id++, StellarAuraTogglePacket.class, StellarAuraTogglePacket::encode, StellarAuraTogglePacket::decode, StellarAuraTogglePacket::handle);
        CHANNEL.registerMessage(id++, MeditationTogglePacket.class, MeditationTogglePacket::encode, MeditationTogglePacket::decode, MeditationTogglePacket::handle);
        // Both Nature's Trove packets are handled on the server, where each reads the sender from
        // the context.
        CHANNEL.registerMessage(id++, NaturesTroveOpenPacket.class, NaturesTroveOpenPacket::encode, NaturesTroveOpenPacket::decode, NaturesTroveOpenPacket::handle);
        CHANNEL.registerMessage(id++, NaturesTrovePagePacket.class, NaturesTrovePagePacket::encode, NaturesTrovePagePacket::decode, NaturesTrovePagePacket::handle);
        CHANNEL.registerMessage(id++, TreeOfLifeSyncPacket.class, TreeOfLifeSyncPacket::encode, TreeOfLifeSyncPacket::decode, TreeOfLifeSyncPacket::handle);
        CHANNEL.registerMessage(id++, CompactRequestPacket.class, CompactRequestPacket::encode, CompactRequestPacket::decode, CompactRequestPacket::handle);
        CHANNEL.registerMessage(id++, GearSocketPacket.class, GearSocketPacket::encode, GearSocketPacket::decode, GearSocketPacket::handle);
        CHANNEL.registerMessage(id++, AetherBeamChannelPacket.class, AetherBeamChannelPacket::encode, AetherBeamChannelPacket::decode, AetherBeamChannelPacket::handle);
        CHANNEL.registerMessage(id++, AegisChargeSyncPacket.class, AegisChargeSyncPacket::encode, AegisChargeSyncPacket::decode, AegisChargeSyncPacket::handle);
        CHANNEL.registerMessage(id++, UtilitySocketPacket.class,    UtilitySocketPacket::encode,    UtilitySocketPacket::decode,    UtilitySocketPacket::handle);
        CHANNEL.registerMessage(id++, UtilitySocketSyncPacket.class, UtilitySocketSyncPacket::encode, UtilitySocketSyncPacket::decode, UtilitySocketSyncPacket::handle);
        CHANNEL.registerMessage(id++, DuplicateTogglePacket.class, DuplicateTogglePacket::encode, DuplicateTogglePacket::decode, DuplicateTogglePacket::handle);
        CHANNEL.registerMessage(id++, DuplicateMainHandPacket.class, DuplicateMainHandPacket::encode, DuplicateMainHandPacket::decode, DuplicateMainHandPacket::handle);
        CHANNEL.registerMessage(id++, BasicCompactorOpenStoragePacket.class, BasicCompactorOpenStoragePacket::encode, BasicCompactorOpenStoragePacket::decode, BasicCompactorOpenStoragePacket::handle);
        CHANNEL.registerMessage(id++, AdvancedCompactorOpenStoragePacket.class, AdvancedCompactorOpenStoragePacket::encode, AdvancedCompactorOpenStoragePacket::decode, AdvancedCompactorOpenStoragePacket::handle);
        CHANNEL.registerMessage(id++, MasterCompactorOpenStoragePacket.class, MasterCompactorOpenStoragePacket::encode, MasterCompactorOpenStoragePacket::decode, MasterCompactorOpenStoragePacket::handle);
        CHANNEL.registerMessage(id++, EliteCompactorOpenStoragePacket.class, EliteCompactorOpenStoragePacket::encode, EliteCompactorOpenStoragePacket::decode, EliteCompactorOpenStoragePacket::handle);
        CHANNEL.registerMessage(id++, SublimeCompactorOpenStoragePacket.class, SublimeCompactorOpenStoragePacket::encode, SublimeCompactorOpenStoragePacket::decode, SublimeCompactorOpenStoragePacket::handle);
        CHANNEL.registerMessage(id++, AlmightySwordClickPacket.class, AlmightySwordClickPacket::encode, AlmightySwordClickPacket::decode, AlmightySwordClickPacket::handle);
        CHANNEL.registerMessage(id++, DeathBeamTogglePacket.class, DeathBeamTogglePacket::encode, DeathBeamTogglePacket::decode, DeathBeamTogglePacket::handle);
        CHANNEL.registerMessage(id++, DeathBeamHoldPacket.class, DeathBeamHoldPacket::encode, DeathBeamHoldPacket::decode, DeathBeamHoldPacket::handle);
        // GodsGraspHoldPacket takes the last id, 32; appending after it keeps all earlier ids
        // stable.
        CHANNEL.registerMessage(id++, GodsGraspHoldPacket.class, GodsGraspHoldPacket::encode, GodsGraspHoldPacket::decode, GodsGraspHoldPacket::handle);
    }
}
