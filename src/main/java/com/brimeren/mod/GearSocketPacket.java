/*
 * Client-to-server request that socket-edits the held item, carrying a gear id to equip or a
 * category to remove. encode and decode write and read the two strings in the same order, and
 * handle queues the work with the sending player. On the server, the access check and the
 * non-empty held item come first. An unsocket clears the category's slot and returns its gear
 * item. An equip validates the gear, eligibility, the one-per-category rule and a free slot, then
 * consumes one gear item and fills the slot.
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

/**
 * Client→server request to change the gear sockets of the held item. The packet only carries
 * intent: which catalog gear to socket in, or which category to pull out. Access checks and
 * material consumption are done on the server.
 */
public class GearSocketPacket {

    /** Catalog id to equip, or "" when this packet is an unsocket request. */
    public final String gearId;
    /** Category to remove from the held item, or "" when this packet is an equip request. */
    public final String unsocketCategory;

    /**
     * Nulls become "" so encode always has a string to write and the empty checks in
     * handleServerSide work.
     */
    public GearSocketPacket(String gearId, String unsocketCategory) {
        this.gearId = gearId == null ? "" : gearId;
        this.unsocketCategory = unsocketCategory == null ? "" : unsocketCategory;
    }

    public static GearSocketPacket equip(String gearId) {
        return new GearSocketPacket(gearId, "");
    }

    public static GearSocketPacket unsocket(String category) {
        return new GearSocketPacket("", category);
    }

    /**
     * The write order must match decode, and both sides use the same length limit of 32.
     */
    public static void encode(GearSocketPacket pkt, FriendlyByteBuf buf) {
        buf.m_130072_(pkt.gearId, 32);
        buf.m_130072_(pkt.unsocketCategory, 32);
    }

    public static GearSocketPacket decode(FriendlyByteBuf buf) {
        return new GearSocketPacket(buf.m_130136_(32), buf.m_130136_(32));
    }

    public static void handle(GearSocketPacket pkt, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        // Work goes through enqueueWork rather than running on the network thread; a null sender
        // ends it without effect.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            handleServerSide(pkt, player);
        });
        ctx.setPacketHandled(true);
    }

    private static void handleServerSide(GearSocketPacket pkt, ServerPlayer player) {
        if (ItemAttrConfig.survivalAccessDenied(player)) {
            player.m_213846_(Component.m_237113_("§cThe modification menu is currently operator-only."));
            return;
        }
        ItemStack held = player.m_21205_();
        if (held.m_41619_()) {
            player.m_213846_(Component.m_237113_("§cHold the item you want to Infuse."));
            return;
        }

        // A non-empty unsocket category wins even if gearId is also set.
        if (!pkt.unsocketCategory.isEmpty()) {
            unsocket(player, held, pkt.unsocketCategory);
        } else {
            equip(player, held, pkt.gearId);
        }
    }

    private static void unsocket(ServerPlayer player, ItemStack held, String category) {
        int idx = GearUtil.findSocketOfCategory(held, category);
        // When no socket holds that category, the request is dropped without any message.
        if (idx < 0) return;
        String gearId = GearUtil.getSocket(held, idx);
        // The slot is cleared before the gear item is handed back.
        GearUtil.clearSocket(held, idx);
        // Unsocketing gives back the gear item that was socketed.
        giveOrDrop(player, GearUtil.gearItem(gearId));
        player.m_213846_(Component.m_237113_("§6Unsocketed " + GearUtil.displayName(gearId) + "."));
    }

    private static void equip(ServerPlayer player, ItemStack held, String gearId) {
        if (!GearUtil.isValid(gearId)) {
            player.m_213846_(Component.m_237113_("§cUnknown gear: " + gearId));
            return;
        }
        if (!GearUtil.isEligible(held, gearId)) {
            player.m_213846_(Component.m_237113_("§cThat item can't hold this gear."));
            return;
        }
        String category = GearUtil.categoryOf(gearId);
        // Only one gear per category may be socketed, so replacing a gear takes an unsocket first.
        if (GearUtil.findSocketOfCategory(held, category) >= 0) {
            player.m_213846_(Component.m_237113_("§cOnly one " + category + " gear can be socketed at a time - unsocket the existing one first."));
            return;
        }
        int empty = GearUtil.findEmptySocket(held);
        if (empty < 0) {
            player.m_213846_(Component.m_237113_("§cAll 5 gear sockets are full."));
            return;
        }

        Item gearItem = GearUtil.gearItem(gearId);
        // Every check passes before anything is consumed, so a rejected request takes no material.
        // Consumption then precedes writing the socket.
        if (MaterialCostUtil.countInInventory(player, gearItem) < 1) {
            player.m_213846_(Component.m_237113_("§cYou need 1x " + GearUtil.displayName(gearId) + " in your inventory."));
            return;
        }

        MaterialCostUtil.consume(player, gearItem, 1);
        GearUtil.setSocket(held, empty, gearId);
        player.m_213846_(Component.m_237113_("§6Socketed §l" + GearUtil.displayName(gearId)));
    }

    private static void giveOrDrop(ServerPlayer player, Item item) {
        ItemStack out = new ItemStack(item, 1);
        // If m_36054_ returns false, the same stack goes to m_36176_ instead.
        if (!player.m_150109_().m_36054_(out)) player.m_36176_(out, false);
    }
}
