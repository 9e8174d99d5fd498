/*
 * Adds particle auras around players on the server, once every third tick at the end of that
 * player's tick. Each of the three item checks is independent. A player holding two different
 * listed items, one in each hand, therefore gets both auras. The particles go through ServerLevel
 * so that nearby clients see them.
 */
package com.brimeren.mod;

import java.util.Random;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;

/**
 * Purely visual: spawns idle particle auras around players holding one of
 * the Stellar Shards or the Stellar Pillar in either hand.
 */
public class StellarShardHandler {

    private static final Random RANDOM = new Random();

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Filtering to the END phase on the server side gives one pass per player tick.
        if (event.phase != TickEvent.Phase.END || event.side != LogicalSide.SERVER) return;

        Player player = event.player;
        if (!player.m_6084_()) return;
        // The server level is needed for the particle send in emitAura.
        if (!(player.m_9236_() instanceof ServerLevel level)) return;

        // Every third tick.
        if (player.f_19797_ % 3 != 0) return;

        if (isHolding(player, ModItems.STELLAR_SHARD_OMENS_SEAL.get())) {
            emitAura(level, player, ModParticles.STELLAR_SHARD_OMEN.get());
        }
        if (isHolding(player, ModItems.STELLAR_SHARD_ABSOLUTE_JUDGMENT.get())) {
            emitAura(level, player, ModParticles.STELLAR_SHARD_JUDGMENT.get());
        }
        if (isHolding(player, ModItems.STELLAR_PILLAR_THE_ANOMALY.get())) {
            emitAura(level, player, ModParticles.STELLAR_PILLAR_ANOMALY.get());
        }
    }

    private boolean isHolding(Player player, Item item) {
        ItemStack main = player.m_21205_();
        ItemStack off = player.m_21206_();
        // Compares the exact Item in either hand, so stack size and NBT do not matter.
        return main.m_41720_() == item || off.m_41720_() == item;
    }

    /**
     * A few particles scattered within a small horizontal radius around the
     * player, at random heights along the body.
     */
    private void emitAura(ServerLevel level, Player player, SimpleParticleType type) {
        double radius = 0.9;
        for (int i = 0; i < 3; i++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            // The distance is uniform in 0..0.9, not uniform by area, so particles bunch near the
            // player's centre. A roll of 0.5 gives 0.45 blocks.
            double dist = RANDOM.nextDouble() * radius;
            double x = player.m_20185_() + Math.cos(angle) * dist;
            double z = player.m_20189_() + Math.sin(angle) * dist;
            // The height runs from 0.2 up to 1.8 blocks above the player's feet.
            double y = player.m_20186_() + 0.2 + RANDOM.nextDouble() * 1.6;
            // Sends one particle at the point, with only a 0.01 vertical spread and zero speed.
            level.m_8767_(type, x, y, z, 1, 0.0, 0.01, 0.0, 0.0);
        }
    }
}
