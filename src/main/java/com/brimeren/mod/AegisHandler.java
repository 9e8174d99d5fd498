package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Aegis gear-category armor blocks projectiles outright and grants a small number of
 * charges that cancel an incoming melee hit and repel the attacker.
 *
 * <ul>
 *   <li>{@link #onLivingHurt} — consumes one charge, cancels the hit, and applies a
 *       horizontal knockback impulse to the attacker (players get a velocity packet so
 *       the impulse is felt immediately).</li>
 *   <li>{@link #onServerTick} (server, END) — recharges one charge every
 *       {@code GEAR_AEGIS_RECHARGE_SECONDS} up to {@code GEAR_AEGIS_MAX_CHARGES} and pushes
 *       the count to the client HUD via {@link Network#CHANNEL} every tick.</li>
 * </ul>
 *
 * Charge counts are in-memory state keyed by player UUID and reset on server restart.
 */
public class AegisHandler {

    /** UUID → remaining charges. Absent = no entry yet (treated as max on first sight). */
    private static final Map<UUID, Integer> CHARGES = new HashMap<>();

    /** UUID → game-time tick at which the next charge is restored while below max. */
    private static final Map<UUID, Long> NEXT_RECHARGE = new HashMap<>();

    /** Cancels a projectile or direct melee hit against an Aegis-wearing player. */
    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        // The global bypass switches off both free projectile blocking and charge use.
        if (BossMitigationEventHandler.BYPASS_ALL_MITIGATION.get()) return;
        if (!(event.getEntity() instanceof ServerPlayer victim)) return;
        if (!GearUtil.hasArmorGearCategory(victim, "aegis")) return;

        // Tested by type below: a Projectile is blocked free, and another living entity costs a
        // charge. Any other source, or none, lets the hit through untouched.
        Entity directSource = event.getSource().m_7640_();

        // Projectiles: cancelled in full, no charge consumed.
        if (directSource instanceof Projectile) {
            event.setCanceled(true);
            spawnBarrierParticles(victim);
            return;
        }

        // Direct melee attacker: must be a living entity other than the player themselves.
        if (directSource instanceof LivingEntity attacker
                && attacker != victim) {
            int charges = currentCharges(victim);
            if (charges <= 0) return; // out of charges — the hit lands normally.
            // One charge per blocked melee hit. The recharge delay is seconds × 20 ticks, e.g. 30
            // seconds gives current game time + 600.
            CHARGES.put(victim.m_20148_(), charges - 1);
            // Start the recharge timer if none is running yet. putIfAbsent keeps an
            // already-counting timer running.
            NEXT_RECHARGE.putIfAbsent(victim.m_20148_(),
                    victim.m_9236_().m_46467_()
                            + ItemAttrConfig.GEAR_AEGIS_RECHARGE_SECONDS.get() * 20L);
            event.setCanceled(true);
            repel(victim, attacker);
            spawnBarrierParticles(victim);
        }
    }

    /** Returns the player's current charges, initializing to max on first sight. */
    private int currentCharges(ServerPlayer player) {
        return CHARGES.computeIfAbsent(player.m_20148_(),
                uuid -> ItemAttrConfig.GEAR_AEGIS_MAX_CHARGES.get());
    }

    /** Server-side horizontal impulse pushing the attacker away from the victim. */
    private void repel(ServerPlayer victim, LivingEntity attacker) {
        double dx = attacker.m_20185_() - victim.m_20185_();
        double dz = attacker.m_20189_() - victim.m_20189_();
        // The 0.5 floor avoids dividing by zero. From 0.5 blocks out, the horizontal push has
        // length 1.4. Closer in, it shrinks, e.g. 0.25 blocks apart gives 0.7. At zero distance,
        // only the 0.45 lift remains.
        double horizontalDist = Math.max(0.5, Math.sqrt(dx * dx + dz * dz));
        double strength = 1.4;
        attacker.m_5997_(
                (dx / horizontalDist) * strength,
                0.45,
                (dz / horizontalDist) * strength
        );
        if (attacker instanceof ServerPlayer attackerPlayer) {
            // A player's own client moves that player, so the server sends the new velocity or the
            // push would not be felt.
            attackerPlayer.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(attackerPlayer));
        }
    }

    private void spawnBarrierParticles(ServerPlayer player) {
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            // Twenty particles, centred one block above the feet and spread 0.6 on each axis.
            serverLevel.m_8767_(ParticleTypes.f_123810_,
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                    20, 0.6, 0.6, 0.6, 0.05);
        }
    }

    /**
     * Server tick: advances the recharge timer for every online Aegis wearer and pushes the
     * resulting charge count to that player's HUD via {@link Network#CHANNEL}. Removing the
     * gear resets the player's charges immediately (re-equipping starts from full) and
     * tells the client to hide its bar.
     */
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // END phase only, so recharge advances once per server tick.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // No server is running before startup or after shutdown.
        if (server == null) return;

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            boolean hasAegis = GearUtil.hasArmorGearCategory(player, "aegis");
            if (!hasAegis) {
                // An entry exists only for a player who was wearing Aegis; remove() != null
                // tells us the client is still drawing a bar that needs a hide packet.
                if (CHARGES.remove(player.m_20148_()) != null) {
                    NEXT_RECHARGE.remove(player.m_20148_());
                    syncHud(player, false, 0);
                }
                continue;
            }
            int max = ItemAttrConfig.GEAR_AEGIS_MAX_CHARGES.get();
            int charges = currentCharges(player);
            if (charges < max) {
                long now = player.m_9236_().m_46467_();
                Long nextAt = NEXT_RECHARGE.get(player.m_20148_());
                if (nextAt == null) {
                    // Below max without a running timer (e.g. the configured max was
                    // raised) — start counting only, no instant recharge credit.
                    NEXT_RECHARGE.put(player.m_20148_(),
                            now + ItemAttrConfig.GEAR_AEGIS_RECHARGE_SECONDS.get() * 20L);
                } else if (now >= nextAt) {
                    // At most one charge per elapsed interval. A long gap still restores only one,
                    // and the next timer counts from now.
                    charges++;
                    CHARGES.put(player.m_20148_(), charges);
                    if (charges < max) {
                        NEXT_RECHARGE.put(player.m_20148_(),
                                now + ItemAttrConfig.GEAR_AEGIS_RECHARGE_SECONDS.get() * 20L);
                    } else {
                        // With no timer left at max, the next consumed charge starts a full
                        // interval through putIfAbsent.
                        NEXT_RECHARGE.remove(player.m_20148_());
                    }
                }
            }
            // Sent to every wearer each tick, even when the count is unchanged.
            syncHud(player, true, charges);
        }
    }

    private void syncHud(ServerPlayer player, boolean visible, int charges) {
        // Max is read from config at send time, so the hide packet also carries the current max.
        Network.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new AegisChargeSyncPacket(visible,
                        charges,
                        ItemAttrConfig.GEAR_AEGIS_MAX_CHARGES.get()));
    }
}
