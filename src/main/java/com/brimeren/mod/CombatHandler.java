/*
 * Reworks player melee hits according to a weapon core string, read from the held item's
 * ItemAttrMod Rank or else from its global template. onLivingAttack applies the item's configured
 * hit effects. For ranked cores it then cancels the original hit and re-deals a scaled amount as
 * generic damage while the IN_RANK_DAMAGE flag is set, followed by the Juggernaut area blast or
 * the Reaper max-health cap. onLivingDeath credits kills to a player wielding a Primordial weapon
 * and stores a capped counter on the item, which getPrimordialMultiplier later turns into extra
 * damage. Other handlers read the per-thread flag through isInRankDamage to recognise damage this
 * class deals itself.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Hit-effect, weapon-rank, Primordial counters, Reaper HP cap, Juggernaut AoE.
 */
public class CombatHandler {

    /**
     * Only cores in this set get rank handling. A core string read from an item but missing here
     * is treated like no core: hit effects still land, but the damage is left as is.
     */
    public static final Set<String> WEAPON_RANKS = Set.of(
            "juggernaut", "everchosen", "angelic", "reaper",
            "celestial", "primordial", "godfather");

    /**
     * Key inside the weapon's ItemAttrMod compound for the Primordial kill count, which both the
     * writer and the reader clamp to 4000.
     */
    private static final String NBT_PRIMORDIAL_KILLS = "PrimordialKills";
    /**
     * A fixed UUID lets applyReaperHpCap find, remove and replace its own max-health modifier
     * instead of adding a new one on each hit.
     */
    private static final UUID REAPER_HP_CAP_UUID = UUID.fromString("7e9d3f5a-1b2c-4d6e-8f1a-3b4c5d6e7f8a");
    /**
     * Per-thread guard set around the hurt calls this class makes, so the attack event those calls
     * raise is not scaled a second time. It is always reset in finally blocks, so an exception
     * cannot leave it true.
     */
    private static final ThreadLocal<Boolean> IN_RANK_DAMAGE = ThreadLocal.withInitial(() -> false);

    /** True while this handler is inside {@code hurt(...)} for rank-bonus or AoE damage. */
    public static boolean isInRankDamage() {
        return IN_RANK_DAMAGE.get();
    }

    /** Primary hand takes precedence on the rank; otherwise off-hand wielder still rank-procs. */
    public static String readWeaponCore(Player player) {
        String main = readWeaponCoreFrom(player.m_21205_());
        if (!main.isEmpty()) {
            return main;
        }
        // An empty result from both hands means the player has no core.
        return readWeaponCoreFrom(player.m_21206_());
    }

    public static String readWeaponCoreFrom(ItemStack stack) {
        // A Rank string in the item's ItemAttrMod compound (NBT type 10) wins over the template.
        // An empty or untagged stack, or one with no Rank, falls through to
        // GlobalItemTemplateUtil.
        if (!stack.m_41619_() && stack.m_41782_()
                && stack.m_41783_().m_128425_("ItemAttrMod", 10)) {
            CompoundTag modTag = stack.m_41783_().m_128469_("ItemAttrMod");
            if (modTag.m_128441_("Rank")) {
                return modTag.m_128461_("Rank");
            }
        }
        GlobalItemTemplateUtil.Template t = GlobalItemTemplateUtil.templateFor(stack);
        // Returns "" rather than null, so callers can test with isEmpty and equals directly.
        return (t != null && t.weaponCore != null) ? t.weaponCore : "";
    }

    /**
     * Returns the mutable ItemAttr tag for the stack that holds the given weapon
     * core &mdash; primary hand if it matches, otherwise off-hand. Used by mutating procs
     * (Primordial kills).
     */
    static CompoundTag readModTagOf(String core, Player player) {
        ItemStack main = player.m_21205_();
        ItemStack off = player.m_21206_();
        // The main hand is tested first, as in readWeaponCore. Every other case falls through to
        // the off-hand stack.
        if (core.equals(readWeaponCoreFrom(main))) {
            return ItemAttrCommand.getOrCreateModTag(main);
        }
        return ItemAttrCommand.getOrCreateModTag(off);
    }

    /**
     * Returns a read-only view of the same tag. Does <b>not</b> materialise an empty
     * {@code ItemAttrMod} compound on items that lack it.
     */
    static CompoundTag readOnlyModTagOf(String core, Player player) {
        ItemStack main = player.m_21205_();
        ItemStack off = player.m_21206_();
        if (core.equals(readWeaponCoreFrom(main))) {
            return ItemAttrCommand.readModTagOrEmpty(main);
        }
        return ItemAttrCommand.readModTagOrEmpty(off);
    }

    /**
     * HIGH priority runs this before normal listeners; because ranked hits are cancelled, later
     * listeners that skip cancelled events never see the unscaled hit.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onLivingAttack(LivingAttackEvent event) {
        // Damage dealt by this class's own hurt calls comes back through this event; returning
        // here stops double scaling and endless recursion.
        if (IN_RANK_DAMAGE.get()) return;

        Entity sourceEntity = event.getSource().m_7639_();
        if (!(sourceEntity instanceof Player player)) return;
        // The responsible entity and the direct entity must both be this player, so projectile or
        // other indirect hits are not handled.
        if (event.getSource().m_7640_() != player) return;
        // Only the server side continues, so effects and damage are applied once.
        if (player.m_9236_().f_46443_) return;

        String core = readWeaponCore(player);
        if (core.isEmpty() || !WEAPON_RANKS.contains(core)) {
            // A weapon without a rank core still lands its hit effects; only the scaling is core-only.
            if (event.getEntity().m_6084_()) applyHitEffects(event.getEntity(), ItemAttrCommand.readModTagOrEmpty(player.m_21205_()));
            return;
        }

        // Read-only: we only need to know which hit-effects to apply here. Don't materialise
        // an ItemAttrMod tag on the off-hand item during the attack path.
        CompoundTag mod = readOnlyModTagOf(core, player);
        LivingEntity target = event.getEntity();
        // A dead target gets neither effects nor the re-dealt damage.
        if (!target.m_6084_()) return;

        applyHitEffects(target, mod);

        float originalAmount = event.getAmount();
        float scaledAmount = originalAmount;

        // Example: with a Reaper multiplier of 2.0, a 10 damage hit becomes 20. Juggernaut,
        // Everchosen, Angelic and Celestial keep the original amount but still go through the
        // cancel-and-redeal path below.
        switch (core) {
            case "reaper" -> scaledAmount = originalAmount
                    * (float) ItemAttrConfig.REAPER_DAMAGE_MULTIPLIER.get().doubleValue();
            case "primordial" -> scaledAmount = originalAmount * getPrimordialMultiplier(mod);
            case "godfather" -> scaledAmount = originalAmount
                    * (float) ItemAttrConfig.GODFATHER_DAMAGE_MULTIPLIER.get().doubleValue();
            default -> {
            }
        }

        // Sublime Adaptation: Godfather weapons with an active Almighty Sword can scale
        // rank damage against analyzed targets.
        boolean usedWeaknessBypass = false;
        // The Almighty Sword is only checked on the main hand, even when the godfather core came
        // from the off-hand.
        if (core.equals("godfather") && AlmightySwordUtil.isActive(player.m_21205_())) {
            scaledAmount = SublimeAdaptationHandler.onMeleeHit(player, target, scaledAmount);
            usedWeaknessBypass = SublimeAdaptationHandler.isWeaknessAnalyzed(player, target);
        }

        // Cancel the original (unscaled) hit and deal the scaled rank damage instead.
        event.setCanceled(true);
        // Set before any damage call, so the nested attack event hits the guard at the top of this
        // method.
        IN_RANK_DAMAGE.set(true);
        try {
            if (usedWeaknessBypass) {
                // Analyzed targets take damage through the dedicated bypass path.
                SublimeAdaptationHandler.dealAnalyzedDamage(target, scaledAmount);
            } else {
                // The TimeFreezeHandler flag is cleared in the inner finally, before the outer
                // finally clears IN_RANK_DAMAGE.
                TimeFreezeHandler.setInternalDamageAllowed(true);
                try {
                    // The re-dealt hit uses generic damage with no attacker, so onLivingDeath has
                    // to look up the last attacker itself to credit kills.
                    target.m_6469_(target.m_269291_().m_269264_(), scaledAmount);
                } finally {
                    TimeFreezeHandler.setInternalDamageAllowed(false);
                }
            }
        } finally {
            IN_RANK_DAMAGE.set(false);
        }

        // Runs after both flags are cleared, and whether or not the target died.
        // juggernautExplosion sets the flags again for its own damage.
        if (core.equals("juggernaut")) {
            juggernautExplosion(player, target);
        }
        // The cap only applies to a target that survived the scaled hit, because it is built from
        // the health the target has left.
        if (core.equals("reaper") && target.m_6084_()) {
            applyReaperHpCap(target);
        }
    }

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        Entity killer = event.getSource().m_7639_();
        // Rank hits land as generic damage with no attacker: credit the player who last hit it.
        UUID hitBy = GearLootHandler.recentPlayerAttacker(event.getEntity().m_19879_());
        // The fallback runs only when the death carries no killer, happens on this thread during
        // this class's own damage calls, and the level is a server level.
        if (killer == null && IN_RANK_DAMAGE.get() && hitBy != null
                && event.getEntity().m_9236_() instanceof ServerLevel sl) {
            // Resolves the stored UUID through the server's player list. If the player is not
            // found, the player check below returns.
            killer = sl.m_7654_().m_6846_().m_11259_(hitBy);
        }
        if (!(killer instanceof Player player)) return;

        String weaponCore = readWeaponCore(player);
        if (!"primordial".equals(weaponCore)) return;

        CompoundTag mod = readModTagOf(weaponCore, player);
        int prevKills = mod.m_128451_(NBT_PRIMORDIAL_KILLS);
        // Example: 3999 becomes 4000; at 4000 the count stays 4000, so kills equals prevKills and
        // no message is sent again.
        int kills = Math.min(4000, prevKills + 1);
        mod.m_128405_(NBT_PRIMORDIAL_KILLS, kills);

        // A message is sent on the first kill and on every hundredth: 1, 100, 200, up to 4000.
        if (kills != prevKills && (kills % 100 == 0 || kills == 1)) {
            player.m_213846_(Component.m_237113_("\u00a74Primordial Rage: " + kills
                    + " kills, +" + String.format("%.1f", getPrimordialBonusPercent(kills)) + "% true damage."));
        }
    }

    private static float getPrimordialMultiplier(CompoundTag mod) {
        // The count is clamped again here, so a tag holding more than 4000 cannot raise the bonus
        // further. Example: with 0.05 percent per kill and a 100 percent maximum, 500 kills give
        // 0.25 and a multiplier of 1.25.
        int kills = Math.min(4000, mod.m_128451_(NBT_PRIMORDIAL_KILLS));
        double maxBonus = (double) ItemAttrConfig.PRIMORDIAL_RAGE_MAX_PERCENT.get() / 100.0;
        double perKill = (double) ItemAttrConfig.PRIMORDIAL_RAGE_PERCENT_PER_KILL.get() / 100.0;
        double bonus = Math.min(maxBonus, (double) kills * perKill);
        return 1.0f + (float) bonus;
    }

    /**
     * Same formula as getPrimordialMultiplier but in percent units, used only for the chat
     * message.
     */
    private static double getPrimordialBonusPercent(int kills) {
        return Math.min((double) ItemAttrConfig.PRIMORDIAL_RAGE_MAX_PERCENT.get(),
                (double) kills * (double) ItemAttrConfig.PRIMORDIAL_RAGE_PERCENT_PER_KILL.get());
    }

    private void applyHitEffects(LivingEntity target, CompoundTag mod) {
        // HitEffects must be a list (NBT type 9), and its entries are read as compounds (type 10).
        if (!mod.m_128425_("HitEffects", 9)) return;

        ListTag effectList = mod.m_128437_("HitEffects", 10);
        for (int i = 0; i < effectList.size(); i++) {
            CompoundTag effectTag = effectList.m_128728_(i);
            String effectId = effectTag.m_128461_("Effect");
            int amplifier = effectTag.m_128451_("Amplifier");
            // A missing Duration defaults to 240 ticks, and a missing Amplifier reads as 0.
            int duration = effectTag.m_128441_("Duration")
                    ? effectTag.m_128451_("Duration") : 240;

            // An entry whose id fails to parse or is not a registered effect is skipped, and the
            // remaining entries still apply.
            ResourceLocation loc = ResourceLocation.m_135820_(effectId);
            if (loc == null) continue;

            MobEffect effect = BuiltInRegistries.f_256974_.m_7745_(loc);
            if (effect == null) continue;

            // Applied as a non-ambient effect with visible particles and an icon.
            target.m_7292_(new MobEffectInstance(effect, duration, amplifier, false, true, true));
        }
    }

    private void juggernautExplosion(Player player, LivingEntity target) {
        // The AoE runs with the rank-damage and internal-damage flags set.
        Level level = player.m_9236_();
        double ex = target.m_20185_();
        // The blast is centred at half the target's height, not at its feet.
        double ey = target.m_20227_(0.5);
        double ez = target.m_20189_();
        float radius = (float) ItemAttrConfig.JUGGERNAUT_EXPLOSION_RADIUS.get().doubleValue();

        if (level instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123813_, ex, ey, ez, 1, 0, 0, 0, 0.0);
            sl.m_6263_(null, ex, ey, ez, SoundEvents.f_11913_,
                    SoundSource.BLOCKS, 4.0F, 1.0F);
        }

        AABB box = new AABB(ex - radius, ey - radius, ez - radius,
                ex + radius, ey + radius, ez + radius);
        double radiusSq = radius * radius;
        // The box is a cube; the predicate trims it to a sphere with squared distance. The
        // attacker and the main target are excluded, since the target already took the scaled hit.
        List<LivingEntity> nearby = level.m_6443_(LivingEntity.class, box, e ->
                e != player && e != target && e.m_6084_()
                        && e.m_20275_(ex, ey, ez) <= radiusSq);

        // With both flags set, these hurt calls skip onLivingAttack and are let through by
        // TimeFreezeHandler. The finally block clears them in reverse order.
        IN_RANK_DAMAGE.set(true);
        TimeFreezeHandler.setInternalDamageAllowed(true);
        try {
            for (LivingEntity e : nearby) {
                double dist = Math.sqrt(e.m_20275_(ex, ey, ez));
                // Linear falloff. Example: radius 4 and configured damage 20; an entity at
                // distance 1 takes 20 × 0.75 = 15, and one at the edge gets 0, which the floor
                // raises to 1.
                float falloff = (float) (1.0 - dist / radius);
                float aoeDmg = (float) Math.max(1.0,
                        ItemAttrConfig.JUGGERNAUT_EXPLOSION_DAMAGE.get() * falloff);
                e.m_6469_(e.m_269291_().m_269264_(), aoeDmg);
            }
        } finally {
            TimeFreezeHandler.setInternalDamageAllowed(false);
            IN_RANK_DAMAGE.set(false);
        }
    }

    /** Lowers the target's max health to its current health, never loosening an earlier cap. */
    private void applyReaperHpCap(LivingEntity target) {
        AttributeInstance healthAttr = target.m_21051_(Attributes.f_22276_);
        if (healthAttr == null) return;

        float currentHp = target.m_21223_();
        if (currentHp <= 0) return;

        // The earlier modifier is removed first, so the maximum read next is the uncapped value.
        AttributeModifier prev = healthAttr.m_22111_(REAPER_HP_CAP_UUID);
        if (prev != null) {
            healthAttr.m_22120_(REAPER_HP_CAP_UUID);
        }

        double maxHp = healthAttr.m_22135_();
        // When current health is at or above the uncapped maximum, the method returns and the
        // earlier modifier stays removed.
        if (currentHp >= maxHp) return;

        double delta = currentHp - maxHp;
        // delta is negative, so the smaller value is the tighter cap. Example: max 100, a first
        // hit leaves 60 (delta -40); a later hit leaves 80 (delta -20), but -40 is kept, so max
        // stays 60.
        if (prev != null && prev.m_22218_() < delta) {
            delta = prev.m_22218_();
        }

        healthAttr.m_22125_(new AttributeModifier(REAPER_HP_CAP_UUID,
                "Reaper HP Cap", delta, AttributeModifier.Operation.ADDITION));
    }
}
