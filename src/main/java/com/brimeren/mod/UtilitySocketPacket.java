/*
 * Handles a client request on the server to socket or unsocket the player's single Utility gear
 * slot. The request is checked in order: menu access, empty main hand, then either the unsocket
 * branch or gear id, category, free slot and inventory count. On success one item leaves the
 * inventory (or returns to it via giveOrDrop), PlayerUtilityGearUtil is updated, and a sync packet
 * sends the new socket value back to that player.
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
import net.minecraftforge.network.PacketDistributor;

/**
 * C2S request from the Utility Socket: sockets a Utility gear item from the player's inventory, or
 * unsockets the current one and returns it. Everything is re-validated server-side.
 */
public class UtilitySocketPacket {

    /** Empty when {@link #unsocket} is true. */
    public final String gearId;
    public final boolean unsocket;

    public UtilitySocketPacket(String gearId, boolean unsocket) {
        // A null id becomes an empty string so that encode always has a string to write.
        this.gearId = gearId == null ? "" : gearId;
        this.unsocket = unsocket;
    }

    /** Sockets {@code gearId} from the player's inventory. */
    public static UtilitySocketPacket equip(String gearId) {
        return new UtilitySocketPacket(gearId, false);
    }

    /** Unsockets the currently socketed gear, if any. */
    public static UtilitySocketPacket unsocket() {
        return new UtilitySocketPacket("", true);
    }

    public static void encode(UtilitySocketPacket packet, FriendlyByteBuf buf) {
        // Both encode and decode use the same 32-character limit for the id, so longer ids cannot
        // be sent.
        buf.m_130072_(packet.gearId, 32);
        buf.writeBoolean(packet.unsocket);
    }

    public static UtilitySocketPacket decode(FriendlyByteBuf buf) {
        return new UtilitySocketPacket(buf.m_130136_(32), buf.readBoolean());
    }

    public static void handle(UtilitySocketPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            handleServerSide(packet, player);
        });
        context.setPacketHandled(true);
    }

    private static void handleServerSide(UtilitySocketPacket packet, ServerPlayer player) {
        if (ItemAttrConfig.survivalAccessDenied(player)) {
            player.m_213846_(Component.m_237113_("§cThe modification menu is currently operator-only."));
            return;
        }

        // The socket can only be used with an empty main hand.
        if (!player.m_21205_().m_41619_()) {
            player.m_213846_(Component.m_237113_("§cThe Utility Socket only works bare-handed."));
            return;
        }

        if (packet.unsocket) {
            String existing = PlayerUtilityGearUtil.get(player);
            // An unsocket request with nothing socketed ends silently, with no message and no
            // sync.
            if (existing.isEmpty()) return;
            // The slot is cleared before the item is given back, so the gear is not both socketed
            // and in hand if giving fails.
            PlayerUtilityGearUtil.clear(player);
            giveOrDrop(player, GearUtil.gearItem(existing));
            player.m_213846_(Component.m_237113_("§6Unsocketed " + GearUtil.displayName(existing) + "."));
            syncClient(player);
            return;
        }

        String gearId = packet.gearId;
        // The id must be known to GearUtil and belong to the "utility" category; any other gear
        // type is refused.
        if (!GearUtil.isValid(gearId) || !"utility".equals(GearUtil.categoryOf(gearId))) {
            player.m_213846_(Component.m_237113_("§cThat isn't a Utility gear."));
            return;
        }
        if (!PlayerUtilityGearUtil.get(player).isEmpty()) {
            player.m_213846_(Component.m_237113_("§cUnsocket the existing Utility gear first."));
            return;
        }

        Item gearItem = GearUtil.gearItem(gearId);
        if (MaterialCostUtil.countInInventory(player, gearItem) < 1) {
            player.m_213846_(Component.m_237113_("§cYou need 1x " + GearUtil.displayName(gearId) + " in your inventory."));
            return;
        }
        // The item is consumed only after every check has passed, so a refused request never takes
        // anything.
        MaterialCostUtil.consume(player, gearItem, 1);
        PlayerUtilityGearUtil.set(player, gearId);
        player.m_213846_(Component.m_237113_("§6Socketed §l" + GearUtil.displayName(gearId)));
        syncClient(player);
    }

    private static void syncClient(ServerPlayer player) {
        // Sends the current socket value only to this player, an empty id after unsocketing.
        Network.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new UtilitySocketSyncPacket(PlayerUtilityGearUtil.get(player)));
    }

    /** Gives one of {@code item} to the player, dropping it if the inventory is full. */
    private static void giveOrDrop(ServerPlayer player, Item item) {
        ItemStack gift = new ItemStack(item, 1);
        // If the stack cannot be added to the inventory, the same stack is dropped at the player
        // instead.
        if (!player.m_150109_().m_36054_(gift)) {
            player.m_36176_(gift, false);
        }
    }
}
