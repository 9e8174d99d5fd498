package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.network.PacketDistributor;

/**
 * Behaviour for the Nature's Crest orb:
 *   - Bonus max health and full knockback resistance while linked
 *   - Passive status effects while linked
 *   - Peaceful Aura (cherry petals, baby growth, bonemeal-style plant growth)
 *   - Life Leech (a configured percent of damage dealt heals the wielder)
 *   - Damage Reflection (damage taken is dealt back to the attacker)
 *   - Aggro suppression against unprovoked hostile mobs
 *   - Meditation: toggled invulnerability to all damage
 *   - Tree of Life: rechargeable charges that prevent death
 */
public class NaturesCrestHandler {

    /**
     * Fixed UUIDs let applyAttr find and remove its own modifier every tick. The two must stay
     * distinct, because removal goes by UUID before the modifier is re-added.
     */
    private static final UUID HEALTH_UUID    = UUID.fromString("7c1a2b3d-4e5f-4a6b-9c8d-1a2b3c4d5e70");
    private static final UUID KNOCKBACK_UUID = UUID.fromString("7c1a2b3d-4e5f-4a6b-9c8d-1a2b3c4d5e71");

    /** Players currently in Meditation. In-memory only; cleared on log-out. */
    private static final Map<UUID, Boolean> MEDITATING = new HashMap<>();

    /** Game-time tick when each player's meditation cooldown next allows a re-toggle.
     *  0/missing = ready. */
    private static final Map<UUID, Long> MEDITATION_COOLDOWNS = new HashMap<>();

    /** Tree of Life lifeline: charges remaining, next recharge tick, invulnerability window. */
    private static final Map<UUID, Integer> TREE_OF_LIFE_CHARGES = new HashMap<>();
    /**
     * A missing charge count reads as full (max). A missing recharge tick means no recharge is
     * scheduled.
     */
    private static final Map<UUID, Long> TREE_OF_LIFE_NEXT_RECHARGE = new HashMap<>();
    /**
     * Game-time tick before which hurt events are cancelled. Entries are never removed; an expired
     * one just fails the comparison in onLivingHurt.
     */
    private static final Map<UUID, Long> TREE_OF_LIFE_INVULN_UNTIL = new HashMap<>();

    private static final Random RANDOM = new Random();

    /** Drop per-player Meditation state on log-out so a reconnect starts clean. */
    public static void onPlayerLoggedOut(UUID uuid) {
        // Only Meditation state is dropped here. Tree of Life charges and timers stay keyed by
        // UUID across reconnects.
        MEDITATING.remove(uuid);
        MEDITATION_COOLDOWNS.remove(uuid);
    }

    public static boolean isLinked(Player p) {
        return "natures_crest".equals(StellarOrbUtil.readLinkedOrb(p));
    }

    public static boolean isMeditating(Player p) {
        return MEDITATING.getOrDefault(p.m_20148_(), false);
    }

    /** Toggles Meditation on or off, subject to the meditation cooldown. */
    public static void toggleMeditation(ServerPlayer sp) {
        // A player who is still meditating may toggle even when unlinked, so leaving Meditation is
        // never blocked by the link check.
        if (!isLinked(sp) && !isMeditating(sp)) {
            sp.m_213846_(Component.m_237113_("§cYou need Nature's Crest linked on your weapon to Meditate."));
            return;
        }
        long now = sp.m_9236_().m_46467_();
        long ready = MEDITATION_COOLDOWNS.getOrDefault(sp.m_20148_(), 0L);
        if (ready > now) {
            // Ticks left are rounded up to whole seconds: 21 ticks shows 2s, 20 ticks shows 1s.
            sp.m_213846_(Component.m_237113_("§cMeditation recharging: " + ((ready - now + 19) / 20) + "s left."));
            return;
        }
        // The cooldown is stamped before the toggle, so entering and leaving both start a new
        // cooldown. Seconds are converted at 20 ticks each.
        MEDITATION_COOLDOWNS.put(sp.m_20148_(), now + (long) ItemAttrConfig.NATURES_CREST_MEDITATION_COOLDOWN_SECONDS.get() * 20L);

        boolean nowMeditating = !isMeditating(sp);
        MEDITATING.put(sp.m_20148_(), nowMeditating);
        if (nowMeditating) {
            refreshMeditationEffects(sp);
            sp.m_213846_(Component.m_237113_("§2You enter deep meditation. Nothing can harm you."));
        } else {
            sp.m_21195_(MobEffects.f_19597_);
            sp.m_21195_(MobEffects.f_19613_);
            sp.m_21195_(MobEffects.f_19599_);
            sp.m_21195_(MobEffects.f_216964_);
            sp.m_213846_(Component.m_237113_("§2You rise from meditation."));
        }
    }

    /** Re-applies the Meditation status effects (10s each, hidden particles and icons). */
    private static void refreshMeditationEffects(Player sp) {
        // Each lasts 200 ticks, and the tick handler re-applies them every 100 ticks, so they do
        // not lapse while meditating.
        sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 9, false, false, false));
        sp.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 9, false, false, false));
        sp.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 200, 9, false, false, false));
        sp.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 200, 0, false, false, false));
    }

    // Server tick

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, and only on the server.
        if (event.phase != TickEvent.Phase.END || event.side != LogicalSide.SERVER) return;
        Player player = event.player;
        if (!player.m_6084_()) return;

        boolean linked = isLinked(player);

        // Both modifiers are re-evaluated every tick, so unlinking drops them on the next tick and
        // a changed bonus-health config applies without relinking.
        applyAttr(player, Attributes.f_22276_, HEALTH_UUID,    "NaturesCrestHealth", linked, ItemAttrConfig.NATURES_CREST_BONUS_HEALTH.get());
        applyAttr(player, Attributes.f_22278_, KNOCKBACK_UUID, "NaturesCrestKnockback", linked, 1.0);

        if (linked) {
            // Re-applied every tick while linked; once unlinked, effects expire naturally.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 220, 14, false, false, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19618_, 220, 0, false, false, true));

            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                // The aggro sweep runs every 10 ticks rather than every tick.
                if (player.f_19797_ % 10 == 0) {
                    suppressUnprovokedAggro(serverLevel, player);
                }
                ItemStack heldOrb = StellarOrbUtil.readLinkedOrbStack(player);
                if (StellarOrbUtil.isAuraEnabled(heldOrb)) {
                    tickAura(serverLevel, player);
                }
            }
        }

        if (isMeditating(player)) {
            // Meditation cannot outlast the link. It is ended here without checking or restarting
            // the cooldown.
            if (!linked) {
                MEDITATING.put(player.m_20148_(), false);
                player.m_21195_(MobEffects.f_19597_);
                player.m_21195_(MobEffects.f_19613_);
                player.m_21195_(MobEffects.f_19599_);
                player.m_21195_(MobEffects.f_216964_);
                player.m_213846_(Component.m_237113_("§cNature's Crest was unlinked - Meditation forcibly ended."));
            } else if (player.f_19797_ % 100 == 0) {
                // Top the effects up every 5s.
                refreshMeditationEffects(player);
            }
        }

        // Tree of Life: recharge lifelines and sync UI state.
        if (player instanceof ServerPlayer sp) {
            // Recharge runs whether or not the orb is linked, so charges refill while unlinked
            // too.
            tickTreeOfLifeRecharge(sp);
            if (player.f_19797_ % 20 == 0) {
                // Periodic sync every 20 ticks. Recharge and death also sync straight away.
                syncTreeOfLife(sp, linked);
            }
        }
    }

    private void tickTreeOfLifeRecharge(ServerPlayer sp) {
        int max = ItemAttrConfig.TREE_OF_LIFE_MAX_CHARGES.get();
        UUID id = sp.m_20148_();
        // Defaulting to max means a player with no entry starts with full charges.
        int charges = TREE_OF_LIFE_CHARGES.getOrDefault(id, max);
        if (charges >= max) return;

        long now = sp.m_9236_().m_46467_();
        long next = TREE_OF_LIFE_NEXT_RECHARGE.getOrDefault(id, 0L);
        // With no recharge pending, one is scheduled a full interval from now, and no charge is
        // granted this tick.
        if (next == 0L) {
            TREE_OF_LIFE_NEXT_RECHARGE.put(id, now + (long) ItemAttrConfig.TREE_OF_LIFE_RECHARGE_SECONDS.get() * 20L);
            return;
        }
        if (now < next) return;

        // Only one charge is added per check, however late it runs. For example, 300 configured
        // seconds gives 6000 ticks between charges.
        charges = Math.min(max, charges + 1);
        TREE_OF_LIFE_CHARGES.put(id, charges);
        if (charges < max) {
            TREE_OF_LIFE_NEXT_RECHARGE.put(id, now + (long) ItemAttrConfig.TREE_OF_LIFE_RECHARGE_SECONDS.get() * 20L);
        } else {
            // No timer is kept at full, so the next death starts a fresh interval.
            TREE_OF_LIFE_NEXT_RECHARGE.remove(id);
        }
        syncTreeOfLife(sp, isLinked(sp));
    }

    private void syncTreeOfLife(ServerPlayer sp, boolean linked) {
        int max = ItemAttrConfig.TREE_OF_LIFE_MAX_CHARGES.get();
        int charges = TREE_OF_LIFE_CHARGES.getOrDefault(sp.m_20148_(), max);
        Network.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp),
                new com.brimeren.mod.TreeOfLifeSyncPacket(linked, charges, max));
    }

    // Tree of Life – death lifeline

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (!isLinked(sp)) return;

        UUID id = sp.m_20148_();
        int max = ItemAttrConfig.TREE_OF_LIFE_MAX_CHARGES.get();
        int charges = TREE_OF_LIFE_CHARGES.getOrDefault(id, max);
        // With no charges left the event is not cancelled and the death proceeds.
        if (charges <= 0) return; // fall through to normal death

        event.setCanceled(true);

        charges -= 1;
        TREE_OF_LIFE_CHARGES.put(id, charges);
        long now = sp.m_9236_().m_46467_();
        // An already pending recharge is kept, so back-to-back deaths do not push the next charge
        // further away.
        if (!TREE_OF_LIFE_NEXT_RECHARGE.containsKey(id)) {
            TREE_OF_LIFE_NEXT_RECHARGE.put(id, now + (long) ItemAttrConfig.TREE_OF_LIFE_RECHARGE_SECONDS.get() * 20L);
        }
        sp.m_21153_(sp.m_21233_());
        // Window counted from the same game time. For example, 3 seconds gives now + 60 ticks.
        TREE_OF_LIFE_INVULN_UNTIL.put(id, now + (long) ItemAttrConfig.TREE_OF_LIFE_INVULN_SECONDS.get() * 20L);

        syncTreeOfLife(sp, true);
        sp.m_213846_(Component.m_237113_("§2The Tree of Life shields you from death. " + charges + "/" + max + " remaining."));
    }

    /**
     * Refills charges and clears the recharge timer. Any invulnerability window is left as it is.
     */
    public static void resetTreeOfLife(ServerPlayer sp) {
        int max = ItemAttrConfig.TREE_OF_LIFE_MAX_CHARGES.get();
        TREE_OF_LIFE_CHARGES.put(sp.m_20148_(), max);
        TREE_OF_LIFE_NEXT_RECHARGE.remove(sp.m_20148_());
        Network.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp),
                new com.brimeren.mod.TreeOfLifeSyncPacket(isLinked(sp), max, max));
    }

    /**
     * Removing first keeps at most one modifier under this UUID. When inactive, only the removal
     * runs. A player without the attribute is skipped.
     */
    private void applyAttr(Player p, Attribute attr,
                           UUID uuid, String name, boolean active, double amount) {
        AttributeInstance inst = p.m_21051_(attr);
        if (inst == null) return;
        inst.m_22120_(uuid);
        if (active) inst.m_22118_(new AttributeModifier(uuid, name, amount, AttributeModifier.Operation.ADDITION));
    }

    // Peaceful Aura: cherry petal particles within the aura radius,
    // baby growth every 1s, and bonemeal-style crop/plant growth every 0.5s.

    private void tickAura(ServerLevel world, Player player) {
        // Petals every 4 ticks, bonemeal every 10, babies every 20, all off the same counter, so
        // all three coincide on multiples of 20.
        if (player.f_19797_ % 4 == 0) {
            emitCherryBlossom(world, player);
        }
        double radius = ItemAttrConfig.NATURES_CREST_AURA_RADIUS.get();
        if (player.f_19797_ % 20 == 0) {
            growNearbyBabies(world, player, radius);
        }
        if (player.f_19797_ % 10 == 0) {
            bonemealNearby(world, player, radius);
        }
    }

    /** Spawns drifting cherry petals within the aura radius around the wielder. */
    private void emitCherryBlossom(ServerLevel world, Player player) {
        double radius = ItemAttrConfig.NATURES_CREST_AURA_RADIUS.get();
        for (int i = 0; i < 6; i++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            // Distance is uniform along the radius rather than over the area, so petals cluster
            // toward the player.
            double dist  = RANDOM.nextDouble() * radius;
            double x = player.m_20185_() + Math.cos(angle) * dist;
            double z = player.m_20189_() + Math.sin(angle) * dist;
            double y = player.m_20186_() + 1.0 + RANDOM.nextDouble() * 2;
            world.m_8767_(ParticleTypes.f_276452_, x, y, z, 1, 0, -0.05, 0, 0);
        }
    }

    /** Bone-meal a few random blocks near the player to simulate fertility. */
    private void bonemealNearby(ServerLevel world, Player player, double radius) {
        // The radius is rounded to whole blocks, with a minimum of 1. For example, 4.4 gives r =
        // 4: offsets -4..4 on x and z, and -2..2 on y.
        int r = Math.max(1, (int) Math.round(radius));
        BlockPos center = player.m_20183_();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Try a small handful of random positions per call.
        for (int attempt = 0; attempt < 6; attempt++) {
            int dx = RANDOM.nextInt(r * 2 + 1) - r;
            int dy = RANDOM.nextInt(5) - 2;
            int dz = RANDOM.nextInt(r * 2 + 1) - r;
            cursor.m_122178_(center.m_123341_() + dx, center.m_123342_() + dy, center.m_123343_() + dz);
            tryBonemealAt(world, cursor);
        }
    }

    /** Apply bone meal at {@code pos} if terrain changes are enabled and the block can grow. Returns true if growth happened. */
    private static boolean tryBonemealAt(ServerLevel world, BlockPos pos) {
        // This config gate covers both the aura and the right-click path.
        if (!ItemAttrConfig.TERRAIN_DESTRUCTION_ENABLED.get()) return false;
        BlockState state = world.m_8055_(pos);
        // Growth happens only when both checks on the block pass. Only then does the level event
        // play and true return.
        if (state.m_60734_() instanceof BonemealableBlock b
                && b.m_7370_(world, pos, state, false)
                && b.m_214167_(world, world.m_213780_(), pos, state)) {
            b.m_214148_(world, world.m_213780_(), pos, state);
            world.m_46796_(1505, pos, 0);
            return true;
        }
        return false;
    }

    private void growNearbyBabies(ServerLevel world, Player player, double radius) {
        AABB area = player.m_20191_().m_82400_(radius);
        List<AgeableMob> babies = world.m_6443_(
                AgeableMob.class, area, AgeableMob::m_6162_);
        for (AgeableMob baby : babies) {
            baby.m_146762_(0);
        }
    }

    // Suppress mob aggression: every Enemy within 32 blocks targeting the player drops its target,
    // unless the player hurt it.

    private void suppressUnprovokedAggro(ServerLevel world, Player player) {
        // The box extends 32 blocks beyond the player's bounds on every side.
        AABB area = player.m_20191_().m_82400_(32.0);
        List<Mob> nearby = world.m_6443_(Mob.class, area, m -> m instanceof Enemy && m.m_5448_() == player);
        for (Mob mob : nearby) {
            // This sweep clears targets already held. onLivingChangeTarget blocks new ones with
            // the same provocation exception.
            if (mob.m_21188_() == player) continue; // provoked by the player
            mob.m_6710_(null);
            mob.m_21561_(false);
        }
    }

    @SubscribeEvent
    public void onLivingChangeTarget(LivingChangeTargetEvent event) {
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (!(mob instanceof Enemy)) return;
        LivingEntity newTarget = event.getNewTarget();
        // Mirrors the suppressUnprovokedAggro rule: hostile mobs only, linked players only, and
        // the same provocation exception.
        if (newTarget instanceof Player p && isLinked(p)
                && mob.m_21188_() != p) {
            event.setCanceled(true);
        }
    }

    // RClick on a block: bonemeal it if it's bonemeal-able (only for linked players).

    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player p = event.getEntity();
        // The client returns here, so only the server decides whether to cancel.
        if (p.m_9236_().f_46443_ || !isLinked(p) || event.getHand() != InteractionHand.MAIN_HAND) return;
        if (!(p.m_9236_() instanceof ServerLevel world)) return;
        // Cancelled only when growth happened, so the click is handled normally otherwise.
        if (tryBonemealAt(world, event.getPos())) {
            event.setCanceled(true);
        }
    }

    // Life leech and damage reflection

    @SubscribeEvent
    public void onLivingDamage(LivingDamageEvent event) {
        // Zero or negative damage neither heals nor reflects.
        if (event.getAmount() <= 0) return;

        // Life Leech: heal attacker
        if (event.getSource().m_7639_() instanceof Player attacker && isLinked(attacker)) {
            // The percent is turned into a fraction. For example, 10 damage at 25 percent heals
            // 2.5.
            float heal = (float) (event.getAmount() * (ItemAttrConfig.NATURES_CREST_LIFE_LEECH_PERCENT.get() / 100.0));
            attacker.m_5634_(heal);
        }

        // Damage Reflection: return damage to the attacker unless the source carries the excluded damage tag
        if (event.getEntity() instanceof Player holder && isLinked(holder)) {
            // The full amount taken is reflected, as it stands when this handler runs.
            if (!event.getSource().m_269533_(DamageTypeTags.f_268490_)
                    && event.getSource().m_7639_() instanceof LivingEntity attacker) {
                // Mark this reflected damage as internally allowed through the freeze cancellation
                com.brimeren.mod.TimeFreezeHandler.setInternalDamageAllowed(true);
                // try/finally clears the flag even if the reflected hit throws.
                try {
                    attacker.m_6469_(attacker.m_269291_().m_269264_(), event.getAmount());
                } finally {
                    com.brimeren.mod.TimeFreezeHandler.setInternalDamageAllowed(false);
                }
            }
        }
    }

    /** Cancel hits while meditating OR while the Tree of Life invulnerability window is active. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onLivingHurt(LivingHurtEvent event) {
        // HIGH priority runs this before normal-priority hurt handlers. The bypass flag skips both
        // Meditation and the Tree of Life window.
        if (com.brimeren.mod.BossMitigationEventHandler.BYPASS_ALL_MITIGATION.get()) return;
        if (event.getEntity() instanceof Player p) {
            if (isMeditating(p)) {
                event.setCanceled(true);
                return;
            }
            Long invulnUntil = TREE_OF_LIFE_INVULN_UNTIL.get(p.m_20148_());
            // Strict less-than means protection ends on the tick that reaches invulnUntil.
            if (invulnUntil != null && p.m_9236_().m_46467_() < invulnUntil) {
                event.setCanceled(true);
            }
        }
    }

}
