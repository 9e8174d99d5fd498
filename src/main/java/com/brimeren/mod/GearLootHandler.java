/*
 * Adds configurable chances for gear items to drop from mob deaths and to appear in vanilla chest
 * loot tables. A highest-priority attack listener records the last player to hit each entity in a
 * shared map. The drop handler consumes that record to decide whether a death counts as a player
 * kill. It then rolls boss or mob chances, then dimension, biome and dragon chances, and finally a
 * jackpot multiplier over every drop. Chest pools are appended to tables whose names are under the
 * minecraft namespace's chests/ path as they load. Both drop paths return early while
 * SERVER_UTILITY_ONLY is set.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Adds gear items to mob death drops and to generated-chest loot tables. Both sources are
 * disabled while the ServerUtilityOnly config option is set.
 */
public class GearLootHandler {

    private static final Random RANDOM = new Random();

    /**
     * Remembers the last player to attack each entity, so a kill whose death source carries no
     * player still counts as a player kill. Deaths with no player involvement drop no gear.
     */
    private static final Map<Integer, UUID> RECENT_PLAYER_ATTACKER = new HashMap<>();

    /**
     * HIGHEST priority puts this listener ahead of lower-priority listeners on the same event, so
     * the attacker is recorded before any of them can cancel the attack.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingAttack(LivingAttackEvent event) {
        Entity attacker = event.getSource().m_7639_();
        // A later hit by another player overwrites the entry, so only the most recent player
        // attacker is kept per entity id.
        if (attacker instanceof Player attackPlayer && !event.getEntity().m_9236_().m_5776_()) RECENT_PLAYER_ATTACKER.put(event.getEntity().m_19879_(), attackPlayer.m_20148_());
    }

    /**
     * Besides the removal in onLivingDrops, this is the only way an entry leaves the map.
     */
    public static void onEntityRemoved(int entityId) { RECENT_PLAYER_ATTACKER.remove(entityId); }

    /**
     * Returns null when no player hit has been recorded for the id.
     */
    public static UUID recentPlayerAttacker(int entityId) { return RECENT_PLAYER_ATTACKER.get(entityId); }

    @SubscribeEvent
    public void onLivingDrops(LivingDropsEvent event) {
        if (ItemAttrConfig.SERVER_UTILITY_ONLY.get()) return;

        LivingEntity dead = event.getEntity();
        if (dead instanceof Player) return; // never hand out gear for player deaths
        if (dead instanceof LyxBossEntity lyx && lyx.isClone()) return; // clones drop no gear
        Entity attacker = event.getSource().m_7639_();
        // Removing rather than reading clears the entry on every death that gets this far, even
        // when the direct attacker is a player. The UUID is only tested for presence: with no
        // direct player attacker, killer stays null, so looting is 1.0 and there is no jackpot
        // bonus.
        UUID trackedProjectileAttacker = RECENT_PLAYER_ATTACKER.remove(dead.m_19879_());
        if (!(attacker instanceof Player) && trackedProjectileAttacker == null) return;

        boolean boss = isBoss(dead);
        Player killer = attacker instanceof Player player ? player : null;
        double lootingMultiplier = lootingMultiplierFor(killer, dead);
        // Boss rolls pass a fixed multiplier of 1.0, so looting never raises these chances.
        if (boss) {
            rollDrop(event, ItemAttrConfig.GEAR_ATTACK_GOLDEN_BOSS_DROP_CHANCE_PERCENT.get(), "attack_golden", 1.0);
            rollDrop(event, ItemAttrConfig.GEAR_ATTACK_DIAMOND_BOSS_DROP_CHANCE_PERCENT.get(), "attack_diamond", 1.0);
            // LyxBossEntity has its own corrupted-attack chance; every other boss uses the general
            // boss value.
            double corruptedChance = dead instanceof LyxBossEntity
                    ? ItemAttrConfig.GEAR_ATTACK_CORRUPTED_LYX_DROP_CHANCE_PERCENT.get()
                    : ItemAttrConfig.GEAR_ATTACK_CORRUPTED_BOSS_DROP_CHANCE_PERCENT.get();
            rollDrop(event, corruptedChance, "attack_corrupted", 1.0);
            rollDrop(event, ItemAttrConfig.GEAR_ARMOR_CORRUPTED_BOSS_DROP_CHANCE_PERCENT.get(), "gear_armor_corrupted", 1.0);
            if (dead instanceof LyxBossEntity || dead instanceof MalgorathBossEntity) {
                rollDrop(event, ItemAttrConfig.JACKPOT_BOSS_DROP_CHANCE_PERCENT.get(), "gear_jackpot", 1.0);
            }
        } else {
            // Mob chances scale with looting. For example, a 2% chance with a multiplier of 1.3
            // becomes an effective 2.6%.
            rollDrop(event, ItemAttrConfig.GEAR_ATTACK_GOLDEN_MOB_DROP_CHANCE_PERCENT.get(), "attack_golden", lootingMultiplier);
            rollDrop(event, ItemAttrConfig.GEAR_ATTACK_DIAMOND_MOB_DROP_CHANCE_PERCENT.get(), "attack_diamond", lootingMultiplier);
            rollDrop(event, ItemAttrConfig.GEAR_IRON_DEFENSE_MOB_DROP_CHANCE_PERCENT.get(), "gear_iron_defense", lootingMultiplier);
        }
        // These rolls run for bosses and mobs alike and use lootingMultiplier even for bosses, so
        // a boss killed with looting gets scaled inferno and frost chances.
        if (dead.m_9236_().m_46472_() == Level.f_46429_) {
            rollDrop(event, ItemAttrConfig.GEAR_INFERNO_DROP_CHANCE_PERCENT.get(), "gear_inferno", lootingMultiplier);
        }
        if (isSnowyBiome(dead)) {
            rollDrop(event, ItemAttrConfig.GEAR_FROST_DROP_CHANCE_PERCENT.get(), "gear_frost", lootingMultiplier);
        }
        // EnderDragon also passes isBoss, so it gets the boss rolls above plus this extra one.
        if (dead instanceof EnderDragon) {
            rollDrop(event, ItemAttrConfig.GEAR_AEGIS_DRAGON_DROP_CHANCE_PERCENT.get(), "gear_aegis", 1.0);
        }

        // Runs last so the jackpot multiplier also applies to gear added by the rolls above.
        applyJackpotDropBonus(event, killer);
    }

    private void applyJackpotDropBonus(LivingDropsEvent event, Player killer) {
        if (killer == null || !PlayerUtilityGearUtil.has(killer, "gear_jackpot")) return;
        // nextDouble()*100 lies in [0,100), so the bonus triggers when the roll falls below the
        // configured percent.
        if (RANDOM.nextDouble() * 100.0 >= ItemAttrConfig.JACKPOT_MOB_DROP_BONUS_CHANCE_PERCENT.get()) return;

        double multiplier = ItemAttrConfig.JACKPOT_MOB_DROP_MULTIPLIER.get();
        List<ItemEntity> extra = new ArrayList<>();
        // Each stack is grown to round(count × multiplier), capped at max, and the remainder is
        // spawned in chunks of at most max. Example: 40 items with max 64 and multiplier 3 gives
        // totalWanted 120, the stack is set to 64, and one extra entity of 56 is spawned. If
        // totalWanted is below the count, the stack shrinks and nothing extra spawns.
        for (ItemEntity drop : event.getDrops()) {
            ItemStack stack = drop.m_32055_();
            int max = stack.m_41741_();
            long totalWanted = java.lang.Math.round(stack.m_41613_() * multiplier);
            stack.m_41764_((int) java.lang.Math.min(max, totalWanted));
            long toSpawn = totalWanted - stack.m_41613_();
            while (toSpawn > 0) {
                int chunk = (int) java.lang.Math.min(max, toSpawn);
                extra.add(new ItemEntity(drop.m_9236_(), drop.m_20185_(), drop.m_20186_(), drop.m_20189_(), new ItemStack(stack.m_41720_(), chunk)));
                toSpawn -= chunk;
            }
        }
        // New entities are collected in a separate list and added after the loop, so the drops
        // collection is not modified while it is being iterated.
        event.getDrops().addAll(extra);
        if (killer instanceof ServerPlayer sp && !event.getDrops().isEmpty()) {
            // The (int) cast truncates the shown multiplier; 2.5 displays as x2.
            sp.m_213846_(Component.m_237113_("§6§lJACKPOT! §eThis kill's loot exploded x" + (int) multiplier + "!"));
        }
    }

    private boolean isSnowyBiome(LivingEntity entity) {
        // True only when the biome's precipitation at the entity's block position is SNOW.
        return entity.m_9236_().m_204166_(entity.m_20183_()).m_203334_().m_264600_(entity.m_20183_()) == Biome.Precipitation.SNOW;
    }

    private double lootingMultiplierFor(Player player, LivingEntity victim) {
        if (player == null) return 1.0D;
        int level = EnchantmentHelper.m_44836_(Enchantments.f_44982_, player);
        if (level <= 0) return 1.0D;
        // Example: a level of 3 at 10% per level gives a bonus of 0.3 and a multiplier of 1.3.
        double bonus = level * (ItemAttrConfig.GEAR_LOOTING_BONUS_PERCENT_PER_LEVEL.get() / 100.0);
        return 1.0D + bonus;
    }

    /** Rolls one independent chance per gear; several gear can drop from one kill. */
    private void rollDrop(LivingDropsEvent event, double chancePercent, String gearId, double multiplier) {
        // Zero or negative chances disable the gear entirely, before any random number is drawn.
        if (chancePercent <= 0) return;
        // The roll drops the gear when it is below chancePercent × multiplier. Example: 5% × 1.2
        // drops on rolls under 6, and any product of 100 or more always drops.
        if (RANDOM.nextDouble() * 100.0 >= chancePercent * multiplier) return;
        LivingEntity dead = event.getEntity();
        ItemEntity itemEntity = new ItemEntity(dead.m_9236_(), dead.m_20185_(), dead.m_20186_(), dead.m_20189_(),
                new ItemStack(GearUtil.gearItem(gearId)));
        event.getDrops().add(itemEntity);
    }

    private static boolean isBoss(LivingEntity entity) {
        if (entity instanceof EnderDragon || entity instanceof WitherBoss) return true;
        if (entity instanceof LyxBossEntity || entity instanceof MalgorathBossEntity) return true;
        // Any other entity type counts as a boss only if its registry id is whitelisted in config.
        ResourceLocation key = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());
        // The null check covers types the registry cannot name; whitelist entries must match the
        // full id string, including its namespace.
        return key != null && ItemAttrConfig.GEAR_BOSS_ENTITY_WHITELIST.get().contains(key.toString());
    }

    @SubscribeEvent
    public void onLootTableLoad(LootTableLoadEvent event) {
        // This runs as each table loads, so changing the option affects chest loot only for tables
        // loaded afterwards.
        if (ItemAttrConfig.SERVER_UTILITY_ONLY.get()) return;
        ResourceLocation name = event.getName();
        if (!name.m_135827_().equals("minecraft") || !name.m_135815_().startsWith("chests/")) return;
        // The weaponsmith chest gets the puncture pool in addition to the two general pools below.
        if (name.m_135815_().equals("chests/village/village_weaponsmith")) {
            addChestPool(event, ItemAttrConfig.GEAR_PUNCTURE_BLACKSMITH_CHEST_CHANCE_PERCENT.get(), "gear_puncture");
        }
        // Values are percentages, with an independent pool for each gear type.
        addChestPool(event, ItemAttrConfig.GEAR_ATTACK_GOLDEN_CHEST_DROP_CHANCE_PERCENT.get(), "attack_golden");
        addChestPool(event, ItemAttrConfig.GEAR_ATTACK_DIAMOND_CHEST_DROP_CHANCE_PERCENT.get(), "attack_diamond");
    }

    private void addChestPool(LootTableLoadEvent event, double chancePercent, String gearId) {
        if (chancePercent <= 0) return;
        // One pool with a single gear entry, gated by a random-chance condition; a chance of 2.5
        // becomes the float 0.025.
        LootPool pool = LootPool.m_79043_()
                .m_79076_(LootItem.m_79579_(GearUtil.gearItem(gearId)))
                .m_79080_(LootItemRandomChanceCondition.m_81927_((float) (chancePercent / 100.0)))
                .m_79082_();
        event.getTable().addPool(pool);
    }
}
