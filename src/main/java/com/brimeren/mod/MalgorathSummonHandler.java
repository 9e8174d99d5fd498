/*
 * Runs an item-fed summoning ritual on the server. onItemJoin records qualifying item entities
 * that appear in either of two levels. On every fifth end-phase tick, onServerTick matches each
 * tracked item to the nearest fire within 3 blocks, drains the item into that fire's progress, and
 * then reports on or summons for each fire that has progress. State shared across ticks lives in
 * the tracked item set, in per-level maps of registered fires and their RitualProgress, and in the
 * last message sent per position. A fire is registered the first time a tracked item sits near it
 * in an allowed biome. From then on it is re-placed whenever its block changes, until the summon
 * removes its entries.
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Summon ritual for Malgorath.
 *
 * Blaze rods, nether stars and a star-5 compacted golden sword dropped near a fire or soul fire
 * in the Overworld or the Nether are fed into that fire. The ritual only accepts items when the
 * fire is in a Soul Sand Valley or Badlands biome. Once the configured counts and the sword have
 * been collected on the same fire, Malgorath spawns there. Progress is pinged to players within
 * 32 blocks whenever it changes.
 */
public class MalgorathSummonHandler {

    /**
     * Counts collected for one fire. They start at zero and false, and only rise until the summon
     * removes the entry.
     */
    private static final class RitualProgress {
        int blazeRods;
        int netherStars;
        boolean hasSword;
    }

    /**
     * Holds item entities rather than stacks. Dead entities are pruned on each processing pass,
     * and emptied ones are removed in consumeInto.
     */
    private final Set<ItemEntity> trackedItems = new HashSet<>();
    private final Map<BlockPos, String> lastProgressMessage = new HashMap<>();
    /**
     * Remembers which of the two fire blocks each registered position held, so the keep-lit pass
     * restores that same block.
     */
    private final Map<ServerLevel, Map<BlockPos, net.minecraft.world.level.block.Block>> activeRitualFires = new HashMap<>();
    private final Map<ServerLevel, Map<BlockPos, RitualProgress>> ritualProgress = new HashMap<>();
    private int tickCounter = 0;

    @SubscribeEvent
    public void onItemJoin(EntityJoinLevelEvent event) {
        // Ignores client-side levels and any level other than the two compared keys. Only stacks
        // that qualify when the entity joins are tracked.
        if (event.getLevel().m_5776_()) return;
        if (event.getLevel().m_46472_() != Level.f_46429_ && event.getLevel().m_46472_() != Level.f_46428_) return;
        if (!(event.getEntity() instanceof ItemEntity itemEntity)) return;
        if (qualifies(itemEntity.m_32055_())) {
            trackedItems.add(itemEntity);
        }
    }

    private boolean qualifies(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (stack.m_150930_(Items.f_42585_)) return true;
        if (stack.m_150930_(Items.f_42686_)) return true;
        // Items of kind f_42430_ also need a CompactingUtil star count of 5 or more; the other two
        // kinds qualify at any count.
        return stack.m_150930_(Items.f_42430_) && CompactingUtil.getStars(stack) >= 5;
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (ItemAttrConfig.SERVER_UTILITY_ONLY.get()) return;
        // The early return also leaves tickCounter unchanged, so counting toward the next fifth
        // tick resumes from where it stopped.
        if (trackedItems.isEmpty() && activeRitualFires.isEmpty()) return;

        tickCounter++;
        // Counter values 1 to 4 return here; processing happens on 5, 10, 15 and so on.
        if (tickCounter % 5 != 0) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        trackedItems.removeIf(ie -> !ie.m_6084_());

        // The summon fire is a real block: keep it lit until the ritual resolves.
        for (var levelEntry : activeRitualFires.entrySet()) {
            ServerLevel level = levelEntry.getKey();
            for (var fireEntry : levelEntry.getValue().entrySet()) {
                BlockState current = level.m_8055_(fireEntry.getKey());
                // Re-places the stored block with flag 3 only when something else now occupies the
                // position.
                if (!current.m_60713_(fireEntry.getValue())) {
                    level.m_7731_(fireEntry.getKey(), fireEntry.getValue().m_49966_(), 3);
                }
            }
        }

        // Iterates over a copy because consumeInto can remove entries from trackedItems during the
        // loop.
        for (ItemEntity item : new ArrayList<>(trackedItems)) {
            if (!(item.m_9236_() instanceof ServerLevel serverLevel)) continue;
            BlockPos firePos = firePositionNear(serverLevel, item.m_20183_());
            if (firePos == null) continue;

            // Checks the biome at the fire, not at the item. In a wrong biome the warning is sent
            // once for that fire and the item is left untouched.
            if (!isSoulSandValley(serverLevel, firePos) && !isBadlands(serverLevel, firePos)) {
                pingIfChanged(serverLevel, firePos, "\u00A7cThe fire hungers, but this isn't the Soul Sand Valley or the Badlands - Malgorath won't stir here.");
                continue;
            }

            // Kindle the ritual on the fire block nearest to the item.
            BlockState fireState = serverLevel.m_8055_(firePos);
            // Stores f_50084_ only when the fire currently is that block, and f_50083_ otherwise.
            // Registering the same position again overwrites the earlier choice.
            activeRitualFires
                    .computeIfAbsent(serverLevel, l -> new HashMap<>())
                    .put(firePos, fireState.m_60713_(net.minecraft.world.level.block.Blocks.f_50084_)
                            ? net.minecraft.world.level.block.Blocks.f_50084_
                            : net.minecraft.world.level.block.Blocks.f_50083_);

            // Creates progress lazily per level and position, so separate fires each collect
            // toward their own summon.
            RitualProgress progress = ritualProgress
                    .computeIfAbsent(serverLevel, l -> new HashMap<>())
                    .computeIfAbsent(firePos, p -> new RitualProgress());
            consumeInto(progress, item);
        }

        // Copies both map layers because tryReportOrSummon removes a finished fire's entry during
        // these loops. Every fire with progress is re-evaluated on each pass; pingIfChanged stops
        // messages from repeating.
        for (var levelEntry : new HashMap<>(ritualProgress).entrySet()) {
            ServerLevel level = levelEntry.getKey();
            for (var progressEntry : new HashMap<>(levelEntry.getValue()).entrySet()) {
                tryReportOrSummon(level, progressEntry.getKey(), progressEntry.getValue());
            }
        }
    }

    /** Takes from the given item's stack whatever of its kind the fire still needs. */
    private void consumeInto(RitualProgress progress, ItemEntity ie) {
        ItemStack stack = ie.m_32055_();
        int requiredRods = ItemAttrConfig.MALGORATH_SUMMON_BLAZE_ROD_COUNT.get();
        int requiredStars = ItemAttrConfig.MALGORATH_SUMMON_NETHER_STAR_COUNT.get();
        // Takes at most one kind per call, chosen by the stack's kind and what is still missing.
        // With 3 rods required and 1 collected, a stack of 5 gives up 2 and keeps 3.
        if (stack.m_150930_(Items.f_42585_) && progress.blazeRods < requiredRods) {
            int take = Math.min(stack.m_41613_(), requiredRods - progress.blazeRods);
            stack.m_41774_(take);
            progress.blazeRods += take;
        } else if (stack.m_150930_(Items.f_42686_) && progress.netherStars < requiredStars) {
            int take = Math.min(stack.m_41613_(), requiredStars - progress.netherStars);
            stack.m_41774_(take);
            progress.netherStars += take;
        } else if (!progress.hasSword && stack.m_150930_(Items.f_42430_) && CompactingUtil.getStars(stack) >= 5) {
            // Takes a single item from this branch, even when the stack holds more.
            stack.m_41774_(1);
            progress.hasSword = true;
        }
        // An emptied stack's entity is dropped from tracking and discarded. A partly used stack
        // stays tracked and falls through every branch once its kind is full.
        if (stack.m_41619_()) {
            trackedItems.remove(ie);
            ie.m_146870_();
        }
    }

    /**
     * Scans the 7x7x7 cube around the item for either fire block and keeps the one with the
     * smallest squared distance. On ties, the first one found in dx, dy, dz order wins; null means
     * no fire is in range.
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
                    BlockState state = level.m_8055_(cursor);
                    if (state.m_60713_(net.minecraft.world.level.block.Blocks.f_50083_)
                            || state.m_60713_(net.minecraft.world.level.block.Blocks.f_50084_)) {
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

    /** True when the given position is inside the Soul Sand Valley biome. */
    private boolean isSoulSandValley(ServerLevel level, BlockPos pos) {
        return level.m_204166_(pos).m_203565_(net.minecraft.world.level.biome.Biomes.f_48199_);
    }

    /** True when the given position is inside a Badlands / Eroded Badlands / Wooded Badlands biome. */
    private boolean isBadlands(ServerLevel level, BlockPos pos) {
        return level.m_204166_(pos).m_203565_(net.minecraft.world.level.biome.Biomes.f_48159_)
                || level.m_204166_(pos).m_203565_(net.minecraft.world.level.biome.Biomes.f_48194_)
                || level.m_204166_(pos).m_203565_(net.minecraft.world.level.biome.Biomes.f_186753_);
    }

    /** Sends the message, but only when it differs from what was last pinged on that fire. */
    private void pingIfChanged(ServerLevel level, BlockPos firePos, String message) {
        // Keys the message by position alone, so the same coordinates in different levels share
        // one entry. A repeat of the last message is skipped until a different message is sent or
        // the summon removes the entry.
        String last = lastProgressMessage.get(firePos);
        if (message.equals(last)) return;
        lastProgressMessage.put(firePos, message);
        double x = firePos.m_123341_() + 0.5;
        double y = firePos.m_123342_() + 0.5;
        double z = firePos.m_123343_() + 0.5;
        Component component = Component.m_237113_(message);
        for (ServerPlayer player : level.m_6907_()) {
            // Compares the squared distance from the block centre with 32 squared, which is 1024.
            if (player.m_20275_(x, y, z) <= 32.0 * 32.0) player.m_213846_(component);
        }
    }

    private void tryReportOrSummon(ServerLevel level, BlockPos firePos, RitualProgress progress) {
        int requiredRods = ItemAttrConfig.MALGORATH_SUMMON_BLAZE_ROD_COUNT.get();
        int requiredStars = ItemAttrConfig.MALGORATH_SUMMON_NETHER_STAR_COUNT.get();
        if (progress.blazeRods >= requiredRods
                && progress.netherStars >= requiredStars
                && progress.hasSword) {
            // While another live boss exists in this level, progress is kept, so the summon
            // happens on a later pass once none remains.
            if (malgorathAlreadyAlive(level)) {
                pingIfChanged(level, firePos, "\u00A7cMalgorath already stirs somewhere in this world - the fire refuses to take more.");
                return;
            }
            // Ritual complete: spawn Malgorath on the ignited fire and wipe progress for this one.
            ritualProgress.get(level).remove(firePos);
            // Dropping the fire registration stops the keep-lit pass from re-placing this block
            // after the summon.
            Map<BlockPos, net.minecraft.world.level.block.Block> fires = activeRitualFires.get(level);
            if (fires != null) fires.remove(firePos);
            lastProgressMessage.remove(firePos);

            MalgorathBossEntity malgorath = ModEntities.MALGORATH.get().m_20615_(level);
            if (malgorath == null) return;
            // Places the boss at the horizontal centre of the fire block, one block above its
            // base.
            malgorath.m_7678_(firePos.m_123341_() + 0.5, firePos.m_123342_() + 1.0, firePos.m_123343_() + 0.5, 0.0f, 0.0f);
            level.m_7967_(malgorath);
            // Aims the boss at the nearest player within 32 blocks, if there is one.
            Player nearest = level.m_45930_(malgorath, 32.0);
            if (nearest != null) malgorath.m_6710_(nearest);

            // Chooses the line by isBadlands at the fire; every other allowed position gets the
            // soul sand text.
            String flavorText = isBadlands(level, firePos)
                    ? "\u00A74\u00A7lThe cracked earth splits open... Malgorath, the Beast of the Dying Star, has awoken."
                    : "\u00A74\u00A7lThe soul sand stirs... Malgorath, the Beast of the Dying Star, has awoken.";
            LyxBossEntity.broadcast(level, Component.m_237113_(flavorText));
            return;
        }
        // Otherwise reports the counts, for example 2/4 rods and 0/1 stars with no sword. The line
        // is re-sent only when one of its parts changes.
        pingIfChanged(level, firePos,
                "\u00A7b[Ritual] " + progress.blazeRods + "/" + requiredRods + " Blaze Rods, "
                        + progress.netherStars + "/" + requiredStars + " Nether Stars, "
                        + (progress.hasSword ? "Compacted Golden Sword ready" : "still needs a Compacted Star-5 Golden Sword") + ".");
    }

    private boolean malgorathAlreadyAlive(ServerLevel level) {
        // Searches only the given level, walking every entity in it.
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof MalgorathBossEntity && entity.m_6084_()) return true;
        }
        return false;
    }
}
