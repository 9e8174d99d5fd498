/*
 * Exercises the mod's gear features on the test world from ModTestBase: attack, defense, Aegis and
 * bow gear socketed into item stacks; player utility gear such as Jackpot and Infinity; gear drops
 * from mobs, bosses and loot chests; and gear names, tooltips and HUD overlays. Most tests set
 * config values, equip or hold the gear, then tick once so the per-tick handlers apply before
 * anything is measured. Damage checks compare a hit against a plain-sword baseline taken earlier
 * in the same test, using hitLoss, usually on fresh armorless zombies. The player, level, server
 * and mc renderer come from the base class, and a static flag limits the looting listener on the
 * global event bus to one registration.
 */
package com.brimeren.mod;

import static org.junit.jupiter.api.Assertions.*;

import com.brimeren.mod.config.ItemAttrConfig;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J4.3-J4.10: gear effects, drops, jackpot, infinity gear, gear item names and overlays. */
class J4GearTest extends ModTestBase {
    /**
     * Builds a stack of the item and writes each gear id to the socket of the same index, so
     * socketed(sword, "a", "b") fills sockets 0 and 1 in that order; passing no gear leaves the
     * stack plain.
     */
    private static ItemStack socketed(Item item, String... gear) {
        ItemStack s = new ItemStack(item);
        for (int i = 0; i < gear.length; i++) GearUtil.setSocket(s, i, gear[i]);
        return s;
    }

    /** A zombie without armor, 2 blocks in front of the player. */
    private Zombie zombie() {
        Zombie z = spawn(EntityType.f_20501_, 0.5, 2.5);
        z.m_21051_(Attributes.f_22284_).m_22100_(0);
        return z;
    }

    private List<Item> droppedItems() {
        List<Item> out = new ArrayList<>();
        // Adds one entry per ItemEntity whatever its stack size; the drop tests compare these
        // lists in order, so leftover entities must be discarded between cases.
        for (ItemEntity e : all(ItemEntity.class)) out.add(e.m_32055_().m_41720_());
        return out;
    }

    private int count(Item item) {
        int n = 0;
        // Sums stack sizes across all inventory slots holding this item, so split stacks count
        // together; the unlock and duplication checks rely on this total.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack s = player.m_150109_().m_8020_(i);
            if (s.m_41720_() == item) n += s.m_41613_();
        }
        return n;
    }

    /** Health a fresh armorless zombie loses to one plain attack by the player. */
    private float hitLoss(LivingEntity target) {
        float before = target.m_21223_();
        // Cleared before the attack so the target takes this hit even if it was struck just
        // before; several tests hit the same entity more than once within a tick.
        target.f_19802_ = 0;
        player.m_5706_(target);
        return before - target.m_21223_();
    }

    // ---------------------------------------------------------------- J4.3 attack gear

    @Test
    void j4_3_attackGearOnHitEffects() {
        // Forces the Ravaged roll to succeed, so the Blood Lust bleed checked further down is
        // applied by the first hit.
        config(ItemAttrConfig.RAVAGED_APPLY_CHANCE_PERCENT, 100.0);
        hold(Items.f_42383_);
        // One tick after each hold lets the gear's per-tick attribute update run before the attack
        // value is read.
        tick(1);
        double plain = player.m_21133_(Attributes.f_22281_);
        float plainLoss = hitLoss(zombie());
        // Golden attack gear: +25% attack damage on the player tick, and the hit lands it.
        hold(socketed(Items.f_42383_, "attack_golden"));
        tick(1);
        // The attribute is 1.25 times its plain value, and the armorless zombie's loss scales by
        // the same factor because no armor takes a part.
        assertEquals(plain * 1.25, player.m_21133_(Attributes.f_22281_), 1e-6);
        assertEquals(plainLoss * 1.25f, hitLoss(zombie()), 1e-3);
        // Corrupt: 25% of the damage dealt heals the attacker.
        hold(socketed(Items.f_42383_, "attack_corrupted"));
        tick(1);
        player.m_21153_(5);
        float loss = hitLoss(zombie());
        // Health is pinned at 5 first so the heal is not clipped by max health; for example, a
        // loss of 6 leaves 5 + 6 × 0.25 = 6.5.
        assertEquals(5 + loss * 0.25f, player.m_21223_(), 1e-3);
        // Blood Lust: 50% lifesteal and a Ravaged bleed of 1% max HP every 5 s.
        hold(socketed(Items.f_42383_, "gear_bloodlust"));
        tick(1);
        player.m_21153_(5);
        Zombie bled = zombie();
        loss = hitLoss(bled);
        assertEquals(5 + loss * 0.5f, player.m_21223_(), 1e-3);
        float afterHit = bled.m_21223_();
        // 100 ticks are 5 s at 20 ticks per second, so exactly one bleed lands: 1% of the zombie's
        // 20 max HP is 0.2.
        tick(100);
        assertEquals(afterHit - 0.2f, bled.m_21223_(), 1e-3);
        // God Slayer (with Blood Lust): +1000% against a big target, which is also Wounded.
        hold(socketed(Items.f_42383_, "gear_god_slayer", "gear_bloodlust"));
        tick(1);
        LivingEntity wither = spawn(EntityType.f_20496_, 0.5, 3.5);
        wither.m_21051_(Attributes.f_22284_).m_22100_(0);
        // +1000% makes the hit 1 + 10 = 11 times the plain loss; the wither's armor is zeroed like
        // the zombie's, so the multiplier is the only difference.
        assertEquals(plainLoss * 11f, hitLoss(wither), 1e-3);
        assertTrue(GearHandler.isWounded(wither.m_20148_()));
        assertEquals(4, wither.m_21124_(MobEffects.f_19597_).m_19564_());
        // Pairing God Slayer with Blood Lust against the wither grants this achievement.
        assertTrue(achieved("born_to_end_all_things"));
        // God Slayer alone: +500% above 55 max HP, nothing below.
        hold(socketed(Items.f_42383_, "gear_god_slayer"));
        tick(1);
        // Alone, +500% gives 1 + 5 = 6 times the plain loss on the wither, while the zombie, below
        // the 55 max HP threshold, takes exactly the plain loss.
        assertEquals(plainLoss * 6f, hitLoss(wither), 1e-3);
        assertEquals(plainLoss, hitLoss(zombie()), 1e-3);
    }

    @Test
    void punctureReappliesTheWholeHitPastArmor() {
        // At 100% every hit is cancelled before armor takes its part and re-dealt as generic damage,
        // which armor does not reduce and the hurt cooldown of that same hit used to swallow.
        config(ItemAttrConfig.GEAR_PUNCTURE_BYPASS_CHANCE_PERCENT, 100.0);
        // Baseline with a plain sword: 15 armor must shave more than one point off the full attack
        // value, or the later equality would not prove the bypass.
        hold(Items.f_42383_);
        tick(1);
        float full = (float) player.m_21133_(Attributes.f_22281_);
        Zombie armored = zombie();
        armored.m_21051_(Attributes.f_22284_).m_22100_(15);
        assertTrue(hitLoss(armored) < full - 1);
        hold(socketed(Items.f_42383_, "gear_puncture"));
        tick(1);
        // With the roll at 100%, the armored zombie loses the full attack value, within 1e-3.
        assertEquals(full, hitLoss(armored), 1e-3);
    }

    @Test
    void j4_3_bloodLustUnlockAndCrit() {
        // Two qualifying kills unlock the gear, so the loop below runs twice.
        config(ItemAttrConfig.GEAR_BLOODLUST_KILLS_REQUIRED, 2);
        // A kill at full health does not count.
        Zombie z = zombie();
        z.m_21153_(0.5f);
        hitLoss(z);
        // Health is lowered only after the first kill, which was made at full health and so must
        // leave the counter at zero.
        player.m_21153_(1);
        for (int i = 0; i < 2; i++) {
            // Checked before each kill: the gear must be absent after zero and after one
            // qualifying kill, and appear only after the second.
            assertEquals(0, count(ModItems.GEAR_BLOODLUST.get()), "kill " + i);
            z = zombie();
            z.m_21153_(0.5f);
            hitLoss(z);
            assertFalse(z.m_6084_());
        }
        assertEquals(1, count(ModItems.GEAR_BLOODLUST.get()));
        assertEquals("§4§lBlood Lust awakens within you...", lastChat());
        // A vanilla crit with Blood Lust multiplies by 2.5 instead of 1.5.
        player.m_21153_(20);
        hold(Items.f_42383_);
        tick(1);
        float plain = hitLoss(zombie());
        hold(socketed(Items.f_42383_, "gear_bloodlust"));
        // These two lines set up the vanilla crit conditions; the hit is then 2.5 times the plain
        // one, so 4 becomes 10 rather than 6.
        player.f_19789_ = 1;
        player.m_6853_(false);
        assertEquals(plain * 2.5f, hitLoss(zombie()), 1e-3);
    }

    // ---------------------------------------------------------------- J4.4 defense gear

    /** Sum of the player's armor modifiers with this name. */
    private double armorMod(String name) {
        // Filters the modifiers by name and adds their amounts, so pieces sharing a name stack:
        // two iron pieces give 10 in total, two diamond pieces 20.
        return player.m_21051_(Attributes.f_22284_).m_22122_().stream()
                .filter(m -> m.m_22214_().equals(name)).mapToDouble(m -> m.m_22218_()).sum();
    }

    @Test
    void j4_4_defenseGearArmorAndReduction() {
        player.m_8061_(EquipmentSlot.HEAD, socketed(Items.f_42469_, "gear_iron_defense"));
        player.m_8061_(EquipmentSlot.CHEST, socketed(Items.f_42466_, "gear_iron_defense"));
        player.m_8061_(EquipmentSlot.LEGS, socketed(Items.f_42467_, "gear_diamond_defense"));
        player.m_8061_(EquipmentSlot.FEET, socketed(Items.f_42468_, "gear_diamond_defense"));
        tick(1);
        assertEquals(10, armorMod("GearIronDefenseArmor"), 1e-6);
        assertEquals(20, armorMod("GearDiamondDefenseArmor"), 1e-6);
        // Iron 2 x 5% = 10%, diamond 2 x 15% = 30% (its cap): 10 magic damage x 0.9 x 0.7.
        player.m_21153_(20);
        // Magic damage is used so that only the gear reductions apply, and they multiply: 20 - 10
        // × 0.9 × 0.7 = 13.7.
        player.m_6469_(player.m_269291_().magic(), 10);
        assertEquals(20 - 10 * 0.9f * 0.7f, player.m_21223_(), 1e-3);
        // Armor Break switches the reductions off.
        player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(ModEffects.ARMOR_BREAK.get(), 100, 0));
        player.m_21153_(20);
        // Cleared so the second magic hit is not swallowed right after the first.
        player.f_19802_ = 0;
        player.m_6469_(player.m_269291_().magic(), 10);
        // Under Armor Break the full 10 lands, leaving 20 - 10 = 10.
        assertEquals(10, player.m_21223_(), 1e-3);
        // Taking the gear off drops its armor bonus on the next tick.
        player.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42467_));
        player.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42468_));
        // The armor bonus is removed on a tick, not at the moment the piece is swapped, so this
        // tick must run before the check.
        tick(1);
        assertEquals(0, armorMod("GearDiamondDefenseArmor"), 1e-6);
    }

    // ---------------------------------------------------------------- J4.5 Aegis

    @Test
    void j4_5_aegisBlocksAndRecharges() {
        // Two charges mean the loop's first two melee hits are blocked and the third is not.
        config(ItemAttrConfig.GEAR_AEGIS_MAX_CHARGES, 2);
        player.m_8061_(EquipmentSlot.CHEST, socketed(Items.f_42466_, "gear_aegis"));
        tick(1);
        Zombie z = zombie();
        player.m_21153_(20);
        // An arrow never lands, and costs no charge.
        AbstractArrow arrow = ((net.minecraft.world.item.ArrowItem) Items.f_42412_).m_6394_(level, new ItemStack(Items.f_42412_), z);
        // An arrow hit owned by the zombie; health stays at 20, and the two blocks that follow
        // show no charge was spent.
        player.m_6469_(player.m_269291_().m_269418_(arrow, z), 6);
        assertEquals(20, player.m_21223_());
        // Two melee hits are blocked and push the zombie away; the third lands.
        for (int i = 0; i < 3; i++) {
            player.f_19802_ = 0;
            // Velocity is zeroed before each hit so the push check measures only this block's
            // knockback.
            z.m_20256_(Vec3.f_82478_);
            player.m_6469_(player.m_269291_().m_269333_(z), 4);
            if (i < 2) {
                assertEquals(20, player.m_21223_(), "hit " + i);
                assertTrue(z.m_20184_().f_82481_ > 1.0, "pushed away along +z");
            }
        }
        // The third hit was not blocked; its loss is kept to predict the unblocked hit after the
        // recharge.
        float landed = 20 - player.m_21223_();
        assertTrue(landed > 0);
        // Out of charges, arrows are still blocked.
        player.f_19802_ = 0;
        player.m_6469_(player.m_269291_().m_269418_(arrow, z), 6);
        // With zero charges the arrow still does nothing, so health stays at 20 minus the one
        // landed hit.
        assertEquals(20 - landed, player.m_21223_(), 1e-3);
        // The HUD draws one Aegis icon per charge, leftwards from beside the offhand slot.
        GuiGraphics g = mc.render(0, 0);
        // Two charges draw two icons, 20 pixels apart going left: 71 and then 51, both at y 198.
        assertEquals(List.of(71, 51), g.drawnItems.stream().filter(i -> i.stack().m_41720_() == ModItems.GEAR_AEGIS.get())
                .map(GuiGraphics.Item::x).toList());
        assertEquals(198, g.drawnItems.get(0).y());
        // After one recharge interval (5 s) one more hit is blocked, and only one.
        tick(101);
        float hp = player.m_21223_();
        net.minecraft.server.level.ServerPlayer rival = addPlayer("Rival", 0);
        // Placed where the zombie stands, so the rival's attack comes from +z.
        rival.m_6034_(0.5, 0, 2.5);
        player.f_19802_ = 0;
        rival.m_5706_(player);
        // The recharged charge blocks the rival's attack, and the rival is knocked along +z like
        // the zombie.
        assertEquals(hp, player.m_21223_());
        assertTrue(rival.m_20184_().f_82481_ > 1.0, "a player attacker is pushed too");
        player.f_19802_ = 0;
        player.m_6469_(player.m_269291_().m_269333_(z), 4);
        // The next zombie hit lands for the same amount as before, which shows only one charge
        // came back.
        assertEquals(hp - landed, player.m_21223_(), 1e-3);
        // Taking Aegis off hides the HUD.
        player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        tick(1);
        // With the chest slot empty, the next render draws no items at all.
        assertTrue(mc.render(0, 0).drawnItems.isEmpty());
    }

    // ---------------------------------------------------------------- J4.6 bow gear

    private void shoot(ItemStack bow) {
        // Starts using the bow and releases it with 72000 - 20 use ticks left, which counts as 20
        // ticks drawn, full charge for a vanilla bow.
        player.m_6672_(InteractionHand.MAIN_HAND);
        ((BowItem) Items.f_42411_).m_5551_(bow, level, player, 72000 - 20);
        player.m_5810_();
    }

    @Test
    void j4_6_bowGearArrows() {
        // A Damage stat, Homing and Explosive Arrow on one bow; the player faces +z.
        ItemStack bow = socketed(Items.f_42411_, "gear_homing", "gear_explosive_arrow");
        // The Damage value on the mod tag becomes the arrow's base damage, read back as 7.0 after
        // the shot.
        ItemAttrCommand.getOrCreateModTag(bow).m_128347_("Damage", 7.0);
        hold(bow);
        player.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42412_, 3));
        Zombie target = spawn(EntityType.f_20501_, 4.5, 8.5);
        // Stands beside the target, so only the explosion, not the arrow, can hurt it.
        Zombie bystander = spawn(EntityType.f_20501_, 5.0, 9.0);
        // The clock is 1000 at the first blast and is wound back to 0 below, to test an impact
        // when world time is earlier than the recorded blast.
        level.gameTime = 1000;
        shoot(bow);
        AbstractArrow arrow = all(AbstractArrow.class).get(0);
        assertEquals(7.0, arrow.m_36789_(), 1e-6);
        tick(1);
        // The player faces +z, so x velocity above 0.3 after one tick shows the arrow turning
        // toward the target at x 4.5.
        assertTrue(arrow.m_20184_().f_82479_ > 0.3, "steered toward the zombie off to the side");
        tick(20);
        assertTrue(target.m_21223_() < 20, "homing arrow hit");
        assertTrue(bystander.m_21223_() < 20, "the impact exploded");
        // On a world whose clock is behind the last blast, the next impact explodes too.
        level.gameTime = 0;
        bystander.m_21153_(20);
        // A fresh target at the same spot gives the second arrow something to home in on.
        spawn(EntityType.f_20501_, 4.5, 8.5);
        shoot(bow);
        tick(20);
        assertTrue(bystander.m_21223_() < 20, "the second impact exploded");
    }

    @Test
    void j4_6_infinityAmmoAndBarrage() {
        hold(socketed(Items.f_42411_, "gear_infinity_arrows"));
        player.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42412_, 3));
        tick(1);
        // One tick holding the infinity bow fills the offhand arrows from 3 to 64.
        assertEquals(64, player.m_21206_().m_41613_());
        // Barrage: while the bow is drawn, one arrow every 4 ticks, each using ammo.
        hold(socketed(Items.f_42411_, "gear_barrage"));
        player.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42412_, 10));
        player.m_6672_(InteractionHand.MAIN_HAND);
        // Over 9 ticks at one arrow per 4 ticks, three arrows are fired, and ammo falls by three,
        // from 10 to 7.
        tick(9);
        assertEquals(3, all(AbstractArrow.class).size());
        assertEquals(7, player.m_21206_().m_41613_());
        player.m_5810_();
        // After release, 8 more ticks add no arrow, so the barrage fires only while the bow is
        // drawn.
        tick(8);
        assertEquals(3, all(AbstractArrow.class).size());
    }

    // ---------------------------------------------------------------- J4.7 drops

    private void kill(LivingEntity e) {
        // At 0.5 health one plain hit from the player kills it, and the death is asserted so a
        // missed kill fails here.
        e.m_21153_(0.5f);
        hitLoss(e);
        assertFalse(e.m_6084_());
    }

    @Test
    void j4_7_mobDropRules() {
        config(ItemAttrConfig.GEAR_IRON_DEFENSE_MOB_DROP_CHANCE_PERCENT, 0.0);
        config(ItemAttrConfig.GEAR_ATTACK_DIAMOND_MOB_DROP_CHANCE_PERCENT, 0.0);
        config(ItemAttrConfig.GEAR_ATTACK_GOLDEN_MOB_DROP_CHANCE_PERCENT, 100.0);
        // No player involved: no gear even at 100%.
        Zombie z = zombie();
        // A kill from a source with no player drops no gear, even with golden at 100%.
        z.m_6469_(z.m_269291_().m_269264_(), 100);
        assertTrue(droppedItems().isEmpty());
        kill(zombie());
        // Only golden is at 100% and the other two mob chances are 0, so the player's kill drops
        // exactly one golden gear.
        assertEquals(List.of(ModItems.GEAR_ATTACK_GOLDEN.get()), droppedItems());
        // Looting I at +1000% per level lifts a 10% roll to 110%: it always drops.
        all(ItemEntity.class).forEach(Entity::m_146870_);
        config(ItemAttrConfig.GEAR_ATTACK_GOLDEN_MOB_DROP_CHANCE_PERCENT, 10.0);
        config(ItemAttrConfig.GEAR_LOOTING_BONUS_PERCENT_PER_LEVEL, 1000.0);
        ItemStack sword = new ItemStack(Items.f_42383_);
        EnchantmentHelper.m_44865_(Map.of(Enchantments.f_44982_, 1), sword);
        hold(sword);
        for (int i = 0; i < 5; i++) kill(zombie());
        assertEquals(5, droppedItems().size());
        // Snowy biomes roll Frost, the Nether rolls Inferno.
        all(ItemEntity.class).forEach(Entity::m_146870_);
        hold(ItemStack.f_41583_);
        config(ItemAttrConfig.GEAR_ATTACK_GOLDEN_MOB_DROP_CHANCE_PERCENT, 0.0);
        config(ItemAttrConfig.GEAR_FROST_DROP_CHANCE_PERCENT, 100.0);
        config(ItemAttrConfig.GEAR_INFERNO_DROP_CHANCE_PERCENT, 100.0);
        kill(zombie());
        // In the starting biome neither Frost nor Inferno rolls, even at 100%.
        assertEquals(List.of(), droppedItems());
        // The zombie stands at z 2.5, inside block (0, 0, 2), so changing that position's biome
        // makes its death roll Frost.
        level.setBiome(new BlockPos(0, 0, 2), Biomes.f_48152_);
        kill(zombie());
        assertEquals(List.of(ModItems.GEAR_FROST.get()), droppedItems());
        // Later kills happen in the Nether level, where Inferno rolls instead.
        level = server.m_129880_(Level.f_46429_);
        kill(zombie());
        assertEquals(List.of(ModItems.GEAR_INFERNO.get()), droppedItems());
    }

    @Test
    void j4_7_bossDropsAndJackpotMultiplier() {
        config(ItemAttrConfig.GEAR_ATTACK_DIAMOND_BOSS_DROP_CHANCE_PERCENT, 0.0);
        config(ItemAttrConfig.GEAR_ATTACK_CORRUPTED_BOSS_DROP_CHANCE_PERCENT, 0.0);
        config(ItemAttrConfig.GEAR_ARMOR_CORRUPTED_BOSS_DROP_CHANCE_PERCENT, 100.0);
        // A boss ignores the mob chances and uses the boss ones.
        config(ItemAttrConfig.GEAR_ATTACK_GOLDEN_MOB_DROP_CHANCE_PERCENT, 0.0);
        // Although the golden mob chance is 0, the wither drops golden and then corrupted armor,
        // so boss kills roll the boss chances.
        kill(spawn(EntityType.f_20496_, 0.5, 2.5));
        assertEquals(List.of(ModItems.GEAR_ATTACK_GOLDEN.get(), ModItems.GEAR_ARMOR_CORRUPTED.get()), droppedItems());
        all(ItemEntity.class).forEach(Entity::m_146870_);
        // The Ender Dragon also rolls Aegis.
        config(ItemAttrConfig.GEAR_AEGIS_DRAGON_DROP_CHANCE_PERCENT, 100.0);
        // The dragon's drops may hold other items, so only whether Aegis is among them is checked.
        kill(spawn(EntityType.f_20565_, 0.5, 2.5));
        assertTrue(droppedItems().contains(ModItems.GEAR_AEGIS.get()), droppedItems().toString());
        all(ItemEntity.class).forEach(Entity::m_146870_);
        // Jackpot: the kill's drops are multiplied x64.
        config(ItemAttrConfig.GEAR_ATTACK_GOLDEN_MOB_DROP_CHANCE_PERCENT, 100.0);
        config(ItemAttrConfig.GEAR_IRON_DEFENSE_MOB_DROP_CHANCE_PERCENT, 0.0);
        config(ItemAttrConfig.GEAR_ATTACK_DIAMOND_MOB_DROP_CHANCE_PERCENT, 0.0);
        config(ItemAttrConfig.JACKPOT_MOB_DROP_BONUS_CHANCE_PERCENT, 100.0);
        // Puts Jackpot in the player's utility gear slot; with its bonus chance at 100%, this
        // kill's loot is multiplied.
        PlayerUtilityGearUtil.set(player, "gear_jackpot");
        kill(zombie());
        // Sums stack sizes rather than entities: one golden gear times 64 gives 64.
        int total = all(ItemEntity.class).stream().mapToInt(e -> e.m_32055_().m_41613_()).sum();
        assertEquals(64, total);
        assertEquals("§6§lJACKPOT! §eThis kill's loot exploded x64!", lastChat());
    }

    private ChestBlockEntity lootChest(BlockPos pos, String table) {
        // Places a chest and assigns it the named vanilla loot table; the table is rolled when the
        // chest is opened below.
        level.m_46597_(pos, Blocks.f_50087_.m_49966_());
        ChestBlockEntity chest = (ChestBlockEntity) level.m_7702_(pos);
        chest.m_59626_(new ResourceLocation("minecraft", table), 1L);
        return chest;
    }

    @Test
    void j4_7_chestLootPools() {
        config(ItemAttrConfig.GEAR_ATTACK_GOLDEN_CHEST_DROP_CHANCE_PERCENT, 100.0);
        config(ItemAttrConfig.GEAR_ATTACK_DIAMOND_CHEST_DROP_CHANCE_PERCENT, 100.0);
        config(ItemAttrConfig.GEAR_PUNCTURE_BLACKSMITH_CHEST_CHANCE_PERCENT, 100.0);
        ChestBlockEntity chest = lootChest(new BlockPos(0, 0, 2), "chests/village/village_weaponsmith");
        rightClick(new BlockPos(0, 0, 2));
        List<Item> got = new ArrayList<>();
        // Collects the non-empty slots in slot order, so the expected list fixes puncture ahead of
        // golden and diamond.
        for (int i = 0; i < chest.m_6643_(); i++) if (!chest.m_8020_(i).m_41619_()) got.add(chest.m_8020_(i).m_41720_());
        assertEquals(List.of(ModItems.GEAR_PUNCTURE.get(), ModItems.GEAR_ATTACK_GOLDEN.get(), ModItems.GEAR_ATTACK_DIAMOND.get()), got);
        // Other chests get only the two attack pools; non-chest tables get none.
        assertEquals(2, server.m_278653_().m_278676_(new ResourceLocation("minecraft", "chests/simple_dungeon")).pools().size());
        assertEquals(0, server.m_278653_().m_278676_(new ResourceLocation("minecraft", "entities/zombie")).pools().size());
    }

    // ---------------------------------------------------------------- J4.8 jackpot

    @Test
    void j4_8_jackpotEffects() {
        PlayerUtilityGearUtil.set(player, "gear_jackpot");
        tick(1);
        // One tick with Jackpot raises this attribute to 75; the end of the test shows it back at
        // 0 without the gear.
        assertEquals(75.0, player.m_21133_(Attributes.f_22286_), 1e-6);
        // Chest Fortune: every slot of an unopened loot chest is refilled, x10.
        config(ItemAttrConfig.GEAR_ATTACK_GOLDEN_CHEST_DROP_CHANCE_PERCENT, 100.0);
        config(ItemAttrConfig.GEAR_ATTACK_DIAMOND_CHEST_DROP_CHANCE_PERCENT, 0.0);
        // Golden is the only pool at 100% and the super jackpot is off, so each slot should hold
        // golden gear.
        config(ItemAttrConfig.JACKPOT_CHEST_SUPER_JACKPOT_CHANCE_PERCENT, 0.0);
        BlockPos pos = new BlockPos(0, 0, 2);
        ChestBlockEntity chest = lootChest(pos, "chests/simple_dungeon");
        rightClick(pos);
        assertEquals("§6Chest Fortune fills every slot with treasure.", lastChat());
        for (int i = 0; i < chest.m_6643_(); i++) {
            assertEquals(ModItems.GEAR_ATTACK_GOLDEN.get(), chest.m_8020_(i).m_41720_());
            // Each slot holds 10, or the item's max stack size if that is lower; an item capped at
            // 1 holds 1.
            assertEquals(Math.min(10, chest.m_8020_(i).m_41741_()), chest.m_8020_(i).m_41613_());
        }
        player.m_6915_();
        rightClick(pos);
        // A second open of the same chest yields only the notice that nothing is left.
        assertTrue(lastChat().startsWith("§7[Jackpot] This chest doesn't have anything left"));
        // Grass can drop a Jackpot Gear; the flux-core bonus is given once only.
        config(ItemAttrConfig.JACKPOT_GRASS_BREAK_DROP_CHANCE_PERCENT, 100.0);
        level.m_46597_(new BlockPos(3, 0, 3), Blocks.f_50034_.m_49966_());
        // Breaking grass with the chance at 100% adds one Jackpot Gear to the inventory.
        player.f_8941_.m_9280_(new BlockPos(3, 0, 3));
        assertEquals(1, count(ModItems.GEAR_JACKPOT.get()));
        config(ItemAttrConfig.JACKPOT_FLUX_CORE_BONUS_CHANCE_PERCENT, 100.0);
        JackpotHandler.maybeAwardFluxCoreBonus(player, "reaper");
        JackpotHandler.maybeAwardFluxCoreBonus(player, "celestial");
        JackpotHandler.maybeAwardFluxCoreBonus(player, "godfather");
        // Three calls with the bonus at 100% add one gear, not three, for a total of 2.
        assertEquals(2, count(ModItems.GEAR_JACKPOT.get()));
        // Without the gear the luck bonus is gone on the next tick.
        PlayerUtilityGearUtil.clear(player);
        tick(1);
        assertEquals(0.0, player.m_21133_(Attributes.f_22286_), 1e-6);
    }

    /**
     * Static so the listener below outlives each test instance; the flag keeps it from being added
     * to the global event bus more than once.
     */
    private static int lastLooting = -1;
    private static boolean lootingListener;

    @Test
    void j4_8_lootingFloor() {
        if (!lootingListener) {
            lootingListener = true;
            // Stores the looting level of the most recent drop event in lastLooting.
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.addListener(
                    (net.minecraftforge.event.entity.living.LivingDropsEvent e) -> lastLooting = e.getLootingLevel());
        }
        kill(zombie());
        assertEquals(0, lastLooting);
        PlayerUtilityGearUtil.set(player, "gear_jackpot");
        kill(zombie());
        // With Jackpot the looting level reported for the kill rises from 0 to 50.
        assertEquals(50, lastLooting);
    }

    // ---------------------------------------------------------------- J4.9 infinity gear

    @Test
    void j4_9_infinityGearDuplicates() {
        // Without Gear of Infinity the key only prints a refusal.
        press(GLFW.GLFW_KEY_U);
        assertEquals("§cYou need Gear of Infinity socketed to do that.", lastChat());
        PlayerUtilityGearUtil.set(player, "gear_infinity");
        // P copies the main-hand stack.
        hold(Items.f_42383_);
        press(GLFW.GLFW_KEY_P);
        // The copy plus the original make 2.
        assertEquals(2, count(Items.f_42383_));
        // U turns Duplicate on: the looked-at chest (with its contents), the offhand item and XP.
        BlockPos below = new BlockPos(0, -1, 0);
        level.m_46597_(below, Blocks.f_50087_.m_49966_());
        ((ChestBlockEntity) level.m_7702_(below)).m_6836_(0, new ItemStack(Items.f_42417_, 3));
        // Aims the view down at the chest placed directly below the player.
        player.m_146926_(90);
        player.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42415_));
        player.m_6749_(2);
        press(GLFW.GLFW_KEY_U);
        assertEquals("§d[Infinity] Duplicate mode ON.", lastChat());
        tick(1);
        // After one tick the inventory holds one chest item and a copy of its 3 contents, the
        // offhand item is doubled to 2, and XP is above the starting 2.
        assertEquals(1, count(Blocks.f_50087_.m_5456_()));
        assertEquals(3, count(Items.f_42417_));
        assertEquals(2, count(Items.f_42415_));
        assertTrue(player.f_36078_ > 2);
        // Once per 5 ticks, until U turns it off.
        tick(5);
        // Five ticks later another round copies the 3 contents again, for 6 in all.
        assertEquals(6, count(Items.f_42417_));
        press(GLFW.GLFW_KEY_U);
        assertEquals("§7[Infinity] Duplicate mode off.", lastChat());
        int n = count(Items.f_42417_);
        tick(10);
        // Ten ticks after turning it off, the count has not changed.
        assertEquals(n, count(Items.f_42417_));
    }

    // ---------------------------------------------------------------- J4.10 names and tooltips

    private List<String> tooltip(ItemStack stack) {
        List<String> out = new ArrayList<>();
        // Entry 0 of the tooltip is the item name, so the description checks start at entry 1.
        stack.m_41651_(player, TooltipFlag.f_256752_).forEach(c -> out.add(c.getString()));
        return out;
    }

    @Test
    void j4_10_itemNamesAndTooltips() {
        ItemStack jackpot = new ItemStack(ModItems.GEAR_JACKPOT.get());
        assertEquals("Jackpot Gear", jackpot.m_41786_().getString());
        // The rainbow name is built from one part per letter, so the part count equals the name's
        // length.
        assertEquals("Jackpot Gear".length(), jackpot.m_41786_().m_7360_().size(), "one coloured part per letter");
        ItemStack golden = new ItemStack(ModItems.GEAR_ATTACK_GOLDEN.get());
        assertTrue(golden.m_41786_().m_7360_().isEmpty(), "not rainbow");
        assertEquals("Golden Attack Gear", golden.m_41786_().getString(), "named by the mod's en_us.json");
        config(ItemAttrConfig.GEAR_ATTACK_GOLDEN_DAMAGE_BONUS_PERCENT, 40.0);
        // The tooltip takes the configured bonus, here 40, when it is built.
        assertEquals(List.of("Weapon socket.", "+40% Attack Damage."), tooltip(golden).subList(1, 3));
        ItemStack heart = new ItemStack(ModItems.HEART_OF_FROST.get());
        assertEquals("Heart of Frost", heart.m_41786_().getString());
        assertEquals("Heart of Frost".length(), heart.m_41786_().m_7360_().size());
        ItemStack orb = new ItemStack(ModItems.STELLAR_ORB_ABSOLUTE_ZERO.get());
        assertEquals(orb.m_41786_().getString().length(), orb.m_41786_().m_7360_().size());
        ItemStack sword = new ItemStack(ModItems.ALMIGHTY_SWORD.get());
        assertEquals(List.of("Bound to no one. Sacrifice a Godfather-cored item into it",
                "at a crafting table near a Sublime Compactor to awaken it."), tooltip(sword).subList(1, 3));
        assertTrue(sword.m_41786_().m_7360_().isEmpty());
        ItemAttrCommand.getOrCreateModTag(sword).m_128379_("AlmightySwordActive", true);
        // Activating the sword grows the tooltip to five entries, the last naming the Calamity
        // attack, and gives its name coloured parts.
        assertEquals(5, tooltip(sword).size());
        assertEquals("Alt+Attack: Calamity", tooltip(sword).get(4));
        assertFalse(sword.m_41786_().m_7360_().isEmpty());
    }

    @Test
    void j4_10_rainbowNameOverlay() {
        hold(Items.f_42383_);
        tick(1);
        // A vanilla sword gets no overlay text.
        assertTrue(mc.render(0, 0).drawnText.isEmpty(), "a plain item keeps the vanilla name");
        hold(ModItems.GEAR_JACKPOT.get());
        tick(1);
        GuiGraphics g = mc.render(0, 0);
        assertEquals(List.of("Jackpot Gear"), g.drawnText);
        // The name is drawn 59 pixels above the bottom of a 240-high screen, at y 181.
        assertEquals(240 - 59, g.drawn.get(0).y());
        // The expected x centres 12 letters, each as wide as "a", across a width of 427.
        assertEquals((427 - "Jackpot Gear".length() * mc.f_91062_.m_92895_("a")) / 2, g.drawn.get(0).x());
        // The name fades after its 40 display ticks.
        tick(41);
        // 41 ticks run past the 40 display ticks, so nothing is drawn.
        assertTrue(mc.render(0, 0).drawnText.isEmpty());
        // A 5-star item qualifies too.
        hold(starred(Items.f_42383_, 5));
        tick(1);
        // A plain sword with 5 stars also gets the overlay.
        assertEquals(1, mc.render(0, 0).drawnText.size());
    }
}
