/*
 * Sends two text values from server to client and, on arrival, opens a menu on the client with
 * them. Null values become "none". Encoding and decoding use the same field order and the same 256
 * bound, and the handler defers the menu opening to the game's main thread.
 */
package com.brimeren.mod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client packet: tells the client to open the ItemAttr GUI.
 */
public class OpenMenuPacket {

    public final String blockedWeaponCores;
    public final String blockedArmorCores;

    public OpenMenuPacket() {
        this("none", "none");
    }

    public OpenMenuPacket(String blockedWeaponCores, String blockedArmorCores) {
        // Replacing null with "none" here means encode never writes a null value.
        this.blockedWeaponCores = blockedWeaponCores == null ? "none" : blockedWeaponCores;
        this.blockedArmorCores = blockedArmorCores == null ? "none" : blockedArmorCores;
    }

    // ---- ToClient encoder/decoder ----------------------------------------

    public static void encode(OpenMenuPacket pkt, FriendlyByteBuf buf) {
        // The write order, weapon then armor, must match the read order in decode.
        buf.m_130072_(pkt.blockedWeaponCores, 256);
        buf.m_130072_(pkt.blockedArmorCores, 256);
    }

    public static OpenMenuPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the first read fills the weapon field.
        return new OpenMenuPacket(buf.m_130136_(256), buf.m_130136_(256));
    }

    // ---- ToClient handler -------------------------------------------------

    public static void handle(OpenMenuPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context nctx = ctx.get();
        // Work runs later on the main thread, while the packet is marked handled at once.
        nctx.enqueueWork(() ->
                // Only open the screen on the physical client.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                        () -> ClientNetHandler.openMenu(
                                pkt.blockedWeaponCores,
                                pkt.blockedArmorCores))
        );
        nctx.setPacketHandled(true);
    }
}
