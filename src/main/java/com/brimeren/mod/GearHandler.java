/*
 * Drives socketed-gear combat effects from Forge events. Each server-side player tick resets a
 * multiplicative attack-damage modifier from the attack socket of the main-hand weapon. Hurt
 * events add lifesteal, shield bash, bloodlust healing and bleeds, the god-slayer damage bonus and
 * puncture re-hits. Bleed and wounded states live in two static maps keyed by entity UUID:
 * onLivingHurt fills them, and onServerTick drains them by dealing bleed damage on schedule and
 * removing the wounded armor modifier at expiry. Low-health mob kills count up in a persistent tag
 * until a bloodlust gear item is granted.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.server.ServerLifecycleHooks;

public class GearHandler {

    /**
     * Fixed UUIDs let each modifier be removed and replaced by identity, so re-applying it never
     * stacks a second copy.
     */
    private static final UUID GEAR_DAMAGE_UUID = UUID.fromString("d1a2b3c4-e5f6-4a70-8192-b3c4d5e6f7a8");
    private static final UUID WOUNDED_ARMOR_UUID = UUID.fromString("e1a2b3c4-f5e6-4a70-8192-b3c4d5e6f7c1");

    /**
     * Key in the player's persistent data that holds the running count of qualifying low-health
     * kills.
     */
    private static final String NBT_BLOODLUST_KILLS = "BloodlustLowHpKills";

    /**
     * Shared random source for both the ravaged apply roll and the puncture roll.
     */
    private static final Random RANDOM = new Random();

    // Per-target bleed state
    private static final class RavagedState {
        /**
         * Game time at which the next bleed hit is due, compared against the game time of the
         * target's level.
         */
        long nextTickTime; // in server ticks
        /**
         * Running sum of bleed damage; the bleed ends once this reaches maxBleedTotal.
         */
        double totalBleedDealt;
        /**
         * Max health captured when the bleed starts, so per-hit damage and the cap stay fixed if
         * max health changes later.
         */
        double maxHpSnapshot;
        double maxBleedTotal;
        /**
         * True for an amplified bleed; it selects the spread-over-duration damage formula in
         * tickRavaged.
         */
        boolean wounded;
    }

    private static final class WoundedState {
        /**
         * Game time at which tickWoundedExpiry removes the armor modifier.
         */
        long expiry; // server ticks
    }

    /**
     * Entries are removed only by tickRavaged and tickWoundedExpiry, after the target dies,
     * disappears, hits its bleed cap or expires.
     */
    private static final Map<UUID, RavagedState> RAVAGED = new HashMap<>();
    private static final Map<UUID, WoundedState> WOUNDED = new HashMap<>();

    /**
     * Reports map membership, which lasts until the next server tick finds the entry expired or
     * the entity gone.
     */
    public static boolean isWounded(UUID uuid) {
        return WOUNDED.containsKey(uuid);
    }

    // --- Player gear attribute updates ---

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, at END and only on the logical server, so the client never edits
        // attributes.
        if (event.phase != TickEvent.Phase.END || event.side != LogicalSide.SERVER) return;
        Player player = event.player;
        if (!player.m_6084_()) return;

        ItemStack weapon = player.m_21205_();

        // Attack damage bonus from weapon socket
        int dmgSocket = GearUtil.findSocketOfCategory(weapon, "attack");
        // With no attack socket the id is empty and the fraction null, so applyAttr only removes
        // the modifier and the bonus drops on the next tick after switching weapons.
        String dmgGearId = dmgSocket < 0 ? "" : GearUtil.getSocket(weapon, dmgSocket);
        Double attackFrac = dmgGearId.isEmpty() ? null : GearUtil.damageBonusFractionFor(dmgGearId);
        applyAttr(player, Attributes.f_22281_, GEAR_DAMAGE_UUID, "GearAttackDamage", attackFrac);
    }

    /**
     * Removes by UUID before adding, so calling this every tick replaces the modifier instead of
     * stacking it. MULTIPLY_TOTAL scales the final value by 1 + amount, so 0.25 turns 8 attack
     * damage into 10.
     */
    private void applyAttr(Player player, Attribute attr, UUID uuid, String name, Double amount) {
        AttributeInstance inst = player.m_21051_(attr);
        if (inst == null) return;
        inst.m_22120_(uuid);
        if (amount != null) {
            inst.m_22118_(new AttributeModifier(uuid, name, amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof Player attacker)) return;
        // Only handle damage dealt directly by the player
        if (!(event.getSource().m_7640_() == attacker)) return;
        ItemStack weapon = attacker.m_21205_();
        // A shield that blocked the hit leaves zero damage; only shield bash below handles that.
        if (event.getAmount() <= 0f && !(event.getEntity() instanceof Player blocker && blocker.m_21254_())) return;

        // --- Weapon attack-category socket effects ---
        int attackSocket = GearUtil.findSocketOfCategory(weapon, "attack");
        if (attackSocket >= 0) {
            String atkGear = GearUtil.getSocket(weapon, attackSocket);
            // Lifesteal
            double ls = GearUtil.lifestealFractionFor(atkGear);
            // Heals a fraction of the damage as it stands now, before god-slayer or puncture
            // change it; 8 damage at 0.1 heals 0.8.
            if (ls > 0) attacker.m_5634_((float) (event.getAmount() * ls));

            // Shieldbash: put a blocking target's shield on cooldown
            if (GearUtil.hasShieldBash(atkGear) && event.getEntity() instanceof Player shieldTarget) {
                if (shieldTarget.m_21254_()) {
                    shieldTarget.m_36335_().m_41524_(Items.f_42740_, 100); // 5 sec = 100 ticks
                    shieldTarget.m_5810_();
                    // Shield-break feedback for clients
                    shieldTarget.m_9236_().m_7605_(shieldTarget, (byte) 30);
                }
            }
        }
        // A zero-damage blocked hit stops here, so it only ever reaches lifesteal and shield bash.
        if (event.getAmount() <= 0f) return;

        boolean hasBloodlust = GearUtil.findSocketOfCategory(weapon, "bloodlust") >= 0;

        // --- Bloodlust lifesteal + ravaged (independent of attack socket) ---
        boolean amplified = false;
        if (hasBloodlust) {
            // Base lifesteal
            double bl = ItemAttrConfig.GEAR_BLOODLUST_LIFESTEAL_PERCENT.get() / 100.0;
            attacker.m_5634_((float) (event.getAmount() * bl));

            // Ravaged bleed
            LivingEntity target = event.getEntity();
            // Carrying the god-slayer gear anywhere forces the bleed to apply and makes it
            // amplified.
            amplified = GearUtil.hasGearAnywhere(attacker, "gear_god_slayer");
            // The roll succeeds when a uniform 0–100 value falls below the percent, so 30 applies
            // on about three hits in ten.
            boolean shouldApply = amplified || (RANDOM.nextDouble() * 100.0 < ItemAttrConfig.RAVAGED_APPLY_CHANCE_PERCENT.get());
            // A target that is already bleeding is skipped, so a bleed runs to its end before a
            // new one can start.
            if (!RAVAGED.containsKey(target.m_20148_()) && target.m_6084_() && shouldApply) {
                applyRavaged(target, amplified);
            }
        }

        // --- God-slayer conditional amplification (independent of attack socket) ---
        if (GearUtil.findSocketOfCategory(weapon, "godslayer") >= 0) {
            LivingEntity target = event.getEntity();
            // The bonus applies only against targets whose max health exceeds the configured
            // threshold.
            if (target.m_21233_() > ItemAttrConfig.GOD_SLAYER_THRESHOLD_HEALTH.get()) {
                // Bloodlust either in this weapon or carried anywhere selects the amplified
                // percent.
                boolean bloodlustAmplified = hasBloodlust || GearUtil.hasGearAnywhere(attacker, "gear_bloodlust");
                double frac = (bloodlustAmplified
                        ? ItemAttrConfig.GOD_SLAYER_AMPLIFIED_DAMAGE_BONUS_PERCENT.get()
                        : ItemAttrConfig.GOD_SLAYER_DAMAGE_BONUS_PERCENT.get()) / 100.0;
                // A 20% bonus turns 10 damage into 12; because puncture runs afterwards, a
                // punctured hit carries this bonus.
                event.setAmount((float) (event.getAmount() * (1.0 + frac)));

                if (bloodlustAmplified) {
                    awardBornToEndAllThings(attacker);
                }
            }
        }

        // --- Puncture: chance to re-apply the hit as generic damage ---
        applyPuncture(event, attacker, weapon);
    }

    /**
     * Builds a bleed record whose cap is a percent of max health, using the amplified percent when
     * wounded; an amplified bleed also wounds the target. The first bleed hit is scheduled one
     * interval (seconds times 20) from now.
     */
    private void applyRavaged(LivingEntity target, boolean wounded) {
        RavagedState state = new RavagedState();
        state.maxHpSnapshot = target.m_21233_();
        state.wounded = wounded;
        if (wounded) {
            int ticks = Math.max(1, ItemAttrConfig.RAVAGED_AMPLIFIED_DURATION_SECONDS.get()
                    / Math.max(1, ItemAttrConfig.RAVAGED_TICK_SECONDS.get()));
            // With 100 max health and 40 percent, the amplified bleed deals at most 40 in total.
            state.maxBleedTotal = state.maxHpSnapshot * (ItemAttrConfig.RAVAGED_AMPLIFIED_DAMAGE_PERCENT_OF_MAX_HP.get() / 100.0);
            applyWounded(target);
        } else {
            state.maxBleedTotal = state.maxHpSnapshot * (ItemAttrConfig.RAVAGED_MAX_TOTAL_DAMAGE_PERCENT_OF_MAX_HP.get() / 100.0);
        }
        state.nextTickTime = target.m_9236_().m_46467_() + ItemAttrConfig.RAVAGED_TICK_SECONDS.get() * 20L;
        RAVAGED.put(target.m_20148_(), state);

        // Particles for ravaged
        if (target.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123800_,
                    target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                    10, 0.3, 0.3, 0.3, 0.02);
        }
    }

    /**
     * Sets or refreshes the expiry, so a second wound extends the existing entry instead of
     * duplicating it. The armor modifier is removed before it is re-added, and a 30 percent
     * reduction multiplies armor by 0.7.
     */
    private void applyWounded(LivingEntity target) {
        int durationTicks = ItemAttrConfig.WOUNDED_DURATION_SECONDS.get() * 20;
        WoundedState state = WOUNDED.computeIfAbsent(target.m_20148_(), k -> new WoundedState());
        state.expiry = target.m_9236_().m_46467_() + durationTicks;

        AttributeInstance armor = target.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            armor.m_22120_(WOUNDED_ARMOR_UUID);
            armor.m_22118_(new AttributeModifier(WOUNDED_ARMOR_UUID, "Wounded",
                    -(ItemAttrConfig.WOUNDED_ARMOR_REDUCTION_PERCENT.get() / 100.0),
                    AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
        // Both effects last the wounded duration; amplifiers 4 and 1 mean levels 5 and 2.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, durationTicks, 4, false, true, true));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, durationTicks, 1, false, true, true));
    }

    /**
     * Acts only with a puncture socket and a successful roll: it zeroes this hit and deals the
     * original amount again through a generic damage source.
     */
    private void applyPuncture(LivingHurtEvent event, Player attacker, ItemStack weapon) {
        if (GearUtil.findSocketOfCategory(weapon, "puncture") < 0) return;
        if (RANDOM.nextDouble() * 100.0 >= ItemAttrConfig.GEAR_PUNCTURE_BYPASS_CHANCE_PERCENT.get()) return;

        LivingEntity target = event.getEntity();
        // Captured after god-slayer scaling, so the re-applied hit includes that bonus.
        float original = event.getAmount();
        // Cancel the original damage and re-apply it as internal damage
        event.setAmount(0f);
        // The finally block clears this flag even if hurt throws.
        TimeFreezeHandler.setInternalDamageAllowed(true);
        try {
            // Re-apply the damage through a generic source. The hit being handled has just started
            // the target's hurt cooldown, which would swallow this re-applied damage; clear it.
            target.f_19802_ = 0;
            DamageSource penetrating = target.m_269291_().m_269264_();
            target.m_6469_(penetrating, original);
        } finally {
            TimeFreezeHandler.setInternalDamageAllowed(false);
        }
    }

    /**
     * Awards only to a server player who carries both gears, whichever one triggered the call.
     */
    private void awardBornToEndAllThings(Player attacker) {
        if (!(attacker instanceof ServerPlayer sp)) return;
        boolean hasGodSlayer = GearUtil.hasGearAnywhere(attacker, "gear_god_slayer");
        boolean hasBloodlust = GearUtil.hasGearAnywhere(attacker, "gear_bloodlust");
        if (hasGodSlayer && hasBloodlust) {
            ResourceLocation advId = new ResourceLocation(
                    "itemattributes", "born_to_end_all_things");
            ModifyItemPacket.awardAdvancement(sp, advId);
        }
    }

    // --- Bloodlust via consecutive low-HP kills ---

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        // Kill-reward bloodlust
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        // Counts only kills made directly by the player, not through another entity.
        if (event.getSource().m_7640_() != player) return;
        if (event.getEntity() instanceof Player) return; // players only award bloodlust for mob kills
        if (player.m_21223_() > ItemAttrConfig.GEAR_BLOODLUST_UNLOCK_MAX_HEALTH.get()) return; // must be killing at low HP

        // A missing key reads as 0, so the first kill counts as 1; kills at higher health return
        // early and leave the count unchanged.
        int kills = player.getPersistentData().m_128451_(NBT_BLOODLUST_KILLS) + 1;
        int needed = ItemAttrConfig.GEAR_BLOODLUST_KILLS_REQUIRED.get();
        // Reaching the target resets the count and gives the item, which is dropped at the player
        // if the inventory cannot take it.
        if (kills >= needed) {
            player.getPersistentData().m_128405_(NBT_BLOODLUST_KILLS, 0);
            ItemStack blood = new ItemStack(ModItems.GEAR_BLOODLUST.get());
            if (!player.m_150109_().m_36054_(blood)) player.m_36176_(blood, false);
            player.m_213846_(Component.m_237113_("§4§lBlood Lust awakens within you..."));
        } else {
            player.getPersistentData().m_128405_(NBT_BLOODLUST_KILLS, kills);
            // With 25 kills needed, progress messages appear at 10 and 20.
            if (kills % 10 == 0) { // notify every 10 kills to reduce spam
                player.m_213846_(Component.m_237113_("§c" + kills + "/" + needed + " kills on the edge of death..."));
            }
        }
    }

    @SubscribeEvent
    public void onCriticalHit(CriticalHitEvent event) {
        // Only vanilla crits count; a bloodlust weapon replaces the crit damage multiplier with
        // the configured value instead of scaling it.
        if (!event.isVanillaCritical()) return;
        ItemStack weapon = event.getEntity().m_21205_();
        if (GearUtil.findSocketOfCategory(weapon, "bloodlust") >= 0) {
            event.setDamageModifier((float) ItemAttrConfig.GEAR_BLOODLUST_CRIT_MULTIPLIER.get().doubleValue());
        }
    }

    // --- Server tick loop ---

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        // Skips the server lookup when there is nothing to process.
        if (!RAVAGED.isEmpty()) {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server != null) tickRavaged(server);
        }

        if (!WOUNDED.isEmpty()) tickWoundedExpiry();
    }

    private void tickRavaged(MinecraftServer server) {
        // Removals are collected and applied after the loop, because removing during entrySet
        // iteration would throw ConcurrentModificationException.
        List<UUID> toRemove = new ArrayList<>();
        for (var entry : RAVAGED.entrySet()) {
            LivingEntity target = findLivingEntity(server, entry.getKey());
            if (target == null || !target.m_6084_()) {
                toRemove.add(entry.getKey());
                continue;
            }

            RavagedState state = entry.getValue();
            long now = target.m_9236_().m_46467_();
            if (now < state.nextTickTime) continue;
            // The next hit is scheduled from the current time, not from the old due time.
            state.nextTickTime = now + ItemAttrConfig.RAVAGED_TICK_SECONDS.get() * 20L;

            // When amplified, the total percent is spread over duration/interval hits, so 40
            // percent over 10 s with 2 s hits gives 8 percent per hit; otherwise each hit deals a
            // fixed percent until the cap is reached.
            double perTickPercent = state.wounded
                    ? (ItemAttrConfig.RAVAGED_AMPLIFIED_DAMAGE_PERCENT_OF_MAX_HP.get() / 100.0) * ItemAttrConfig.RAVAGED_TICK_SECONDS.get() / Math.max(1, ItemAttrConfig.RAVAGED_AMPLIFIED_DURATION_SECONDS.get())
                    : ItemAttrConfig.RAVAGED_DAMAGE_PERCENT_OF_MAX_HP.get() / 100.0;

            // Uses the snapshot, so healing or a max-health change does not alter per-hit damage.
            double damage = state.maxHpSnapshot * perTickPercent;

            TimeFreezeHandler.setInternalDamageAllowed(true);
            try {
                DamageSource src = target.m_269291_().m_269264_();
                target.m_6469_(src, (float) damage);
            } finally {
                TimeFreezeHandler.setInternalDamageAllowed(false);
            }

            // Counts the computed amount whatever hurt did with it, so hits that were reduced or
            // absorbed still use up the cap.
            state.totalBleedDealt += damage;
            if (!target.m_6084_() || state.totalBleedDealt >= state.maxBleedTotal) {
                toRemove.add(entry.getKey());
            }
        }
        for (UUID uuid : toRemove) RAVAGED.remove(uuid);
    }

    /**
     * Removes the armor modifier only at expiry; a missing or dead target's entry is simply
     * dropped.
     */
    private void tickWoundedExpiry() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        List<UUID> expired = new ArrayList<>();
        for (var entry : WOUNDED.entrySet()) {
            LivingEntity target = findLivingEntity(server, entry.getKey());
            if (target == null || !target.m_6084_()) { expired.add(entry.getKey()); continue; }
            if (target.m_9236_().m_46467_() >= entry.getValue().expiry) {
                AttributeInstance armor = target.m_21051_(Attributes.f_22284_);
                if (armor != null) armor.m_22120_(WOUNDED_ARMOR_UUID);
                expired.add(entry.getKey());
            }
        }
        for (UUID uuid : expired) WOUNDED.remove(uuid);
    }

    /**
     * Searches every server level for the UUID; null means no living entity was found, and both
     * tick methods treat that as gone.
     */
    private static LivingEntity findLivingEntity(MinecraftServer server, UUID uuid) {
        for (ServerLevel level : server.m_129785_()) {
            Entity e = level.m_8791_(uuid);
            if (e instanceof LivingEntity le) return le;
        }
        return null;
    }
}
