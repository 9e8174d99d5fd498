/*
 * Collects qualifying dropped stacks, feeds them into per-fire offering tallies, and spawns
 * LyxBossEntity once a tally is complete. onItemJoin registers item entities whose stack passes
 * qualifies. On every fifth counted tick, onServerTick relights recorded fires, matches each
 * tracked item to the nearest Blocks.f_50083_ block within three blocks, and consumes stack counts
 * into that fire's RitualProgress. tryReportOrSummon then either sends a deduplicated status
 * message or clears the fire's state and spawns the boss. The maps are instance state shared by
 * both event handlers, keyed by level and fire position.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Watches ground item entities for the Lyx summoning ritual: Nether Stars and
 * Compacted Star-5 items dropped within a few blocks of a fire in a snowy biome
 * are offered to the nearest such fire. Once the configured number of Nether Stars
 * and one Compacted item have been offered there, Lyx spawns at that fire.
 */
public class LyxSummonHandler {

    /**
     * Tally for one fire position: consumeInto never raises netherStars past the configured count,
     * and hasCompacted becomes true at most once.
     */
    private static final class RitualProgress {
        int netherStars;
        boolean hasCompacted;
    }

    /**
     * Item entities that qualified on joining. An entry leaves when its stack is consumed empty or
     * when it fails the m_6084_ check in onServerTick.
     */
    private final Set<ItemEntity> trackedItems = new HashSet<>();
    /**
     * Last text sent for each fire position, so a message goes out only when it differs from the
     * previous one.
     */
    private final Map<BlockPos, String> lastProgressMessage = new HashMap<>();
    /**
     * Fire positions per level, with the block to restore at each; every entry put by onServerTick
     * stores Blocks.f_50083_.
     */
    private final Map<ServerLevel, Map<BlockPos, Block>> activeRitualFires = new HashMap<>();
    private final Map<ServerLevel, Map<BlockPos, RitualProgress>> ritualProgress = new HashMap<>();
    /**
     * Counts only END-phase ticks that pass the early returns, so the five-tick spacing pauses
     * while nothing is tracked or active.
     */
    private int tickCounter = 0;

    @SubscribeEvent
    public void onItemJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof ItemEntity itemEntity)) return;
        // A stack is checked only once, on joining; later changes to it are not re-evaluated here.
        if (qualifies(itemEntity.m_32055_())) {
            trackedItems.add(itemEntity);
        }
    }

    private boolean qualifies(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Accepts an Items.f_42686_ stack or any stack that CompactingUtil rates at five or more
        // stars.
        return stack.m_150930_(Items.f_42686_) || CompactingUtil.getStars(stack) >= 5;
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (ItemAttrConfig.SERVER_UTILITY_ONLY.get()) return;
        if (trackedItems.isEmpty() && activeRitualFires.isEmpty()) return;

        tickCounter++;
        if (tickCounter % 5 != 0) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // Pruning first keeps the later loops from touching entities that fail the m_6084_ check.
        trackedItems.removeIf(ie -> !ie.m_6084_());

        // Relight any ritual fire block that has gone out or been replaced
        for (var levelEntry : activeRitualFires.entrySet()) {
            ServerLevel level = levelEntry.getKey();
            for (var fireEntry : levelEntry.getValue().entrySet()) {
                BlockState current = level.m_8055_(fireEntry.getKey());
                if (!current.m_60713_(fireEntry.getValue())) {
                    level.m_7731_(fireEntry.getKey(), fireEntry.getValue().m_49966_(), 3);
                }
            }
        }

        // Iterates a copy because consumeInto can remove the entity from trackedItems during the
        // loop.
        for (ItemEntity item : new ArrayList<>(trackedItems)) {
            if (!(item.m_9236_() instanceof ServerLevel serverLevel)) continue;
            BlockPos firePos = firePositionNear(serverLevel, item.m_20183_());
            if (firePos == null) continue;

            // An item near a fire outside a snowy biome stays on the ground and is retried on each
            // processed tick, while pingIfChanged sends the warning only once.
            if (!isSnowy(serverLevel, firePos)) {
                pingIfChanged(serverLevel, firePos, "\u00A7cThis place isn't cold enough for the ritual - it needs to be in a snowy biome.");
                continue;
            }

            // The fire is recorded as active before anything is consumed, so it is relit and
            // reported from now on even if this item adds nothing.
            activeRitualFires.computeIfAbsent(serverLevel, l -> new HashMap<>()).put(firePos, Blocks.f_50083_);
            RitualProgress progress = ritualProgress
                    .computeIfAbsent(serverLevel, l -> new HashMap<>())
                    .computeIfAbsent(firePos, p -> new RitualProgress());

            consumeInto(progress, item);
        }

        // Try to summon or report progress for every active ritual
        for (var levelEntry : new HashMap<>(ritualProgress).entrySet()) {
            ServerLevel level = levelEntry.getKey();
            for (var progressEntry : new HashMap<>(levelEntry.getValue()).entrySet()) {
                tryReportOrSummon(level, progressEntry.getKey(), progressEntry.getValue());
            }
        }
    }

    private void consumeInto(RitualProgress progress, ItemEntity ie) {
        ItemStack stack = ie.m_32055_();
        int requiredStars = ItemAttrConfig.LYX_SUMMON_NETHER_STAR_COUNT.get();
        // With a required count of 4 and 1 already offered, a stack of 5 gives take = min(5, 3) =
        // 3 and leaves 2 on the ground. Once the tally is full, those leftovers match neither
        // branch and simply stay tracked.
        if (stack.m_150930_(Items.f_42686_) && progress.netherStars < requiredStars) {
            int take = Math.min(stack.m_41613_(), requiredStars - progress.netherStars);
            stack.m_41774_(take);
            progress.netherStars += take;
        } else if (!progress.hasCompacted && !stack.m_150930_(Items.f_42686_) && CompactingUtil.getStars(stack) >= 5) {
            stack.m_41774_(1);
            progress.hasCompacted = true;
        }
        // An emptied stack's entity is untracked and removed so it is not processed again.
        if (stack.m_41619_()) {
            trackedItems.remove(ie);
            ie.m_146870_();
        }
    }

    /**
     * Scans the 7x7x7 cube centred on the item and returns the Blocks.f_50083_ position with the
     * smallest squared offset, or null if there is none. Because the comparison is strict, ties go
     * to the first hit in dx, dy, dz order: offsets (-1,0,0) and (1,0,0) both give 1, and the
     * first one wins.
     */
    private BlockPos firePositionNear(ServerLevel level, BlockPos itemPos) {
        BlockPos closest = null;
        int closestDistSq = Integer.MAX_VALUE;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int radius = 3;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    cursor.m_122178_(itemPos.m_123341_() + dx, itemPos.m_123342_() + dy, itemPos.m_123343_() + dz);
                    if (level.m_8055_(cursor).m_60713_(Blocks.f_50083_)) {
                        int distSq = dx * dx + dy * dy + dz * dz;
                        if (distSq < closestDistSq) {
                            closestDistSq = distSq;
                            closest = cursor.m_7949_();
                        }
                    }
                }
            }
        }
        return closest;
    }

    private boolean isSnowy(ServerLevel level, BlockPos pos) {
        // Checks precipitation at the fire's own position, so the fire's location decides, not the
        // item's.
        return level.m_204166_(pos).m_203334_().m_264600_(pos) == Biome.Precipitation.SNOW;
    }

    private void pingIfChanged(ServerLevel level, BlockPos firePos, String message) {
        String last = lastProgressMessage.get(firePos);
        // Repeats are dropped, which matters because tryReportOrSummon runs for every ritual on
        // each processed tick.
        if (message.equals(last)) return;
        lastProgressMessage.put(firePos, message);

        // Distance is measured from the centre of the fire block against the 1024.0 threshold of
        // m_20275_.
        double x = firePos.m_123341_() + 0.5;
        double y = firePos.m_123342_() + 0.5;
        double z = firePos.m_123343_() + 0.5;
        Component component = Component.m_237113_(message);
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_20275_(x, y, z) <= 1024.0) {
                player.m_213846_(component);
            }
        }
    }

    private void tryReportOrSummon(ServerLevel level, BlockPos firePos, RitualProgress progress) {
        int requiredStars = ItemAttrConfig.LYX_SUMMON_NETHER_STAR_COUNT.get();
        if (progress.netherStars >= requiredStars && progress.hasCompacted) {
            // While lyxAlreadyAlive holds, the full tally is kept and the ritual retries on every
            // processed tick.
            if (lyxAlreadyAlive(level)) {
                pingIfChanged(level, firePos, "\u00A7cLyx already stirs somewhere in this world - the fire refuses to take more.");
                return;
            }
            // The tally, relight entry and message are cleared before spawning. After that the
            // fire is no longer maintained, and a later ritual at this position starts from zero.
            ritualProgress.get(level).remove(firePos);
            Map<BlockPos, Block> fires = activeRitualFires.get(level);
            if (fires != null) fires.remove(firePos);
            lastProgressMessage.remove(firePos);

            LyxBossEntity lyx = ModEntities.LYX.get().m_20615_(level);
            if (lyx == null) return;
            // Centres the entity on the fire column, one block above the fire position.
            lyx.m_7678_(firePos.m_123341_() + 0.5, firePos.m_123342_() + 1.0, firePos.m_123343_() + 0.5, 0.0F, 0.0F);
            level.m_7967_(lyx);
            level.m_8606_(0, 24000, true, false);
            LyxBossEntity.broadcast(level, Component.m_237113_("\u00A7b\u00A7lThe fire dims... Lyx, the Witch of Zero, has awoken."));
        } else {
            pingIfChanged(level, firePos, "\u00A7b[Ritual] "
                    + progress.netherStars + "/" + requiredStars + " Nether Stars offered, "
                    + (progress.hasCompacted ? "Compacted item ready" : "still needs a fully Compacted Star-5 item") + ".");
        }
    }

    private boolean lyxAlreadyAlive(ServerLevel level) {
        for (Entity entity : level.m_8583_()) {
            // Clones are ignored, so only a non-clone instance that passes m_6084_ blocks another
            // summon.
            if (entity instanceof LyxBossEntity lyx && !lyx.isClone() && lyx.m_6084_()) return true;
        }
        return false;
    }
}
