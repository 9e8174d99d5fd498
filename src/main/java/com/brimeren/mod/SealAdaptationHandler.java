package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;

/**
 * Seal adaptation: while the held sword's seal is active, watches a set of
 * basic attributes for drops below their recorded baseline. Each drop counts
 * as an exposure in {@link AdaptationManager}; once fully adapted, the
 * attribute gets a permanent floor above that baseline which is re-applied
 * every server tick.
 */
public class SealAdaptationHandler {

    // One modifier UUID per watched attribute, used for the floor top-up.
    private record Watched(
            Attribute attribute,
            String label,
            String displayName,
            UUID modifierUuid) {}

    /**
     * Each UUID must stay unique and unchanged, because enforceFloor removes by UUID every tick
     * and a shared one would let one attribute's top-up wipe another's. The labels form NBT key
     * suffixes, so renaming one orphans saved baselines and floors.
     */
    private static final Watched[] WATCHED = {
        new Watched(Attributes.f_22276_, "MaxHealth", "Max Health", UUID.fromString("9a1b2c3d-4e5f-4a6b-8c7d-1e2f3a4b5c01")),
        new Watched(Attributes.f_22284_, "Armor", "Armor", UUID.fromString("9a1b2c3d-4e5f-4a6b-8c7d-1e2f3a4b5c02")),
        new Watched(Attributes.f_22285_, "ArmorToughness", "Armor Toughness", UUID.fromString("9a1b2c3d-4e5f-4a6b-8c7d-1e2f3a4b5c03")),
        new Watched(Attributes.f_22279_, "MovementSpeed", "Movement Speed", UUID.fromString("9a1b2c3d-4e5f-4a6b-8c7d-1e2f3a4b5c04")),
        new Watched(Attributes.f_22281_, "AttackDamage", "Attack Damage", UUID.fromString("9a1b2c3d-4e5f-4a6b-8c7d-1e2f3a4b5c05")),
        new Watched(Attributes.f_22278_, "KnockbackResistance", "Knockback Resistance", UUID.fromString("9a1b2c3d-4e5f-4a6b-8c7d-1e2f3a4b5c06"))
    };

    private static final String NBT_BASELINE_PREFIX = "ItemAttrMod_SealBaseline_";
    private static final String NBT_SEALED_FLOOR_PREFIX = "ItemAttrMod_SealFloor_";

    /**
     * Tolerance so tiny floating-point drift from the stored baseline is not counted as a
     * reduction.
     */
    private static final double EPSILON = 0.0001;

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per player tick, on the server only, in the END phase.
        if (event.phase != TickEvent.Phase.END || event.side != LogicalSide.SERVER) return;

        Player player = event.player;
        if (!player.m_6084_()) return;

        CompoundTag data = player.getPersistentData();
        boolean sealEquipped = AlmightySwordUtil.isActive(player.m_21205_());

        for (Watched watched : WATCHED) {
            AttributeInstance instance = player.m_21051_(watched.attribute());
            if (instance == null) continue;

            // Floors keep being enforced after the sword is put away; only detection needs the
            // seal to be active.
            enforceFloor(instance, data, watched);

            if (sealEquipped) {
                tickDetection(player, instance, data, watched);
            }
        }
    }

    /**
     * If a floor has been earned for this attribute, tops the attribute up
     * to that floor with its own modifier. Does nothing when the attribute
     * is already at or above the floor.
     */
    private void enforceFloor(AttributeInstance instance, CompoundTag data, Watched watched) {
        // Always clear last tick's temporary top-up first so it can't
        // accumulate past the floor.
        instance.m_22120_(watched.modifierUuid());

        double floor = data.m_128459_(NBT_SEALED_FLOOR_PREFIX + watched.label());
        // A floor of zero or less counts as no floor, so a baseline of 0 never earns one.
        if (floor <= 0.0) return;

        double current = instance.m_22135_();
        // The previous top-up was removed above, so this is the value without it. Example: floor
        // 24, current 20 gives a +4 modifier.
        double delta = floor - current;
        if (delta <= 0.0) return;

        instance.m_22118_(new AttributeModifier(
                watched.modifierUuid(), "SealAdaptation", delta, AttributeModifier.Operation.ADDITION));
    }

    private void tickDetection(
            Player player, AttributeInstance instance, CompoundTag data, Watched watched) {

        // Already locked in- nothing left to detect for this attribute.
        if (data.m_128459_(NBT_SEALED_FLOOR_PREFIX + watched.label()) > 0.0) return;

        double current = instance.m_22135_();
        String baselineKey = NBT_BASELINE_PREFIX + watched.label();

        // The first active tick only records the baseline. It is never rewritten afterwards, so
        // later gains do not raise it.
        if (!data.m_128441_(baselineKey)) {
            data.m_128347_(baselineKey, current);
            return;
        }

        double baseline = data.m_128459_(baselineKey);
        // Example: with a baseline of 20, a value of 19.99995 is not counted as a reduction.
        if (current >= baseline - EPSILON) return;   // not below the baseline

        // Reductions while the mod's own debuffs are present (ARMOR_BREAK or
        // Wounded) use the slow timer; any other reduction uses the fast one.
        boolean modDebuffReducingAttr =
                player.m_21023_(ModEffects.ARMOR_BREAK.get())
                    || GearHandler.isWounded(player.m_20148_());
        // The same drop is adapted to more slowly while either mod debuff is present.
        double timerSeconds = modDebuffReducingAttr
                ? ItemAttrConfig.SEAL_ADAPTATION_SLOW_TIMER_SECONDS.get()
                : ItemAttrConfig.SEAL_ADAPTATION_FAST_TIMER_SECONDS.get();

        // Called on every tick that the value stays below the baseline.
        AdaptationManager.ExposureResult result = AdaptationManager.onExposure(
                player, AdaptationManager.Category.SEAL, watched.label(), timerSeconds);

        if (result == AdaptationManager.ExposureResult.FULLY_ADAPTED) {
            double bonusPercent = ItemAttrConfig.SEAL_ADAPTATION_PERMANENT_BONUS_PERCENT.get();
            // The floor comes from the recorded baseline, not the reduced value. Example: baseline
            // 20 with a 10% bonus gives a floor of 22.
            double newFloor = baseline * (1.0 + bonusPercent / 100.0);
            data.m_128347_(NBT_SEALED_FLOOR_PREFIX + watched.label(), newFloor);

            // The floor is stored even when no message can be sent.
            if (player instanceof ServerPlayer sp) {
                sp.m_213846_(Component.m_237113_(
                        "§cSublime Adaptation: " + watched.displayName() + " sealed permanently at +"
                        + (int) Math.round(bonusPercent) + "%. It can never be reduced again."));
            }
        } else {
            // Announce the interim adaptation steps.
            SublimeAdaptationHandler.announce(player, AdaptationManager.Category.SEAL, watched.label(),
                    result, watched.displayName(), true);
        }
    }
}
