/*
 * Carries an orb id from the client and links that orb as the Stellar Core of the sender's
 * main-hand item, or clears the link when the id is empty. handle defers the work to the server
 * thread with enqueueWork and marks the packet handled right away. handleServerSide runs its
 * checks in a fixed order: access, eligibility, clear request, orb validity, same-orb link, then
 * orb count. Only after every check passes does it take one orb item from the inventory and write
 * the link.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class StellarLinkPacket {

    public final String orb;   // "absolute_zero", "sacred_flame", "natures_crest", or "" to clear

    public StellarLinkPacket(String orb) {
        // A null id becomes "", so encode never writes null and a null argument means "clear".
        this.orb = orb == null ? "" : orb;
    }

    public static void encode(StellarLinkPacket msg, FriendlyByteBuf buf) {
        // The 32-character limit must match the one in decode, or a longer id would fail to read
        // on the server.
        buf.m_130072_(msg.orb, 32);
    }

    public static StellarLinkPacket decode(FriendlyByteBuf buf) {
        return new StellarLinkPacket(buf.m_130136_(32));
    }

    public static void handle(StellarLinkPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        c.enqueueWork(() -> {
            ServerPlayer sp = c.getSender();
            if (sp == null) return;
            handleServerSide(msg, sp);
        });
        c.setPacketHandled(true);
    }

    // ─── Server-side authoritative work ────────────────────────────────────

    private static void handleServerSide(StellarLinkPacket msg, ServerPlayer sp) {
        if (ItemAttrConfig.survivalAccessDenied(sp)) {
            sp.m_213846_(Component.m_237113_("§cThe modification menu is currently operator-only."));
            return;
        }

        ItemStack held = sp.m_21205_();
        if (!StellarOrbUtil.eligibleForLink(held)) {
            sp.m_213846_(Component.m_237113_(
                    "§cThat item isn't eligible for Stellar Link (needs SSS rank or an existing flux core)."));
            return;
        }

        String currentlyLinked = StellarOrbUtil.readStellarCore(held);

        // Clearing happens before the isValid check, because "" is not a valid orb id. It consumes
        // no item.
        if (msg.orb.isEmpty()) {
            StellarOrbUtil.clearStellarCore(held);
            sp.m_213846_(Component.m_237113_("§6Stellar Link cleared."));
            return;
        }

        if (!StellarOrbUtil.isValid(msg.orb)) {
            sp.m_213846_(Component.m_237113_("§cUnknown Stellar Orb: " + msg.orb));
            return;
        }

        // Asking for the orb that is already linked returns here, before anything is consumed.
        if (msg.orb.equals(currentlyLinked)) {
            sp.m_213846_(Component.m_237113_("§6Already linked to " + StellarOrbUtil.displayName(msg.orb) + "."));
            return;
        }

        Item orbItem = StellarOrbUtil.orbItem(msg.orb);
        // The count check runs before consume, so a player without the orb loses nothing and the
        // link stays as it was.
        if (MaterialCostUtil.countInInventory(sp, orbItem) < 1) {
            sp.m_213846_(Component.m_237113_("§cYou need 1x " + orbItem.m_41466_().getString() + " in your inventory."));
            return;
        }

        MaterialCostUtil.consume(sp, orbItem, 1);
        StellarOrbUtil.setStellarCore(held, msg.orb);
        sp.m_213846_(Component.m_237113_("§6Stellar Link established: §l" + StellarOrbUtil.displayName(msg.orb)));
    }
}
