package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;

/**
 * Applies the effects of Item Compacting server-side:
 * <ul>
 *   <li><b>Weapon stars</b> → attack damage and attack speed modifiers, plus a portion of each hit
 *       that is re-added after armor-star reduction.</li>
 *   <li><b>Armor stars</b> → armor and toughness modifiers, plus a reduction of damage taken,
 *       capped by {@link ItemAttrConfig#COMPACT_ARMOR_REDUCTION_CAP}.</li>
 * </ul>
 */
public class CompactingHandler {
    /** Equipment slots checked for armor star counts. */
    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };

    /**
     * Each fixed UUID lets a tick find and replace its own modifier instead of stacking another.
     * All four must stay distinct and unchanged, or modifiers already on players are never
     * removed.
     */
    private static final UUID WEAPON_DAMAGE_UUID = UUID.fromString("c1a2b3c4-d5e6-4f70-8192-a3b4c5d6e7f8");
    private static final UUID WEAPON_SPEED_UUID = UUID.fromString("c2a2b3c4-d5e6-4f70-8192-a3b4c5d6e7f8");
    private static final UUID ARMOR_UUID = UUID.fromString("c3a2b3c4-d5e6-4f70-8192-a3b4c5d6e7f8");
    private static final UUID TOUGHNESS_UUID = UUID.fromString("c4a2b3c4-d5e6-4f70-8192-a3b4c5d6e7f8");

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player tick events fire in both the START and END phase, so acting only on END updates
        // the modifiers once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        // Attribute modifiers are set only on the logical server.
        if (event.side != LogicalSide.SERVER) return;
        Player player = event.player;
        if (!player.m_6084_()) return;

        // --- Weapon stars → player damage dealt ---
        int weaponStars = CompactingUtil.getStars(player.m_21205_());
        // MULTIPLY_TOTAL scales the final value, so a 0.25 fraction makes the total 1.25 times as
        // large. Zero stars passes null, which clears the modifier.
        applyAttr(player, Attributes.f_22281_, WEAPON_DAMAGE_UUID, "CompactWeaponDamage",
                weaponStars > 0 ? CompactingUtil.playerWeaponDamageBonusFractionFor(weaponStars) : null,
                AttributeModifier.Operation.MULTIPLY_TOTAL);
        applyAttr(player, Attributes.f_22279_, WEAPON_SPEED_UUID, "CompactWeaponSpeed",
                weaponStars > 0 ? CompactingUtil.playerWeaponSpeedBonusFractionFor(weaponStars) : null,
                AttributeModifier.Operation.MULTIPLY_TOTAL);

        // --- Armor stars (all slots) → player armor value + toughness ---
        double totalArmor = 0.0;
        // The four armor slots are summed into one modifier per attribute, so two 1-star pieces
        // give twice the 1-star bonus.
        double totalToughness = 0.0;
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            int stars = CompactingUtil.getStars(player.m_6844_(slot));
            if (stars > 0) {
                totalArmor += CompactingUtil.playerArmorBonusFor(stars);
                totalToughness += CompactingUtil.playerArmorToughnessBonusFor(stars);
            }
        }
        // A sum of zero or less clears the modifier rather than adding a zero or negative one.
        applyAttr(player, Attributes.f_22284_, ARMOR_UUID, "CompactArmor",
                totalArmor > 0.0 ? totalArmor : null, AttributeModifier.Operation.ADDITION);
        applyAttr(player, Attributes.f_22285_, TOUGHNESS_UUID, "CompactArmorToughness",
                totalToughness > 0.0 ? totalToughness : null, AttributeModifier.Operation.ADDITION);
    }

    /**
     * Sets or clears (a {@code null} {@code amount} clears) the single modifier identified by
     * {@code id} on the given attribute. The old modifier is always removed first so a change
     * in stars is reflected immediately.
     */
    private void applyAttr(Player player, Attribute attribute,
                           UUID id, String name, Double amount, AttributeModifier.Operation operation) {
        AttributeInstance inst = player.m_21051_(attribute);
        if (inst == null) return;
        // Removing before adding leaves at most one modifier per UUID, and that modifier always
        // matches this tick's stars.
        inst.m_22120_(id);
        if (amount != null) {
            inst.m_22118_(new AttributeModifier(id, name, amount, operation));
        }
    }

    /**
     * Order matters here. Take 100 damage, a 20% weapon portion and 30% armor reduction: the
     * portion comes off to leave 80, armor cuts that to 56, and adding the 20 back gives 76.
     */
    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        // Skip every reduction in this handler while percentage reduction is bypassed.
        if (BossMitigationEventHandler.BYPASS_PERCENT_REDUCTION.get()) return;
        // A player under Armor Break gets neither the armor reduction nor the weapon-star portion.
        if (event.getEntity() instanceof net.minecraft.world.entity.player.Player brokeArmorPlayer
                && brokeArmorPlayer.m_21023_(ModEffects.ARMOR_BREAK.get())) return;

        // Strip the flat weapon-star portion BEFORE any reduction.
        float trueDamagePortion = extractWeaponTruePortion(event);

        if (event.getEntity() instanceof Player player) {
            applyArmorReduction(event, player);
        }

        // Re-add the flat portion undiminished.
        if (trueDamagePortion > 0f) {
            event.setAmount(event.getAmount() + trueDamagePortion);
        }
    }

    // ---- Reduction ---------------------------------------------------

    private void applyArmorReduction(LivingHurtEvent event, Player player) {
        double totalReduction = 0.0;
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            int stars = CompactingUtil.getStars(player.m_6844_(slot));
            if (stars > 0) totalReduction += CompactingUtil.armorReductionFractionFor(stars);
        }
        if (totalReduction <= 0.0) return;
        // The config holds a percent, so 40 becomes 0.4. Pieces add before the cap: four pieces at
        // 15% sum to 0.6, which is capped to 0.4, and a 10-damage hit becomes 6.
        double cap = ItemAttrConfig.COMPACT_ARMOR_REDUCTION_CAP.get() / 100.0;
        totalReduction = Math.min(totalReduction, cap);
        event.setAmount((float) (event.getAmount() * (1.0 - totalReduction)));
    }

    // ---- Flat true (weapon-star) damage ------------------------------

    private float extractWeaponTruePortion(LivingHurtEvent event) {
        // Only direct hits by a player count: the causing and the direct entity must both be that player.
        Entity attacker = event.getSource().m_7639_();
        if (!(attacker instanceof Player player)) return 0f;
        if (event.getSource().m_7640_() != player) return 0f;
        // Generic damage never gets weapon-star true damage.
        if (isGeneric(event.getSource())) return 0f;
        ItemStack stack = player.m_21205_();
        int stars = CompactingUtil.getStars(stack);
        if (stars <= 0) return 0f;
        double frac = CompactingUtil.weaponTrueDamageFractionFor(stars);
        if (frac <= 0.0) return 0f;
        // A 10-damage hit with a 0.3 fraction removes 3 now, to be added back after the reduction.
        // A non-positive result leaves the amount untouched.
        float portion = (float) (event.getAmount() * frac);
        if (portion <= 0f) return 0f;
        event.setAmount(event.getAmount() - portion);
        return portion;
    }

    private static boolean isGeneric(DamageSource source) {
        // Uses the damage type's key when it has one, else the string from m_19385_. Only the
        // exact id minecraft:generic matches.
        String id = source.m_269150_().m_203543_()
                .map(k -> k.m_135782_().toString())
                .orElseGet(source::m_19385_);
        return id.equals("minecraft:generic");
    }
}
