/*
 * Drives the Jackpot gear, checked everywhere through PlayerUtilityGearUtil.has with the id
 * gear_jackpot. While the gear is carried, it adds an attribute modifier each tick, raises the
 * looting level on kills and boosts unopened loot chests. Separately, breaking either of two block
 * types, or rolling a qualifying flux core, can award the gear itself. Chest Fortune works in two
 * steps: a right-click on an unopened loot container records it in PENDING_CHESTS, and a
 * container-open event shortly after uses up that record and rewrites the container's slots. All
 * amounts and chances come from ItemAttrConfig, read when each event fires.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LootingLevelEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;

public class JackpotHandler {
    /**
     * One generator shared by every roll in this class: chest rolls, pool picks and the drop
     * chances.
     */
    private static final Random RANDOM = new Random();

    /**
     * Fixed id so the modifier added each tick can be found and removed again on the next.
     */
    private static final UUID JACKPOT_LUCK_UUID = UUID.fromString("f1a2b3c4-d5e6-4a70-8192-b3c4d5e6f7d1");

    /** Applies (or removes) the luck attribute bonus while the Jackpot Gear is carried. */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, at the end phase and on the logical server only.
        if (event.phase != TickEvent.Phase.END || event.side != LogicalSide.SERVER) return;
        Player player = event.player;
        if (!player.m_6084_()) return;

        AttributeInstance luck = player.m_21051_(Attributes.f_22286_);
        if (luck == null) return;

        // Removing before re-adding keeps at most one modifier with this id, takes it away as soon
        // as the gear is no longer carried, and lets a changed config bonus apply on the next
        // tick.
        luck.m_22120_(JACKPOT_LUCK_UUID);
        if (PlayerUtilityGearUtil.has(player, "gear_jackpot")) {
            luck.m_22118_(new AttributeModifier(JACKPOT_LUCK_UUID, "JackpotLuck",
                    ItemAttrConfig.JACKPOT_LUCK_ATTRIBUTE_BONUS.get(), AttributeModifier.Operation.ADDITION));
        }
    }

    // ---------- Chest Fortune ----------

    private static final class PendingChest {
        /**
         * The container to rewrite once its menu opens.
         */
        RandomizableContainerBlockEntity container;
        /**
         * Read before opening, while the chest still carries its pending loot table id.
         */
        ResourceLocation lootTableId;
        /**
         * Used as the origin position for the extra loot rolls.
         */
        BlockPos pos;
        /**
         * Last tick value at which the open event still counts for this record.
         */
        long expiryTick;
    }

    /**
     * At most one pending chest per player UUID; a second right-click replaces the first record.
     */
    private static final Map<UUID, PendingChest> PENDING_CHESTS = new HashMap<>();

    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel) || !(event.getEntity() instanceof ServerPlayer player)) return;
        if (!PlayerUtilityGearUtil.has(player, "gear_jackpot")) return;

        // Only randomizable containers can hold a pending loot table id, so every other block is
        // ignored.
        BlockEntity blockEntity = serverLevel.m_7702_(event.getPos());
        if (!(blockEntity instanceof RandomizableContainerBlockEntity container)) return;

        // A null result means the chest has already generated its loot or never had a table, so
        // there is nothing to boost.
        ResourceLocation lootTableId = readPendingLootTableId(container);
        if (lootTableId == null) {
            player.m_213846_(Component.m_237113_("§7[Jackpot] This chest doesn't have anything left to boost (already opened, or not a loot chest)."));
            return;
        }

        PendingChest pending = new PendingChest();
        pending.container = container;
        pending.lootTableId = lootTableId;
        pending.pos = event.getPos().m_7949_();
        // Gives the open event a window of ten ticks past the click; the tick value is taken from
        // the same level that onContainerOpen compares against.
        pending.expiryTick = serverLevel.m_46467_() + 10;
        PENDING_CHESTS.put(player.m_20148_(), pending);
    }

    @SubscribeEvent
    public void onContainerOpen(PlayerContainerEvent.Open event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The record is removed before any check, so each click is used by at most one open event,
        // whether or not the boost runs.
        PendingChest pending = PENDING_CHESTS.remove(player.m_20148_());
        if (pending == null) return;
        if (!(player.m_9236_() instanceof ServerLevel serverLevel) || serverLevel.m_46467_() > pending.expiryTick) {
            player.m_213846_(Component.m_237113_("§7[Jackpot] Container opened too long after the pending chest was detected - Chest Fortune skipped this time."));
            return;
        }
        boostChestLoot(pending.container, player, serverLevel, pending.pos, pending.lootTableId);
    }

    private static ResourceLocation readPendingLootTableId(RandomizableContainerBlockEntity container) {
        // The loot table id is read from the tag returned by m_187482_; if the LootTable key is
        // missing or is not a string, the result is null.
        CompoundTag tag = container.m_187482_();
        // 8 = string tag type
        if (!tag.m_128425_("LootTable", 8)) return null;
        return ResourceLocation.m_135820_(tag.m_128461_("LootTable"));
    }

    private void boostChestLoot(RandomizableContainerBlockEntity container, ServerPlayer player, ServerLevel level, BlockPos pos, ResourceLocation lootTableId) {
        int size = container.m_6643_();
        // Resolved once and rolled again for each reroll below.
        LootTable table = level.m_7654_().m_278653_().m_278676_(lootTableId);

        // Start from what's already in the chest, then append the drops of the configured number
        // of extra loot-table rolls to widen the item pool.
        List<ItemStack> candidates = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ItemStack existing = container.m_8020_(i);
            // Copies keep the chest's own stacks untouched while candidates are collected, since
            // every slot is overwritten at the end.
            if (!existing.m_41619_()) candidates.add(existing.m_41777_());
        }

        // Each reroll generates a full set of drops with the chest position, the player as the
        // looting entity and the player's luck. For example, 3 rerolls of a table that yields 4
        // stacks add 12 candidates to the existing items.
        int rerolls = ItemAttrConfig.JACKPOT_CHEST_REROLLS.get();
        for (int r = 0; r < rerolls; r++) {
            LootParams params = new LootParams.Builder(level)
                    .m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(pos))
                    .m_287289_(LootContextParams.f_81455_, player)
                    .m_287239_(player.m_36336_())
                    .m_287235_(LootContextParamSets.f_81411_);
            candidates.addAll(table.m_287195_(params));
        }
        // With no existing items and no drops, for example zero rerolls on an empty chest, the
        // chest stays as it is and no message is sent.
        if (candidates.isEmpty()) return;

        List<ItemStack> rare = new ArrayList<>();
        List<ItemStack> common = new ArrayList<>();
        for (ItemStack stack : candidates) {
            (stack.m_41791_() == Rarity.COMMON ? common : rare).add(stack);
        }
        // Any stack whose rarity is not COMMON goes into rare, and only if there is none does the
        // pick fall back to the common stacks.
        List<ItemStack> pool = !rare.isEmpty() ? rare : common;

        // The config value is a percentage; with 5, a uniform roll in [0, 100) falls below it
        // about one time in twenty.
        boolean superJackpot = RANDOM.nextDouble() * 100.0 < ItemAttrConfig.JACKPOT_CHEST_SUPER_JACKPOT_CHANCE_PERCENT.get();
        double multiplier = superJackpot
                ? ItemAttrConfig.JACKPOT_CHEST_SUPER_JACKPOT_MULTIPLIER.get()
                : ItemAttrConfig.JACKPOT_CHEST_FORTUNE_MULTIPLIER.get();

        // Every slot is filled, empty ones included, each with an independently picked stack, so
        // the same item can show up many times.
        for (int i = 0; i < size; i++) {
            // Copied again because the same pool entry can be picked for several slots.
            ItemStack template = pool.get(RANDOM.nextInt(pool.size())).m_41777_();
            // A count of 3 with multiplier 2.5 gives round(7.5) = 8. The result is then clamped
            // between 1 and the item's maximum stack size, so with a maximum of 64 it stays 8, and
            // an unstackable item stays at 1.
            int boosted = (int) Math.round(Math.max(1, template.m_41613_()) * multiplier);
            template.m_41764_(Math.max(1, Math.min(template.m_41741_(), boosted)));
            container.m_6836_(i, template);
        }

        player.m_213846_(Component.m_237113_(superJackpot
                ? "§6§lJACKPOT! §eThis chest overflows with treasure!"
                : "§6Chest Fortune fills every slot with treasure."));
    }

    // ---------- Looting Enhancement ----------

    @SubscribeEvent
    public void onLootingLevel(LootingLevelEvent event) {
        DamageSource src = event.getDamageSource();
        Entity directAttacker = src != null ? src.m_7639_() : null;
        // Looked up by the dying entity's numeric id, so a kill without a direct player attacker
        // can still be credited to a player who hit it earlier.
        UUID trackedAttacker = GearLootHandler.recentPlayerAttacker(event.getEntity().m_19879_());
        // The direct attacker wins if it is a player. Otherwise the tracked UUID is looked up in
        // the server's player list, which gives null when that player is not on the server.
        Player killer = directAttacker instanceof Player p ? p
                : (trackedAttacker != null && event.getEntity().m_9236_() instanceof ServerLevel level)
                        ? level.m_7654_().m_6846_().m_11259_(trackedAttacker)
                        : null;
        if (killer == null || !PlayerUtilityGearUtil.has(killer, "gear_jackpot")) return;

        // Taking the maximum never lowers looting: an existing level of 3 with a bonus of 2 stays
        // 3, while an existing 0 becomes 2.
        event.setLootingLevel(Math.max(event.getLootingLevel(), ItemAttrConfig.JACKPOT_LOOTING_LEVEL_BONUS.get()));
    }

    // ---------- Jackpot Drop (grass) ----------

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        // Only breaking one of these two block types can trigger the drop, and carrying the gear
        // is not required.
        if (!event.getState().m_60713_(Blocks.f_50034_) && !event.getState().m_60713_(Blocks.f_50359_)) return;

        // The drop happens when the roll is below the configured percentage.
        if (RANDOM.nextDouble() * 100.0 >= ItemAttrConfig.JACKPOT_GRASS_BREAK_DROP_CHANCE_PERCENT.get()) return;
        giveJackpotGear(player, "§6§lJACKPOT! §eSomething glimmers in the grass...");
    }

    // ---------- Flux Core Rollover bonus ----------

    /** Only the celestial, primordial and godfather cores can trigger the bonus, at most once per player. */
    public static void maybeAwardFluxCoreBonus(ServerPlayer player, String core) {
        // Any other core name, including null, is ignored, because the equals calls are made on
        // the literals.
        if (!("celestial".equals(core) || "primordial".equals(core) || "godfather".equals(core))) return;
        // Once the flag is set, this player never gets this bonus again.
        if (player.getPersistentData().m_128471_(NBT_FLUX_BONUS_CLAIMED)) return;
        // The flag is set only after a successful roll, so a failed roll leaves the player
        // eligible on a later qualifying roll.
        if (RANDOM.nextDouble() * 100.0 >= ItemAttrConfig.JACKPOT_FLUX_CORE_BONUS_CHANCE_PERCENT.get()) return;

        player.getPersistentData().m_128379_(NBT_FLUX_BONUS_CLAIMED, true);
        giveJackpotGear(player, "§6§lJACKPOT! §eRolling " + core + " shook loose a Jackpot Gear!");
    }

    private static final String NBT_FLUX_BONUS_CLAIMED = "JackpotFluxBonusClaimed";

    /**
     * Package-private so other classes can grant the gear. The stack goes to m_36176_ only when
     * the inventory insert reports false, and the message is sent in either case.
     */
    static void giveJackpotGear(ServerPlayer player, String message) {
        ItemStack gift = new ItemStack((ItemLike) ModItems.GEAR_JACKPOT.get());
        if (!player.m_150109_().m_36054_(gift)) player.m_36176_(gift, false);
        player.m_213846_(Component.m_237113_(message));
    }
}
