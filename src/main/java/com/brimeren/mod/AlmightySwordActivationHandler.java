package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The activation step of the fusion. {@link AlmightySwordActivationRecipe} stamps the
 * sacrificed item into the result under {@code PendingSacrifice}; on
 * {@link PlayerEvent.ItemCraftedEvent} this handler removes that tag and either
 * activates the sword (a Sublime Compactor is nearby) or returns the sacrificed item
 * to the player.
 */
public class AlmightySwordActivationHandler {

    private static final String NBT_PENDING_SACRIFICE = "PendingSacrifice";

    @SubscribeEvent
    public void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        ItemStack crafted = event.getCrafting();
        if (crafted.m_41619_() || crafted.m_41720_() != ModItems.ALMIGHTY_SWORD.get()) {
            return;
        }

        CompoundTag mod = ItemAttrCommand.getOrCreateModTag(crafted);
        if (!mod.m_128441_("PendingSacrifice")) {
            return; // this result was never an activation attempt
        }

        // Reconstruct the sacrificed item from the NBT written by
        // AlmightySwordActivationRecipe.assemble().
        ItemStack sacrifice = ItemStack.m_41712_(mod.m_128469_("PendingSacrifice"));
        // The tag is removed before the side and radius checks, so the crafted sword never keeps
        // PendingSacrifice, whichever branch follows.
        mod.m_128473_("PendingSacrifice");

        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Checked before any state change: a refused fusion leaves the sword inert and only hands
        // the item back.
        if (!isSublimeCompactorNearby(player)) {
            // Refused: give the sacrificed item back, dropping it if the inventory is full.
            if (!player.m_150109_().m_36054_(sacrifice)) {
                player.m_36176_(sacrifice, false);
            }
            player.m_213846_(Component.m_237113_(
                            "No Sublime Compactor nearby. The fusion fails - your item is returned.")
                    .m_130940_(ChatFormatting.RED));
            return;
        }

        FluxCoreUtil.forceResetGodFatherClaim();
        AlmightySwordUtil.stampActive(crafted);
        player.m_213846_(Component.m_237113_(
                        "The Almighty Sword awakens. Primal God flows through it.")
                .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
    }

    private static boolean isSublimeCompactorNearby(ServerPlayer player) {
        // Rounded to whole blocks and searched as a cube. Radius 4 checks 9 × 9 × 9 = 729
        // positions, so cost grows with the cube of the setting.
        int radius = (int) Math.round(ItemAttrConfig.ALMIGHTY_SWORD_ACTIVATION_RADIUS_BLOCKS.get());
        BlockPos center = player.m_20183_();
        Level level = player.m_9236_();
        BlockPos.MutableBlockPos check = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    check.m_122178_(
                            center.m_123341_() + dx,
                            center.m_123342_() + dy,
                            center.m_123343_() + dz);
                    // Returns on the first compactor found.
                    if (level.m_8055_(check).m_60734_() == ModBlocks.SUBLIME_COMPACTOR.get()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
