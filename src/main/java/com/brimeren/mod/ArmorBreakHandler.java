/*
 * On each server-side end-of-tick for a living player, checks for the ARMOR_BREAK effect and
 * brings two attribute modifiers into line with it, one on armor and one on armor toughness. Each
 * modifier is removed every tick and added back only while the effect is present, so the values
 * come back the tick after the effect ends.
 */
package com.brimeren.mod;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;

/**
 * Armor break: while the effect is active, armor and toughness are multiplied to zero.
 */
public class ArmorBreakHandler {

    /**
     * Fixed UUIDs let each tick remove the modifier added on the previous tick; the two differ in
     * the last digit so they stay distinct.
     */
    private static final UUID ARMOR_ZERO_UUID =
            UUID.fromString("6e1f9a2b-2c3d-4a5e-9f0b-1a2b3c4d5e70");
    private static final UUID TOUGHNESS_ZERO_UUID =
            UUID.fromString("6e1f9a2b-2c3d-4a5e-9f0b-1a2b3c4d5e71");

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Filtering to END keeps the work to once per tick rather than once per phase.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.side != LogicalSide.SERVER) return;

        var player = event.player;
        if (!player.m_6084_()) return;

        boolean broken = player.m_21023_(ModEffects.ARMOR_BREAK.get());
        applyZero(player, Attributes.f_22284_, ARMOR_ZERO_UUID, "ArmorBreakArmor", broken);
        applyZero(player, Attributes.f_22285_, TOUGHNESS_ZERO_UUID, "ArmorBreakToughness", broken);
    }

    private void applyZero(Player player, Attribute attribute, UUID id, String name, boolean broken) {
        AttributeInstance inst = player.m_21051_(attribute);
        // Players without this attribute are skipped.
        if (inst == null) return;
        // Removing first keeps modifiers from piling up across ticks.
        inst.m_22120_(id);
        if (broken) {
            // MULTIPLY_TOTAL scales the final value by 1 + amount, so -1.0 gives zero: armor 20
            // becomes 20 × 0 = 0.
            inst.m_22118_(new AttributeModifier(
                    id, name, -1.0, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }
}
