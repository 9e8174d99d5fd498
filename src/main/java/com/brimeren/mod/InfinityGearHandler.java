/*
 * Lets a player with gear_infinity socketed copy things into their inventory. toggleDuplicateMode
 * flips a per-player flag, and while it is on, the server-side player tick copies, at most once
 * per configured interval, the looked-at block, the offhand stack and the player's experience
 * total. duplicateMainHand is a one-shot copy of the held item. Both maps are kept per player and
 * cleared on logout, and give adds each copy to the inventory or drops it.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;

public class InfinityGearHandler {
    /**
     * Only toggleDuplicateMode changes this; removing the gear leaves the flag set, but the tick
     * does nothing until the gear is back.
     */
    private static final Map<UUID, Boolean> DUPLICATE_MODE = new HashMap<>();
    private static final Map<UUID, Long> LAST_DUPLICATE_TICK = new HashMap<>();

    /** Hook: clears the player's toggle flag and cadence state on logout. */
    public static void onPlayerLoggedOut(UUID uuid) {
        DUPLICATE_MODE.remove(uuid);
        LAST_DUPLICATE_TICK.remove(uuid);
    }

    public static boolean isDuplicating(Player player) {
        return DUPLICATE_MODE.getOrDefault(player.m_20148_(), false);
    }

    public static void toggleDuplicateMode(ServerPlayer player) {
        if (!PlayerUtilityGearUtil.has(player, "gear_infinity")) {
            player.m_213846_(Component.m_237113_("§cYou need Gear of Infinity socketed to do that."));
            return;
        }
        boolean nowOn = !isDuplicating(player);
        DUPLICATE_MODE.put(player.m_20148_(), nowOn);
        player.m_213846_(Component.m_237113_(nowOn
                ? "§d[Infinity] Duplicate mode ON."
                : "§7[Infinity] Duplicate mode off."));
    }

    public static void duplicateMainHand(ServerPlayer player) {
        if (!PlayerUtilityGearUtil.has(player, "gear_infinity")) return;
        ItemStack held = player.m_21205_();
        if (held.m_41619_()) return;
        // Gives a copy, so the held stack itself stays as it is.
        give(player, held.m_41777_());
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.side != LogicalSide.SERVER) return;
        if (!(event.player instanceof ServerPlayer player) || !player.m_6084_()) return;
        if (!isDuplicating(player)) return;
        if (!PlayerUtilityGearUtil.has(player, "gear_infinity")) return;

        // Cadence throttle: duplicate at most once per configured interval.
        long now = player.m_9236_().m_46467_();
        Long last = LAST_DUPLICATE_TICK.get(player.m_20148_());
        int interval = ItemAttrConfig.INFINITY_DUPLICATE_INTERVAL_TICKS.get();
        // last holds the tick of the previous run: with an interval of 20 and last at 100, ticks
        // 100 to 119 are skipped and 120 runs. The stamp is taken even when nothing ends up
        // copied.
        if (last != null && now - last < interval) return;
        LAST_DUPLICATE_TICK.put(player.m_20148_(), now);

        // Looked-at block first (containers include their contents), then the offhand item,
        // then experience.
        duplicateLookedAtBlock(player);
        ItemStack offhand = player.m_21206_();
        if (!offhand.m_41619_()) give(player, offhand.m_41777_());
        duplicateExperience(player);
    }

    private void duplicateExperience(ServerPlayer player) {
        // Total experience is the cumulative amount for the current level plus the progress
        // fraction of the next level's cost; if the cumulative were 100 and the bar a quarter of a
        // 20-point level, the grant is 105, doubling what the player has. The long is clamped to
        // int range for the grant call.
        long currentXp = CostUtil.cumulativeXpForLevel(player.f_36078_)
                + Math.round(player.f_36080_ * player.m_36323_());
        if (currentXp <= 0) return;
        int grant = (int) Math.min(Integer.MAX_VALUE, currentXp);
        player.m_6756_(grant);
    }

    private void duplicateLookedAtBlock(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        double range = ItemAttrConfig.INFINITY_DUPLICATE_RANGE.get();
        Vec3 end = eye.m_82549_(look.m_82490_(range));
        // The clip stops only at collider shapes and ignores fluids, and anything other than a
        // block hit returns with nothing copied.
        BlockHitResult hit = serverLevel.m_45547_(new ClipContext(eye, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        if (hit.m_6662_() != HitResult.Type.BLOCK) return;

        BlockState state = serverLevel.m_8055_(hit.m_82425_());
        if (state.m_60795_()) return;

        // Containers are copied with their block entity data, plus a copy of every stored stack.
        BlockEntity blockEntity = serverLevel.m_7702_(hit.m_82425_());
        if (blockEntity instanceof Container container) {
            ItemStack containerItem = new ItemStack(state.m_60734_());
            blockEntity.m_187476_(containerItem);
            give(player, containerItem);
            for (int i = 0; i < container.m_6643_(); i++) {
                ItemStack contained = container.m_8020_(i);
                if (!contained.m_41619_()) give(player, contained.m_41777_());
            }
            return;
        }

        // A non-container block yields just its default item, with no block state or data.
        give(player, new ItemStack(state.m_60734_()));
    }

    private static void give(ServerPlayer player, ItemStack stack) {
        if (stack.m_41619_()) return;
        // If the inventory reports it could not take the stack, what remains of it is dropped at
        // the player.
        if (!player.m_150109_().m_36054_(stack)) {
            player.m_36176_(stack, false);
        }
    }
}
