/*
 * Handles a client request with no payload to Compact the item in the sender's main hand. handle
 * queues handleServerSide on the server thread. That method checks access, a star tier below 5 and
 * enough matching sacrifice items elsewhere in the inventory. It then consumes them, splits off
 * any extra count from the held stack, raises the stars, rebuilds modifiers and Unbreakable,
 * returns the split-off items and at 5 stars grants an advancement.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -> server: request to Compact the held item.
 * Server validates (stars, sacrifice count), consumes sacrifices, bumps stars,
 * rebuilds attribute modifiers and Unbreakable tag.
 */
public class CompactRequestPacket {

    public static void encode(CompactRequestPacket msg, FriendlyByteBuf buf) {
    }

    public static CompactRequestPacket decode(FriendlyByteBuf buf) {
        return new CompactRequestPacket();
    }

    public static void handle(CompactRequestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The work is queued onto the server thread; the sender can be null, and then nothing
        // happens.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                handleServerSide(player);
            }
        });
        context.setPacketHandled(true);
    }

    private static void handleServerSide(ServerPlayer player) {
        if (ItemAttrConfig.survivalAccessDenied(player)) {
            return;
        }

        ItemStack stack = player.m_21205_();
        if (stack.m_41619_()) {
            player.m_213846_(Component.m_237113_("§cHold the item you want to Compact."));
            return;
        }

        int currentStars = CompactingUtil.getStars(stack);
        if (currentStars >= 5) {
            player.m_213846_(Component.m_237113_("§cThis item is already at maximum Compact tier (5 stars)."));
            return;
        }

        int sacrificesNeeded = ItemAttrConfig.COMPACT_SACRIFICES_REQUIRED.get();
        // countMatching skips the selected slot, so the held stack never counts as its own
        // sacrifice.
        int available = CompactSacrificeUtil.countMatching(player, stack);
        if (available < sacrificesNeeded) {
            player.m_213846_(Component.m_237113_(
                    "§cNeed " + (sacrificesNeeded - available) + " more matching item(s) at Star "
                            + currentStars + " to Compact."));
            return;
        }

        // Sacrifices are removed while the held stack still has its old star count, the same state
        // the count was taken against.
        CompactSacrificeUtil.consumeMatching(player, stack, sacrificesNeeded);

        int newStars = currentStars + 1;
        // Only one item is upgraded. Example: holding 3, split off 2 so 1 stays in hand; the 2 are
        // given back after the upgrade.
        ItemStack benchReturn = stack.m_41613_() > 1
                ? stack.m_41620_(stack.m_41613_() - 1)
                : ItemStack.f_41583_;

        CompactingUtil.setStars(stack, newStars);
        ItemAttrCommand.rebuildAttributeModifiers(stack);
        CompactingUtil.recomputeUnbreakable(stack);

        if (!benchReturn.m_41619_()) {
            // If the returned items do not fit in the inventory, they are dropped at the player
            // instead.
            if (!player.m_150109_().m_36054_(benchReturn)) {
                player.m_36176_(benchReturn, false);
            }
        }

        player.m_213846_(Component.m_237113_(
                "§6Compacted to Star " + newStars + "! (" + CompactingUtil.multiplierFor(newStars) + "x attributes)"));

        if (newStars >= 5) {
            ModifyItemPacket.awardAdvancement(player,
                    new ResourceLocation("itemattributes", "born_from_sweat_and_tear"));
        }
    }
}
