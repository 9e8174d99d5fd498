package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Server-side logic for the bow gear categories, active when a held bow has a socket of the
 * matching category.
 *
 * <ul>
 *   <li>Explosive arrows — arrows from such a bow explode on impact, with a per-shooter cooldown.</li>
 *   <li>Homing — arrows curve toward the nearest living entity (other than the shooter) within range (server tick).</li>
 *   <li>Infinity arrows — ammo held in the other hand is kept topped up to its max stack size.</li>
 *   <li>Barrage — while drawing the bow, extra arrows are fired at a fixed interval.</li>
 * </ul>
 */
public class BowGearHandler {

    /** Arrow entity ids -> home metadata. Cleaned up on arrow removal/timeout. */
    private static final class HomingEntry {
        UUID shooterId;
        long expiryTick;
    }

    /**
     * Keyed by entity id, so entries are only meaningful while the server runs. Homing entries are
     * pruned in onServerTick once their arrow is gone or expired. Explosive ids leave the set only
     * on impact.
     */
    private static final Map<Integer, HomingEntry> HOMING_ARROWS = new HashMap<>();
    private static final Set<Integer> EXPLOSIVE_ARROWS = new HashSet<>();
    private static final Map<UUID, Long> EXPLOSIVE_COOLDOWN = new HashMap<>();
    private static final Map<UUID, Long> BARRAGE_NEXT_SHOT = new HashMap<>();

    private static boolean hasBowGearCategory(Player player, String category) {
        ItemStack main = player.m_21205_();
        if (main.m_41720_() instanceof BowItem && GearUtil.findSocketOfCategory(main, category) >= 0) return true;
        ItemStack off = player.m_21206_();
        return off.m_41720_() instanceof BowItem && GearUtil.findSocketOfCategory(off, category) >= 0;
    }

    /** The held bow, main hand first, or an empty stack if neither hand holds one. */
    private static ItemStack findHeldBow(Player player) {
        ItemStack main = player.m_21205_();
        if (main.m_41720_() instanceof BowItem) return main;
        ItemStack off = player.m_21206_();
        if (off.m_41720_() instanceof BowItem) return off;
        return ItemStack.f_41583_;
    }

    /**
     * Applies item-attr stats from the held bow to a freshly spawned arrow, scaled by the
     * bow's star multiplier:
     * - <b>Speed</b>  (4.0 = unchanged) scales launch velocity, preserving direction,
     *   capped at full-charge velocity.
     * - <b>Damage</b> sets the arrow's base damage.
     * - <b>Range</b>  (3.0 = unchanged) values above the default blend the arrow's velocity
     *   toward the shooter's view direction at the same speed.
     */
    private void applyItemAttrBowStats(Player shooter, AbstractArrow arrow) {
        ItemStack bow = findHeldBow(shooter);
        if (bow.m_41619_()) return;
        CompoundTag mod = ItemAttrCommand.readModTagOrEmpty(bow);
        if (mod.m_128456_()) return;
        double starMult = CompactingUtil.multiplierFor(CompactingUtil.getStars(bow));

        if (mod.m_128441_("Speed")) {
            // Speed 4.0 at a star multiplier of 1 gives a multiplier of 1, meaning no change.
            // Speed 6.0 on an arrow moving at 1.5 gives base 0.5, multiplier 1.5, target 0.75, new
            // speed 2.25.
            double speedMult = mod.m_128459_("Speed") * starMult / 4.0;
            Vec3 v = arrow.m_20184_();
            // Velocity is measured as a fraction of full-charge speed (3.0), so target 1.0 is the
            // cap.
            double base = v.m_82553_() / 3.0;
            // A near-zero velocity has no usable direction and would divide by almost zero.
            if (base > 1.0e-4) {
                double target = Math.min(1.0, base * speedMult);
                arrow.m_20256_(v.m_82490_(target / base));
                arrow.f_19812_ = true;
                // A full-power shot counts as a critical arrow.
                if (target >= 1.0) arrow.m_36762_(true);
            }
        }
        if (mod.m_128441_("Damage")) {
            arrow.m_36781_(mod.m_128459_("Damage") * starMult);
        }
        if (mod.m_128441_("Range")) {
            double rangeMult = mod.m_128459_("Range") * starMult / 3.0;
            // Range 3.0 gives a multiplier of 1 and dev 0, so nothing changes. Range 6.0 gives a
            // multiplier of 2 and dev 0.5, an even mix of flight and view direction. The 0.98
            // clamp keeps some of the original direction. Blending two differing directions leaves
            // a result shorter than speed.
            double dev = Mth.m_14008_(1.0 - (1.0 / rangeMult), 0.0, 0.98);
            if (dev > 0.0) {
                Vec3 v = arrow.m_20184_();
                double speed = v.m_82553_();
                Vec3 ref = shooter.m_20252_(1.0F).m_82541_().m_82490_(speed);
                arrow.m_20256_(v.m_82490_(1.0 - dev).m_82549_(ref.m_82490_(dev)));
                arrow.f_19812_ = true;
            }
        }
    }

    @SubscribeEvent
    public void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof AbstractArrow arrow)) return;
        if (!(arrow.m_19749_() instanceof Player shooter)) return;

        // Stats are applied before tagging, so any later homing steer starts from the adjusted
        // velocity.
        applyItemAttrBowStats(shooter, arrow);

        if (hasBowGearCategory(shooter, "homing")) {
            HomingEntry e = new HomingEntry();
            e.shooterId = shooter.m_20148_();
            // Homing lasts 60 game ticks from spawn, then the entry is dropped.
            e.expiryTick = arrow.m_9236_().m_46467_() + 60L;
            HOMING_ARROWS.put(arrow.m_19879_(), e);
        }
        if (hasBowGearCategory(shooter, "explosive_arrow")) {
            EXPLOSIVE_ARROWS.add(arrow.m_19879_());
        }
    }

    @SubscribeEvent
    public void onProjectileImpact(ProjectileImpactEvent event) {
        if (!(event.getProjectile() instanceof AbstractArrow arrow)) return;
        // Untagged arrows exit here. Removing the id first means each tagged arrow gets at most
        // one chance to explode, even when the cooldown below blocks it.
        if (!EXPLOSIVE_ARROWS.remove(arrow.m_19879_())) return;
        if (!(arrow.m_9236_() instanceof ServerLevel level)) return;

        // Arrows with no owner skip the cooldown entirely.
        UUID shooterId = arrow.m_19749_() != null ? arrow.m_19749_().m_20148_() : null;
        long now = level.m_46467_();
        if (shooterId != null) {
            Long last = EXPLOSIVE_COOLDOWN.get(shooterId);
            // With a cooldown of 20 and a last explosion at tick 100, an impact at 110 is
            // swallowed without resetting the timer, and one at 120 explodes. A last explosion
            // ahead of now was recorded on another world's clock and is ignored.
            if (last != null && now >= last && now - last < ItemAttrConfig.GEAR_EXPLOSIVE_ARROW_COOLDOWN_TICKS.get()) return;
            EXPLOSIVE_COOLDOWN.put(shooterId, now);
        }

        // Explodes at the hit point when a ray trace exists, otherwise at the arrow's position.
        double ex = event.getRayTraceResult() != null ? event.getRayTraceResult().m_82450_().f_82479_ : arrow.m_20185_();
        double ey = event.getRayTraceResult() != null ? event.getRayTraceResult().m_82450_().f_82480_ : arrow.m_20186_();
        double ez = event.getRayTraceResult() != null ? event.getRayTraceResult().m_82450_().f_82481_ : arrow.m_20189_();
        // ExplosionInteraction.NONE means the blast does not break blocks.
        level.m_255391_(arrow, ex, ey, ez,
                ItemAttrConfig.GEAR_EXPLOSIVE_ARROW_POWER.get().floatValue(), false,
                Level.ExplosionInteraction.NONE);
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per player tick, on the server only.
        if (event.phase != TickEvent.Phase.END || event.side != LogicalSide.SERVER) return;
        Player player = event.player;
        if (!player.m_6084_()) return;

        if (hasBowGearCategory(player, "infinity_arrows")) {
            maybeMaxOutInfinityAmmo(player);
        }
        if (hasBowGearCategory(player, "barrage")) {
            tickBarrage(player);
        }
    }

    private void maybeMaxOutInfinityAmmo(Player player) {
        ItemStack main = player.m_21205_();
        ItemStack off = player.m_21206_();
        ItemStack bow, ammo;
        // A main-hand bow wins. Ammo is always whatever is in the other hand.
        if (main.m_41720_() instanceof BowItem && GearUtil.findSocketOfCategory(main, "infinity_arrows") >= 0) {
            bow = main; ammo = off;
        } else if (off.m_41720_() instanceof BowItem && GearUtil.findSocketOfCategory(off, "infinity_arrows") >= 0) {
            bow = off; ammo = main;
        } else {
            return;
        }
        if (ammo.m_41619_()) return;
        if (!(bow.m_41720_() instanceof ProjectileWeaponItem pw)) return;
        // Only stacks the bow accepts as ammo are refilled, so other items in the off hand are
        // never enlarged.
        if (!pw.m_6437_().test(ammo)) return;
        maxOutStack(ammo);
    }

    private void maxOutStack(ItemStack stack) {
        int max = stack.m_41741_();
        // Never shrinks a stack, and a full stack is left untouched.
        if (stack.m_41613_() < max) stack.m_41764_(max);
    }

    private void tickBarrage(Player player) {
        if (!player.m_6117_()) return;
        if (!(player.m_21211_().m_41720_() instanceof BowItem)) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;

        long now = level.m_46467_();
        int interval = ItemAttrConfig.GEAR_BARRAGE_FIRE_INTERVAL_TICKS.get();
        Long next = BARRAGE_NEXT_SHOT.get(player.m_20148_());
        // Without a recorded time the first shot fires at once. With an interval of 10, a shot at
        // tick 100 allows the next at 110. A time more than one interval ahead was recorded on
        // another world's clock and is ignored.
        if (next != null && now < next && next - now <= interval) return;

        ItemStack bow = player.m_21211_();
        boolean infinity = player.m_150110_().f_35937_;
        ItemStack ammo = player.m_6298_(bow);
        // When this flag is set, firing goes on without ammo, using a plain arrow and consuming
        // nothing.
        if (ammo.m_41619_() && !infinity) return;

        ItemStack stack = ammo.m_41619_() ? new ItemStack(Items.f_42412_) : ammo;
        var arrowItem = stack.m_41720_() instanceof ArrowItem ai
                ? ai : (ArrowItem) Items.f_42412_;
        AbstractArrow arrow = arrowItem.m_6394_(level, stack, player);
        // The arrow is added at 220, which fires onEntityJoin. Barrage arrows owned by the player
        // therefore also get bow stats and homing or explosive tagging.
        arrow.m_5602_(player);
        // Fired at speed 3.0 with no inaccuracy, the same as a full-charge shot.
        arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 3.0F, 0.0F);
        level.m_7967_(arrow);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F, 1.0F + (level.f_46441_.m_188501_() - 0.5F) * 0.2F);
        if (!infinity && !ammo.m_41619_()) ammo.m_41774_(1);
        BARRAGE_NEXT_SHOT.put(player.m_20148_(), now + interval);
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Skips the server lookup when no arrow is homing.
        if (HOMING_ARROWS.isEmpty()) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        double range = ItemAttrConfig.GEAR_HOMING_RANGE.get();

        // Removals are collected and applied after the loop, so the map is never modified while it
        // is being iterated.
        List<Integer> remove = new ArrayList<>();
        for (Map.Entry<Integer, HomingEntry> e : HOMING_ARROWS.entrySet()) {
            AbstractArrow arrow = findArrow(server, e.getKey().intValue());
            HomingEntry entry = e.getValue();
            if (arrow == null || !arrow.m_6084_() || arrow.m_9236_().m_46467_() >= entry.expiryTick) {
                remove.add(e.getKey());
                continue;
            }
            LivingEntity target = nearestTarget(arrow, entry.shooterId, range);
            if (target != null) steerToward(arrow, target);
        }
        for (Integer id : remove) HOMING_ARROWS.remove(id);
    }

    private void steerToward(AbstractArrow arrow, LivingEntity target) {
        Vec3 targetPos = target.m_20191_().m_82399_();
        Vec3 toTarget = targetPos.m_82546_(arrow.m_20182_());
        // Too close to normalize a direction, so the arrow is left as is.
        if (toTarget.m_82556_() < 1.0e-6) return;
        double speed = arrow.m_20184_().m_82553_();
        speed = Math.max(1.0, speed); // keep a minimum speed so a slow arrow still reaches its target
        // The whole velocity is replaced every tick with no turn limit, pointing at the target's
        // bounding-box centre.
        arrow.m_20256_(toTarget.m_82541_().m_82490_(speed));
        arrow.f_19812_ = true;
    }

    private LivingEntity nearestTarget(AbstractArrow arrow, UUID shooterId, double range) {
        if (!(arrow.m_9236_() instanceof ServerLevel level)) return null;
        LivingEntity best = null;
        // Squared distances are compared. Starting at range squared drops entities in the corners
        // of the cubic search box.
        double bestDist = range * range;
        // The shooter is excluded by UUID. Any other living entity, including other players, can
        // be targeted.
        for (LivingEntity e : level.m_6443_(LivingEntity.class, arrow.m_20191_().m_82400_(range), le -> le.m_6084_() && !le.m_20148_().equals(shooterId))) {
            double d = e.m_20238_(arrow.m_20182_());
            if (d < bestDist) { bestDist = d; best = e; }
        }
        return best;
    }

    private AbstractArrow findArrow(MinecraftServer server, int id) {
        // Searches every level and returns the first arrow with this id.
        for (ServerLevel level : server.m_129785_()) {
            Entity e = level.m_6815_(id);
            if (e instanceof AbstractArrow a) return a;
        }
        return null;
    }
}
