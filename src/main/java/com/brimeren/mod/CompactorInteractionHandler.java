package com.brimeren.mod;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Lets a Compactor's extraction mode be changed by sneak-left-clicking it. Server-side only:
 * this event fires on both sides, and the chat message needs a {@link ServerPlayer} to send to.
 */
public class CompactorInteractionHandler {
    @SubscribeEvent
    public void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        // Only START is acted on, so the later actions of the same click don't cycle the mode
        // again.
        if (event.getAction() != PlayerInteractEvent.LeftClickBlock.Action.START) return;
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!player.m_6144_()) return;
        // Any other block falls through with the event untouched, so breaking works as normal
        // there.
        if (!(event.getLevel().m_7702_(event.getPos()) instanceof AbstractCompactorBlockEntity compactor)) return;

        // Cancel so the click only cycles the mode and doesn't start breaking the block.
        event.setCanceled(true);

        compactor.cycleExtractionMode();
        player.m_213846_(Component.m_237113_("Compactor extraction mode: ")
                .m_130940_(ChatFormatting.GRAY)
                .m_7220_(Component.m_237113_(compactor.getExtractionMode().displayName())
                        .m_130940_(ChatFormatting.GOLD)));
    }
}
