/*
 * Drives the mod's combat features on a running server: weapon and armor cores written onto items
 * by command, their ability packets and key binds, custom status effects, adaptation, and the
 * Almighty Sword's crafting and inventory lock. Each test builds its scene with helpers from the
 * base class (place the player, hold an item, run a command, spawn a dummy zombie, advance ticks)
 * and then reads health, attributes, effects and chat lines. Dummies start at 1000 health, which
 * is the figure many assertions subtract from. Order matters throughout: a core must be set while
 * its item is held, and config timers are lowered before ticking so they finish inside the test.
 */
package com.brimeren.mod;

import static org.junit.jupiter.api.Assertions.*;

import com.brimeren.mod.config.ItemAttrConfig;
import java.nio.file.Path;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class J5CoreCombatTest extends ModTestBase {

    /** A player's melee hit as the engine deals it (hurt cooldown cleared around it); returns the health lost. */
    float hit(Zombie target, float amount) {
        // Health is read before and after instead of trusting the requested amount, so the result
        // includes every multiplier the mod applies; for example, reaper turns 10 into 15.
        float before = target.m_21223_();
        // Cleared before the hit so invulnerability frames left by an earlier hit cannot swallow
        // this one, and cleared again after so the next call also lands.
        target.f_19802_ = 0;
        // The source is this player's attack, so handlers that look at the attacker see the player
        // and the items it holds.
        target.m_6469_(player.m_269291_().playerAttack(player), amount);
        target.f_19802_ = 0;
        return before - target.m_21223_();
    }

    @Test
    void j5_1_weaponCoreCombat() {
        player.m_6034_(0, 64, 0);
        hold(Items.f_42388_);
        // The core command acts on the main-hand stack, which is why the item is held first.
        run("itemattr fluxcore set reaper");
        // The arguments 2 and 5 show up below as amplifier 1 and a 100-tick duration.
        run("itemattr hiteffect add minecraft:slowness 2 5");
        Zombie target = dummy(1, 0);
        // reaper x1.5, hit effect, max health capped to what is left
        assertEquals(15f, hit(target, 10f), 1e-3);
        assertEquals(100, target.m_21124_(MobEffects.f_19597_).m_19557_());
        assertEquals(1, target.m_21124_(MobEffects.f_19597_).m_19564_());
        // 1000 - 15 = 985: after the hit, max health is lowered to the health that is left.
        assertEquals(985f, target.m_21233_(), 1e-3);
        // primordial: 80 kills * 1.25 % = +100 %
        run("itemattr fluxcore set primordial");
        // Setting the counter directly avoids needing 80 kills; 80 x 1.25 % doubles the hit, so 10
        // becomes 20.
        ItemAttrCommand.getOrCreateModTag(player.m_21205_()).m_128405_("PrimordialKills", 80);
        assertEquals(20f, hit(target, 10f), 1e-3);
        // godfather x3
        run("itemattr fluxcore set godfather");
        assertEquals(30f, hit(target, 10f), 1e-3);
        FluxCoreUtil.clearFluxCore(player.m_21205_());
        // juggernaut: a real attack also blasts a neighbour for 4 * (1 - dist / 2) from the target's mid-body; not one 8+ away
        run("itemattr fluxcore set juggernaut");
        // far is 7 blocks from the target on each axis, about 9.9 in all, so no splash damage is
        // expected on it.
        Zombie near = dummy(1, 1), far = dummy(8, 8);
        // A real attack through the player rather than hit(), because the splash is checked on the
        // engine's attack path.
        player.m_5706_(target);
        // Distance is measured to the point halfway up the target, the blast origin, and rooted so
        // it can go straight into the formula; at distance 1 the neighbour would be left at 998.
        double dist = Math.sqrt(near.m_20275_(target.m_20185_(), target.m_20227_(0.5), target.m_20189_()));
        assertEquals(1000 - 4 * (1 - dist / 2), near.m_21223_(), 1e-3);
        assertEquals(1000f, far.m_21223_(), 1e-3);
        // primordial kill count
        run("itemattr fluxcore set primordial");
        ItemAttrCommand.getOrCreateModTag(player.m_21205_()).m_128405_("PrimordialKills", 0);
        Zombie weak = dummy(2, 2);
        // At 1 health this attack kills, which takes PrimordialKills from 0 to 1 and posts the
        // rage line.
        weak.m_21153_(1);
        player.m_5706_(weak);
        assertFalse(weak.m_6084_());
        assertEquals(1, ItemAttrCommand.getOrCreateModTag(player.m_21205_()).m_128451_("PrimordialKills"));
        // The chat text is passed as the failure message so a mismatch shows what was actually
        // said.
        assertTrue(lastChat().contains("Primordial Rage: 1 kills"), lastChat());
    }

    /** Puts an armor piece carrying the given armor core (set by command while held) into its slot. */
    ItemStack wear(Item item, EquipmentSlot slot, String core) {
        // The armor core command also acts on the main hand, so the piece is held first. The hand
        // is then emptied so the stack is not in two places at once. The same stack object is put
        // into the slot and returned, which lets callers change it afterwards, for example its
        // damage.
        hold(new ItemStack(item));
        run("itemattr armorfluxcore set " + core);
        ItemStack piece = player.m_21205_();
        hold(ItemStack.f_41583_);
        player.m_8061_(slot, piece);
        return piece;
    }

    @Test
    void j5_1_rankRules() {
        player.m_6034_(0, 64, 0);
        // off-hand core procs when the main hand has none; each reaper hit re-caps max health at what is left
        ItemStack reaper = new ItemStack(Items.f_42388_);
        // applyFluxCore writes the core without the stack being held, so it can go straight into
        // the off hand while the main hand carries no core.
        ItemAttrCommand.applyFluxCore(reaper, "reaper");
        player.m_21008_(InteractionHand.OFF_HAND, reaper);
        Zombie target = dummy(1, 0);
        // 20 x 1.5 = 30, and max health drops to 1000 - 30 = 970.
        assertEquals(30f, hit(target, 20f), 1e-3);
        // Setting health does not touch the cap, which stays at 970 until the next reaper hit.
        target.m_21153_(900);
        assertEquals(970f, target.m_21233_(), 1e-3);
        // 2 x 1.5 = 3, then max health becomes 900 - 3 = 897.
        assertEquals(3f, hit(target, 2f), 1e-3);
        assertEquals(897f, target.m_21233_(), 1e-3);
        // a rank without scaling (angelic) lands unchanged; a core outside the ranks is not scaled,
        // but the item's hit effects land as on any item
        hold(Items.f_42388_);
        run("itemattr fluxcore set angelic");
        // Angelic leaves the hit unchanged: 7 stays 7.
        assertEquals(7f, hit(target, 7f), 1e-3);
        // The Rank string is overwritten with a value outside the known ranks, so no rank
        // multiplier can be matched.
        ItemAttrCommand.getOrCreateModTag(player.m_21205_()).m_128359_("Rank", "bogus");
        run("itemattr hiteffect add minecraft:slowness 1");
        // Still 7 with the unknown rank, while the hit effect added just before still lands.
        assertEquals(7f, hit(target, 7f), 1e-3);
        assertTrue(target.m_21023_(MobEffects.f_19597_));
    }

    @Test
    void j5_2_armorCores() {
        player.m_6034_(0, 64, 0);
        // Baselines are read before any armor is worn, so the asserts below measure only what the
        // pieces and the core add.
        double armor = player.m_21133_(Attributes.f_22284_), dmg = player.m_21133_(Attributes.f_22281_);
        ItemStack boots = wear(Items.f_42475_, EquipmentSlot.FEET, "flux");
        // Damage 10 on the boots lets the flux repair show up as a single point gone after one
        // period.
        boots.m_41721_(10);
        wear(Items.f_42473_, EquipmentSlot.CHEST, "omniframe");
        // 100 ticks covers one flux repair period and lets the tier modifiers apply.
        tick(100);
        // highest tier (omniframe) modifiers; flux repairs its own piece once per 100 ticks
        assertEquals(armor + 8 + 3 + 14, player.m_21133_(Attributes.f_22284_), 1e-6);
        assertEquals(dmg + 5, player.m_21133_(Attributes.f_22281_), 1e-6);
        assertEquals(9, boots.m_41773_());
        // XP x2 with one omniframe piece
        player.m_6756_(5);
        assertEquals(10, player.f_36079_);
        // immunities (fall, magic) and 75 % reduction of the rest
        player.m_21153_(20);
        player.m_6469_(player.m_269291_().fall(), 4);
        player.m_6469_(player.m_269291_().magic(), 4);
        // Neither the 4 fall damage nor the 4 magic damage lands.
        assertEquals(20f, player.m_21223_(), 1e-4);
        // Hurt cooldown cleared so the next hit is not absorbed by invulnerability frames.
        player.f_19802_ = 0;
        player.m_6469_(player.m_269291_().m_269264_(), 8);
        // 8 x (1 - 0.75) = 2, so health goes from 20 to 18.
        assertEquals(18f, player.m_21223_(), 1e-4);
        player.f_19802_ = 0;
        // R -> Repel: push, i-frames, cooldown, landing explosion
        Zombie z = dummy(3, 0);
        // The R key press goes through the client side, which triggers the Repel.
        mc.keyDown(GLFW.GLFW_KEY_R);
        mc.keyUp(GLFW.GLFW_KEY_R);
        // The zombie is kept airborne so the landing explosion cannot fire until it is put on the
        // ground below.
        z.m_6853_(false);
        tick(1);
        assertEquals("\u00a76Repel unleashed.", lastChat());
        // The zombie stands on +x from the player, so a positive x velocity means it was pushed
        // away.
        assertTrue(z.m_20184_().f_82479_ > 0, "pushed away");
        // 8 damage right after Repel changes nothing: health stays at 18 during the granted
        // invulnerability frames.
        player.m_6469_(player.m_269291_().m_269264_(), 8);
        assertEquals(18f, player.m_21223_(), 1e-4);
        tick(3);
        // Three more ticks in the air with no explosion yet.
        assertEquals(1000f, z.m_21223_(), 1e-4);
        z.m_6853_(true);
        tick(1);
        // Once the zombie is on the ground, one tick applies exactly the configured impact damage.
        assertEquals(1000 - ItemAttrConfig.OMNIFRAME_REPEL_IMPACT_DAMAGE.get(), z.m_21223_(), 1e-3);
        // A second request right away is refused with the remaining cooldown.
        Network.CHANNEL.sendToServer(new RepelAbilityPacket());
        assertTrue(lastChat().startsWith("\u00a7cRepel recharging: "), lastChat());
    }

    @Test
    void j5_2_armorCoreRules() {
        player.m_6034_(0, 64, 0);
        // no Omniframe piece: Repel refused
        Network.CHANNEL.sendToServer(new RepelAbilityPacket());
        assertEquals("\u00a7cYou need at least one Omniframe armor piece equipped.", lastChat());
        // nexus: environmental immunity only
        wear(Items.f_42472_, EquipmentSlot.HEAD, "nexus");
        tick(1);
        player.m_6469_(player.m_269291_().fall(), 4);
        assertEquals(20f, player.m_21223_(), 1e-4);
        player.f_19802_ = 0;
        player.m_6469_(player.m_269291_().magic(), 4);
        // Magic damage lands in full (20 - 4 = 16): nexus gives neither magic immunity nor the 75
        // % reduction.
        assertEquals(16f, player.m_21223_(), 1e-4);
        // zenith: 25 % a piece, 3 pieces capped at 55 %
        wear(Items.f_42472_, EquipmentSlot.HEAD, "zenith");
        wear(Items.f_42473_, EquipmentSlot.CHEST, "zenith");
        wear(Items.f_42474_, EquipmentSlot.LEGS, "zenith");
        player.m_21153_(20);
        player.f_19802_ = 0;
        player.m_6469_(player.m_269291_().m_269264_(), 10);
        // 3 x 25 % = 75 % is capped at 55 %, so 10 x 0.45 = 4.5 is taken and 20 becomes 15.5.
        assertEquals(15.5f, player.m_21223_(), 1e-4);
        // diamond helmet, chestplate, leggings + zenith tier; taking the armor off drops the tier modifiers
        tick(1);
        // 3 + 8 + 6 = 17 from the pieces plus 9 from the zenith tier, 26 in all.
        assertEquals(3 + 8 + 6 + 9, player.m_21133_(Attributes.f_22284_), 1e-6);
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS}) {
            player.m_8061_(slot, ItemStack.f_41583_);
        }
        tick(1);
        // With every piece removed, one tick leaves no armor at all, so no tier modifier stays
        // behind.
        assertEquals(0.0, player.m_21133_(Attributes.f_22284_), 1e-6);
        // four Omniframe pieces: XP capped at x5, Repel cooldown at its 4-piece minimum
        wear(Items.f_42472_, EquipmentSlot.HEAD, "omniframe");
        wear(Items.f_42473_, EquipmentSlot.CHEST, "omniframe");
        wear(Items.f_42474_, EquipmentSlot.LEGS, "omniframe");
        wear(Items.f_42475_, EquipmentSlot.FEET, "omniframe");
        // 3 points x 5 = 15.
        player.m_6756_(3);
        assertEquals(15, player.f_36079_);
        Zombie z = dummy(2, 0);
        // The first request fires Repel and the second one reports the cooldown, which with four
        // pieces is the configured minimum rounded to whole seconds.
        Network.CHANNEL.sendToServer(new RepelAbilityPacket());
        Network.CHANNEL.sendToServer(new RepelAbilityPacket());
        long secs = Math.round(ItemAttrConfig.OMNIFRAME_REPEL_COOLDOWN_MIN_SECONDS.get());
        assertEquals("\u00a7cRepel recharging: " + secs + "s left.", lastChat());
        tick(2);
        // The zombie was never lifted off the ground, so two ticks bring no landing blast.
        assertEquals(1000f, z.m_21223_(), 1e-4, "no landing blast before it leaves the ground");
    }

    @Test
    void j5_2_toxicImmunityStopsWither() {
        // Wither deals minecraft:wither damage: a zenith piece cancels it, a nexus piece (environmental only) does not.
        player.m_6034_(0, 64, 0);
        wear(Items.f_42472_, EquipmentSlot.HEAD, "nexus");
        // Wither for 200 ticks at amplifier 1; 60 ticks is enough for it to hurt when nexus is
        // worn.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 200, 1));
        tick(60);
        assertTrue(player.m_21223_() < 20f);
        player.m_21153_(20);
        // Swapping the helmet to zenith: health restored to 20 must then stay there through
        // another 60 ticks of wither.
        wear(Items.f_42472_, EquipmentSlot.HEAD, "zenith");
        tick(60);
        assertEquals(20f, player.m_21223_(), 1e-4);
    }

    static ItemStack activeSword() {
        // A fresh sword is stamped active directly, skipping the compactor craft that activates it
        // in play.
        ItemStack sword = new ItemStack(ModItems.ALMIGHTY_SWORD.get());
        AlmightySwordUtil.stampActive(sword);
        return sword;
    }

    @Test
    void j5_3_heldAndWornEffects() {
        player.m_6034_(0, 64, 0);
        wear(Items.f_42475_, EquipmentSlot.FEET, "flux");
        // The boots come back into the hand because the armor effect command acts on the held
        // stack, and they are then returned to the feet slot.
        hold(player.m_6844_(EquipmentSlot.FEET));
        run("itemattr armoreffect add minecraft:night_vision 1");
        player.m_8061_(EquipmentSlot.FEET, player.m_21205_());
        hold(Items.f_42388_);
        run("itemattr effect add minecraft:haste 2");
        run("itemattr fluxcore set reaper");
        // The zombie is 10 blocks away, which is still in range of the godly pressure checked
        // below.
        Zombie z = dummy(10, 0);
        tick(20);
        // The held effect's level 2 shows as amplifier 1, and the armor effect from the boots is
        // present.
        assertEquals(1, player.m_21124_(MobEffects.f_19598_).m_19564_());
        assertTrue(player.m_21023_(MobEffects.f_19611_));
        // reaper passives (rank 9 -> amplifier 4) and godly pressure on mobs around
        assertEquals(4, player.m_21124_(MobEffects.f_19600_).m_19564_());
        assertTrue(z.m_21023_(MobEffects.f_19597_) && z.m_21023_(MobEffects.f_19615_));
        // Reaper gives no flight.
        assertFalse(player.m_150110_().f_35936_);
        // celestial grants flight, losing the core takes it back
        run("itemattr fluxcore set celestial");
        tick(1);
        assertTrue(player.m_150110_().f_35936_);
        run("itemattr fluxcore clear");
        tick(1);
        assertFalse(player.m_150110_().f_35936_);
        // godfather (active Almighty Sword): glowing on mobs around; V tap toggles the Death Beam
        hold(activeSword());
        tick(20);
        assertTrue(z.m_21023_(MobEffects.f_19619_));
        mc.keyDown(GLFW.GLFW_KEY_V);
        // A 2-tick press is a tap, which toggles the beam instead of charging it.
        tick(2);
        mc.keyUp(GLFW.GLFW_KEY_V);
        tick(1);
        assertTrue(chat().contains("Death Beam engaged."), chat().toString());
        float before = z.m_21223_();
        tick(20); // past the i-frames of the last orb volley
        assertTrue(z.m_21223_() < before, "beam hits the nearest enemy");
        // holding V charges it: each interval doubles the damage
        mc.keyDown(GLFW.GLFW_KEY_V);
        // The key is held for one charge interval in ticks plus 2, so exactly one doubling is
        // reached before release.
        tick((int) Math.round(ItemAttrConfig.DEATH_BEAM_CHARGE_INTERVAL_SECONDS.get() * 20) + 2);
        mc.keyUp(GLFW.GLFW_KEY_V);
        tick(1);
        assertTrue(chat().contains("\u00a74\u00a7lDeath Beam surges - x2 damage."), chat().toString());
        // The toggle packet switches the beam off and clears its charge.
        Network.CHANNEL.sendToServer(new DeathBeamTogglePacket());
        assertEquals("Death Beam disengaged. Charge reset.", lastChat());
    }

    @Test
    void deathBeamLandsEveryTick() {
        // 120 damage per second is 6 per tick. A pulse radius of 1 keeps pulses off the zombie 3
        // blocks away, and with godly pressure effects off only the beam changes its health.
        config(ItemAttrConfig.DEATH_BEAM_DAMAGE_PER_SECOND, 120.0);
        config(ItemAttrConfig.ALMIGHTY_PULSE_RADIUS, 1.0);
        player.m_6034_(0, 64, 0);
        hold(activeSword());
        run("itemattr godlypressure effects false");
        Zombie z = dummy(3, 0);
        Network.CHANNEL.sendToServer(new DeathBeamTogglePacket());
        float before = z.m_21223_();
        tick(40);
        // 40 ticks x 6 = 240.
        assertEquals(before - 240f, z.m_21223_(), 1e-2, "6 a tick, each tick");
        // pressed, then released with another item in hand: the charge still stops
        config(ItemAttrConfig.DEATH_BEAM_CHARGE_INTERVAL_SECONDS, 1.0);
        ItemStack sword = player.m_21205_();
        // Pressed with the sword held, released with an empty hand. With a 1-second interval, a
        // charge still running would double the damage within the 40 ticks, so 240 shows the
        // release counted.
        Network.CHANNEL.sendToServer(new DeathBeamHoldPacket(true));
        hold(ItemStack.f_41583_);
        Network.CHANNEL.sendToServer(new DeathBeamHoldPacket(false));
        hold(sword);
        before = z.m_21223_();
        tick(40);
        assertEquals(before - 240f, z.m_21223_(), 1e-2, "no charge after the release");
    }

    @Test
    void almightyPulseGivesAiBackAfterRepeatedPulses() {
        config(ItemAttrConfig.ALMIGHTY_PULSE_RADIUS, 5.0);
        // Pulses every 20 ticks each freeze for 40 ticks, so by tick 45 a later pulse has renewed
        // the freeze before the earlier one ran out.
        config(ItemAttrConfig.ALMIGHTY_PULSE_INTERVAL_SECONDS, 1.0);
        config(ItemAttrConfig.ALMIGHTY_PULSE_FREEZE_SECONDS, 2.0);
        player.m_6034_(0, 64, 0);
        hold(activeSword());
        Zombie z = dummy(3, 0);
        tick(45); // the next pulse catches it while the last one still holds it
        assertTrue(z.m_21525_());
        hold(ItemStack.f_41583_);
        // Without the sword no new pulse comes, and 45 ticks outlasts the 40-tick freeze of the
        // last one.
        tick(45);
        assertFalse(z.m_21525_(), "AI back once the last pulse ends");
    }

    @Test
    void j5_4_armorBreakAndCrippled() {
        wear(Items.f_42473_, EquipmentSlot.CHEST, "omniframe");
        tick(1);
        // Armor is read with the omniframe chest worn so it can be compared after Armor Break
        // wears off.
        double armor = player.m_21133_(Attributes.f_22284_);
        assertTrue(armor > 0);
        // Armor Break lasts 40 ticks here.
        player.m_7292_(new MobEffectInstance(ModEffects.ARMOR_BREAK.get(), 40, 0));
        tick(1);
        assertEquals(0.0, player.m_21133_(Attributes.f_22284_));
        // Both armor attributes are forced to zero while the effect holds.
        assertEquals(0.0, player.m_21133_(Attributes.f_22285_));
        // Armor Break also switches off the core's 75 % reduction
        player.m_6469_(player.m_269291_().m_269264_(), 8);
        // The full 8 lands, 20 - 8 = 12, with no 75 % cut.
        assertEquals(12f, player.m_21223_(), 1e-4);
        tick(40);
        // After 40 ticks the effect has expired and the armor value comes back unchanged.
        assertEquals(armor, player.m_21133_(Attributes.f_22284_), 1e-6);
        // Crippled: +50 % damage taken
        Zombie z = dummy(3, 0);
        z.m_7292_(new MobEffectInstance(ModEffects.CRIPPLED.get(), 100, 0));
        // 10 x 1.5 = 15 on a Crippled target.
        assertEquals(15f, hit(z, 10f), 1e-3);
        // Sundered and Heart Attack heals: J8BossTest.j8_6_bossMitigation
    }

    @Test
    void j5_5_adaptationKeptOverRestart() {
        // Four adaptation timers are cut to 1 second so each step finishes within the 30-tick
        // waits of the loops below.
        for (var c : new ForgeConfigSpec.DoubleValue[] {
            ItemAttrConfig.EFFECT_ADAPTATION_BASE_SECONDS, ItemAttrConfig.SEAL_ADAPTATION_FAST_TIMER_SECONDS,
            ItemAttrConfig.ATTACK_ADAPTATION_BASE_SECONDS, ItemAttrConfig.WEAKNESS_SCAN_BASE_SECONDS}) config(c, 1.0);
        // effect adaptation (godfather core): slowness is counted until fully adapted, then denied
        hold(Items.f_42388_);
        run("itemattr fluxcore set godfather");
        String prefix = AdaptationManager.PREFIX;
        // Up to 40 rounds of applying and removing slowness with 30 ticks between them. The loop
        // stops early once fully adapted, and the chat checks show both the start and the end
        // messages.
        for (int i = 0; i < 40 && !AdaptationManager.isFullyAdapted(player, AdaptationManager.Category.EFFECT, "minecraft:slowness"); i++) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 0));
            player.m_21195_(MobEffects.f_19597_);
            tick(30);
        }
        assertTrue(chat().contains(prefix + "your survival is being prioritized."), chat().toString());
        assertTrue(lastChat().startsWith(prefix) && lastChat().endsWith("neutralized. You are protected."), lastChat());
        // Adding slowness now returns false: the effect is refused.
        assertFalse(player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 0)));
        // seal adaptation (active sword): a max-health cut is adapted to, then floored at +50 % of the baseline
        hold(activeSword());
        tick(1);
        var maxHealth = player.m_21051_(Attributes.f_22276_);
        double baseline = maxHealth.m_22135_();
        // A -4 addition to max health gives the seal something to adapt to.
        maxHealth.m_22118_(new AttributeModifier(
                UUID.randomUUID(), "cut", -4, AttributeModifier.Operation.ADDITION));
        // Waits up to 400 ticks for max health to climb back to the baseline, then one more tick
        // for the floor to apply at 1.5 x baseline, for example 20 to 30.
        for (int i = 0; i < 400 && maxHealth.m_22135_() < baseline; i++) tick(1);
        tick(1);
        assertEquals(baseline * 1.5, maxHealth.m_22135_(), 1e-6);
        assertTrue(chat().contains("\u00a7cSublime Adaptation: Max Health sealed permanently at +50%. It can never be reduced again."));
        // sublime adaptation: hits on one mob type are analyzed, then each hit gains up to +100 %
        Zombie z = dummy(2, 0);
        for (int i = 0; i < 40 && !AdaptationManager.isFullyAdapted(player, AdaptationManager.Category.ATTACK, "minecraft:zombie"); i++) {
            // 1-point player hits on the zombie feed the attack adaptation for its type, with
            // 30-tick waits between them.
            hit(z, 1f);
            tick(30);
        }
        assertTrue(chat().contains("\u00a7cSublime Adaptation: scanning entity.minecraft.zombie. Beginning analysis."), chat().toString());
        z.m_21153_(1000);
        // 10 x 3 from the godfather core on the active sword, doubled by full attack adaptation,
        // gives 60.
        assertEquals(10f * 3 * 2, hit(z, 10f), 1e-3);
        // the progress is saved with the world and read back by the next server
        Path world = server.getWorldPath();
        server.stop();
        // The server restarts from the same world folder, and level is refetched because the old
        // reference belongs to the stopped server.
        server = ModLoader.startServer(world);
        level = server.m_129783_();
        // All three adaptations, for effect, attack and seal, still report full after the restart.
        assertTrue(AdaptationManager.isFullyAdapted(player, AdaptationManager.Category.EFFECT, "minecraft:slowness"));
        assertTrue(AdaptationManager.isFullyAdapted(player, AdaptationManager.Category.ATTACK, "minecraft:zombie"));
        assertTrue(AdaptationManager.isFullyAdapted(player, AdaptationManager.Category.SEAL, "MaxHealth"));
    }

    @Test
    void j5_5_environmentAdaptation() {
        config(ItemAttrConfig.ENVIRONMENT_ADAPTATION_BASE_SECONDS, 1.0);
        hold(Items.f_42388_);
        run("itemattr fluxcore set godfather");
        // void damage is one environment bucket; its cut grows with progress, then it never lands
        for (int i = 0; i < 40 && !AdaptationManager.isFullyAdapted(player, AdaptationManager.Category.ENVIRONMENT, "VOID"); i++) {
            // Each round heals to max and clears invulnerability frames, so a 1-point void hit
            // always lands and counts toward VOID.
            player.m_21153_(player.m_21233_());
            player.f_19802_ = 0;
            player.m_6469_(player.m_269291_().fellOutOfWorld(), 1);
            tick(30);
        }
        assertTrue(chat().contains(AdaptationManager.PREFIX + "sensing exposure to The Void. Beginning adaptation."), chat().toString());
        player.f_19802_ = 0;
        // Once fully adapted, a 5-point void hit is refused outright.
        assertFalse(player.m_6469_(player.m_269291_().fellOutOfWorld(), 5));
    }

    /** Lays the two items into the player's 2x2 grid and takes the result with a click, as the host's inventory screen does. */
    ItemStack craft(ItemStack a, ItemStack b) {
        var menu = player.f_36095_;
        // Slots 0 and 1 are the top row of the 2x2 grid.
        menu.f_39703_.m_6836_(0, a);
        menu.f_39703_.m_6836_(1, b);
        // Clicking menu slot 0, the result slot, with PICKUP puts the result on the cursor.
        menu.m_150399_(0, 0, ClickType.PICKUP, player);
        ItemStack taken = menu.m_142621_();
        // The cursor is emptied after reading it so the next craft starts with nothing carried.
        menu.m_142503_(ItemStack.f_41583_);
        return taken;
    }

    static ItemStack find(ServerPlayer who, Predicate<ItemStack> test) {
        var inv = who.m_150109_();
        // Returns the first match in slot order, and that live stack rather than a copy; the empty
        // stack means no match.
        for (int i = 0; i < inv.m_6643_(); i++) if (test.test(inv.m_8020_(i))) return inv.m_8020_(i);
        return ItemStack.f_41583_;
    }

    static boolean carries(ServerPlayer who, Predicate<ItemStack> test) {
        return !find(who, test).m_41619_();
    }

    @Test
    void j5_6_almightySwordActivationAndLock() {
        player.m_6034_(0.5, 64, 0.5);
        hold(Items.f_42388_);
        run("itemattr fluxcore set godfather");
        // The godfather core is written by command onto a held item, and the hand is emptied so
        // the stack only exists in this variable.
        ItemStack godfather = player.m_21205_();
        hold(ItemStack.f_41583_);
        // no Sublime Compactor nearby: the sword stays inert, the sacrifice comes back
        ItemStack sword = craft(new ItemStack(ModItems.ALMIGHTY_SWORD.get()), godfather);
        assertTrue(AlmightySwordUtil.isInert(sword));
        assertFalse(ItemAttrCommand.readModTagOrEmpty(sword).m_128441_("PendingSacrifice"));
        assertEquals("No Sublime Compactor nearby. The fusion fails - your item is returned.", lastChat());
        assertTrue(godfather.m_41619_());
        assertTrue(carries(player, s -> "godfather".equals(CombatHandler.readWeaponCoreFrom(s))));
        // Picks up the returned sacrifice as the first non-empty inventory stack.
        godfather = find(player, s -> !s.m_41619_());
        // next to one it awakens and the sacrifice is used up
        level.m_7731_(new BlockPos(2, 64, 0), ModBlocks.SUBLIME_COMPACTOR.get().m_49966_(), 3);
        // The inventory is cleared so the later check that nothing is carried can only pass if the
        // craft used up the sacrifice.
        player.m_150109_().m_6211_();
        sword = craft(sword, godfather);
        assertTrue(AlmightySwordUtil.isActive(sword));
        assertEquals("The Almighty Sword awakens. Primal God flows through it.", lastChat());
        assertFalse(carries(player, s -> !s.m_41619_()));
        // lock: pulled into the hotbar, toss cancelled
        player.m_150109_().m_6836_(20, sword);
        tick(1);
        assertTrue(AlmightySwordUtil.isActive(player.m_150109_().m_8020_(0)));
        player.m_150109_().m_6836_(0, ItemStack.f_41583_);
        // Dropping the sword is cancelled: it is found again in the inventory and no item entity
        // appears within 8 blocks.
        player.m_36176_(sword, false);
        sword = find(player, AlmightySwordUtil::isActive);
        assertFalse(sword.m_41619_());
        assertTrue(level.m_45976_(ItemEntity.class, player.m_20191_().m_82400_(8)).isEmpty());
        // left in a chest: taken back when the chest closes
        var chestPos = new BlockPos(0, 64, 2);
        level.m_7731_(chestPos, Blocks.f_50087_.m_49966_(), 3);
        // Opening the chest by right-click makes its menu the player's open container, so closing
        // it below runs the return.
        rightClick(chestPos);
        var chest = (Container) level.m_7702_(chestPos);
        // The inventory is cleared so the sword exists only in chest slot 5.
        player.m_150109_().m_6211_();
        chest.m_6836_(5, sword);
        player.m_6915_();
        assertTrue(chest.m_8020_(5).m_41619_());
        assertTrue(carries(player, AlmightySwordUtil::isActive));
        assertEquals("The Almighty Sword tears itself free and returns to your hotbar.", lastChat());
        // into a full inventory: it swaps places with the first hotbar stack, which stays in the chest
        sword = find(player, AlmightySwordUtil::isActive);
        player.m_150109_().m_6211_();
        // All 36 slots filled with counts 1 to 36, so the stack in slot 0 is the only one with
        // count 1.
        for (int i = 0; i < 36; i++) player.m_150109_().m_6836_(i, new ItemStack(Items.f_42415_, i + 1));
        rightClick(chestPos);
        chest.m_6836_(5, sword);
        player.m_6915_();
        assertTrue(AlmightySwordUtil.isActive(player.m_150109_().m_8020_(0)));
        // Chest slot 5 holding a count of 1 shows it received the stack displaced from hotbar slot
        // 0.
        assertEquals(1, chest.m_8020_(5).m_41613_(), "the displaced stack is kept");
        // kept over death
        player.m_6469_(player.m_269291_().genericKill(), 1.0e6f);
        assertFalse(player.m_6084_());
        assertTrue(level.m_45976_(ItemEntity.class, player.m_20191_().m_82400_(8)).stream()
                .noneMatch(e -> AlmightySwordUtil.isActive(e.m_32055_())));
        // Respawning through the player list gives a new player object, which must still carry the
        // active sword.
        ServerPlayer reborn = server.m_6846_().m_11236_(player, false);
        assertTrue(carries(reborn, AlmightySwordUtil::isActive));
    }

    @Test
    void j5_6_swordRecipeAndLockRules() {
        ItemStack godfather = new ItemStack(Items.f_42388_);
        // applyFluxCore reports true when the core is written.
        assertTrue(ItemAttrCommand.applyFluxCore(godfather, "godfather"));
        ItemStack reaper = new ItemStack(Items.f_42388_);
        ItemAttrCommand.applyFluxCore(reaper, "reaper");
        var grid = player.f_36095_.f_39703_;
        var result = player.f_36095_.f_39704_;
        // only one inert sword plus one godfather item, nothing else
        ItemStack[][] refused = {
            {new ItemStack(ModItems.ALMIGHTY_SWORD.get()), reaper},
            {new ItemStack(ModItems.ALMIGHTY_SWORD.get()), new ItemStack(ModItems.ALMIGHTY_SWORD.get()), godfather},
            {new ItemStack(ModItems.ALMIGHTY_SWORD.get()), godfather, new ItemStack(Items.f_42415_)},
            {activeSword(), godfather}};
        for (ItemStack[] set : refused) {
            // Each set fills the grid from slot 0, padding with empty stacks, and the result slot
            // must stay empty.
            for (int i = 0; i < 4; i++) grid.m_6836_(i, i < set.length ? set[i] : ItemStack.f_41583_);
            assertTrue(result.m_8020_(0).m_41619_());
        }
        // The grid is emptied so the refused items do not remain in it.
        for (int i = 0; i < 4; i++) grid.m_6836_(i, ItemStack.f_41583_);
        // the lock: off-hand -> first free hotbar slot; full hotbar -> swapped with slot 0
        var inv = player.m_150109_();
        inv.m_6836_(0, new ItemStack(Items.f_42415_));
        player.m_21008_(InteractionHand.OFF_HAND, activeSword());
        tick(1);
        // Slot 0 is taken, so the sword from the off hand goes to slot 1, the first free hotbar
        // slot, and the off hand is left empty.
        assertTrue(AlmightySwordUtil.isActive(inv.m_8020_(1)));
        assertTrue(player.m_21206_().m_41619_());
        for (int i = 1; i < 9; i++) inv.m_6836_(i, new ItemStack(Items.f_42415_));
        // With the whole hotbar filled, a sword in slot 30 trades places with slot 0, and slot 30
        // receives the plain item.
        inv.m_6836_(30, activeSword());
        tick(1);
        assertTrue(AlmightySwordUtil.isActive(inv.m_8020_(0)));
        assertTrue(inv.m_8020_(30).m_150930_(Items.f_42415_));
        // Death Beam only answers the awakened sword in the main hand
        inv.f_35977_ = 1;
        Network.CHANNEL.sendToServer(new DeathBeamTogglePacket());
        assertTrue(lastChat().startsWith("\u00a7cOnly the awakened Almighty Sword can call the Death Beam."), lastChat());
    }

    static void send(int action) {
        // The action number picks the ability: 0 and 2 act differently per core below, and 1
        // releases a freeze or binds a companion.
        Network.CHANNEL.sendToServer(new CelestialAbilityPacket(action));
    }

    @Test
    void j5_7_celestialPrimordialGodfatherAbilities() {
        // Terrain destruction is off so the abilities leave blocks alone; the finally stops any
        // time freeze so a failed assertion cannot leave it running on the player.
        config(ItemAttrConfig.TERRAIN_DESTRUCTION_ENABLED, false);
        try {
            player.m_6034_(0.5, 64, 0.5); // yaw 0: looking towards +z
            hold(Items.f_42388_);
            run("itemattr fluxcore set celestial");
            // ahead stands 10 blocks along +z on the line of sight; aside stands 10 blocks off on
            // -x, outside it.
            Zombie ahead = dummy(0.5, 10.5), aside = dummy(-10, 0.5);
            // 0: time freeze — others are pinned and their damage cancelled, the freezer's hits land
            send(0);
            assertEquals("\u00a7bTime is frozen for 15 seconds. Shift-right-click to release it.", lastChat());
            tick(1);
            // Moved to z 6, the frozen zombie is put back at 0.5 on the next tick.
            aside.m_6034_(-10, 64, 6);
            tick(1);
            assertEquals(0.5, aside.m_20189_(), 1e-9);
            assertTrue(aside.m_21525_());
            // Damage without the player as attacker is cancelled during the freeze, while the
            // player's own hit of 5 lands in full.
            aside.m_6469_(aside.m_269291_().m_269264_(), 5);
            assertEquals(1000f, aside.m_21223_());
            assertEquals(5f, hit(aside, 5f), 1e-4);
            // 1: release
            send(1);
            assertEquals("\u00a77Time flows again.", lastChat());
            assertFalse(aside.m_21525_());
            // After release, damage lands again and hurt reports true.
            assertTrue(aside.m_6469_(aside.m_269291_().m_269264_(), 5));
            // 2: Divide hits the line ahead only, then recharges
            float asideHealth = aside.m_21223_();
            send(2);
            assertEquals(1000 - ItemAttrConfig.CELESTIAL_DIVIDE_DAMAGE.get(), ahead.m_21223_(), 1e-3);
            // Divide damages only the zombie on the line ahead; aside's health is untouched.
            assertEquals(asideHealth, aside.m_21223_());
            send(2);
            assertTrue(lastChat().startsWith("\u00a7cDivide recharging: "), lastChat());
            // passive: a quarter of the hits phase through
            int phased = 0;
            // 40 one-point hits at full health with cleared frames; health still at 20 means the
            // hit phased. The outcome is random, so only none and all are ruled out.
            for (int i = 0; i < 40; i++) {
                player.m_21153_(20);
                player.f_19802_ = 0;
                player.m_6469_(player.m_269291_().m_269264_(), 1);
                if (player.m_21223_() == 20f) phased++;
            }
            assertTrue(phased > 0 && phased < 40, "phased " + phased);
            // primordial: the claw shares Divide's cooldown; shockwave halves own health and hits all around
            run("itemattr fluxcore set primordial");
            // For primordial, action 0 is the claw, refused because Divide was just used.
            send(0);
            assertTrue(lastChat().startsWith("\u00a7cDemonic Claw recharging: "), lastChat());
            player.m_21153_(20);
            float before = aside.m_21223_();
            // aside's invulnerability frames are cleared so the shockwave damage is exact.
            aside.f_19802_ = 0;
            send(2);
            // The shockwave halves the user's health, 20 to 10.
            assertEquals(10f, player.m_21223_(), 1e-4);
            assertEquals(before - ItemAttrConfig.PRIMORDIAL_SHOCKWAVE_DAMAGE.get(), aside.m_21223_(), 1e-3);
            // passive: undead cannot hurt a primordial holder
            player.f_19802_ = 0;
            // A mob attack from the zombie is refused and health stays at 10.
            assertFalse(player.m_6469_(player.m_269291_().m_269333_(aside), 4));
            assertEquals(10f, player.m_21223_(), 1e-4);
            // active Almighty Sword: every 5th plain click is an ALMIGHTY SLASH; 0 Law of Time; 2 Calamity
            hold(activeSword());
            // Four clicks 2 ticks apart bring no slash; the fifth below does.
            for (int i = 0; i < 4; i++) { mc.click(true); tick(2); }
            assertFalse(chat().contains("ALMIGHTY SLASH"));
            // ahead is reset to 1000 with frames cleared so the slash damage can be matched
            // exactly.
            ahead.m_21153_(1000);
            ahead.f_19802_ = 0;
            mc.click(true);
            assertEquals("ALMIGHTY SLASH", lastChat());
            assertEquals(1000 - ItemAttrConfig.GODFATHER_SLASH_DAMAGE.get(), ahead.m_21223_(), 1e-3);
            send(0);
            assertTrue(lastChat().startsWith("\u00a74\u00a7lTime itself obeys you."), lastChat());
            send(0);
            // A second Law of Time while the first still holds is refused.
            assertEquals("\u00a7cTime is already frozen.", lastChat());
            send(2);
            assertTrue(lastChat().startsWith("\u00a74\u00a7lCalamity begins to gather."), lastChat());
            tick(1);
            // Moving the player 5 blocks during the charge interrupts Calamity.
            player.m_6034_(5.5, 64, 0.5);
            tick(1);
            assertEquals("\u00a7cCalamity interrupted - knocked out of position. The cooldown still burns.", lastChat());
            // godfather core without the sword: 2 is ALMIGHTY PUSH
            TimeFreezeHandler.stop(player);
            // The freeze is stopped and the godfather claim reset before the godfather core is set
            // again by command.
            FluxCoreUtil.forceResetGodFatherClaim();
            hold(Items.f_42388_);
            run("itemattr fluxcore set godfather");
            send(2);
            assertTrue(chat().contains("ALMIGHTY PUSH"));
            // ALMIGHTY PUSH kills the zombie standing aside.
            assertFalse(aside.m_6084_());
        } finally {
            TimeFreezeHandler.stop(player);
        }
    }

    @Test
    void j5_7_shockwaveAndPushCarveTheirDiscOverTicks() {
        config(ItemAttrConfig.DESTRUCTION_SCALE_PERCENT, 10.0); // radii 20 and 40
        // Zero cooldowns let both cores use their ability back to back in the loop.
        config(ItemAttrConfig.PRIMORDIAL_SHOCKWAVE_COOLDOWN_SECONDS, 0);
        config(ItemAttrConfig.GODFATHER_PUSH_COOLDOWN_SECONDS, 0);
        player.m_6034_(0.5, 64, 0.5);
        hold(Items.f_42388_);
        FluxCoreUtil.forceResetGodFatherClaim();
        for (String core : new String[]{"primordial", "godfather"}) {
            int radius = core.equals("primordial") ? 20 : 40;
            // Stone markers at both edges of the disc along the x axis: the -x edge is carved on
            // the first tick and the +x edge only later.
            BlockPos first = new BlockPos(-radius, 64, 0), last = new BlockPos(radius, 64, 0);
            level.m_46597_(first, Blocks.f_50069_.m_49966_());
            level.m_46597_(last, Blocks.f_50069_.m_49966_());
            run("itemattr fluxcore set " + core);
            send(2);
            // Right after the use nothing is carved yet, so the work is spread over later ticks.
            assertTrue(level.m_8055_(first).m_60713_(Blocks.f_50069_), core + ": nothing carved within the use");
            tick(1);
            assertTrue(level.m_8055_(first).m_60795_(), core + ": the first columns go on the next tick");
            assertTrue(level.m_8055_(last).m_60713_(Blocks.f_50069_), core + ": the rest wait for later ticks");
            tick(20);
            // 20 more ticks finish even the 40-radius disc.
            assertTrue(level.m_8055_(last).m_60795_(), core + ": the whole disc is carved");
        }
    }

    @Test
    void j5_7_primordialBindsAnUndeadCompanion() {
        player.m_6034_(0.5, 64, 0.5);
        hold(Items.f_42388_);
        run("itemattr fluxcore set primordial");
        send(1);
        // With no undead mob in range, binding is refused.
        assertEquals("\u00a77No undead mob close enough to bind.", lastChat());
        Zombie zombie = dummy(3.5, 0.5);
        // 12 ticks pass before each further request.
        tick(12);
        send(1);
        assertEquals("\u00a74Undead companion bound.", lastChat());
        // The bound companion takes no damage from its owner's hits.
        assertEquals(0f, hit(zombie, 5f));
        player.m_6034_(40.5, 64, 0.5);
        tick(1);
        // After the player moves 40 blocks away, one tick brings the companion to within 1 block
        // of the player.
        assertTrue(zombie.m_20275_(40.5, 64, 0.5) < 1, "companion left behind");
        int said = chat().size();
        send(1);
        // A request sent before 12 more ticks have passed adds no chat line at all.
        assertEquals(said, chat().size());
        tick(12);
        send(1);
        // After the wait, the same action disbands the companion.
        assertEquals("\u00a7cUndead companion disbanded.", lastChat());
    }

    @Test
    void j5_7_calamityChannelDetonates() {
        config(ItemAttrConfig.TERRAIN_DESTRUCTION_ENABLED, false);
        // A radius of 30 covers 61 x 61 columns, so the ground phase grows over a few ticks;
        // inside at 20 blocks is within it, outside at 45 is beyond.
        config(ItemAttrConfig.CALAMITY_RADIUS, 30.0); // 61 x 61 columns: a few ticks of growth
        config(ItemAttrConfig.CALAMITY_CHARGE_SECONDS, 1);
        config(ItemAttrConfig.CALAMITY_SKY_BEAM_DURATION_SECONDS, 1);
        player.m_6034_(0.5, 64, 0.5);
        hold(activeSword());
        // Truth orb attacks are turned off so orb volleys cannot change either zombie's health.
        run("itemattr truthorbs attack false"); // no orb volleys
        Zombie inside = dummy(20.5, 0.5), outside = dummy(45.5, 0.5);
        send(2);
        // 21 ticks passes the 1-second charge.
        tick(21);
        assertTrue(chat().contains("\u00a74\u00a7lCALAMITY. The ground itself turns against your enemies."), chat().toString());
        // Waits up to 40 ticks for the sky phase to be announced.
        for (int i = 0; i < 40 && !lastChat().contains("The sky itself"); i++) tick(1);
        assertEquals("\u00a74\u00a7lThe sky itself turns against your enemies. Death rains down.", lastChat());
        // 25 ticks outlast the 1-second sky beam, after which the zombie inside is dead and the
        // one outside is untouched.
        tick(25); // the sky-beam phase runs out
        assertFalse(inside.m_6084_());
        assertEquals(1000f, outside.m_21223_());
    }
}
