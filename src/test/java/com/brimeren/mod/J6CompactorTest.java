/*
 * Drives the compactor blocks and the star-compacting features end to end on the shared level,
 * player, client (mc) and server inherited from ModTestBase. It covers placing, opening and
 * breaking compactors, per-tier compaction cycles, auto-feed from storage, extraction modes and
 * hopper faces, the handheld Compact request, star effects on attributes and tooltips, the custom
 * recipe ingredients, Nature's Trove paging and persistence, and client preview keys. Time
 * advances only through tick(n), so most checks read slot contents, menus or the last chat line
 * after an exact number of ticks. The helpers place a compactor, build 8-damage swords with a
 * given star count, and count items by stars over a slot range.
 */
package com.brimeren.mod;

import static org.junit.jupiter.api.Assertions.*;

import com.brimeren.mod.client.BasicCompactorMainScreen;
import com.brimeren.mod.client.CompactScreen;
import com.brimeren.mod.client.MenuScreen;
import com.brimeren.mod.client.NaturesTroveScreen;
import com.brimeren.mod.config.ItemAttrConfig;
import io.netty.buffer.Unpooled;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class J6CompactorTest extends ModTestBase {
    /**
     * Default compactor position; tests that click it first move the player to (2.5, 65, 3.5) so
     * the block is within reach.
     */
    static final BlockPos POS = new BlockPos(2, 64, 2);

    AbstractCompactorBlockEntity place(RegistryObject<Block> block) {
        return place(block, POS);
    }

    AbstractCompactorBlockEntity place(RegistryObject<Block> block, BlockPos pos) {
        // Places the block's default state and returns the block entity found there; the cast
        // assumes every block passed in creates a compactor block entity.
        level.m_7731_(pos, block.get().m_49966_(), 3);
        return (AbstractCompactorBlockEntity) level.m_7702_(pos);
    }

    /**
     * Stores a base damage of 8.0 in the mod tag, which the cycle test expects to be rebuilt to 8
     * * 2.0 - 1 = 15 at one star. A star tag is written only for stars above 0, yet countStars
     * still counts sword(0) as star 0.
     */
    static ItemStack sword(int stars) {
        ItemStack s = new ItemStack(Items.f_42388_);
        ItemAttrCommand.getOrCreateModTag(s).m_128347_(ItemAttrCommand.NBT_DAMAGE, 8.0);
        if (stars > 0) CompactingUtil.setStars(s, stars);
        return s;
    }

    @Test
    void j6_1_placeOpenTickBreak() {
        player.m_6034_(2.5, 65, 3.5);
        // right-clicking the top of a stone with the block item places the compactor on it
        level.m_46597_(POS.m_7918_(0, -1, 0), Blocks.f_50069_.m_49966_());
        // Holding two lets the count check prove that placing consumed exactly one item.
        hold(new ItemStack(ModItems.BASIC_COMPACTOR.get(), 2));
        rightClick(POS.m_7918_(0, -1, 0));
        assertEquals(1, player.m_21205_().m_41613_());
        AbstractCompactorBlockEntity be = (AbstractCompactorBlockEntity) level.m_7702_(POS);
        assertInstanceOf(BasicCompactorBlockEntity.class, be);
        // Clicking the placed compactor while still holding its item must open the menu, not place
        // a second block, so the held count stays at 1.
        rightClick(POS);
        assertEquals(1, player.m_21205_().m_41613_(), "the compactor's own use takes the click");
        assertInstanceOf(BasicCompactorMainMenu.class, player.f_36096_);
        BasicCompactorMainScreen screen = assertInstanceOf(BasicCompactorMainScreen.class, mc.f_91080_);
        assertEquals(POS, screen.getMenu().getBlockPos());
        // Container data index 0 counts down once per tick, so 3 ticks lower it by exactly 3.
        int before = be.getContainerData().m_6413_(0);
        tick(3);
        assertEquals(before - 3, be.getContainerData().m_6413_(0));
        // Filling the first storage slot checks that breaking the block drops its contents along
        // with the block itself.
        be.m_6836_(be.getStorageStart(), new ItemStack(Items.f_42415_, 7));
        player.f_8941_.m_9280_(POS);
        assertNull(level.m_7702_(POS));
        // Drops scatter, so the search box is POS grown by 2 blocks on every side.
        List<ItemEntity> drops = level.m_45976_(ItemEntity.class, new AABB(POS).m_82400_(2));
        assertTrue(drops.stream().anyMatch(e -> e.m_32055_().m_150930_(Items.f_42415_) && e.m_32055_().m_41613_() == 7));
        assertTrue(drops.stream().anyMatch(e -> e.m_32055_().m_150930_(ModItems.BASIC_COMPACTOR.get())), "its loot table drops the block");
        // the menu of a broken compactor is no longer valid: the server closes it, and its screen
        tick(1);
        // One tick is needed before the server notices the invalid menu and falls back to the
        // player's inventory menu.
        assertSame(player.f_36095_, player.f_36096_);
        assertNull(mc.f_91080_);
    }

    /** Items in slots [from, to) with the given stars. */
    static int countStars(AbstractCompactorBlockEntity be, int from, int to, int stars) {
        int n = 0;
        for (int i = from; i < to; i++) {
            ItemStack s = be.m_8020_(i);
            // Empty stacks are skipped, and whole stack counts are added, so a stack of 3 at the
            // right star level adds 3, not 1.
            if (!s.m_41619_() && CompactingUtil.getStars(s) == stars) n += s.m_41613_();
        }
        return n;
    }

    @Test
    void j6_2_cyclePerTier() {
        // Each row holds the block, its cycle length in ticks and its input slot count; for
        // example, the elite tier takes 3 inputs and compacts every 60 ticks.
        Object[][] tiers = {{ModBlocks.BASIC_COMPACTOR, 600, 5}, {ModBlocks.ADVANCED_COMPACTOR, 300, 5},
                {ModBlocks.MASTER_COMPACTOR, 150, 4}, {ModBlocks.ELITE_COMPACTOR, 60, 3}, {ModBlocks.SUBLIME_COMPACTOR, 5, 2}};
        for (int t = 0; t < tiers.length; t++) {
            @SuppressWarnings("unchecked") RegistryObject<Block> block = (RegistryObject<Block>) tiers[t][0];
            int cycle = (int) tiers[t][1], n = (int) tiers[t][2];
            // Each tier is placed 10 blocks apart along x so the compactors never share a
            // position.
            AbstractCompactorBlockEntity be = place(block, new BlockPos(10 * t, 64, 0));
            assertEquals(n, be.getInputSize());
            for (int i = 0; i < n; i++) be.m_6836_(i, sword(0));
            // One tick short of the cycle, all n inputs must still be plain swords.
            tick(cycle - 1);
            assertEquals(n, countStars(be, 0, n, 0), "tier " + t + " compacted early");
            tick(1);
            int total = be.m_6643_();
            assertEquals(0, countStars(be, 0, total, 0), "tier " + t + ": n-1 sacrificed, 1 upgraded");
            int out = countStars(be, 0, total, 1);
            // A single 1-star result is expected; only the last tier, with its 5-tick cycle, may
            // hold two by then.
            assertTrue(out == 1 || (t == 4 && out == 2), "tier " + t + " output " + out);
            ItemStack result = be.m_8020_(be.getStorageStart());
            assertEquals(1, CompactingUtil.getStars(result));
            // Sums the main-hand attack damage modifiers of the result; for the 8.0 base the check
            // expects 8.0 * 2.0 - 1.0 = 15.
            double dmg = result.m_41638_(EquipmentSlot.MAINHAND)
                    .get(Attributes.f_22281_).stream()
                    .mapToDouble(m -> m.m_22218_()).sum();
            assertEquals(8.0 * 2.0 - 1.0, dmg, 1e-6, "damage rebuilt with the 1-star multiplier");
        }
    }

    @Test
    void j6_2_autoFeedPrefersHigherStars() {
        AbstractCompactorBlockEntity be = place(ModBlocks.ELITE_COMPACTOR);
        // Three plain swords fill the elite inputs while three 1-star swords sit in the first
        // storage slots.
        int st = be.getStorageStart();
        for (int i = 0; i < 3; i++) {
            be.m_6836_(i, sword(0));
            be.m_6836_(st + i, sword(1));
        }
        tick(60);
        int total = be.m_6643_();
        // After one 60-tick cycle the higher-star group was compacted first: one 2-star exists and
        // all three plain swords went back to storage.
        assertEquals(1, countStars(be, 0, total, 2), "the 1-star group was swapped in and compacted");
        assertEquals(3, countStars(be, 0, total, 0), "the 0-star group went back to storage");
        // The next cycle compacts the returned plain group into one 1-star, so no plain sword is
        // left.
        tick(60);
        assertEquals(0, countStars(be, 0, total, 0));
        assertEquals(1, countStars(be, 0, total, 1));
    }

    @Test
    void j6_2_holdBackOutput() {
        AbstractCompactorBlockEntity be = place(ModBlocks.SUBLIME_COMPACTOR);
        while (be.getExtractionMode() != CompactorExtractionMode.ONE_STAR) be.cycleExtractionMode();
        be.m_6836_(0, new ItemStack(Items.f_42416_));
        be.m_6836_(1, new ItemStack(Items.f_42416_));
        // The sublime tier takes two inputs and needs 5 ticks, so two iron ingots become one
        // 1-star ingot.
        tick(5);
        int out = be.getOutputSlot();
        assertEquals(1, CompactingUtil.getStars(be.m_8020_(out)), "1-star output held for extraction");
        // Pulling downward is allowed from the output slot but refused from storage while the
        // output is held.
        assertTrue(be.m_7157_(out, be.m_8020_(out), Direction.DOWN));
        assertFalse(be.m_7157_(be.getStorageStart(), be.m_8020_(out), Direction.DOWN));
        // the next result stacks onto the held output
        be.m_6836_(0, new ItemStack(Items.f_42416_));
        be.m_6836_(1, new ItemStack(Items.f_42416_));
        tick(5);
        assertEquals(0, countStars(be, 0, be.m_6643_(), 0), "second cycle ran");
        assertTrue(be.m_8020_(out).m_41613_() >= 2);
        // After 40 ticks without extraction the held output moves into storage, leaving the output
        // slot empty.
        tick(40);
        assertTrue(be.m_8020_(out).m_41619_(), "retracted to storage after 40 ticks");
        assertTrue(countStars(be, be.getStorageStart(), be.m_6643_(), 1) >= 1);
    }

    @Test
    void j6_3_modeCycleStorageHotspotSave() {
        player.m_6034_(2.5, 65, 3.5);
        AbstractCompactorBlockEntity be = place(ModBlocks.BASIC_COMPACTOR);
        // A sneaking left click cycles the extraction mode and is cancelled, so the block takes no
        // breaking damage; one step reaches STORAGE.
        player.m_20260_(true);
        assertFalse(player.f_8941_.leftClickBlock(POS, Direction.UP), "the click is cancelled, no breaking");
        assertEquals(CompactorExtractionMode.STORAGE, be.getExtractionMode());
        assertEquals("Compactor extraction mode: Storage (full transport)", lastChat());
        player.m_20260_(false);
        // Without sneaking, the click goes through and leaves the mode alone.
        assertTrue(player.f_8941_.leftClickBlock(POS, Direction.UP));
        assertEquals(CompactorExtractionMode.STORAGE, be.getExtractionMode());

        be.m_6836_(0, sword(0));
        be.m_6836_(be.getStorageStart() + 3, new ItemStack(Items.f_42415_, 9));
        // The saved tag is loaded into a fresh entity with the same state; mode, input and storage
        // slots and the countdown at data index 0 must all match.
        CompoundTag tag = be.m_187482_();
        AbstractCompactorBlockEntity copy = new BasicCompactorBlockEntity(POS, be.m_58900_());
        copy.m_142466_(tag);
        assertEquals(CompactorExtractionMode.STORAGE, copy.getExtractionMode());
        assertTrue(CompactSacrificeUtil.matches(sword(0), copy.m_8020_(0)));
        assertEquals(9, copy.m_8020_(be.getStorageStart() + 3).m_41613_());
        assertEquals(be.getContainerData().m_6413_(0), copy.getContainerData().m_6413_(0));
    }

    @Test
    void j6_3_mainScreenHotspotOpensStorage() {
        List<RegistryObject<Block>> blocks = List.of(ModBlocks.BASIC_COMPACTOR, ModBlocks.ADVANCED_COMPACTOR,
                ModBlocks.MASTER_COMPACTOR, ModBlocks.ELITE_COMPACTOR, ModBlocks.SUBLIME_COMPACTOR);
        player.m_6034_(2.5, 65, 3.5);
        for (RegistryObject<Block> block : blocks) {
            AbstractCompactorBlockEntity be = place(block);
            // Derives the tier prefix from the entity class, e.g. BasicCompactorBlockEntity gives
            // BasicCompactor, which names its expected menu and screen classes.
            String tier = be.getClass().getSimpleName().replace("BlockEntity", "");
            rightClick(POS);
            assertEquals(tier + "MainMenu", player.f_36096_.getClass().getSimpleName());
            assertEquals(tier + "MainScreen", mc.f_91080_.getClass().getSimpleName());
            // panel 256x256 centred in 427x240: (85, -8); the storage hotspot is at (176..224, 111..121)
            assertTrue(mc.f_91080_.m_6375_(85 + 180, -8 + 115, 0));
            assertEquals(tier + "StorageMenu", player.f_36096_.getClass().getSimpleName());
            assertEquals(tier + "StorageScreen", mc.f_91080_.getClass().getSimpleName());
            // Clearing the position to air lets the next tier be placed at the same POS.
            level.m_7731_(POS, Blocks.f_50016_.m_49966_(), 3);
        }
        // refused: another tier at the position, or out of reach
        place(ModBlocks.BASIC_COMPACTOR);
        // Closing the menu first means any later storage menu could only come from the packets
        // below.
        player.m_6915_();
        // An Advanced packet aimed at a Basic compactor must be refused because the tier does not
        // match.
        Network.CHANNEL.sendToServer(new AdvancedCompactorOpenStoragePacket(POS));
        // Moving the player to (40, 65, 40) puts POS out of reach, so even the matching Basic
        // packet is refused.
        player.m_6034_(40, 65, 40);
        Network.CHANNEL.sendToServer(new BasicCompactorOpenStoragePacket(POS));
        assertFalse(player.f_36096_ instanceof BasicCompactorStorageMenu || player.f_36096_ instanceof AdvancedCompactorStorageMenu);
    }

    @Test
    void j6_3_hopperFaces() {
        AbstractCompactorBlockEntity be = place(ModBlocks.BASIC_COMPACTOR);
        int st = be.getStorageStart();
        // The top face exposes every slot, including storage.
        assertEquals(be.m_6643_(), be.m_7071_(Direction.UP).length);
        // extraction modes: only input slots accept, and only the input group
        be.m_6836_(0, sword(0));
        assertTrue(be.m_7155_(1, sword(0), Direction.UP));
        assertFalse(be.m_7155_(1, sword(1), Direction.UP));
        assertFalse(be.m_7155_(st, sword(0), Direction.UP));
        // Outside storage mode nothing can be pulled from storage.
        assertFalse(be.m_7157_(st, be.m_8020_(0), Direction.DOWN));
        // storage mode: full transport both ways
        while (be.getExtractionMode() != CompactorExtractionMode.STORAGE) be.cycleExtractionMode();
        assertTrue(be.m_7155_(st, new ItemStack(Items.f_42415_), Direction.UP));
        assertTrue(be.m_7157_(0, be.m_8020_(0), Direction.DOWN));
    }

    /** Held item in slot 0, n matching sacrifices in slots 1..n. */
    void holdWithSacrifices(ItemStack held, int n) {
        // Selects hotbar slot 0 so the held item is the one placed there.
        player.m_150109_().f_35977_ = 0;
        player.m_150109_().f_35974_.set(0, held);
        for (int i = 1; i <= n; i++) {
            // Each sacrifice is a one-item copy of the held stack, so it keeps the same item, tags
            // and stars and counts as a match.
            ItemStack s = held.m_41777_();
            s.m_41764_(1);
            player.m_150109_().f_35974_.set(i, s);
        }
    }

    @Test
    void j6_4_compactScreenRequest() {
        holdWithSacrifices(sword(0), 4);
        mc.m_91152_(new MenuScreen());
        assertTrue(mc.f_91080_.click("Compact"));
        assertInstanceOf(CompactScreen.class, mc.f_91080_);
        // The screen shows the matching count against the 4 needed at the held item's star level.
        assertTrue(mc.render(0, 0).contains("Sacrifices at Star 0: 4 / 4"));
        assertTrue(mc.f_91080_.click("Compact"));
        ItemStack held = player.m_21205_();
        assertEquals(1, CompactingUtil.getStars(held));
        assertEquals(0, CompactSacrificeUtil.countMatching(player, sword(0)), "4 sacrifices consumed");
        // Star 1 reports a 2.0x attribute multiplier.
        assertEquals("§6Compacted to Star 1! (2.0x attributes)", lastChat());
        // Ticking the screen refreshes the button; with no 1-star sacrifices left it must be
        // inactive.
        mc.f_91080_.m_86600_();
        assertFalse(mc.f_91080_.button("Compact").f_93623_, "no 1-star sacrifices: button off");

        // to 5 stars: the advancement
        holdWithSacrifices(sword(4), 4);
        Network.CHANNEL.sendToServer(new CompactRequestPacket());
        assertEquals(5, CompactingUtil.getStars(player.m_21205_()));
        assertTrue(player.m_21205_().m_41783_().m_128471_("Unbreakable"));
        assertTrue(achieved("born_from_sweat_and_tear"));
    }

    @Test
    void j6_4_compactChecks() {
        // An empty hand is rejected before any sacrifice is counted.
        player.m_150109_().f_35974_.set(0, ItemStack.f_41583_);
        Network.CHANNEL.sendToServer(new CompactRequestPacket());
        assertEquals("§cHold the item you want to Compact.", lastChat());
        holdWithSacrifices(sword(0), 3);
        // A 1-star sword in slot 5 is not a star-0 match, so 3 of 4 are found and nothing is
        // taken.
        player.m_150109_().f_35974_.set(5, sword(1)); // other tier: no match
        Network.CHANNEL.sendToServer(new CompactRequestPacket());
        assertEquals("§cNeed 1 more matching item(s) at Star 0 to Compact.", lastChat());
        assertEquals(3, CompactSacrificeUtil.countMatching(player, sword(0)), "nothing consumed");
        // A 5-star item is refused as already at the top tier.
        holdWithSacrifices(sword(5), 4);
        Network.CHANNEL.sendToServer(new CompactRequestPacket());
        assertEquals("§cThis item is already at maximum Compact tier (5 stars).", lastChat());
        // a held stack of 3: one item is compacted, 2 come back
        ItemStack ingots = new ItemStack(Items.f_42416_, 3);
        // Of 7 plain ingots (3 held, 4 in slot 1), one becomes the 1-star item, four are
        // sacrificed and the remaining 2 go back to the inventory.
        holdWithSacrifices(ingots, 0);
        player.m_150109_().f_35974_.set(1, new ItemStack(Items.f_42416_, 4));
        Network.CHANNEL.sendToServer(new CompactRequestPacket());
        assertEquals(1, player.m_21205_().m_41613_());
        assertEquals(1, CompactingUtil.getStars(player.m_21205_()));
        assertEquals(2, CompactSacrificeUtil.countMatching(player, new ItemStack(Items.f_42416_)));
    }

    @Test
    void j6_5_starEffectsAndTooltip() {
        player.m_150109_().f_35977_ = 0;
        // Both a held sword and a worn chest piece carry 2 stars, and one tick applies their
        // bonuses.
        player.m_150109_().f_35974_.set(0, starred(Items.f_42388_, 2));
        player.m_8061_(EquipmentSlot.CHEST, starred(Items.f_42466_, 2));
        tick(1);
        // Expected values combine each base with a star bonus, such as 7 times 1.10 or 6 plus 2;
        // removing the stars brings the first back to 7, so the bonus is a removable modifier.
        assertEquals((1 + 6) * 1.10, player.m_21133_(Attributes.f_22281_), 1e-6);
        assertEquals(0.1 * 1.08, player.m_21133_(Attributes.f_22279_), 1e-6);
        assertEquals(6 + 2, player.m_21133_(Attributes.f_22284_), 1e-6);
        assertEquals(0 + 1.0, player.m_21133_(Attributes.f_22285_), 1e-6);
        player.m_150109_().f_35974_.set(0, new ItemStack(Items.f_42388_));
        tick(1);
        assertEquals(1 + 6, player.m_21133_(Attributes.f_22281_), 1e-6, "no stars: modifier gone");

        // a real hit: 1-star sword on a 1-star chest (no vanilla armor yet: equipped after the last tick)
        player.m_150109_().f_35974_.set(0, starred(Items.f_42388_, 1));
        // Ticking before the target is created means the target's chest piece is worn only after
        // the last tick.
        tick(1);
        ServerPlayer target = addPlayer("Target", 0);
        target.m_8061_(EquipmentSlot.CHEST, starred(Items.f_42466_, 1));
        assertEquals(0, target.m_21230_());
        float a = (float) player.m_21133_(Attributes.f_22281_);
        player.m_5706_(target);
        // 90% of the hit is reduced by the 1-star chest's 12.5% and 10% passes unreduced; with a =
        // 8 the loss is 8 * 0.9 * 0.875 + 0.8 = 7.1.
        assertEquals(a * 0.9 * 0.875 + a * 0.1, 20 - target.m_21223_(), 1e-3, "true part kept out of the armor-star reduction");

        // four 5-star pieces: reduction capped at 50 %
        ServerPlayer tank = addPlayer("Tank", 0);
        for (var slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET})
            tank.m_8061_(slot, starred(Items.f_42416_, 5));
        // Four 5-star pieces cap the reduction at 50%, so 10 damage costs exactly 5 health.
        tank.m_6469_(level.m_269111_().m_269264_(), 10);
        assertEquals(5.0, 20 - tank.m_21223_(), 1e-4);

        // tooltip: a star row; at 5 stars the name line turns rainbow
        List<Component> tip = starred(Items.f_42388_, 3).m_41651_(player, TooltipFlag.f_256752_);
        // The star row is the last tooltip line, one star per level; an item without stars gets no
        // row.
        assertEquals("★★★", tip.get(tip.size() - 1).getString());
        assertFalse(new ItemStack(Items.f_42388_).m_41651_(player, TooltipFlag.f_256752_)
                .stream().anyMatch(c -> c.getString().contains("★")));
        tip = starred(Items.f_42388_, 5).m_41651_(player, TooltipFlag.f_256752_);
        assertEquals("★★★★★", tip.get(tip.size() - 1).getString());
        String name = new ItemStack(Items.f_42388_).m_41786_().getString();
        assertEquals(name, tip.get(0).getString());
        // At 5 stars the first line keeps the plain name text but splits it into one styled part
        // per letter.
        assertEquals(name.length(), tip.get(0).m_7360_().size(), "one coloured part per letter");
    }

    static Ingredient ingredient(String json) {
        // Parsing through Ingredient lets the "type" field pick the mod's registered ingredient
        // serializer.
        return Ingredient.m_43917_(com.google.gson.JsonParser.parseString(json));
    }

    static ItemStack book(Item item, Enchantment ench) {
        ItemStack s = new ItemStack(item);
        // Writes one level-1 enchantment onto any item, so a sword can carry the book's
        // enchantment too.
        EnchantmentHelper.m_44865_(Map.of(ench, 1), s);
        return s;
    }

    @Test
    void j6_6_ingredients() {
        var ing = ingredient("{\"type\":\"itemattributes:compact_star\",\"item\":\"minecraft:diamond_sword\",\"minStars\":3}");
        // minStars is an inclusive lower bound on the same item: 3 and 5 stars pass, 2 stars and
        // another item fail.
        assertTrue(ing.test(starred(Items.f_42388_, 3)));
        assertTrue(ing.test(starred(Items.f_42388_, 5)));
        assertFalse(ing.test(starred(Items.f_42388_, 2)));
        assertFalse(ing.test(starred(Items.f_42383_, 5)), "other item");
        assertFalse(ing.test(ItemStack.f_41583_));
        assertFalse(ing.isSimple());
        var dflt = ingredient("{\"type\":\"itemattributes:compact_star\",\"item\":\"minecraft:diamond_sword\"}");
        assertFalse(dflt.test(starred(Items.f_42388_, 4)), "minStars defaults to 5");
        assertTrue(dflt.test(starred(Items.f_42388_, 5)));
        // An unknown item id makes parsing throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> ingredient("{\"type\":\"itemattributes:compact_star\",\"item\":\"minecraft:nothing\"}"));
        // network round trip keeps item and stars
        var buf = new FriendlyByteBuf(Unpooled.buffer());
        // Writing and reading back through a network buffer keeps both the item and the 3-star
        // minimum.
        CompactStarIngredient.Serializer.INSTANCE.write(buf, (CompactStarIngredient) ing);
        var back = CompactStarIngredient.Serializer.INSTANCE.parse(buf);
        assertTrue(back.test(starred(Items.f_42388_, 3)));
        assertFalse(back.test(starred(Items.f_42388_, 2)));

        var mending = ingredient("{\"type\":\"itemattributes:mending_book\"}");
        // Only a book of the right item carrying that enchantment passes; a plain book, another
        // enchantment, a sword or null all fail.
        assertTrue(mending.test(book(Items.f_42690_, Enchantments.f_44962_)));
        assertFalse(mending.test(book(Items.f_42690_, Enchantments.f_44982_)));
        assertFalse(mending.test(new ItemStack(Items.f_42690_)));
        assertFalse(mending.test(book(Items.f_42388_, Enchantments.f_44962_)), "mending sword is no book");
        assertFalse(mending.test(null));
    }

    @Test
    void j6_7_naturesTrove() {
        // Without Nature's Crest linked on the held weapon, the key only sends a chat message and
        // opens nothing.
        press(GLFW.GLFW_KEY_B);
        assertEquals("§cYou need Nature's Crest linked on your weapon to open Nature's Trove.", lastChat());
        assertNull(mc.f_91080_);

        ItemStack weapon = new ItemStack(Items.f_42388_);
        StellarOrbUtil.setStellarCore(weapon, "natures_crest");
        player.m_150109_().f_35977_ = 0;
        player.m_150109_().f_35974_.set(0, weapon);
        press(GLFW.GLFW_KEY_B);
        NaturesTroveMenu menu = assertInstanceOf(NaturesTroveMenu.class, player.f_36096_);
        var screen = assertInstanceOf(NaturesTroveScreen.class, mc.f_91080_);
        // The menu shows 54 trove slots followed by the 36 player inventory slots.
        assertEquals(54 + 36, menu.f_38839_.size());
        // Page count rounds up, e.g. a size of 100 gives (100 + 53) / 54 = 2 pages.
        int pages = (ItemAttrConfig.NATURES_TROVE_SIZE.get() + 53) / 54;
        assertEquals(pages, menu.getPageCount());
        assertTrue(mc.render(0, 0).contains("Page 1 / " + pages));
        assertFalse(screen.button("<").f_93623_);

        menu.f_38839_.get(0).m_5852_(new ItemStack(Items.f_42415_, 5));
        // Turning the page needs one tick before the rendered label reads "Page 2".
        assertTrue(screen.click(">"));
        assertEquals(1, menu.getPage());
        tick(1);
        assertTrue(mc.render(0, 0).contains("Page 2 / " + pages));
        assertTrue(menu.f_38839_.get(0).m_7993_().m_41619_(), "page 2 shows its own slots");
        // Slot 3 on page 2 maps to backing index 54 + 3.
        menu.f_38839_.get(3).m_5852_(new ItemStack(Items.f_42416_, 2));
        assertTrue(screen.click("<"));
        assertEquals(5, menu.f_38839_.get(0).m_7993_().m_41613_());
        // a shift-click into the window is stored at once, before the window closes
        player.m_150109_().f_35974_.set(9, new ItemStack(Items.f_42416_, 4));
        // Menu slot 54 is the first player slot; shift-clicking it moves the 4 ingots at inventory
        // index 9 into the trove, stored at once next to the 5 items at index 0.
        menu.m_7648_(player, 54);
        assertEquals(4, NaturesTroveUtil.load(player).get(1).m_41613_());
        player.m_6915_();
        var stored = NaturesTroveUtil.load(player);
        assertEquals(5, stored.get(0).m_41613_());
        assertEquals(2, stored.get(54 + 3).m_41613_());

        // A respawned player is a new object, yet the trove contents carry over to it.
        ServerPlayer reborn = server.m_6846_().m_11236_(player, false);
        assertNotSame(player, reborn);
        var kept = NaturesTroveUtil.load(reborn);
        assertTrue(kept.get(0).m_150930_(Items.f_42415_));
        assertEquals(2, kept.get(54 + 3).m_41613_());
    }

    @Test
    void j6_8_previewKeys() {
        Object[][] keys = {{GLFW.GLFW_KEY_F9, "BasicCompactorMainScreen"},
                {GLFW.GLFW_KEY_F10, "BasicCompactorStorageScreen"},
                {GLFW.GLFW_KEY_F7, "AdvancedCompactorMainScreen"},
                {GLFW.GLFW_KEY_F8, "AdvancedCompactorStorageScreen"}};
        for (Object[] k : keys) {
            // Clearing the screen first makes each key open its preview from nothing.
            mc.m_91152_(null);
            press((int) k[0]);
            assertEquals(k[1], mc.f_91080_.getClass().getSimpleName());
            if (((String) k[1]).contains("Main")) // the press area's tooltip
                assertTrue(mc.render(85 + 100, -8 + 60).contains("Compacts 4 matching items into 1 upgraded item"));
        }
        // The previews open screens only; the server-side menu never becomes a compactor menu.
        assertFalse(player.f_36096_ instanceof BasicCompactorMainMenu, "a client-only preview");
    }

    @Test
    void j6_2_stuckGroupBouncedUntilStorageCanFillIt() {
        AbstractCompactorBlockEntity be = place(ModBlocks.BASIC_COMPACTOR);
        int st = be.getStorageStart();
        be.m_6836_(0, new ItemStack(Items.f_42416_, 3));
        // Three items can never fill five inputs, so the group is sent back to storage and refused
        // at the input.
        tick(20);
        assertEquals(0, countStars(be, 0, 5, 0), "3 of 5 can never compact: bounced to storage");
        assertEquals(3, countStars(be, st, be.m_6643_(), 0));
        assertFalse(be.m_7155_(0, new ItemStack(Items.f_42416_), Direction.UP), "blacklisted at the input");
        // Two more in storage make five, enough to feed one per input slot, and the input accepts
        // the item again.
        be.m_6836_(st + 10, new ItemStack(Items.f_42416_, 2));
        tick(20);
        assertEquals(5, countStars(be, 0, 5, 0), "5 in storage: fed one per input slot");
        assertTrue(be.m_7155_(1, new ItemStack(Items.f_42416_), Direction.UP));
        // 600 ticks is one full basic cycle, turning the five into one 1-star.
        tick(600);
        assertEquals(1, countStars(be, 0, be.m_6643_(), 1));
        assertEquals(0, countStars(be, 0, be.m_6643_(), 0));
    }

    @Test
    void j6_2_fiveStarInputBouncedNotJammed() {
        AbstractCompactorBlockEntity be = place(ModBlocks.ELITE_COMPACTOR);
        int st = be.getStorageStart();
        for (int i = 0; i < 3; i++) {
            // A 5-star item can be inserted, but it cannot be compacted, so it is returned to
            // storage instead of blocking the inputs.
            assertTrue(be.m_7155_(i, sword(5), Direction.UP));
            be.m_6836_(i, sword(5));
            be.m_6836_(st + i, sword(0));
        }
        // Two 60-tick elite cycles leave time to bounce the 5-star group and compact the plain
        // swords into one 1-star.
        tick(120);
        assertEquals(3, countStars(be, st, be.m_6643_(), 5), "the five-star group went back to storage");
        assertEquals(1, countStars(be, 0, be.m_6643_(), 1), "the 0-star group was fed and compacted");
    }

    @Test
    void j6_2_compactionUpgradesItsOwnGroup() {
        AbstractCompactorBlockEntity be = place(ModBlocks.ELITE_COMPACTOR);
        // Filling after 59 ticks means the cycle ends on the very next tick.
        tick(59);
        be.m_6836_(0, new ItemStack(Items.f_42416_, 2));
        be.m_6836_(1, sword(0));
        // Iron in slots 0 and 2 totals 3, the elite input size, so iron is upgraded even with a
        // sword in slot 1.
        be.m_6836_(2, new ItemStack(Items.f_42416_));
        tick(1);
        ItemStack result = be.m_8020_(be.getStorageStart());
        assertTrue(result.m_150930_(Items.f_42416_), "the iron group is upgraded, not the sword between");
        assertEquals(1, CompactingUtil.getStars(result));
    }

    @Test
    void j6_7_trovePagesClampAndPhantomSlots() {
        int size = ItemAttrConfig.NATURES_TROVE_SIZE.get();
        NaturesTroveMenu menu = new NaturesTroveMenu(1, player.m_150109_(),
                NonNullList.m_122780_(size, ItemStack.f_41583_), player);
        // Pages clamp into range: 99 becomes the last page and -3 becomes 0.
        menu.setPage(99);
        assertEquals(menu.getPageCount() - 1, menu.getPage());
        // Counts the slots on the last page backed by storage; with size 100 it is 100 - 54 = 46,
        // so slot 45 accepts and slot 46 refuses.
        int real = size - menu.getPage() * 54;
        assertTrue(menu.f_38839_.get(real - 1).m_5857_(new ItemStack(Items.f_42415_)));
        assertFalse(menu.f_38839_.get(real).m_5857_(new ItemStack(Items.f_42415_)), "past the backing size");
        menu.setPage(-3);
        assertEquals(0, menu.getPage());
        // With no Nature's Crest linked, the menu is not valid for the player.
        assertFalse(menu.m_6875_(player), "no Nature's Crest linked: menu not valid");
    }
}
