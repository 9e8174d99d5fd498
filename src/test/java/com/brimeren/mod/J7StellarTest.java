/*
 * Drives the Stellar orb, Nature's Crest and God's Grasp features end to end through a simulated
 * client and server. Tests place stacks in the player's hands, spawn targets, send the mod's
 * packets or press bound keys, step the world by ticks, and then check chat lines, effects,
 * attributes, blocks and entities. Config values are changed per test to shrink radii, delays and
 * durations to tick counts a test can step through. The abilities keep queued terrain work in
 * static fields of StellarAbilityHandler, so a check after each test reads them by reflection.
 * Tests that start terrain work either turn terrain destruction off or end with extra ticks so the
 * work can finish.
 */
package com.brimeren.mod;

import static org.junit.jupiter.api.Assertions.*;

import com.brimeren.mod.client.*;
import com.brimeren.mod.config.ItemAttrConfig;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J7: Stellar orbs (link, effects, abilities, shards), Nature's Crest, God's Grasp, key input. */
class J7StellarTest extends ModTestBase {
    /**
     * Default block state used to build the walls and ground patches that beams, slams and terrain
     * jobs act on.
     */
    private static final BlockState STONE = Blocks.f_50069_.m_49966_();

    /**
     * Runs after every test and passes only when each of the three named static fields is null or
     * an empty collection. Any other non-null value also fails the check, so a field that holds
     * something other than a collection is caught too.
     */
    @AfterEach
    void noTerrainWorkLeft() throws ReflectiveOperationException {
        // Queued terrain work is static: none may run on into the next test's world.
        for (String f : new String[] {"pendingTerrainJobs", "pendingSolarRay", "pendingIceAgeJob"}) {
            // getDeclaredField reaches private fields, and setAccessible lets the static value be
            // read with a null receiver.
            var field = StellarAbilityHandler.class.getDeclaredField(f);
            field.setAccessible(true);
            Object v = field.get(null);
            assertTrue(v == null || v instanceof java.util.Collection<?> c && c.isEmpty(), f + " still pending");
        }
    }

    /** A book (1 attack damage) in the main hand with the orb already linked, as J7.1 leaves it. */
    private ItemStack linked(String orb) {
        // hold puts the stack in the main hand and returns it. Writing the link straight onto the
        // stack skips the link screen, so no orb is needed or consumed.
        ItemStack s = hold(Items.f_42517_);
        StellarOrbUtil.setStellarCore(s, orb);
        return s;
    }

    /**
     * Returns the slowdown effect's level value, or -1 when the effect is absent, so no effect can
     * be told apart from level 0. The tests read 1 as Frostbite I, 3 as Frostbite II and 255 as
     * Frozen.
     */
    private int slowness(LivingEntity e) {
        MobEffectInstance i = e.m_21124_(MobEffects.f_19597_);
        return i == null ? -1 : i.m_19564_();
    }

    /**
     * Current armor value. The zombies in these tests read 2.0 here, which each Frostbite stage
     * lowers by 10%.
     */
    private double armor(LivingEntity e) {
        return e.m_21133_(Attributes.f_22284_);
    }

    private static BlockPos pos(int x, int y, int z) {
        return new BlockPos(x, y, z);
    }

    /**
     * Spawns a zombie with maximum and current health both set to 50 as a known starting point.
     * The scorch test expects 40 after one second at 10 damage a second, and the big-target tests
     * raise only the maximum past the freeze limit while the health stays 50.
     */
    private Zombie tough(double x, double z) {
        Zombie e = spawn(EntityType.f_20501_, x, z);
        e.m_21051_(Attributes.f_22276_).m_22100_(50);
        e.m_21153_(50);
        return e;
    }

    /**
     * Block at a cell, used to compare terrain changes against the block types the abilities
     * should leave.
     */
    private Block block(int x, int y, int z) {
        return level.m_8055_(pos(x, y, z)).m_60734_();
    }

    // ---- J7.1 ----

    @Test
    void j7_1_linkScreenLinksUnlinksAndTogglesAura() {
        // Walks the link screen flow from the menu. With one orb of one type owned, the other
        // orb's button shows a count of 0 and refuses the click, and Unlink refuses while nothing
        // is linked. Linking consumes the orb and returns to the same menu instance rather than a
        // new one.
        ItemStack sword = hold(Items.f_42388_);
        mods(sword, 10); // SSS: eligible for a Stellar Link
        // Exactly one orb is given, so the button label reads (1) and the count of 0 afterwards
        // proves the orb was taken.
        player.m_150109_().m_36054_(new ItemStack(ModItems.STELLAR_ORB_ABSOLUTE_ZERO.get()));
        run("itemattr menu");
        MenuScreen menu = assertInstanceOf(MenuScreen.class, mc.f_91080_);
        assertTrue(menu.click("Stellar Link"));
        assertInstanceOf(StellarLinkScreen.class, mc.f_91080_);
        GuiGraphics g = mc.render(0, 0);
        assertTrue(g.contains("No Stellar Orb linked"), g.drawnText.toString());
        assertFalse(mc.f_91080_.click("HellScape (0)"), "no orb owned: not clickable");
        assertFalse(mc.f_91080_.click("Unlink"));
        assertTrue(mc.f_91080_.click("Absolute Zero (1)"));
        assertEquals("absolute_zero", StellarOrbUtil.readStellarCore(sword));
        assertEquals(0, MaterialCostUtil.countInInventory(player, ModItems.STELLAR_ORB_ABSOLUTE_ZERO.get()), "orb consumed");
        assertSame(menu, mc.f_91080_, "back to the menu");

        // Reopening the screen shows the linked state. The aura button reads ON by default, and
        // one click turns the aura off with a chat notice.
        assertTrue(menu.click("Stellar Link"));
        assertTrue(mc.render(0, 0).contains("Linked: Absolute Zero"));
        assertTrue(mc.f_91080_.click("Aura: ON"));
        assertFalse(StellarOrbUtil.isAuraEnabled(sword));
        assertEquals("§2Absolute Zero aura disabled.", lastChat());

        // Unlinking clears the stored id to an empty string and gives no orb back, so the orb is
        // paid for only at link time.
        assertTrue(menu.click("Stellar Link"));
        assertTrue(mc.f_91080_.click("Unlink"));
        assertEquals("", StellarOrbUtil.readStellarCore(sword));
        assertEquals("§6Stellar Link cleared.", lastChat());
        assertEquals(0, MaterialCostUtil.countInInventory(player, ModItems.STELLAR_ORB_ABSOLUTE_ZERO.get()), "no orb back");
    }

    /**
     * Sends link packets directly, bypassing the screen, to check each server refusal in turn: an
     * ineligible stack, an aura toggle with nothing linked, an unknown id, a missing orb, and a
     * relink of the same orb. Two orbs of one kind are given so that a refused relink would
     * visibly cost one if it charged.
     */
    @Test
    void j7_1_linkRefusalsAndSwitching() {
        Item az = ModItems.STELLAR_ORB_ABSOLUTE_ZERO.get(), sf = ModItems.STELLAR_ORB_SACRED_FLAME.get();
        ItemStack plain = hold(Items.f_42388_);
        player.m_150109_().m_36054_(new ItemStack(az, 2));
        player.m_150109_().m_36054_(new ItemStack(sf));
        // The main hand still holds the unranked stack here, so the first refusal is about
        // eligibility.
        Network.CHANNEL.sendToServer(new StellarLinkPacket("absolute_zero"));
        assertEquals("§cThat item isn't eligible for Stellar Link (needs SSS rank or an existing flux core).", lastChat());
        Network.CHANNEL.sendToServer(new StellarAuraTogglePacket());
        assertEquals("§cYou need a Stellar Orb linked to toggle its aura.", lastChat());

        // The second hold replaces the main hand, so later packets act on this ranked stack. The
        // first stack stays unlinked, which the last check confirms.
        ItemStack sword = hold(Items.f_42388_);
        mods(sword, 10); // SSS: eligible for a Stellar Link
        Network.CHANNEL.sendToServer(new StellarLinkPacket("void_orb"));
        assertEquals("§cUnknown Stellar Orb: void_orb", lastChat());
        Network.CHANNEL.sendToServer(new StellarLinkPacket("natures_crest"));
        assertEquals("§cYou need 1x " + ModItems.STELLAR_ORB_NATURES_CREST.get().m_41466_().getString() + " in your inventory.", lastChat());
        // The first of these two links consumes one of the two orbs. The second is refused with
        // nothing taken, which leaves one.
        Network.CHANNEL.sendToServer(new StellarLinkPacket("absolute_zero"));
        Network.CHANNEL.sendToServer(new StellarLinkPacket("absolute_zero"));
        assertEquals("§6Already linked to Absolute Zero.", lastChat());
        assertEquals(1, MaterialCostUtil.countInInventory(player, az), "a refused relink costs nothing");
        // Switching to another orb consumes that orb and returns none of the old kind, so one orb
        // of the first kind remains.
        Network.CHANNEL.sendToServer(new StellarLinkPacket("sacred_flame"));
        assertEquals("sacred_flame", StellarOrbUtil.readStellarCore(sword));
        assertEquals(0, MaterialCostUtil.countInInventory(player, sf));
        assertEquals(1, MaterialCostUtil.countInInventory(player, az), "switching gives no orb back");
        assertEquals("", StellarOrbUtil.readStellarCore(plain));
    }

    // ---- J7.2 ----

    @Test
    void j7_2_frostHitsFreezeShatterAndBeamClick() {
        // With the aura off, only the beam and melee hits apply effects. The target stands 20
        // blocks ahead in the direction the player faces at the start; turning 180 degrees in
        // another test points into open air instead.
        StellarOrbUtil.setAuraEnabled(linked("absolute_zero"), false);
        Zombie far = spawn(EntityType.f_20501_, 0.5, 20.5);
        mc.click(true); // attack click -> StellarBeamFirePacket -> launchBeam
        StellarBeamProjectile beam = assertInstanceOf(StellarBeamProjectile.class, all(StellarBeamProjectile.class).get(0));
        assertTrue(beam.isAbsoluteZero());
        tick(10);
        assertTrue(beam.m_213877_(), "the beam hit and is gone");
        assertEquals(1, slowness(far), "frost explosion: Frostbite I");
        assertEquals(Blocks.f_50354_,
            level.m_8055_(new BlockPos(0, 3, 20)).m_60734_(), "ice spike raised");
        tick(200);
        assertTrue(level.m_8055_(new BlockPos(0, 3, 20)).m_60795_(), "ice spike expired");

        // Three melee hits step the same zombie up. The first gives level 1 and lowers armor from
        // 2.0 to 1.8 (10% off). The second gives level 3 and 1.6 (20% off, replacing the first
        // stage rather than stacking). The third gives level 255, Frozen.
        Zombie z = spawn(EntityType.f_20501_, 0.5, 2.5);
        player.m_5706_(z);
        assertEquals(1, slowness(z));
        assertEquals(1.8, armor(z), 1e-6, "Frostbite I: -10% armor");
        player.m_5706_(z);
        assertEquals(3, slowness(z));
        assertEquals(1.6, armor(z), 1e-6, "Frostbite II replaces I");
        player.m_5706_(z);
        assertEquals(255, slowness(z), "Frozen");
        // An explosion centred on the frozen zombie leaves the player's health unchanged, which
        // shows that a frozen entity's explosion is cancelled.
        float before = player.m_21223_();
        level.m_254849_(z, z.m_20185_(), z.m_20186_(), z.m_20189_(), 3F, Level.ExplosionInteraction.MOB);
        assertEquals(before, player.m_21223_(), "a frozen exploder's explosion is cancelled");
        // Facing and motion are set by hand. One tick later the facing is back to 0 and the x
        // motion is 0, so a frozen target is held in place each tick.
        z.m_146922_(90f);
        z.m_20334_(0.5, 0, 0.5);
        tick(1);
        assertEquals(0f, z.m_146908_(), "Frozen: facing locked");
        assertEquals(0.0, z.m_20184_().f_82479_, "Frozen: no motion");
        // After 100 ticks the freeze has given way to Shatter, so the book's 1 attack damage is
        // taken times 2.5. Sixty ticks later the armor is back to 2.0, because Frostbite is
        // removed when Shatter ends.
        tick(100);
        float hp = z.m_21223_();
        player.m_5706_(z);
        assertEquals(hp - 2.5f, z.m_21223_(), 1e-4, "Shatter: 1 damage x 2.5");
        tick(60);
        assertEquals(2.0, armor(z), 1e-6, "Frostbite cleared when Shatter ends");
    }

    @Test
    void j7_2_aurasFreezeScorchSmeltAndScorchTicks() {
        // The frost aura is left on here. Within 10 ticks a nearby zombie is frozen and the water
        // two blocks away turns to ice.
        ItemStack orb = linked("absolute_zero");
        Zombie z = tough(0.5, 3.5);
        level.m_46597_(pos(2, 0, 0), Blocks.f_49990_.m_49966_());
        tick(10);
        assertEquals(255, slowness(z), "frost aura freezes");
        assertSame(Blocks.f_50126_, level.m_8055_(pos(2, 0, 0)).m_60734_(), "water -> ice");

        // Changing the stored id on the same stack swaps the aura without a relink. Over 20 ticks
        // the flame aura takes the zombie from 50 to 40 health (10 a second), smelts the five
        // given items into five of their smelted form, clears both the ice and the new water, and
        // gives the wielder fire resistance.
        StellarOrbUtil.setStellarCore(orb, "sacred_flame");
        player.m_150109_().m_36054_(new ItemStack(Items.f_151050_, 5));
        level.m_46597_(pos(-2, 0, 0), Blocks.f_49990_.m_49966_());
        tick(20);
        assertTrue(z.m_20094_() > 0, "scorched: burning");
        assertEquals(40f, z.m_21223_(), 1e-4, "scorch: 10 damage a second");
        assertEquals(5, MaterialCostUtil.countInInventory(player, Items.f_42416_), "auto-smelt");
        assertTrue(level.m_8055_(pos(2, 0, 0)).m_60795_() && level.m_8055_(pos(-2, 0, 0)).m_60795_(), "ice and water cleared");
        assertTrue(player.m_21023_(MobEffects.f_19607_), "fire resistance while linked");

        // With the aura off, water placed on the zombie's cell ends its burning within one tick.
        // The next 40 ticks take no health, so the scorch does not continue once the fire is out.
        StellarOrbUtil.setAuraEnabled(orb, false);
        level.m_46597_(z.m_20183_(), Blocks.f_49990_.m_49966_());
        tick(1);
        assertEquals(0, z.m_20094_(), "water ends the scorch");
        float hp = z.m_21223_();
        tick(40);
        assertEquals(hp, z.m_21223_(), 1e-4);
    }

    @Test
    void j7_2_frostbiteTimesOutAndBigTargetsAreNotFrozen() {
        StellarOrbUtil.setAuraEnabled(linked("absolute_zero"), false);
        Zombie z = spawn(EntityType.f_20501_, 0.5, 2.5);
        player.m_5706_(z);
        tick(101); // no follow-up within 5 s
        assertEquals(2.0, armor(z), 1e-6, "Frostbite I timed out");
        player.m_5706_(z);
        assertEquals(1.8, armor(z), 1e-6, "starts again at Frostbite I");

        // Only the maximum health is raised, to 56, while current health stays 50, so the freeze
        // limit is judged on maximum health. Four hits reach stage two, and any hit after that
        // only refreshes it.
        Zombie big = tough(-2.5, 0.5); // 50 health
        big.m_21051_(Attributes.f_22276_).m_22100_(56); // above frozenImmunityMaxHealth 55
        for (int i = 0; i < 4; i++) player.m_5706_(big);
        assertEquals(3, slowness(big), "health-immune: Frostbite II refreshed, never Frozen");
    }

    @Test
    void j7_2_frostGearTiersShortenOrBlockTheAurasFreeze() {
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS};
        Zombie[] z = new Zombie[4];
        for (int tier = 0; tier < 4; tier++) {
            z[tier] = spawn(EntityType.f_20501_, tier - 1.5, 2.5);
            for (int i = 0; i < tier; i++) {
                ItemStack piece = new ItemStack(Items.f_42469_);
                GearUtil.setSocket(piece, 0, GearUtil.GEAR_FROST);
                z[tier].m_8061_(slots[i], piece);
            }
        }
        // With the aura off, hits on the tier 1 zombie give no Frostbite and no armor loss.
        StellarOrbUtil.setAuraEnabled(linked("absolute_zero"), false);
        double armor = armor(z[1]);
        player.m_5706_(z[1]);
        assertEquals(-1, slowness(z[1]), "frost tier 1: no Frostbite from hits");
        assertEquals(armor, armor(z[1]), 1e-6);
        // The aura is then turned on for one tick and the slowdown durations left are read. Tier 0
        // has 60+20-1 = 79. Tier 1 has its 60 halved to 30, plus 20, less 1 = 49. Tier 2 uses its
        // own 40 and has 59. Tier 3 has no effect at all.
        StellarOrbUtil.setAuraEnabled(player.m_21205_(), true); // the aura's 3 s freeze, one tick run
        tick(1);
        int[] slowTicks = new int[3];
        for (int t = 0; t < 3; t++) slowTicks[t] = z[t].m_21124_(MobEffects.f_19597_).m_19557_();
        assertArrayEquals(new int[] {60 + 20 - 1, 30 + 20 - 1, 40 + 20 - 1}, slowTicks, "tier 1 halves, tier 2 has its own 2 s");
        assertEquals(-1, slowness(z[3]), "tier 3: immune");
    }

    @Test
    void j7_2_flameBeamBurnsAWallAndAMissExpires() {
        // Two stone cells at z 10 and 11 form a wall in the beam's path. After 5 ticks no beam is
        // left and the farther cell has turned to magma.
        StellarOrbUtil.setAuraEnabled(linked("sacred_flame"), false);
        level.m_46597_(pos(0, 1, 10), STONE);
        level.m_46597_(pos(0, 1, 11), STONE);
        mc.click(true);
        tick(5);
        assertTrue(all(StellarBeamProjectile.class).isEmpty(), "exploded on the wall");
        assertSame(Blocks.f_50450_, block(0, 1, 11), "the wall turns to magma");

        // Facing the other way, the beam meets nothing. It is still alive after 25 ticks and gone
        // after 26, matching range divided by speed, plus 5 ticks and one more.
        player.m_146922_(180f); // face -z: open air
        mc.click(true);
        StellarBeamProjectile beam = all(StellarBeamProjectile.class).get(0);
        assertFalse(beam.isAbsoluteZero());
        tick(25);
        assertFalse(beam.m_213877_(), "alive for range / speed + 5 ticks and one more");
        tick(1);
        assertTrue(beam.m_213877_(), "a miss expires");
        assertTrue(all(StellarBeamProjectile.class).isEmpty());
    }

    // ---- J7.3 ----

    @Test
    void j7_3_summitAndAbsoluteZeroUltimateKeys() {
        // The stone at (3,0,3) is about 4.2 blocks out, inside both radii. The stone at (20,0,0)
        // is 20 blocks out, outside Summit's 6 but inside the Ice Age's 25, so each cell shows
        // which ability reached it.
        config(ItemAttrConfig.DESTRUCTION_SCALE_PERCENT, 10.0); // terrain radii 6 (Summit) and 25 (Ice Age)
        ItemStack orb = linked("absolute_zero");
        StellarOrbUtil.setAuraEnabled(orb, false);
        Zombie z = spawn(EntityType.f_20501_, 0.5, 3.5);
        level.m_46597_(pos(3, 0, 3), STONE);
        level.m_46597_(pos(20, 0, 0), STONE);

        // Summit acts at once on the weather and the target, but its terrain comes from a queue,
        // so the ice column appears only after one tick. A second press reports the 150 s
        // cooldown.
        press(GLFW.GLFW_KEY_G);
        assertEquals("§bSummit unleashed.", lastChat());
        assertTrue(level.m_46471_(), "Summit brings snow");
        assertEquals(255, slowness(z), "Summit freezes");
        tick(1);
        assertSame(Blocks.f_50126_, block(3, 0, 3), "terrain queue: ice column");
        assertSame(Blocks.f_50069_, block(20, 0, 0), "outside the scaled radius");
        press(GLFW.GLFW_KEY_G);
        assertEquals("§cSummit recharging: 150s left.", lastChat());

        // This zombie has 50 health but a maximum of 100, above the freeze limit, so the ultimate
        // freezes it without permafrost.
        Zombie big = tough(-3.5, 0.5);
        big.m_21051_(Attributes.f_22276_).m_22100_(100); // above frozenImmunityMaxHealth: frozen, not permafrost
        // After 10 ticks the Ice Age has turned both stone cells to blue ice, including the one
        // Summit had already iced.
        press(GLFW.GLFW_KEY_J);
        assertEquals("§bABSOLUTE ZERO. The world grows cold and still.", lastChat());
        tick(10);
        assertSame(Blocks.f_50568_, block(20, 0, 0), "Ice Age: blue ice");
        assertSame(Blocks.f_50568_, block(3, 0, 3));
        // The small zombie is still at 255 only through permafrost. Its hit multiplies the 1
        // damage by 10 and leaves 10 health, while the big zombie takes a plain hit and stays
        // above 48.
        tick(600); // Summit's freeze and shatter are long over; permafrost holds
        assertEquals(255, slowness(z), "Permafrost keeps the target frozen");
        player.m_5706_(z);
        assertEquals(10f, z.m_21223_(), 1e-4, "Permafrost: 1 damage x10");
        assertEquals(255, slowness(big), "boss-sized: frozen for 150 s");
        player.m_5706_(big);
        assertTrue(big.m_21223_() > 48f, "frozen, not permafrost: a plain hit");
        // The ultimate's cooldown is shown in hours and minutes rather than seconds.
        press(GLFW.GLFW_KEY_J);
        assertEquals("§cAbsolute Zero recharging: 0h 19m left.", lastChat());
    }

    @Test
    void j7_3_hellfireSolarRayAndAetherBeamKeys() {
        // The solar ray is shortened to a 1 s delay and 3 s in total so it fits in the 62 ticks
        // below. The dummy target 10 blocks ahead takes each of the three abilities in turn.
        config(ItemAttrConfig.DESTRUCTION_SCALE_PERCENT, 10.0);
        config(ItemAttrConfig.SOLAR_RAY_DELAY_SECONDS, 1);
        config(ItemAttrConfig.SOLAR_RAY_TOTAL_DURATION_SECONDS, 3);
        StellarOrbUtil.setAuraEnabled(linked("sacred_flame"), false);
        Zombie z = dummy(0.5, 10.5);
        level.m_46597_(pos(3, 0, 3), STONE);
        level.m_46597_(pos(0, -1, 0), STONE); // the ground the sun is raised over

        // Hellfire burns the target at once and summons three blazes. After one tick the queued
        // fire sits on top of the stone at (3,0,3), and each blaze targets the dummy rather than
        // its owner.
        press(GLFW.GLFW_KEY_H);
        assertEquals("§6Hellfire unleashed.", lastChat());
        assertTrue(z.m_20094_() > 0, "scorched");
        List<Blaze> pets = all(Blaze.class);
        assertEquals(3, pets.size());
        tick(1);
        assertSame(Blocks.f_50083_, block(3, 1, 3), "terrain queue: surface fire");
        for (var b : pets) assertSame(z, b.m_5448_(), "pets hunt the nearest enemy, not their owner");
        press(GLFW.GLFW_KEY_H);
        assertEquals("§cHellfire recharging: 150s left.", lastChat());

        // The 62 ticks cover the 60-tick ray with some margin, and the detonation alone must take
        // 300 or more from the dummy.
        press(GLFW.GLFW_KEY_K);
        assertEquals("§6A burning sun rises above...", lastChat());
        float hp = z.m_21223_();
        tick(62);
        assertTrue(chat().contains("§4SOLAR RAY detonates."));
        assertTrue(hp - z.m_21223_() >= 300f, "the detonation: 300 and more");
        press(GLFW.GLFW_KEY_K);
        assertEquals("§cSolar Ray recharging: 0h 19m left.", lastChat());

        // Health is reset to 1000 for the Aether Beam. Letting go after 40 ticks cancels the
        // charge, and 80 more ticks bring no release message. Holding for 101 ticks and then
        // letting go fires the beam, which leaves at most 1000 - 150 - 40 = 810 health.
        z.m_21153_(1000);
        mc.keyDown(GLFW.GLFW_KEY_Y);
        tick(40);
        mc.keyUp(GLFW.GLFW_KEY_Y); // let go early: the charge is cancelled
        tick(80);
        assertFalse(chat().contains("§6Aether Beam unleashed."));
        mc.keyDown(GLFW.GLFW_KEY_Y);
        tick(101);
        mc.keyUp(GLFW.GLFW_KEY_Y);
        tick(1);
        assertTrue(chat().contains("§6Aether Beam unleashed."));
        assertTrue(z.m_21223_() <= 1000 - 150 - 40, "beam 150 + explosion " + z.m_21223_());
        tick(20); // the crater's terrain job (radius 32) finishes in this world
    }

    @Test
    void aetherBeamTargetTakesBeamAndSplash() {
        // Terrain destruction is off, so no crater job is queued. The channel is 1 s, so holding
        // the key for 21 ticks is enough to fire.
        config(ItemAttrConfig.TERRAIN_DESTRUCTION_ENABLED, false);
        config(ItemAttrConfig.AETHER_BEAM_CHANNEL_SECONDS, 1);
        StellarOrbUtil.setAuraEnabled(linked("sacred_flame"), false);
        Zombie z = dummy(0.5, 10.5);
        mc.keyDown(GLFW.GLFW_KEY_Y);
        tick(21);
        // The expected loss of 216 is the beam's 150 plus a splash of 66, which is the 70 splash
        // with about 4 lost to falloff, checked within 1.
        mc.keyUp(GLFW.GLFW_KEY_Y);
        assertTrue(chat().contains("§6Aether Beam unleashed."));
        // beam 150, and the splash 70 less its falloff over the ~1.7 blocks from the impact
        assertEquals(216f, 1000 - z.m_21223_(), 1f);
    }

    @Test
    void j7_3_oneSolarRayAtATimeAndAKilledTargetMeltsTheGround() {
        // Zero delay and 3 s in total; at 50% scale the finale's lava radius is 2. A second player
        // with the same orb linked is refused while the first ray runs.
        config(ItemAttrConfig.SOLAR_RAY_DELAY_SECONDS, 0);
        config(ItemAttrConfig.SOLAR_RAY_TOTAL_DURATION_SECONDS, 3);
        config(ItemAttrConfig.DESTRUCTION_SCALE_PERCENT, 50.0); // finale lava radius 2
        StellarOrbUtil.setAuraEnabled(linked("sacred_flame"), false);
        var other = addPlayer("Other", 0);
        ItemStack otherOrb = new ItemStack(Items.f_42517_);
        StellarOrbUtil.setStellarCore(otherOrb, "sacred_flame");
        other.m_8061_(EquipmentSlot.MAINHAND, otherOrb);
        Zombie z = spawn(EntityType.f_20501_, 40.5, 0.5);
        level.m_46597_(pos(40, -1, 0), STONE);

        press(GLFW.GLFW_KEY_K);
        mc.setPlayer(other);
        press(GLFW.GLFW_KEY_K);
        assertEquals("§cA Solar Ray is already searing the sky.", lastChat(other));
        mc.setPlayer(player);
        // After 40 ticks the zombie on the target cell has died from the scorch, and the stone
        // under it has become lava.
        tick(40); // scorched under the beam: 10 a second
        assertFalse(z.m_6084_());
        assertSame(Blocks.f_49991_, block(40, -1, 0), "the beam's finale melts the ground");
        tick(30);
        assertTrue(chat().contains("§4SOLAR RAY detonates."));
        // Once the first ray has detonated, the other player, who has no cooldown of their own,
        // starts a second ray. The closing 100 ticks let that ray finish so no terrain work is
        // left pending.
        mc.setPlayer(other);
        press(GLFW.GLFW_KEY_K);
        assertEquals("§6A burning sun rises above...", lastChat(other), "free again, and cooldowns are per player");
        mc.setPlayer(player);
        tick(100); // the second ray detonates and its terrain jobs finish in this world
    }

    @Test
    void j7_3_hellfirePetsExpireOrLeaveWithTheirOwner() {
        // Pets last 2 s here. After 38 ticks all three remain, and at 40 ticks all are gone.
        config(ItemAttrConfig.HELLFIRE_PET_DURATION_SECONDS, 2);
        config(ItemAttrConfig.TERRAIN_DESTRUCTION_ENABLED, false);
        StellarOrbUtil.setAuraEnabled(linked("sacred_flame"), false);
        press(GLFW.GLFW_KEY_H);
        assertEquals(3, all(Blaze.class).size());
        tick(38);
        assertEquals(3, all(Blaze.class).size());
        tick(2);
        assertEquals(0, all(Blaze.class).size(), "expired after 2 s");

        // Another player's pets are summoned by calling the handler directly. Removing that player
        // from the server's player list makes the pets despawn within two ticks.
        var other = addPlayer("Other", 0);
        ItemStack otherOrb = new ItemStack(Items.f_42517_);
        StellarOrbUtil.setStellarCore(otherOrb, "sacred_flame");
        other.m_8061_(EquipmentSlot.MAINHAND, otherOrb);
        StellarAbilityHandler.useHellfireAbility(other);
        assertEquals(3, all(Blaze.class).size());
        server.m_6846_().m_11286_(other);
        tick(2);
        assertEquals(0, all(Blaze.class).size(), "owner gone: pets despawn");
    }

    // ---- J7.4 ----

    @Test
    void j7_4_shardsAndPillarShowHeldAuras() {
        // particlesOver counts particles over six ticks, starting from 0 with nothing held. One
        // held aura gives 6, two bursts of 3, and a different item in the off hand doubles that to
        // 12. The same item in both hands gives only 6, so identical auras are counted once.
        assertEquals(0, particlesOver(6));
        hold(ModItems.STELLAR_SHARD_OMENS_SEAL.get());
        assertEquals(6, particlesOver(6), "3 particles every third tick");
        player.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(ModItems.STELLAR_PILLAR_THE_ANOMALY.get()));
        assertEquals(12, particlesOver(6), "two auras");
        hold(ModItems.STELLAR_PILLAR_THE_ANOMALY.get());
        assertEquals(6, particlesOver(6), "the same item in both hands: one aura");
        hold(ModItems.STELLAR_SHARD_ABSOLUTE_JUDGMENT.get());
        player.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
        assertEquals(6, particlesOver(6));
    }

    // ---- J7.5 ----

    @Test
    void j7_5_naturesCrestPassivesBonemealLeechReflectionAndAggro() {
        ItemStack orb = linked("natures_crest");
        StellarOrbUtil.setAuraEnabled(orb, false);
        // One tick applies the passives: maximum health 20 + 500 = 520, knockback resistance 1.0,
        // and regeneration with level value 14, shown as XV.
        tick(1);
        assertEquals(520.0, player.m_21133_(Attributes.f_22276_), 1e-6, "+500 max health");
        assertEquals(1.0, player.m_21133_(Attributes.f_22278_), 1e-6, "full knockback resistance");
        assertEquals(14, player.m_21124_(MobEffects.f_19605_).m_19564_(), "Regeneration XV");

        // Right-clicking the block at (2,0,2) grows a plant in the cell above it.
        level.m_46597_(pos(2, 0, 2), Blocks.f_50440_.m_49966_());
        rightClick(pos(2, 0, 2));
        assertSame(Blocks.f_50034_, block(2, 1, 2), "right click bonemeals");

        // A fresh zombie's attempt to target the wielder is refused until the wielder hits it.
        // With the player at 100 health, the hit heals the player by half the damage it dealt.
        Zombie z = tough(0.5, 2.5);
        z.m_6710_(player);
        assertNull(z.m_5448_(), "an unprovoked hostile mob cannot target the wielder");
        player.m_21153_(100);
        float before = z.m_21223_();
        player.m_5706_(z);
        assertEquals(100 + (before - z.m_21223_()) / 2, player.m_21223_(), 1e-4, "leech: 50% of the damage dealt");
        z.m_6710_(player);
        assertSame(player, z.m_5448_(), "provoked: may target");
        // The zombie's armor is set to 0 so the reflected damage it takes is not cut, and its loss
        // can be matched one to one against what the player lost.
        tick(20); // the zombie's invulnerability time runs out
        z.m_21051_(Attributes.f_22284_).m_22100_(0);
        float zhp = z.m_21223_(), php = player.m_21223_();
        z.m_7327_(player);
        float taken = php - player.m_21223_();
        assertTrue(taken > 0);
        assertEquals(zhp - taken, z.m_21223_(), 1e-4, "reflection returns the damage taken");

        // Holding an unlinked stack drops the bonus on the next tick, taking maximum health back
        // to 20.
        hold(Items.f_42517_); // unlinked: the bonus goes on the next tick
        tick(1);
        assertEquals(20.0, player.m_21133_(Attributes.f_22276_), 1e-6);
    }

    @Test
    void j7_5_treeOfLifeAndMeditationKey() {
        // The 20 ticks let the periodic sync reach the client before the HUD is checked. A killing
        // hit of 1e6 is then cancelled, health is set to the maximum, and one of three charges is
        // used.
        linked("natures_crest");
        tick(20); // periodic sync
        DamageSource hit = level.m_269111_().m_269264_();
        player.m_6469_(hit, 1e6f);
        assertTrue(player.m_6084_(), "the Tree of Life cancels the death");
        assertEquals(player.m_21233_(), player.m_21223_(), 1e-4);
        assertEquals("§2The Tree of Life shields you from death. 2/3 remaining.", lastChat());
        GuiGraphics g = mc.render(0, 0);
        assertEquals(3, g.drawnItems.stream().filter(i -> i.stack().m_150930_(Items.f_271375_)).count(), "HUD: 3 sapling icons");
        // A 10 damage hit right afterwards does nothing, because 5 s of invulnerability follow.
        // Each loop pass waits 100 ticks, past that window, and uses another charge until 0 are
        // left.
        player.m_6469_(hit, 10f);
        assertEquals(player.m_21233_(), player.m_21223_(), 1e-4, "invulnerable for 5 s");
        for (int left = 1; left >= 0; left--) {
            tick(100);
            player.m_6469_(hit, 1e6f);
            assertEquals("§2The Tree of Life shields you from death. " + left + "/3 remaining.", lastChat());
        }

        // Meditation blocks a killing hit 100 ticks in. Leaving it starts a 5 s cooldown, shown by
        // the third press. After 20 more ticks, with no charges left, the same hit kills.
        press(GLFW.GLFW_KEY_N);
        assertEquals("§2You enter deep meditation. Nothing can harm you.", lastChat());
        assertTrue(NaturesCrestHandler.isMeditating(player));
        tick(100);
        player.m_6469_(hit, 1e6f);
        assertTrue(player.m_6084_(), "meditating: no harm");
        press(GLFW.GLFW_KEY_N);
        assertEquals("§2You rise from meditation.", lastChat());
        press(GLFW.GLFW_KEY_N);
        assertEquals("§cMeditation recharging: 5s left.", lastChat());
        tick(20); // past the invulnerability time of the blocked hit
        player.m_6469_(hit, 1e6f);
        assertFalse(player.m_6084_(), "no charges left: death goes on");
    }

    // ---- J7.6 ----

    @Test
    void j7_6_godsGraspHoldPullErodeSlamCripple() {
        config(ItemAttrConfig.ALMIGHTY_PULSE_RADIUS, 1.0); // the sword's own pulse would pin the target
        // The sword is stamped active before the grasp key can act; a later test shows that an
        // unstamped sword does nothing. The dummy is 8.5 blocks ahead, and the stone below marks
        // where it will land.
        AlmightySwordUtil.stampActive(hold(ModItems.ALMIGHTY_SWORD.get()));
        Zombie z = dummy(0.5, 8.5);
        level.m_46597_(pos(0, -1, 2), STONE); // where the slam lands

        mc.keyDown(GLFW.GLFW_KEY_C);
        tick(1);
        assertTrue(lastChat().startsWith("§4§lGOD'S GRASP. "), lastChat());
        // Five ticks in, the target has no AI and has taken no damage. Its z is the eye's z plus
        // the original eye-to-target distance, and its y places its middle at eye height, so it is
        // held along the look at the distance it was grabbed.
        tick(5);
        assertTrue(z.m_21525_(), "held: no AI");
        assertEquals(1000f, z.m_21223_(), 1e-4, "no erosion before a pull");
        double dist = player.m_146892_().m_82554_(new Vec3(0.5, 0, 8.5));
        assertEquals(player.m_146892_().f_82481_ + dist, z.m_20189_(), 1e-6, "held at its distance along the look");
        assertEquals(player.m_146892_().f_82480_ - z.m_20206_() / 2, z.m_20186_(), 1e-6, "its middle on the grab point");

        // Sneaking pulls the target in: after 10 ticks it is closer than 7 and has lost health.
        // Forty ticks later the slam lands it on the stone at y 0, takes at least 200, cripples it
        // and gives its AI back.
        player.m_20260_(true); // sneak: pull in
        tick(10);
        assertTrue(z.m_20189_() < 7, "pulled in: " + z.m_20189_());
        assertTrue(z.m_21223_() < 1000f, "erosion grows with the distance pulled");
        tick(40);
        assertEquals("§4§lTHOU SHALL DIE.", lastChat());
        assertEquals(0.0, z.m_20186_(), 1e-6, "slammed onto the ground");
        assertTrue(z.m_21223_() < 800f, "slam: 200");
        assertTrue(z.m_21023_(ModEffects.CRIPPLED.get()));
        assertFalse(z.m_21525_(), "AI back after the slam");
        // Sneaking stops and the sword leaves the hand so that the next grasp starts clean.
        player.m_20260_(false);
        hold(Items.f_42517_);
        tick(20);

        // After re-stamping the sword, pressing again reports a cooldown whose remaining seconds
        // start with 17.
        mc.keyUp(GLFW.GLFW_KEY_C);
        AlmightySwordUtil.stampActive(hold(ModItems.ALMIGHTY_SWORD.get()));
        tick(1);
        mc.keyDown(GLFW.GLFW_KEY_C);
        tick(1);
        assertTrue(lastChat().startsWith("§cGod's Grasp recharging: 17"), lastChat());
        mc.keyUp(GLFW.GLFW_KEY_C);
        tick(1);
    }

    @Test
    void godsGraspErosionLandsEveryTick() {
        config(ItemAttrConfig.ALMIGHTY_PULSE_RADIUS, 1.0);
        config(ItemAttrConfig.GODS_GRASP_PULL_SPEED_BLOCKS_PER_SECOND, 20.0); // a block a tick
        config(ItemAttrConfig.GODS_GRASP_EROSION_DAMAGE_CAP_PER_TWO_SECONDS, 8.0);
        AlmightySwordUtil.stampActive(hold(ModItems.ALMIGHTY_SWORD.get()));
        // These two commands turn off other damage sources of the sword, so only erosion lowers
        // the dummy's health.
        run("itemattr truthorbs attack false");
        run("itemattr godlypressure effects false");
        // From 20 blocks out, 10 sneaking ticks at a block a tick pull the dummy far enough for
        // erosion to reach its cap. It is then measured over 40 ticks, 2 s, without pulling, and
        // the full 8 lands at 0.2 per tick.
        Zombie z = dummy(0.5, 20.5);
        mc.keyDown(GLFW.GLFW_KEY_C);
        tick(2);
        player.m_20260_(true);
        tick(10); // pulled in past the cap
        player.m_20260_(false);
        tick(1);
        float before = z.m_21223_();
        tick(40);
        assertEquals(before - 8f, z.m_21223_(), 1e-3, "the cap over two seconds, 0.2 a tick");
        mc.keyUp(GLFW.GLFW_KEY_C);
        tick(1);
    }

    // ---- J7.7 ----

    @Test
    void j7_7_eachKeyMappingIsRegisteredAndReachesItsHandler() {
        // All 17 mappings must appear in the options' key mapping list.
        List<KeyMapping> keys = List.of(ClientModEvents.REPEL_KEY, ClientModEvents.MENU_KEY,
            ClientModEvents.SUMMIT_KEY, ClientModEvents.HELLFIRE_KEY, ClientModEvents.ABSOLUTE_ZERO_ULTIMATE_KEY,
            ClientModEvents.SOLAR_RAY_KEY, ClientModEvents.MEDITATION_KEY, ClientModEvents.NATURES_TROVE_KEY,
            ClientModEvents.AETHER_BEAM_KEY, ClientModEvents.DUPLICATE_KEY, ClientModEvents.DUPLICATE_MAIN_HAND_KEY,
            ClientModEvents.DEATH_BEAM_KEY, ClientModEvents.GODS_GRASP_KEY, ClientModEvents.PREVIEW_COMPACTOR_MAIN_KEY,
            ClientModEvents.PREVIEW_COMPACTOR_STORAGE_KEY, ClientModEvents.PREVIEW_ADVANCED_COMPACTOR_MAIN_KEY,
            ClientModEvents.PREVIEW_ADVANCED_COMPACTOR_STORAGE_KEY);
        for (var k : keys) assertTrue(mc.f_91066_.keyMappings.contains(k), k.name + " registered in the options");

        // Nothing linked: each server handler answers with its refusal. The other keys are pressed by the
        // tests of their jobs: R J5.2, M J3.6, B J6.7, U and P J4.9, V J5.3, C J7.6, F7-F10 J6.8.
        Map<Integer, String> refusals = new LinkedHashMap<>();
        refusals.put(GLFW.GLFW_KEY_G, "§cYou need Absolute Zero linked on your weapon to use Summit.");
        refusals.put(GLFW.GLFW_KEY_H, "§cYou need HellScape linked on your weapon to use Hellfire.");
        refusals.put(GLFW.GLFW_KEY_J, "§cYou need Absolute Zero linked on your weapon to use this ability.");
        refusals.put(GLFW.GLFW_KEY_K, "§cYou need HellScape linked on your weapon to use Solar Ray.");
        refusals.put(GLFW.GLFW_KEY_N, "§cYou need Nature's Crest linked on your weapon to Meditate.");
        refusals.put(GLFW.GLFW_KEY_Y, "§cYou need HellScape linked on your weapon to use Aether Beam.");
        refusals.forEach((key, msg) -> {
            press(key);
            assertEquals(msg, lastChat(), "key " + key);
        });
    }

    @Test
    void j7_5_treeOfLifeRecharges() {
        // A 2 s recharge and 0 s of invulnerability let killing hits repeat. The first hit leaves
        // 2 charges, and the second, 20 ticks later, leaves 1 without delaying the recharge the
        // first started. Twenty-one ticks after that, 41 after the first hit, one charge has
        // returned, so the third hit leaves 1 again.
        config(ItemAttrConfig.TREE_OF_LIFE_RECHARGE_SECONDS, 2);
        config(ItemAttrConfig.TREE_OF_LIFE_INVULN_SECONDS, 0);
        linked("natures_crest");
        DamageSource hit = level.m_269111_().m_269264_();
        player.m_6469_(hit, 1e6f);
        assertEquals("§2The Tree of Life shields you from death. 2/3 remaining.", lastChat());
        tick(20);
        player.m_6469_(hit, 1e6f); // a pending recharge is not pushed back
        assertEquals("§2The Tree of Life shields you from death. 1/3 remaining.", lastChat());
        tick(21);
        player.m_6469_(hit, 1e6f);
        assertEquals("§2The Tree of Life shields you from death. 1/3 remaining.", lastChat(), "one charge back after 2 s");
        // The last clientbound packet goes to this player and reports the HUD as visible with 1 of
        // 3 charges.
        var sync = Network.CHANNEL.clientbound.get(Network.CHANNEL.clientbound.size() - 1);
        assertSame(player, sync.getKey());
        TreeOfLifeSyncPacket p = assertInstanceOf(TreeOfLifeSyncPacket.class, sync.getValue());
        assertTrue(p.visible && p.charges == 1 && p.maxCharges == 3);
    }

    @Test
    void j7_5_unlinkingEndsMeditationAndHidesTheHud() {
        // Meditation applies the slowdown effect. Switching the main hand to an unlinked stack
        // ends meditation within a tick, posts a chat notice and removes the effect, and the sync
        // 20 ticks later leaves no HUD items drawn.
        linked("natures_crest");
        press(GLFW.GLFW_KEY_N);
        assertTrue(NaturesCrestHandler.isMeditating(player));
        assertTrue(player.m_21023_(MobEffects.f_19597_));
        hold(Items.f_42517_);
        tick(1);
        assertFalse(NaturesCrestHandler.isMeditating(player));
        assertEquals("§cNature's Crest was unlinked - Meditation forcibly ended.", lastChat());
        assertFalse(player.m_21023_(MobEffects.f_19597_));
        tick(20);
        assertTrue(mc.render(0, 0).drawnItems.isEmpty(), "the next sync hides the Tree of Life HUD");
    }

    @Test
    void j7_6_graspRefusalsReleaseAndLostSword() {
        config(ItemAttrConfig.ALMIGHTY_PULSE_RADIUS, 1.0);
        hold(ModItems.ALMIGHTY_SWORD.get()); // inert: nothing happens
        Network.CHANNEL.sendToServer(new GodsGraspHoldPacket(true));
        assertTrue(chat().isEmpty(), chat().toString());
        AlmightySwordUtil.stampActive(player.m_21205_());
        Network.CHANNEL.sendToServer(new GodsGraspHoldPacket(true));
        assertEquals("§7Nothing in your sights to grasp.", lastChat());
        Zombie z = spawn(EntityType.f_20501_, 0.5, 6.5);
        Network.CHANNEL.sendToServer(new GodsGraspHoldPacket(true));
        tick(1);
        assertTrue(z.m_21525_());
        Network.CHANNEL.sendToServer(new GodsGraspHoldPacket(false));
        assertEquals("§7Your grasp releases.", lastChat());
        assertFalse(z.m_21525_(), "AI restored on release");

        // Clearing the player's state lets a second grasp start without waiting for the cooldown.
        // Swapping the sword out ends that grasp within a tick and restores the AI, and no chat is
        // added over the next five ticks.
        GodsGraspHandler.onPlayerLoggedOut(player.m_20148_()); // drops the cooldown
        Network.CHANNEL.sendToServer(new GodsGraspHoldPacket(true));
        tick(1);
        hold(Items.f_42517_); // the sword leaves the hand: the grasp ends silently
        tick(1);
        assertFalse(z.m_21525_());
        int before = chat().size();
        tick(5);
        assertEquals(before, chat().size());
    }

    @Test
    void j7_6_regeneratingTargetsAreCrippledBriefly() {
        config(ItemAttrConfig.ALMIGHTY_PULSE_RADIUS, 1.0);
        config(ItemAttrConfig.GODS_GRASP_SLAM_DISTANCE_THRESHOLD, 10.0); // slam on the first held tick
        AlmightySwordUtil.stampActive(hold(ModItems.ALMIGHTY_SWORD.get()));
        Zombie z = dummy(0.5, 6.5);
        z.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 1000, 0));
        Network.CHANNEL.sendToServer(new GodsGraspHoldPacket(true));
        tick(1);
        assertEquals("§4§lTHOU SHALL DIE.", lastChat());
        assertEquals(100, z.m_21124_(ModEffects.CRIPPLED.get()).m_19557_(), "5 s instead of 60");
    }

    @Test
    void j7_7_utilityOnlyServerRefusesAbilityKeysToPlayersButNotOps() {
        // With the server set to utility-only and terrain off, a second player holding a linked
        // stack presses each ability key and attack-clicks. Nothing is posted to that player's
        // chat and no beam spawns, so these inputs are dropped silently, while the first player
        // still gets Summit.
        config(ItemAttrConfig.SERVER_UTILITY_ONLY, true);
        config(ItemAttrConfig.TERRAIN_DESTRUCTION_ENABLED, false);
        var member = addPlayer("Member", 0);
        ItemStack orb = new ItemStack(Items.f_42517_);
        StellarOrbUtil.setStellarCore(orb, "absolute_zero");
        StellarOrbUtil.setAuraEnabled(orb, false);
        member.m_8061_(EquipmentSlot.MAINHAND, orb);
        mc.setPlayer(member);
        for (int key : new int[] {GLFW.GLFW_KEY_G, GLFW.GLFW_KEY_J, GLFW.GLFW_KEY_N, GLFW.GLFW_KEY_H, GLFW.GLFW_KEY_K})
            press(key);
        mc.click(true);
        assertTrue(chat(member).isEmpty(), chat(member).toString());
        assertTrue(all(StellarBeamProjectile.class).isEmpty(), "no beam");

        mc.setPlayer(player);
        linked("absolute_zero");
        press(GLFW.GLFW_KEY_G);
        assertEquals("§bSummit unleashed.", lastChat(), "operators keep their abilities");
    }
}
