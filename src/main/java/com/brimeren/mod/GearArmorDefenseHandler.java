/*
 * Gives players bonuses from armor_defense gear socketed in their four armor pieces, in two ways.
 * On each server-side end-of-tick pass, it sums a flat config bonus per tier across the pieces and
 * rewrites one attribute modifier per tier, keyed by a fixed UUID. On each hurt event against a
 * player, each tier's worn pieces reduce damage by a per-piece percent up to a cap, and the tier
 * multipliers are multiplied together.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;

public class GearArmorDefenseHandler {

    private static final EquipmentSlot[] ARMOR_SLOTS = {
        EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    // Flat armor UUIDs — one per tier.
    private static final UUID IRON_ARMOR_UUID =
            UUID.fromString("d4a2b3c4-e5f6-4a70-8192-b3c4d5e6f7b1");
    /**
     * Each tier needs its own ID because applyAttr removes by ID before adding; a shared ID would
     * let a later tier replace an earlier tier's modifier.
     */
    private static final UUID DIAMOND_ARMOR_UUID =
            UUID.fromString("d4a2b3c4-e5f6-4a70-8192-b3c4d5e6f7b2");
    private static final UUID CORRUPTED_ARMOR_UUID =
            UUID.fromString("d4a2b3c4-e5f6-4a70-8192-b3c4d5e6f7b3");

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs only in the END phase on the logical server, so the modifiers are rewritten once
        // per tick and never from the client.
        if (event.phase != TickEvent.Phase.END || event.side != LogicalSide.SERVER) return;
        Player player = event.player;
        if (!player.m_6084_()) return;

        GearUtil.countArmorGearCategory(player, "armor_defense");

        double ironTotal = 0, diamondTotal = 0, corruptedTotal = 0;

        for (EquipmentSlot slot : ARMOR_SLOTS) {
            String gear = socketedArmorDefenseGear(player.m_6844_(slot));
            // Only the gear in each piece's armor_defense socket counts; for example, two pieces
            // with iron defense give twice the iron bonus.
            if ("gear_iron_defense".equals(gear)) {
                ironTotal += ItemAttrConfig.GEAR_IRON_DEFENSE_ARMOR_BONUS.get();
            } else if ("gear_diamond_defense".equals(gear)) {
                diamondTotal += ItemAttrConfig.GEAR_DIAMOND_DEFENSE_ARMOR_BONUS.get();
            } else if ("gear_armor_corrupted".equals(gear)) {
                corruptedTotal += ItemAttrConfig.GEAR_ARMOR_CORRUPTED_ARMOR_BONUS.get();
            }
        }

        // A tier with no pieces passes null, which removes its modifier, so the bonus disappears
        // once the gear is no longer worn.
        applyAttr(player, IRON_ARMOR_UUID,      "GearIronDefenseArmor",
                ironTotal      > 0 ? ironTotal      : null);
        applyAttr(player, DIAMOND_ARMOR_UUID,   "GearDiamondDefenseArmor",
                diamondTotal   > 0 ? diamondTotal   : null);
        applyAttr(player, CORRUPTED_ARMOR_UUID, "GearCorruptedDefenseArmor",
                corruptedTotal > 0 ? corruptedTotal : null);
    }

    private void applyAttr(Player player, UUID id, String name, Double amount) {
        AttributeInstance inst = player.m_21051_(Attributes.f_22284_);
        if (inst == null) return;
        // Removing first means last tick's amount is replaced rather than stacked with the new
        // one.
        inst.m_22120_(id);
        if (amount != null) {
            inst.m_22118_(new AttributeModifier(id, name, amount, AttributeModifier.Operation.ADDITION));
        }
    }

    private static String socketedArmorDefenseGear(ItemStack armorPiece) {
        int slot = GearUtil.findSocketOfCategory(armorPiece, "armor_defense");
        // A piece without an armor_defense socket yields an empty string, which matches no gear
        // ID.
        return slot < 0 ? "" : GearUtil.getSocket(armorPiece, slot);
    }

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        // Skip while BossMitigationEventHandler bypasses percentage reductions.
        if (BossMitigationEventHandler.BYPASS_PERCENT_REDUCTION.get()) return;
        // Armor Break neutralises all gear defense reductions.
        if (event.getEntity() instanceof Player p2
                && p2.m_21023_(ModEffects.ARMOR_BREAK.get())) return;
        // Players with ARMOR_BREAK have already returned above; entities that are not players get
        // no reduction.
        if (!(event.getEntity() instanceof Player victim)) return;

        double damageMultiplier = 1.0;

        // Tiers multiply rather than add: 20% from one tier and 10% from another leave 0.8 × 0.9 =
        // 0.72 of the damage, a 28% reduction.
        damageMultiplier *= tierReduction(
                victim, "gear_iron_defense",
                ItemAttrConfig.GEAR_IRON_DEFENSE_REDUCTION_PERCENT.get(),
                ItemAttrConfig.GEAR_IRON_DEFENSE_REDUCTION_CAP_PERCENT.get());
        damageMultiplier *= tierReduction(
                victim, "gear_diamond_defense",
                ItemAttrConfig.GEAR_DIAMOND_DEFENSE_REDUCTION_PERCENT.get(),
                ItemAttrConfig.GEAR_DIAMOND_DEFENSE_REDUCTION_CAP_PERCENT.get());
        damageMultiplier *= tierReduction(
                victim, "gear_armor_corrupted",
                ItemAttrConfig.GEAR_ARMOR_CORRUPTED_REDUCTION_PERCENT.get(),
                ItemAttrConfig.GEAR_ARMOR_CORRUPTED_REDUCTION_CAP_PERCENT.get());

        // Only a reduction is written back; a multiplier of 1.0 leaves the event amount untouched.
        if (damageMultiplier < 1.0) {
            event.setAmount((float)(event.getAmount() * damageMultiplier));
        }
    }

    private double tierReduction(Player victim, String gearId, double perPiecePercent, double capPercent) {
        int worn = 0;
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            if (gearId.equals(socketedArmorDefenseGear(victim.m_6844_(slot)))) worn++;
        }
        // A tier with no worn pieces returns 1.0, so it leaves the product unchanged.
        if (worn <= 0) return 1.0;

        double uncapped = worn * perPiecePercent;
        // For example, three pieces at 8% each give 24%, and a cap of 20 limits that to 0.20, so
        // this tier's multiplier is 0.80.
        double reduction = Math.min(capPercent, uncapped) / 100.0;
        return 1.0 - reduction;
    }
}
