/*
 * Runs the three boss encounters end to end on a live test server. Rituals are started by dropping
 * items beside a lit fire. Fights advance by ticking the server and client together, and each step
 * is checked through chat lines, entity lists, effects, health, drops and advancements. The
 * private helpers read a boss's bar by reflection, look for drops and stage a fire in a chosen
 * biome. The base class gives each test a fresh server, its player, spawning, ticking and config
 * overrides that are undone after the test.
 */
package com.brimeren.mod;

import static org.junit.jupiter.api.Assertions.*;

import com.brimeren.mod.config.ItemAttrConfig;
import com.mojang.blaze3d.vertex.PoseStack;
import java.lang.reflect.Field;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** J8: the three bosses, their rituals, fights, mitigation rules and client renderers. */
class J8BossTest extends ModTestBase {
    /** The player survives a boss fight: 1000 max health. */
    private void toughPlayer() {
        // The cap is raised before health is set because set health is clamped to the current
        // maximum, so setting 1000 first would be cut back.
        player.m_21051_(Attributes.f_22276_).m_22100_(1000);
        player.m_21153_(1000);
    }

    /**
     * getDeclaredField searches only the runtime class itself, so this works only for bosses that
     * declare a bossEvent field directly. The tests use it to check who sees the bar and whether
     * it is still shown.
     */
    private static ServerBossEvent bar(Entity boss) throws ReflectiveOperationException {
        Field f = boss.getClass().getDeclaredField("bossEvent");
        f.setAccessible(true);
        return (ServerBossEvent) f.get(boss);
    }

    /**
     * True as soon as one item entity in the level matches the item. The loot checks call it right
     * after a kill, before any tick could move or merge the drops.
     */
    private boolean dropped(Item item) {
        return all(ItemEntity.class).stream().anyMatch(ie -> ie.m_32055_().m_150930_(item));
    }

    /** A lit fire in the biome with the player beside it; far out, where no other test's terrain work reaches. */
    private BlockPos fireAt(int x, int z, ResourceKey<Biome> biome, Block fire) {
        // The fire and the player share y 0, the height spawn uses for bosses.
        BlockPos pos = new BlockPos(x, 0, z);
        // The biome is set at the fire's own block, which is where the ritual's place check is
        // made.
        level.setBiome(pos, biome);
        level.m_46597_(pos, fire.m_49966_());
        // x - 0.5 is the centre of the block on the fire's negative-x side, so the player stands
        // next to the fire rather than in it.
        player.m_6034_(x - 0.5, 0, z + 0.5);
        return pos;
    }

    @Test
    void j8_1_lyxRitualSummonsInSnowOnce() {
        // x 5000 keeps the Lyx rituals apart from Malgorath's at 6000 and from the fights near the
        // origin.
        BlockPos fire = fireAt(5000, 0, Biomes.f_48152_, Blocks.f_50083_);
        // A stack of five is what the chat line below counts as 5/5 Nether Stars, before the
        // starred item is given.
        player.m_36176_(new ItemStack(Items.f_42686_, 5), false);
        tick(10);
        assertTrue(chat().contains("§b[Ritual] 5/5 Nether Stars offered, still needs a fully Compacted Star-5 item."));
        player.m_36176_(starred(Items.f_42383_, 5), false);
        // The ritual works on every fifth tick of a counter kept across tests: look on the tick she
        // appears, before her fight's first Nebula moves her.
        List<LyxBossEntity> lyx = all(LyxBossEntity.class);
        // At most five single ticks, one full cycle of the counter, so the loop stops on the exact
        // tick she appears.
        for (int i = 0; i < 5 && lyx.isEmpty(); i++) {
            tick(1);
            lyx = all(LyxBossEntity.class);
        }
        assertEquals(1, lyx.size());
        // She stands one block above the fire: a fire at y 0 puts her at y 1.0.
        assertEquals(fire.m_123342_() + 1.0, lyx.get(0).m_20186_());
        assertTrue(level.m_46471_());
        assertTrue(chat().contains("§b§lThe fire dims... Lyx, the Witch of Zero, has awoken."));
        // A second full offering while she lives (idle, so her fight leaves the fire be) is refused.
        lyx.get(0).m_21557_(true);
        // A second fire 100 blocks further along z in the same snowy biome, so the refusal must
        // come from her being alive and not from the place.
        fireAt(5000, 100, Biomes.f_48152_, Blocks.f_50083_);
        player.m_36176_(new ItemStack(Items.f_42686_, 5), false);
        player.m_36176_(starred(Items.f_42383_, 5), false);
        tick(10);
        assertEquals(1, all(LyxBossEntity.class).size());
        assertTrue(chat().contains("§cLyx already stirs somewhere in this world - the fire refuses to take more."));
        // The refused offering is still lying by the second fire, so once she dies it summons a
        // new Lyx within five ticks, and exactly one live Lyx is counted.
        lyx.get(0).m_6469_(level.m_269111_().magic(), 1e7f);
        tick(5);
        assertEquals(1, all(LyxBossEntity.class).stream().filter(LyxBossEntity::m_6084_).count(), "the kept offering summons her anew");
    }

    @Test
    void j8_2_lyxFight() throws Exception {
        toughPlayer();
        // Far out: terrain work an earlier test's fight left queued (it outlives the server) must not
        // clear her ice trap at the origin.
        player.m_6034_(7000.5, 0, 0.5);
        // Eight blocks along x from the player, far from the origin for the reason given above.
        LyxBossEntity lyx = spawn(ModEntities.LYX.get(), 7008.5, 0.5);
        assertTrue(bar(lyx).m_8324_().contains(player));
        // The water source is placed before the first tick, so the ice trap laid on that tick has
        // to skip it.
        level.m_46597_(new BlockPos(7001, 0, 0), Blocks.f_49990_.m_49966_());
        tick(1);
        assertSame(player, lyx.m_5448_());
        assertTrue(chat().contains("§b§lLyx channels a Sundering Frost Lance!"));
        // The player is at z 0.5, so 2.5 blocks behind a player facing +z is 0.5 - 2.5 = -2.0.
        assertEquals(0.5 - 2.5, lyx.m_20189_(), 1e-6, "Nebula: behind the player, who faces +z");
        assertSame(Blocks.f_50354_, level.m_8055_(player.m_20183_()).m_60734_(), "ice spike trap");
        assertSame(Blocks.f_49990_, level.m_8055_(new BlockPos(7001, 0, 0)).m_60734_(), "a water source is never iced");
        tick(1);
        assertFalse(player.m_21023_(ModEffects.ARMOR_BREAK.get()), "Nebula: no burst before the launch leaves the ground");
        // The player is off the ground for one tick and back on it for the next, and the
        // ARMOR_BREAK burst is expected only on that landing.
        player.m_6853_(false);
        tick(1);
        player.m_6853_(true);
        tick(1);
        assertTrue(player.m_21023_(ModEffects.ARMOR_BREAK.get()), "Nebula: burst on landing");
        assertTrue(player.m_21023_(MobEffects.f_19597_), "aura freezes");
        tick(2);
        // The first bolt is kept by reference so its removal can be checked three ticks later.
        LyxIceBoltProjectile bolt = all(LyxIceBoltProjectile.class).get(0); // the kiting goal's shot
        tick(3);
        assertTrue(bolt.m_213877_(), "hit the player long before its 23-tick life");
        // 53 more ticks with the player standing still. Bolts above y 5 are the hail falling, and
        // exactly five are expected.
        tick(53);
        assertEquals(5, all(LyxIceBoltProjectile.class).stream().filter(b -> b.m_20186_() > 5).count(), "hail storm on a still target");

        // Real health is the configured 5000 scaled to 1000, so 250 is 25 %. That crosses the 70,
        // 50 and 30 % thresholds in one tick and brings three clones.
        lyx.m_21153_(250); // below 70, 50 and 30 %
        tick(1);
        assertEquals(3, all(LyxBossEntity.class).stream().filter(LyxBossEntity::isClone).count());
        assertTrue(chat().contains("§b§lLyx unleashes ABSOLUTE ZERO!"));
        assertTrue(level.m_46471_(), "Summit brings snow");

        // The lethal hit comes from the player, so the loot and both advancements go to them.
        lyx.m_6469_(level.m_269111_().m_269333_(player), 1e7f);
        assertFalse(lyx.m_6084_());
        assertTrue(dropped(ModItems.STELLAR_ORB_ABSOLUTE_ZERO.get()) && dropped(ModItems.HEART_OF_FROST.get()));
        assertTrue(achieved("killer_of_gods") && achieved("bringing_the_end_to_the_storm"));
        tick(1);
        // One tick after the kill, only the dead Lyx is still listed, so her clones are gone.
        assertEquals(List.of(lyx), all(LyxBossEntity.class), "clones go with her");
        assertFalse(bar(lyx).m_8323_());
    }

    @Test
    void j8_3_malgorathRitualInBadlands() {
        // Badlands at x 6000 keeps this ritual clear of the Lyx fires at 5000.
        BlockPos fire = fireAt(6000, 0, Biomes.f_48159_, Blocks.f_50083_);
        player.m_36176_(new ItemStack(Items.f_42585_, 5), false);
        player.m_36176_(new ItemStack(Items.f_42686_, 5), false);
        tick(5);
        assertTrue(chat().contains("§b[Ritual] 5/5 Blaze Rods, 5/5 Nether Stars, still needs a Compacted Star-5 Golden Sword."));
        player.m_36176_(starred(Items.f_42430_, 5), false);
        tick(5);
        List<MalgorathBossEntity> m = all(MalgorathBossEntity.class);
        assertEquals(1, m.size());
        // He is centred on the fire block along x: 6000 + 0.5 = 6000.5.
        assertEquals(fire.m_123341_() + 0.5, m.get(0).m_20185_());
        assertSame(player, m.get(0).m_5448_());
        assertTrue(chat().contains("§4§lThe cracked earth splits open... Malgorath, the Beast of the Dying Star, has awoken."));
    }

    @Test
    void j8_4_malgorathFight() throws Exception {
        toughPlayer();
        MalgorathBossEntity m = spawn(ModEntities.MALGORATH.get(), 8.5, 0.5);
        assertTrue(bar(m).m_8324_().contains(player));
        tick(1);
        assertSame(player, m.m_5448_());
        // All three blazes already exist after his first tick.
        assertEquals(3, all(Blaze.class).size(), "Hellfire's pets");
        assertTrue(player.m_20094_() > 0, "scorched by the fire aura");
        assertTrue(chat().contains("§6§lMalgorath winds up a Cataclysm Smash!"));
        assertTrue(player.m_21023_(ModEffects.ARMOR_BREAK.get()), "Phoenix Below hits its target");
        // Health is sampled after the first tick, so the smash announced in chat can be seen
        // landing within the next 30.
        float hp = player.m_21223_();
        tick(30);
        assertTrue(player.m_21223_() < hp, "the smash lands");
        hp = player.m_21223_();
        tick(5);
        // The boom is swapped to 150 but lands while the smash's 54-damage hit still holds
        // invulnerability. Only the excess reaches health: hp - (150 - 54) = hp - 96.
        assertEquals(hp - (150 - 54), player.m_21223_(), 1e-3, "the sonic boom, swapped for 150, inside the smash's 54 i-frames");

        // 400 of 1000 real health starts the SOLAR RAY phase on the next tick.
        m.m_21153_(400);
        tick(1);
        assertTrue(chat().contains("§6§lMalgorath channels a SOLAR RAY!"));
        // The fire hit is refused (returns false) and heals 1 instead: 400 becomes 401.
        assertFalse(m.m_6469_(level.m_269111_().inFire(), 5));
        assertEquals(401, m.m_21223_(), 1e-3, "fire heals");

        // Ineffective windows (the player shrugs off every hit) enrage her: Sundered, fury, more damage.
        config(ItemAttrConfig.BOSS_ENRAGE_WINDOW_SECONDS, 1);
        // Resistance at amplifier 4 stops every hit, so each window counts as ineffective.
        // Clearing Sundered first lets the test see the enrage put it back.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 1000, 4));
        player.m_21195_(ModEffects.SUNDERED.get());
        // 45 ticks cover two full 20-tick windows, enough for exactly one fury stack.
        tick(45);
        assertTrue(chat().contains("§5§lMalgorath senses your resilience... and grows FURIOUS!"));
        assertTrue(player.m_21023_(ModEffects.SUNDERED.get()));
        assertEquals(1, MalgorathFuryTracker.getStacks(m));
        assertEquals(66, m.m_21133_(Attributes.f_22281_), 1e-6);

        m.m_6469_(level.m_269111_().m_269333_(player), 1e7f);
        assertTrue(dropped(ModItems.STELLAR_ORB_SACRED_FLAME.get()) && dropped(ModItems.MOLTEN_HEART.get()));
        assertTrue(achieved("killer_of_gods") && achieved("heart_of_the_dying_star"));
    }

    @Test
    void malgorathsHellfirePetsStayWhileHeLives() {
        toughPlayer();
        MalgorathBossEntity m = spawn(ModEntities.MALGORATH.get(), 8.5, 0.5);
        tick(5);
        List<Blaze> pets = all(Blaze.class);
        assertEquals(3, pets.size());
        // Every blaze targets the player while its owner lives.
        for (Blaze b : pets) assertSame(player, b.m_5448_(), "they hunt around their owner");
        m.m_6469_(level.m_269111_().m_269333_(player), 1e7f);
        // One tick after his death, no blaze is left in the list.
        tick(1);
        assertEquals(0, all(Blaze.class).size(), "he is dead: his pets go");
    }

    @Test
    void j8_5_kutarAndTheVoidRealm() {
        KutarBossEntity kutar = spawn(ModEntities.KUTAR.get(), 5.5, 5.5);
        kutar.m_6469_(level.m_269111_().magic(), 750);
        // Damage to Kutar is divided by the configured max over 1000. A configured 5000, for
        // example, would turn 750 into 150 and leave 850.
        assertEquals(1000 - 750 / (ItemAttrConfig.KUTAR_MAX_HEALTH.get() / 1000), kutar.m_21223_(), 1e-3);

        ServerLevel end = server.m_129880_(Level.f_46430_);
        // y -70 in the End is deep enough for the pearl to open the void realm, unlike the -60
        // used in a later test.
        player.m_8999_(end, 0.5, -70, 0.5, 0, 0);
        ThrownEnderpearl pearl = new ThrownEnderpearl(end, player);
        end.m_7967_(pearl);
        assertEquals(ModDimensions.VOID_REALM, player.m_9236_().m_46472_());
        // The player arrives at 0.5, 1, 0.5 in the void realm, and the pearl is removed.
        assertEquals(new Vec3(0.5, 1, 0.5), player.m_20182_());
        assertTrue(pearl.m_213877_());
        assertTrue(chat().contains("§5§oThe void swallows you whole..."));
        assertTrue(achieved("presence_of_an_ancient_deity"));
        // The void hit is refused, so health stays at the default 20.
        assertFalse(player.m_6469_(player.m_269291_().fellOutOfWorld(), 5), "no void damage in the void realm");
        assertEquals(20, player.m_21223_());
    }

    @Test
    void j8_6_bossMitigation() {
        LyxBossEntity lyx = spawn(ModEntities.LYX.get(), 3.5, 0.5);
        lyx.m_21557_(true);
        player.m_21153_(10);
        player.m_7292_(new MobEffectInstance(ModEffects.SUNDERED.get(), 200, 2));
        player.m_5634_(10);
        // Amplifier 2 is three stacks at 15 % each, so a heal of 10 gives 10 × 0.55 = 5.5, and 10
        // + 5.5 = 15.5.
        assertEquals(10 + 10 * (1 - 3 * 0.15), player.m_21223_(), 1e-4, "Sundered x3 cuts heals by 45 %");
        player.m_7292_(new MobEffectInstance(ModEffects.HEART_ATTACK.get(), 200, 0));
        player.m_5634_(4);
        // Heart Attack stops the heal of 4 completely, so health stays at 15.5.
        assertEquals(15.5, player.m_21223_(), 1e-4, "Heart Attack blocks heals");
        player.m_6469_(level.m_269111_().m_269333_(lyx), 5);
        // Three stacks at 20 % each make her 5-damage hit deal 5 × 1.6 = 8, leaving 7.5.
        assertEquals(15.5 - 5 * (1 + 3 * 0.20), player.m_21223_(), 1e-4, "a boss hits a Sundered player 60 % harder");

        ItemStack chest = new ItemStack(Items.f_42473_);
        // The chest is already worn to 100, so the burst's 500 of wear must stop one point short
        // of breaking: damage ends at max - 1.
        chest.m_41721_(100);
        player.m_8061_(EquipmentSlot.CHEST, chest);
        player.m_21195_(ModEffects.HEART_ATTACK.get());
        BossMitigationEventHandler.applyArmorBreakBurst(lyx, player, 4);
        assertEquals(chest.m_41776_() - 1, player.m_6844_(EquipmentSlot.CHEST).m_41773_(), "worn by 500, kept at one point");
        assertTrue(player.m_21023_(ModEffects.ARMOR_BREAK.get()) && player.m_21023_(ModEffects.HEART_ATTACK.get()));
        // a boss hit adds one Sundered stack at a time
        config(ItemAttrConfig.SUNDERED_PER_HIT_APPLY_CHANCE_PERCENT, 100.0);
        player.m_21195_(ModEffects.SUNDERED.get());
        player.m_21153_(20);
        // The timer is zeroed so the 1-damage hit is not swallowed by the invulnerability left
        // from her earlier hit.
        player.f_19802_ = 0;
        player.m_6469_(level.m_269111_().m_269333_(lyx), 1);
        // Amplifier 0 means a single stack.
        assertEquals(0, player.m_21124_(ModEffects.SUNDERED.get()).m_19564_(), "the first hit: one stack");
    }

    @Test
    void j8_7_renderersAndParticlesOnTheClient() {
        // The bosses are drawn at their configured scale; Malgorath twice, the second time by the glow layer.
        assertDrawn(ModEntities.LYX.get(), 1, 1.0f);
        assertDrawn(ModEntities.MALGORATH.get(), 2, 2.0f);
        assertDrawn(ModEntities.KUTAR.get(), 1, 3.0f);
        assertTrue(mc.renderEntity(ModEntities.LYX_ICE_BOLT.get().m_20615_(level), new PoseStack()));
        assertTrue(mc.renderEntity(ModEntities.STELLAR_BEAM.get().m_20615_(level), new PoseStack()));

        for (var type : List.of(ModParticles.STELLAR_SHARD_OMEN.get(), ModParticles.STELLAR_SHARD_JUDGMENT.get(),
                ModParticles.STELLAR_PILLAR_ANOMALY.get(), ModParticles.MALGORATH_SONIC_BOOM.get(), ModParticles.PHOENIX_BELOW.get())) {
            // Each particle starts at y 64 with zero velocity and is ticked once. Only the phoenix
            // flame must already be above 64.
            Particle p = mc.createParticle(type, type, 0, 64, 0, 0, 0, 0);
            assertNotNull(p, type.toString());
            p.m_5989_();
            assertTrue(type != ModParticles.PHOENIX_BELOW.get() || p.y() > 64, "the phoenix flame rises");
            // At most 40 more ticks, stopping early once the particle dies. Any particle still
            // alive after that fails.
            for (int i = 0; i < 40 && p.m_107276_(); i++) p.m_5989_();
            assertFalse(p.m_107276_(), "gone after its life");
        }
    }

    @SuppressWarnings("rawtypes")
    private void assertDrawn(EntityType<?> type, int draws, float scale) {
        // The model counts its draws and keeps its last pose, so the count before and after one
        // render gives the draw calls.
        EntityModel model = ((LivingEntityRenderer) mc.entityRenderers.get(type)).m_7200_();
        int before = model.drawCount;
        PoseStack pose = new PoseStack();
        assertTrue(mc.renderEntity(type.m_20615_(level), pose));
        // The harness's clear returns true only when every push was matched by a pop.
        assertTrue(pose.clear(), "every push popped");
        assertEquals(draws, model.drawCount - before);
        // Only the y component of the last drawn pose's scale is compared.
        assertEquals(scale, model.lastPose.getScale(new Vector3f()).y, 1e-6);
    }

    // ---- rules the jobs rest on ----

    @Test
    void lyxRitualNeedsSnowTakesOnlyWhatItNeedsAndKeepsItsFireLit() {
        // In a warm biome the offering is refused with a chat line, and all 8 stars stay on the
        // ground.
        BlockPos warm = fireAt(5000, 200, Biomes.f_48202_, Blocks.f_50083_);
        ItemEntity stars = player.m_36176_(new ItemStack(Items.f_42686_, 8), false);
        tick(5);
        assertTrue(chat().contains("§cThis place isn't cold enough for the ritual - it needs to be in a snowy biome."));
        assertEquals(8, stars.m_32055_().m_41613_());

        // Once the biome is switched to snow, the same stack drops from 8 to 3: only the five
        // needed are taken.
        level.setBiome(warm, Biomes.f_48152_);
        tick(5);
        assertEquals(3, stars.m_32055_().m_41613_(), "5 taken, 3 left on the ground");
        // The fire block is replaced, and the ritual must put its fire back within five ticks.
        level.m_46597_(warm, Blocks.f_50016_.m_49966_());
        tick(5);
        assertSame(Blocks.f_50083_, level.m_8055_(warm).m_60734_(), "the ritual fire is relit");
    }

    @Test
    void malgorathRitualTakesSoulFireInTheNetherButNothingInTheEnd() {
        ServerLevel nether = server.m_129880_(Level.f_46429_);
        player.m_8999_(nether, 0, 0, 0, 0, 0);
        // level is repointed so that fireAt, all and spawn act on the Nether for the rest of the
        // test.
        level = nether;
        // Soul fire in a Nether biome also feeds Malgorath's ritual.
        fireAt(6000, 200, Biomes.f_48199_, Blocks.f_50084_);
        player.m_36176_(new ItemStack(Items.f_42585_, 5), false);
        player.m_36176_(new ItemStack(Items.f_42686_, 5), false);
        player.m_36176_(starred(Items.f_42430_, 5), false);
        tick(5);
        assertEquals(1, all(MalgorathBossEntity.class).size());
        assertTrue(chat().contains("§4§lThe soul sand stirs... Malgorath, the Beast of the Dying Star, has awoken."));

        ServerLevel end = server.m_129880_(Level.f_46430_);
        player.m_8999_(end, 0, 0, 0, 0, 0);
        level = end;
        fireAt(6000, 300, Biomes.f_48159_, Blocks.f_50083_);
        ItemEntity rods = player.m_36176_(new ItemStack(Items.f_42585_, 5), false);
        tick(5);
        // Rods dropped by an End fire keep their full count of 5.
        assertEquals(5, rods.m_32055_().m_41613_(), "items in the End never feed a ritual");
    }

    @Test
    void lyxTakesScaledHitsIgnoresFireRepelsAndBlinks() {
        LyxBossEntity lyx = spawn(ModEntities.LYX.get(), 3.5, 0.5);
        lyx.m_21557_(true);
        // A 0 % blink chance keeps her in place, so the repel direction can be read against her
        // fixed position.
        config(ItemAttrConfig.LYX_TELEPORT_ON_HIT_CHANCE_PERCENT, 0.0);
        for (var fire : List.of(level.m_269111_().inFire(), level.m_269111_().onFire(), level.m_269111_().lava()))
            assertFalse(lyx.m_6469_(fire, 50));
        assertTrue(lyx.m_6469_(level.m_269111_().magic(), 50));
        // 50 magic damage divided by a scale of 5 is 10, leaving 990.
        assertEquals(1000 - 50 / 5.0, lyx.m_21223_(), 1e-3, "5000 configured health over 1000 real");
        // The player is pushed 2 along -x, away from her at x 3.5, and 0.4 upward.
        assertEquals(-2.0, player.m_20184_().f_82479_, 1e-6, "repelled away from her");
        assertEquals(0.4, player.m_20184_().f_82480_, 1e-6);

        config(ItemAttrConfig.LYX_TELEPORT_ON_HIT_CHANCE_PERCENT, 100.0);
        // After 11 ticks, with the chance at 100 %, the next hit must move her, but no more than
        // 12 blocks along x or z.
        tick(11);
        assertTrue(lyx.m_6469_(level.m_269111_().magic(), 50));
        assertNotEquals(3.5, lyx.m_20185_(), "blinked away");
        assertTrue(Math.abs(lyx.m_20185_() - 3.5) <= 12 && Math.abs(lyx.m_20189_() - 0.5) <= 12);
    }

    @Test
    void lyxClonesHaveTheirOwnHealthNoBarAndNoLoot() throws Exception {
        LyxBossEntity clone = ModEntities.LYX.get().m_20615_(level);
        // It is made a clone before it joins the level, so its bar starts with no viewers.
        clone.initializeAsClone();
        clone.m_7678_(3.5, 0, 0.5, 0, 0);
        clone.m_21557_(true);
        level.m_7967_(clone);
        assertTrue(bar(clone).m_8324_().isEmpty());
        clone.m_6469_(level.m_269111_().magic(), 5);
        // A clone has 20 health and takes hits unscaled: 20 - 5 = 15.
        assertEquals(15, clone.m_21223_(), 1e-4, "20 health, unscaled");
        clone.m_6469_(level.m_269111_().m_269333_(player), 100);
        assertFalse(clone.m_6084_());
        assertFalse(dropped(ModItems.HEART_OF_FROST.get()));
        assertFalse(achieved("killer_of_gods"));
    }

    @Test
    void onlyMalgorathsSonicBoomIsSwappedAndFireHealsOncePerSecond() {
        MalgorathBossEntity m = spawn(ModEntities.MALGORATH.get(), 30.5, 0.5);
        m.m_21557_(true);
        toughPlayer();
        // A sonic-boom hit of 10 from Malgorath becomes 150.
        player.m_6469_(level.m_269111_().m_269285_(m), 10);
        assertEquals(1000 - 150, player.m_21223_(), 1e-3);
        LivingEntity warden = spawn(EntityType.f_217015_, 40.5, 0.5);
        // Cleared again so the warden's boom is not reduced by the invulnerability from
        // Malgorath's hit.
        player.f_19802_ = 0;
        player.m_6469_(level.m_269111_().m_269285_(warden), 10);
        assertEquals(1000 - 160, player.m_21223_(), 1e-3, "a plain warden's boom stays 10");

        // Game time is pinned. Two lava hits at time 100 heal only 1 in total, and the onFire hit
        // at 120 heals one more, so fire heals at most once per 20 ticks.
        level.gameTime = 100;
        m.m_21153_(500);
        m.m_6469_(level.m_269111_().lava(), 5);
        m.m_6469_(level.m_269111_().lava(), 5);
        assertEquals(501, m.m_21223_(), 1e-4);
        level.gameTime = 120;
        m.m_6469_(level.m_269111_().onFire(), 5);
        assertEquals(502, m.m_21223_(), 1e-4);
    }

    @Test
    void theVoidOpensOnlyToPearlsFromDeepInTheEnd() {
        ServerLevel end = server.m_129880_(Level.f_46430_);
        // y -60 in the End is not deep enough, so the player stays in the End.
        player.m_8999_(end, 0.5, -60, 0.5, 0, 0);
        end.m_7967_(new ThrownEnderpearl(end, player));
        assertSame(end, player.m_9236_(), "not deep enough");
        // Deep enough, but in the overworld, so no void realm opens.
        player.m_8999_(level, 0.5, -200, 0.5, 0, 0);
        level.m_7967_(new ThrownEnderpearl(level, player));
        assertSame(level, player.m_9236_(), "not the End");
        assertTrue(player.m_6469_(player.m_269291_().fellOutOfWorld(), 5), "void damage elsewhere still hurts");
    }

    @Test
    void aBossEnragesOnIneffectiveWindowsAndCalmsWhenItHitsHard() {
        // A 1-second window is 20 ticks, so enrage can come quickly.
        config(ItemAttrConfig.BOSS_ENRAGE_WINDOW_SECONDS, 1);
        // No random Sundered from her hits: its damage top-up would make a window effective by chance.
        config(ItemAttrConfig.SUNDERED_PER_HIT_APPLY_CHANCE_PERCENT, 0.0);
        toughPlayer();
        LyxBossEntity lyx = spawn(ModEntities.LYX.get(), 30.5, 0.5);
        lyx.m_21557_(true);
        lyx.m_6710_(player);
        // 41 ticks: two full windows of no effective damage, plus one tick.
        tick(41);
        assertTrue(BossEncounterTracker.isEnraged(lyx));
        assertTrue(chat().contains("§5§lLyx senses your resilience... and grows FURIOUS!"));
        // While she is enraged, a 40-tick cooldown is halved to 20.
        assertEquals(20, BossEncounterTracker.scaledCooldownTicks(lyx, 40));
        // 100 damage is 10 % of the player's 1000, at least the 8 % that makes a window effective,
        // so she calms after it.
        player.m_6469_(level.m_269111_().m_269333_(lyx), 100); // 8 % of 1000 or more in one window
        tick(20);
        assertFalse(BossEncounterTracker.isEnraged(lyx));
    }

    @Test
    void lyxRewardsHerLastPlayerAttackerWhenSomethingElseKillsHer() {
        LyxBossEntity lyx = spawn(ModEntities.LYX.get(), 30.5, 0.5);
        lyx.m_21557_(true);
        // The small player hit records the player as her attacker. Her timer is then cleared so
        // the magic kill lands, and the player still gets the loot and the advancement.
        lyx.m_6469_(level.m_269111_().m_269333_(player), 1);
        lyx.f_19802_ = 0;
        lyx.m_6469_(level.m_269111_().magic(), 1e7f);
        assertTrue(dropped(ModItems.HEART_OF_FROST.get()));
        assertTrue(achieved("bringing_the_end_to_the_storm"));
    }

    @Test
    void aSunderingStrikeDealsBothItsParts() {
        toughPlayer();
        LyxBossEntity lyx = spawn(ModEntities.LYX.get(), 30.5, 0.5);
        lyx.m_21557_(true);
        // The 90 is split 40/60 into 36 mob-attack damage and 54 true damage, so the full 90 comes
        // off 1000.
        BossMitigationEventHandler.applySunderingStrikeDamage(lyx, player, 90);
        assertEquals(1000 - 90, player.m_21223_(), 1e-3, "36 as a mob attack plus 54 true damage");
    }
}
